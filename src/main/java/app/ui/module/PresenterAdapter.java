/*
 * Adapts a list of items to a RecyclerView by asking a PresenterSelector which ModulePresenter
 * handles each item. Each distinct presenter gets a view-type number equal to its index in a list
 * the adapter keeps. Creating, binding, attaching and detaching all find the presenter again from
 * a holder's view type. The selector must be set, by the three-argument constructor or
 * setPresenterSelector, before the list asks for view types.
 */
package app.ui.module;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.datasource2.DecoratorChain;
import app.ui.module.presenter.PresenterSelector;

/**
 * A RecyclerView adapter whose view holders are made and bound by the ModulePresenter that its
 * selector picks for each item. An item that is a ModulePresenterPair is bound with its data.
 */
public class PresenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<?> items;
    private final Activity activity;
    /**
     * The index in this list is the view type. A presenter is added the first time an item needs
     * it, so numbers follow first use: items using A, B, A get types 0, 1, 0. Lookup is by equals,
     * so equal presenters share a type.
     */
    private final List<ModulePresenter> viewTypes = new ArrayList<>();
    private PresenterSelector<? extends ModulePresenter> presenterSelector;
    private DecoratorChain loggingDecorator;

    public PresenterAdapter(List<?> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public PresenterAdapter(List<?> items, Activity activity, ModulePresenter presenter) {
        this(items, activity);
        presenterSelector = new ItemPresenterSelector(presenter);
    }

    public PresenterSelector<? extends ModulePresenter> getPresenterSelector() {
        return presenterSelector;
    }

    public void setPresenterSelector(PresenterSelector<? extends ModulePresenter> presenterSelector) {
        this.presenterSelector = presenterSelector;
        // Numbering restarts from zero for the new selector's presenters.
        viewTypes.clear();
    }

    public DecoratorChain getLoggingDecorator() {
        return loggingDecorator;
    }

    public void setLoggingDecorator(DecoratorChain loggingDecorator) {
        this.loggingDecorator = loggingDecorator;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The whole item, including a ModulePresenterPair wrapper, goes to the selector, with -1
        // as the view type.
        ModulePresenter presenter = presenterSelector.getPresenter(items.get(position), -1);
        int viewType = viewTypes.indexOf(presenter);
        if (viewType < 0) {
            viewTypes.add(presenter);
            viewType = viewTypes.size() - 1;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewTypes.get(viewType).createViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Only binding unwraps a pair, so the presenter gets the pair's data while the selector
        // saw the pair itself.
        Object data = item instanceof ModulePresenterPair ? ((ModulePresenterPair) item).getData() : item;
        viewTypes.get(holder.getItemViewType()).bind(data, holder, activity, loggingDecorator);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        viewTypes.get(holder.getItemViewType()).onAttached(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        viewTypes.get(holder.getItemViewType()).onDetached(holder);
    }
}
