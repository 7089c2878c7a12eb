/*
 * Presents landscape items for a horizontally free-scrolling row, binding each through a shared
 * simple binder and turning a tap on the whole item into an episode-click callback. The callback
 * target is a mutable field read only at click time, so setActionListener may be called before or
 * after binding and still takes effect. The holder maps its thumbnail and text views to the module
 * item roles the binder expects.
 */
package app.modules.featured.logo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import app.datasource2.DecoratorChain;
import app.featured.binders.SimpleModuleItemBinder;
import app.ui.module.BaseItemAdapter;
import app.ui.module.DetailsActionListener;
import app.ui.module.featured.ModuleViewHolder;

public class LandscapeFreeScrollPresenter extends BaseItemAdapter<ContentData, LandscapeFreeScrollPresenter.FreeScrollViewHolder> {

    /**
     * Created with a diamond on a raw-typed field, so no type argument is checked here.
     */
    public SimpleModuleItemBinder itemBinder = new SimpleModuleItemBinder<>();
    /**
     * Optional; while null, taps on items do nothing.
     */
    public DetailsActionListener actionListener;

    public void setActionListener(DetailsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void bind(ContentData item, FreeScrollViewHolder viewHolder, Activity activity, DecoratorChain chain) {
        // Each bind replaces the previous listener, so a recycled holder always reports the item
        // it was last bound to.
        viewHolder.itemView.setOnClickListener(v -> {
            // Copying to a local reads the field once, so the null check and the call use the same
            // listener.
            DetailsActionListener listener = actionListener;
            if (listener != null) {
                listener.onItemClicked(DetailsActionListener.ACTION_EPISODE_ITEM_CLICKED, item);
            }
        });
        // The binder runs after the item-level listener is set, so any click listeners it installs
        // on child views sit on top of that one.
        itemBinder.bind(item, viewHolder, activity, chain);
    }

    @Override
    public FreeScrollViewHolder createViewHolder(ViewGroup parent) {
        return new FreeScrollViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.module_landscape_horizontal_free_scroll_activity_item, parent, false));
    }

    @Override
    public int getSpanCountResourceInt() {
        // A resource id, to be resolved to the actual span count by the caller.
        return R.integer.module_landscape_horizontal_free_scroll_spancount;
    }


    public static class FreeScrollViewHolder extends ModuleViewHolder {

        public View thumbArea;
        public ImageView thumbImage;
        public ImageView playIcon;
        public View textArea;
        public TextView primaryText;
        public TextView tertiaryText;

        public FreeScrollViewHolder(View itemView) {
            super(itemView);
            thumbArea = itemView.findViewById(R.id.cell_area_thumb);
            textArea = itemView.findViewById(R.id.cell_area_txt);
            thumbImage = itemView.findViewById(R.id.cell_thumb);
            playIcon = itemView.findViewById(R.id.cell_icon_play);
            primaryText = itemView.findViewById(R.id.primary_metadata);
            tertiaryText = itemView.findViewById(R.id.tertiary_metadata);
        }

        @Override
        public TextView getPrimary() {
            return primaryText;
        }

        @Nullable
        @Override
        public TextView getTertiary() {
            return tertiaryText;
        }

        @Nullable
        @Override
        public ImageView getPlayLockIcon() {
            return playIcon;
        }

        @Nullable
        @Override
        public View getPlaybackNavigationView() {
            // Playback navigation uses the whole thumbnail area, while details navigation and the
            // image role both use the thumbnail image inside it.
            return thumbArea;
        }

        @Nullable
        @Override
        public View getDetailsNavigationView() {
            return thumbImage;
        }

        @Nullable
        @Override
        public ImageView getImageView() {
            return thumbImage;
        }
    }
}
