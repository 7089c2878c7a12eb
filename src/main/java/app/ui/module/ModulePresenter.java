package app.ui.module;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.datasource2.DecoratorChain;
import app.ui.module.presenter.ModulePresenterBase;

/**
 * Interface that defines how a presenter should handle view state and view hierarchy creation requests for a module.
 */
public interface ModulePresenter<M, VH extends RecyclerView.ViewHolder> extends ModulePresenterBase<M, VH> {

    /**
     * Defines if the specific view type on the presenter should save its instance state when going off screen
     * @return 'True' if the presenter implementation should save instance state and 'False' otherwise.
     */
    boolean shouldSaveState();
    /**
     * The holder type returned here is the one passed back to onAttached, onDetached and bind.
     */
    VH createViewHolder(ViewGroup parent);

    /**
     * @return an integer resource of type int which if non-negative defines the span count for the given presenter.
     * This can be used to configure the number of rows/columns in a grid.
     *
     * If it is negative then span count is ignored.
     */
    int getSpanCountResourceInt();

    void onAttached(VH holder);
    void onDetached(VH holder);

    /**
     * Redeclared with this interface's M and VH, so bind receives the same holder type that
     * createViewHolder returns.
     */
    @Override
    void bind(M data, VH holder, Activity activity, DecoratorChain loggingDecorator);
}
