/*
 * Presents one record option per row when the user picks how to record an asset. The holder
 * exposes its widgets through RecordingItemView, and bind attaches a click that checks the
 * purchase, runs RecordingActionHandlerImpl and reports the outcome to statusListener. A static
 * flag shared by all instances blocks new record clicks until the current one finishes or is
 * rejected.
 */
package app.recording.ui.option;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import app.cache.dialogs.DialogManager;
import app.datasource2.DecoratorChain;
import app.pricing.PurchaseChecks;
import app.recording.loader.LoginView;
import app.recording.loader.RecordingItemView;
import app.recording.loader.RecordingStatusListener;
import app.recording.ui.ContentDescriptionBinder;
import app.recording.ui.RecordingActionHandlerImpl;
import app.ui.module.ModulePresenter;

import f.f.a.c.b.fullbleed.RecordOptionPresenter;

/**
 * Adapter for each record option item when user chooses to record an asset
 */
public class RecordAssetOptionAdapter implements ModulePresenter<ContentData, RecordAssetOptionAdapter.RecordAssetOptionViewHolder> {
    // ---------------------------------------------------------------
    // Member Variables
    // ---------------------------------------------------------------

    public LoginView listener;
    /**
     * Optional; receives the success flag and status from each record action, after the click flag
     * is cleared.
     */
    public RecordingStatusListener statusListener;

    // This guards against double-clicking
    public static boolean clickInProgress;

    // ---------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------

    public RecordAssetOptionAdapter(LoginView listener, RecordingStatusListener statusListener) {
        // The LoginView is handed to each RecordingActionHandlerImpl that a click creates.
        this.listener = listener;
        this.statusListener = statusListener;
    }

    @Override
    public boolean shouldSaveState() {
        // Option rows keep no saved state across rebinding.
        return false;
    }

    @Override
    public int getSpanCountResourceInt() {
        // A plain list of options: no span count.
        return -1;
    }

    @Override
    public RecordAssetOptionViewHolder createViewHolder(ViewGroup parent) {
        // The row view comes from RecordOptionPresenter, so its ids must match those looked up in
        // the holder.
        View view = RecordOptionPresenter.createItemView(parent);
        return new RecordAssetOptionViewHolder(view);
    }

    // ---------------------------------------------------------------
    // ViewHolder
    // ---------------------------------------------------------------

    public static class RecordAssetOptionViewHolder extends RecyclerView.ViewHolder implements RecordingItemView {
        // Widgets
        public TextView titleText;
        public TextView subtitleText;
        public Button recordImageButton;
        public RelativeLayout contentView;
        public ImageView logoView;
        public TextView ratingText;
        public TextView qualityText;

        /**
         * Widgets are exposed through RecordingItemView so ContentDescriptionBinder can fill them.
         */
        public RecordAssetOptionViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.record_asset_option_title);
            subtitleText = itemView.findViewById(R.id.record_asset_option_subtitle);
            recordImageButton = itemView.findViewById(R.id.record_asset_image);
            contentView = itemView.findViewById(R.id.content_layout);
            logoView = itemView.findViewById(R.id.asset_logo);
            ratingText = itemView.findViewById(R.id.rating_indicator);
            qualityText = itemView.findViewById(R.id.quality_indicator);
        }

        /**
         * These accessors return the fields found in the constructor, letting shared binding code
         * work on this holder through the interface.
         */
        @Override
        public RelativeLayout contentLayout() {
            return contentView;
        }

        @Override
        public ImageView logo() {
            return logoView;
        }

        @Override
        public TextView quality() {
            return qualityText;
        }

        @Override
        public TextView rating() {
            return ratingText;
        }

        @Override
        public Button recordButton() {
            return recordImageButton;
        }

        @Override
        public TextView subtitle() {
            return subtitleText;
        }

        @Override
        public TextView title() {
            return titleText;
        }
    }

    @Override
    public void bind(ContentData model, RecordAssetOptionViewHolder target, Activity activity, DecoratorChain chain) {
        // ContentDescriptionBinder fills the row through the RecordingItemView accessors.
        new ContentDescriptionBinder().bind(target, model);

        // Clicks go on the content layout, not on the record button.
        target.contentLayout().setOnClickListener((v) -> {
            if (clickInProgress)
                return;
            // Set before the purchase check so a second tap during the check or the action is
            // ignored.
            clickInProgress = true;
            if (!PurchaseChecks.isPurchased(model)) {
                // An unpurchased asset resets the flag and does nothing, so later taps are not
                // blocked.
                clickInProgress = false;
                return;
            }
            // A new handler is built on each click with the activity passed to bind.
            new RecordingActionHandlerImpl(activity, listener).handleRecordingAction(model, (success, status) -> {
                // The flag is cleared first, so a listener reacting to the status can start
                // another action.
                clickInProgress = false;
                if (statusListener != null)
                    statusListener.onStatusChanged(success, status);
                // Only a successful action dismisses the showing dialog; on failure the option
                // list stays open.
                if (success)
                    DialogManager.getInstance().dismissDialogIfShowing();
            });
        });
    }

    @Override
    public void onAttached(RecordAssetOptionViewHolder holder) {}

    @Override
    public void onDetached(RecordAssetOptionViewHolder holder) {}
}
