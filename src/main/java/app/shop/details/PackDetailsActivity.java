package app.shop.details;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.mobile.shop.BaseOfferDetailsModel;
import com.symerex.client.connect.mobile.shop.PackDetailsModel;

import app.ui.module.ModulePresenterPair;

import java.util.List;

/**
 * This activity is responsible for displaying pack details view: the description of the pack and
 * a summary of what it holds.
 */
public class PackDetailsActivity extends PackDetailActivity implements PackDetailsModel.SummaryListener {

    @Override
    public void bindOfferSummary(OfferActionSheet offerActionSheet) {
        descriptionAdapter = new PackMetadataDelegate();
        items.add(new ModulePresenterPair<>(offerActionSheet, descriptionAdapter));
    }

    @Override
    public int getModelType() {
        return AppManager.isTablet() ? COLUMNS_TABLET : COLUMNS_MOBILE;
    }

    @Override
    public BaseOfferDetailsModel createModel() {
        return new PackDetailsModel(this);
    }

    @Override
    public void onSummaryLoaded(List<OfferSummary> summary) {
        // The summary row follows the description row added with the action model.
        items.add(new ModulePresenterPair<>(summary, new OfferSummaryAdapter()));
        adapter.notifyDataSetChanged();
    }
}
