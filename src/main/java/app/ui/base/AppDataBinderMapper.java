/*
 * A data binding mapper whose lookup tables are all empty except one binding-resource name, so it
 * resolves no bindings of its own. Lookup is delegated to the base-adapters mapper that
 * collectDependencies returns. Layout checks read tagRequiredIds and LayoutIdMap, which are both
 * created empty, and binding ids are named through BrIdMap.
 */
package app.ui.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinderMapper that gets the list of LayoutBinders and does a lookup.
 */
public class AppDataBinderMapper extends DataBinderMapper {
    public AppDataBinderMapper() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layouts listed in tagRequiredIds need a tagged root view. SparseIntArray.get returns 0
        // for absent keys, so with the empty table this never throws and the method returns null.
        if (tagRequiredIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Same tag check, applied only to the first root view. A null or empty array skips the
        // check.
        if (views != null && views.length != 0 && tagRequiredIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null tags and unknown tags both yield 0, and with the empty layoutIds map every tag
        // does.
        if(tag == null) {
            return 0;
        } else {
            Integer layoutId = AppDataBinderMapper.LayoutIdMap.layoutIds.get(tag);
            return layoutId == null?0:layoutId.intValue();
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return AppDataBinderMapper.BrIdMap.brIds.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    public static class BrIdMap {
        public static final SparseArray<String> brIds = new SparseArray<>(1);

        static {
            // Only id 0 has a name, "_all". Any other id returns null from convertBrIdToString.
            brIds.put(0, "_all");
        }
    }

    public static class LayoutIdMap {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);
}
