package app.ui.module;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wrapper class that combines a ModulePresenter with the data for that presenter.
 */
public class ModulePresenterPair<DATA, PRESENTER extends ModulePresenter<DATA, ? extends RecyclerView.ViewHolder>> {

    private final DATA data;
    private final PRESENTER presenter;

    /**
     * Holds one module's data together with the presenter that binds it. The selector takes the
     * presenter from the pair, not from the data type.
     */
    public ModulePresenterPair(DATA data, PRESENTER presenter) {
        this.data = data;
        this.presenter = presenter;
    }

    public DATA getData() {
        return data;
    }

    public PRESENTER getPresenter() {
        return presenter;
    }
}
