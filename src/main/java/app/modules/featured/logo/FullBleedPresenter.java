/*
 * Supplies and binds the full-bleed tile for a module list by inflating the full-bleed item layout
 * into a holder and passing each item, holder, activity and decorator chain unchanged to a shared
 * binder. The holder exposes its views through the TileViews accessors, which is how the binder
 * reaches the wallpaper, text lines and network logo without knowing the layout.
 */
package app.modules.featured.logo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import app.content.mapping.TileViews;
import app.datasource2.DecoratorChain;
import app.featured.binders.FullBleedMobileItemBinder;
import app.ui.module.BaseItemAdapter;
import app.ui.module.featured.ModuleViewHolder;

/**
 * Presenter for the full bleed tile
 */

public class FullBleedPresenter extends BaseItemAdapter<ContentData, FullBleedPresenter.FullBleedViewHolder> {

    /**
     * One binder instance is created per presenter and reused for every bind, so any state it
     * keeps is shared across all rows this presenter serves.
     */
    public FullBleedMobileItemBinder itemBinder = new FullBleedMobileItemBinder();

    @Override
    public void bind(ContentData item, FullBleedViewHolder viewHolder, Activity activity, DecoratorChain chain) {

        // All view population happens in the binder; this presenter adds no content description or
        // click handling of its own.
        itemBinder.bind(item, viewHolder, activity, chain);
    }

    @Override
    public FullBleedViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the item the parent's layout
        // params while leaving attachment to the RecyclerView.
        return new FullBleedViewHolder(android.view.LayoutInflater.from(
                parent.getContext()).inflate(R.layout.module_full_bleed_item, parent, false));
    }

    /**
     * Implements TileViews so the binder can address the views by role instead of by layout id.
     */
    public static class FullBleedViewHolder extends ModuleViewHolder implements TileViews {
        public final View contentContainer;
        public final SimpleDraweeView wallpaperView;
        public final TextView primaryText;
        public final TextView secondaryText;
        public final TextView tertiaryText;
        public final SimpleDraweeView networkLogo;
        public final TextView networkTitle;

        public FullBleedViewHolder(View itemView) {
            super(itemView);
            // Lookups run once per holder; any id absent from the layout leaves its field null,
            // and the matching accessor then returns null.
            contentContainer = itemView.findViewById(R.id.fb_content_container);
            wallpaperView = itemView.findViewById(R.id.fb_content_wallpaper);
            primaryText = itemView.findViewById(R.id.fb_content_primary);
            secondaryText = itemView.findViewById(R.id.fb_content_secondary);
            tertiaryText = itemView.findViewById(R.id.fb_content_tertiary);
            networkLogo = itemView.findViewById(R.id.fb_network_logo);
            networkTitle = itemView.findViewById(R.id.fb_content_network);
        }

        @Override
        public ImageView getWallPaperImageView() {
            return wallpaperView;
        }

        @Override
        public TextView getTertiaryTextView() {
            return tertiaryText;
        }

        @Override
        public TextView getSecondaryTextView() {
            return secondaryText;
        }

        @Override
        public TextView getPrimaryTextView() {
            return primaryText;
        }

        @Override
        public ImageView getNetworkImageView() {
            return networkLogo;
        }

        @Override
        public TextView getNetworkTitleView() {
            return networkTitle;
        }

        @Override
        public View getItemParent() {
            return contentContainer;
        }

        @Override
        public View getDetailsNavigationView() {
            // Tapping anywhere on the item root counts as details navigation, since mRoot is the
            // full inflated view.
            return mRoot;
        }
    }
}
