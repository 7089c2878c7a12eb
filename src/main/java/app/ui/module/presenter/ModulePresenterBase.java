package app.ui.module.presenter;

import android.app.Activity;

import app.datasource2.DecoratorChain;

/**
 * Binds the data of one module or item to its view holder.
 */
public interface ModulePresenterBase<M, VH> {

    void bind(M data, VH holder, Activity activity, DecoratorChain loggingDecorator);
}
