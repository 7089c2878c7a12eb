package app.ui.detailrows;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;

import app.datasource2.DecoratorChain;
import app.ui.module.item.ModuleItemView;
import app.featured.binders.SimpleModuleItemBinder;

/**
 * Module item binder that does nothing when items are bound or unbound.
 */
public class NoOpModuleItemBinder extends SimpleModuleItemBinder {

    /**
     * Both overrides have empty bodies and do not call super, so SimpleModuleItemBinder's own bind
     * and unbind logic never runs.
     */
    @Override
    public void onItemBind(Activity activity, ContentData item, ModuleItemView view, DecoratorChain decoratorChain) {

    }

    @Override
    public void onItemUnbind(Activity activity, ContentData item, ModuleItemView view, DecoratorChain decoratorChain) {

    }
}
