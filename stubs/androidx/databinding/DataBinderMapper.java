// Stand-in for androidx.databinding.DataBinderMapper (data binding runtime, not served here):
// only the members that the app's AppDataBinderMapper overrides and calls.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Maps a layout id to the binding class generated for it. */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers of the libraries that this one falls back to. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
