/*
 * Presents landscape items in a grid for the see-all page, giving each tile an accessibility
 * description made of its first four metadata entries before handing it to a shared simple binder.
 * The holder maps thumbnail, two text lines, play icon, logo and gradient overlay to the module
 * item roles; details navigation is not overridden, so the base holder's null is returned for it.
 */
package app.modules.featured.logo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import java.util.List;

import app.datasource2.DecoratorChain;
import app.featured.binders.SimpleModuleItemBinder;
import app.ui.module.BaseItemAdapter;
import app.ui.module.featured.ModuleViewHolder;

/**
 * Landscape presenter for the LandscapeGrid.
 */
public class LandscapeGridPresenter extends BaseItemAdapter<ContentData, LandscapeGridPresenter.GridViewHolder> {

    /**
     * One binder serves every tile bound by this presenter.
     */
    public SimpleModuleItemBinder itemBinder = new SimpleModuleItemBinder();

    public LandscapeGridPresenter() {

    }

    @Override
    public void bind(ContentData item, GridViewHolder holder, Activity activity, DecoratorChain chain) {
        // A non-empty list must have at least four entries, since indices 0 to 3 are all read.
        // Example: ["News","Today","1h","HD"] becomes "News Today 1h HD".
        List<String> metadata = item.formatMetadata();
        if (!metadata.isEmpty()) {
            // Set on itemView before the binder runs.
            holder.itemView.setContentDescription(metadata.get(0) + " " + metadata.get(1) + " "
                                                          + metadata.get(2) + " " + metadata.get(3));
        }
        itemBinder.bind(item, holder, activity, chain);
    }

    @Override
    public int getSpanCountResourceInt() {
        // Resource id of the grid's span count, not the count itself.
        return R.integer.module_item_landscape_grid_spancount;
    }

    @Override
    public GridViewHolder createViewHolder(ViewGroup parent) {

        return new GridViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.module_landscape_grid_item, parent, false));
    }

    public static class GridViewHolder extends ModuleViewHolder {
        public ImageView mThumb;
        public TextView mPrimaryText;
        public TextView mSecondaryText;
        public ImageView mPlayLock;
        public ImageView mLogo;
        /**
         * Found here but not exposed through any accessor, so the binder does not receive it
         * through the holder's roles.
         */
        public View mGradientOverlay;

        public GridViewHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumbnail);
            mPrimaryText = itemView.findViewById(R.id.primary_metadata);
            mSecondaryText = itemView.findViewById(R.id.secondary_metadata);
            mPlayLock = itemView.findViewById(R.id.cell_icon_play);
            mLogo = itemView.findViewById(R.id.vod_vevo_logo);
            mGradientOverlay = itemView.findViewById(R.id.overlay_gradient);
        }

        @Override
        public TextView getPrimary() {
            return mPrimaryText;
        }

        @Override
        public TextView getSecondary() {
            return mSecondaryText;
        }

        @Override
        public ImageView getPlayLockIcon() {
            return mPlayLock;
        }

        @Override
        public View getPlaybackNavigationView() {
            // The thumbnail serves both as the playback tap target and as the image the binder
            // fills.
            return mThumb;
        }

        @Override
        public ImageView getImageView() {
            return mThumb;
        }

        @Override
        public ImageView getLogoView() {
            return mLogo;
        }
    }
}
