/*
 * Presents landscape items in a brief row layout, delegating view population to a shared simple
 * binder and adding an accessibility description built from the item's formatted metadata. The
 * holder's item position starts at -1, is set to -1 again by onDetached, and bind restores it from
 * the adapter whenever it finds -1, so the binder always sees a real position after rebinding.
 * Span count comes from an integer resource id rather than a literal.
 */
package app.modules.featured.logo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import java.util.List;

import app.datasource2.DecoratorChain;
import app.featured.binders.SimpleModuleItemBinder;
import app.ui.module.BaseItemAdapter;
import app.ui.module.featured.ModuleViewHolder;

/**
 * Landscape presenter utilizing the brief item binding behavior.
 */

public class LandscapeBriefPresenter
        extends BaseItemAdapter<ContentData, LandscapeBriefPresenter.LandscapeBriefViewHolder> {

    /**
     * Shared across every holder this presenter binds.
     */
    public SimpleModuleItemBinder mItemBinder = new SimpleModuleItemBinder();

    public LandscapeBriefPresenter() {
    }

    @Override
    public void bind(ContentData item, LandscapeBriefViewHolder viewHolder, Activity activity, DecoratorChain chain) {
        // The position is reset to -1 on detach, so take it again from the adapter
        if (viewHolder.getItemPosition() == -1) {
            // getAdapterPosition can itself be -1 (RecyclerView.NO_POSITION) if the holder is not
            // currently laid out, in which case the sentinel stays.
            viewHolder.setItemPosition(viewHolder.getAdapterPosition());
        }
        mItemBinder.bind(item, viewHolder, activity, chain);
        // When the list is non-empty it must hold at least three entries, because index 2 is read;
        // entry 1 is skipped. Example: ["Title","S1 E2","Drama"] gives "Title Drama".
        List<String> metadata = item.formatMetadata();
        if (!metadata.isEmpty()) {
            // The description goes on the module_root view returned by getParent, not on itemView.
            viewHolder.getParent().setContentDescription(metadata.get(0) + " " + metadata.get(2));
        }
    }

    @Override
    public LandscapeBriefViewHolder createViewHolder(ViewGroup parent) {

        return new LandscapeBriefViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.module_landscape_brief_activity_item, parent, false));
    }

    @Override
    public void onDetached(LandscapeBriefViewHolder holder) {
        // Resetting to -1 is what makes the next bind re-read the adapter position.
        holder.setItemPosition(-1);
    }

    @Override
    public int getSpanCountResourceInt() {
        // Returns the resource id, not the span count; callers must resolve it through resources.
        return R.integer.module_landscape_brief_spancount;
    }

    public static class LandscapeBriefViewHolder extends ModuleViewHolder {

        public View mImageArea;
        public ImageView mImage;
        public ImageView mPlayIcon;
        public View mTextArea;
        public TextView mPrimaryText;
        public TextView mTertiaryText;
        public ProgressBar mProgressBar;
        public View mParentView;

        public LandscapeBriefViewHolder(View itemView) {
            super(itemView);
            mImageArea = itemView.findViewById(R.id.cell_area_thumb);
            mImage = itemView.findViewById(R.id.cell_thumb);
            mPlayIcon = itemView.findViewById(R.id.cell_icon_play);
            mTextArea = itemView.findViewById(R.id.cell_area_txt);
            mPrimaryText = itemView.findViewById(R.id.primary_metadata);
            mTertiaryText = itemView.findViewById(R.id.tertiary_metadata);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mParentView = itemView.findViewById(R.id.module_root);
        }

        @Override
        public TextView getPrimary() {
            return mPrimaryText;
        }

        @Override
        public TextView getTertiary() {
            return mTertiaryText;
        }

        @Override
        public ImageView getPlayLockIcon() {
            return mPlayIcon;
        }

        /**
         * Tapping the thumbnail image starts playback, while tapping the text area opens details.
         */
        @Override
        public View getPlaybackNavigationView() {
            return mImage;
        }

        @Override
        public View getDetailsNavigationView() {
            return mTextArea;
        }

        @Override
        public ImageView getImageView() {
            return mImage;
        }

        @Override
        public ProgressBar getProgressBar() {
            return mProgressBar;
        }

        /**
         * May return null if the layout has no module_root view, which the content-description
         * step would then dereference.
         */
        public View getParent(){
            return mParentView;
        }

    }
}
