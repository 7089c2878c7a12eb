package app.ui.detailrows;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;

import app.datasource2.DecoratorChain;
import app.ui.module.item.ModuleItemView;
import app.featured.binders.SimpleModuleItemBinder;

/**
 * Module item binder that does nothing when items are bound or unbound.
 */
public class NoOpModuleItemBinder<T extends RecyclerView.ViewHolder & ModuleItemView> extends SimpleModuleItemBinder<T> {

    /**
     * The override has an empty body and does not call super, so SimpleModuleItemBinder's own
     * bind logic never runs.
     */
    @Override
    public void bind(ContentData item, T view, Activity activity, DecoratorChain decoratorChain) {

    }

    public void onItemUnbind(Activity activity, ContentData item, ModuleItemView view, DecoratorChain decoratorChain) {

    }
}
