package com.symerex.client.connect.mobile.module.featured;

import app.tilelist.model.FullTileList;
import app.ui.module.featured.BaseModulePresenter;
import app.ui.module.ModulePresenterPair;

/**
 * A featured module row: a tile list with the presenter made for its template.
 */
public class FeaturedPresenterPair extends ModulePresenterPair<FullTileList, BaseModulePresenter<FullTileList, ?>> {

    @SuppressWarnings("unchecked")
    public FeaturedPresenterPair(FullTileList data, BaseModulePresenter presenter) {
        super(data, (BaseModulePresenter<FullTileList, ?>) presenter);
    }
}
