package app.ui.module;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A presenter of the items of a module, with the defaults of ModuleDefaults.
 */
public abstract class BaseItemAdapter<M, VH extends RecyclerView.ViewHolder> implements ModulePresenter<M, VH> {

    @Override
    public boolean shouldSaveState() {
        return ModuleDefaults.shouldSaveState(this);
    }

    @Override
    public int getSpanCountResourceInt() {
        return ModuleDefaults.getSpanCountResourceInt(this);
    }

    @Override
    public void onAttached(VH holder) {
    }

    @Override
    public void onDetached(VH holder) {
    }
}
