/*
 * Presents each catch-up channel as a leanback list row inside a custom layout with a channel
 * logo, an optional channel number, a fade overlay, a separator and an inline container.
 * createRowViewHolder nests the standard list-row holder in that layout, and CatchupViewHolder
 * shares its grid view. Binding loads the logo, sets the number, applies visibility from the row
 * adapter's size, then attaches a data observer and a child-selection listener. Unbinding removes
 * both, so a recycled holder carries no listener from a previous row.
 */
package epg.catchup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.inline.SimpleInlineContainer;
import com.symerex.client.rest.data.ImageData;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRowPresenter;

import app.content.catalog.ImageLoader;
import app.inline.InjectedView;
import app.playback.AppResources;
import metadata.format.TimeFormatUtils;

public class CatchupRowPresenter extends ListRowPresenter {
    /**
     * Children at positions below this keep the fade overlay hidden; from this position on it is
     * shown.
     */
    public static final int REPLAY_ITEM_OVERLAY_POS = 2;
    /**
     * Returned by getRecycledPoolSize for any child presenter, so the recycled pool keeps at most
     * this many views per presenter.
     */
    public static final int SCRAP_SIZE = 5;

    /**
     * Set through setSelectionListener; while null, a selection change only updates the overlay.
     */
    public rx.functions.Action2<Integer, CatchupChannelItem> selectionListener;

    public class CatchupViewHolder extends ListRowPresenter.ViewHolder {
        public final OnChildViewHolderSelectedListener childSelectionListener = new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                if (selectionListener != null) {
                    // Reports the selected child's position together with the row item currently
                    // bound to this holder.
                    selectionListener.call(position, ((CatchupChannelItem)getRow()));
                }
                // Example: selecting position 1 hides the overlay, while position 2 or higher
                // shows it.
                fadeOverlay.setVisibility(position < REPLAY_ITEM_OVERLAY_POS ? View.GONE : View.VISIBLE);
            }
        };

        public final ObjectAdapter.DataObserver dataChangeObserver = new ObjectAdapter.DataObserver() {
            @Override
            public void onChanged() {
                // Re-runs the visibility rules when the row's adapter changes, so a row that was
                // empty becomes visible once items are added to it.
                applyVisibility((CatchupChannelItem)getRow(), CatchupViewHolder.this);
            }
        };

        public final ViewGroup presenterContainer;
        public final SimpleDraweeView thumbView;
        public final TextView indexView;
        public final View fadeOverlay;
        public final View separatorView;
        public SimpleInlineContainer inlineContainer;

        public CatchupViewHolder(View rootView, ListRowPresenter.ViewHolder presenterViewHolder, ListRowPresenter presenter) {
            // Reuses the grid view built by the base presenter, so this holder drives the same
            // grid that createRowViewHolder placed in the presenter container.
            super(rootView, presenterViewHolder.getGridView(), presenter);
            // Right-to-left layout puts the first items of the row at its right edge.
            getGridView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            presenterContainer = rootView.findViewById(AppResources.ViewIds.list_row_presenter_container);
            thumbView = rootView.findViewById(AppResources.ViewIds.channel_thumb);
            indexView = rootView.findViewById(AppResources.ViewIds.channel_index);
            fadeOverlay = rootView.findViewById(AppResources.ViewIds.fade_overlay);
            separatorView = rootView.findViewById(AppResources.ViewIds.separator);

            inlineContainer = new SimpleInlineContainer(rootView.getContext());
            ViewGroup inlineInjectionContainer = rootView.findViewById(AppResources.ViewIds.inline_injection_container);
            // The inline container's view goes into the injection container of the inflated layout
            // and is pulled up by a negative top margin.
            inlineInjectionContainer.addView(inlineContainer.getView());
            inlineContainer.setNegativeTopMargin(AppResources.DimenIds.tv_inline_negative_top_padding_catchup);
        }

        public InjectedView getInlineContainer() {
            return inlineContainer;
        }
    }

    @Override
    public CatchupViewHolder createRowViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.tv_catchup_row, parent, false);

        // The base presenter builds its usual holder with the container as parent, and its view is
        // added there, so the base grid sits inside the custom layout.
        ViewGroup presenterContainer = rootView.findViewById(AppResources.ViewIds.list_row_presenter_container);
        ListRowPresenter.ViewHolder presenterViewHolder = (ListRowPresenter.ViewHolder) super.createRowViewHolder(presenterContainer);
        presenterContainer.addView(presenterViewHolder.view);

        return new CatchupViewHolder(rootView, presenterViewHolder, this);
    }

    @Override
    public void onUnbindRowViewHolder(RowPresenter.ViewHolder viewHolder) {
        // Both listeners are detached before super runs, while the row is still read from the
        // holder; bind adds them back, keeping one registration per binding.
        CatchupViewHolder vh = (CatchupViewHolder) viewHolder;
        CatchupChannelItem channelItem = (CatchupChannelItem) vh.getRow();
        channelItem.getRowAdapter().unregisterObserver(vh.dataChangeObserver);
        vh.getGridView().removeOnChildViewHolderSelectedListener(vh.childSelectionListener);
        super.onUnbindRowViewHolder(viewHolder);
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object item) {
        // super runs first so the holder's row is set before anything calls getRow.
        super.onBindRowViewHolder(viewHolder, item);

        CatchupViewHolder vh = (CatchupViewHolder) viewHolder;
        CatchupChannelItem channelItem = (CatchupChannelItem) item;

        ImageLoader.Builder loader = new ImageLoader.Builder(vh.thumbView)
                .source(new ImageData(
                        channelItem.getChannel().getThumbnailId(),
                        channelItem.getChannel().getThumbnailFormats(),
                        "thumbnail"));

        int size_integer_value = AppResources.Dimens.epg_channel_logo_width;
        // Requests the logo at the EPG logo width and height resources.
        loader.sizeIntRes(size_integer_value, AppResources.Dimens.epg_channel_logo_height).load();

        // When the flag is off, the number text is not set here.
        if (FeatureFlags.getShowChannelNumbers()) {
            vh.indexView.setText(TimeFormatUtils.formatChannelNumberForDisplay(channelItem.getChannel()));
        }
        // Visibility is applied before the observer is registered, so the initial state does not
        // wait for a change callback.
        applyVisibility(channelItem, vh);

        channelItem.getRowAdapter().registerObserver(vh.dataChangeObserver);
        vh.getGridView().addOnChildViewHolderSelectedListener(vh.childSelectionListener);
    }

    @Override
    public int getRecycledPoolSize(Presenter viewPool) {
        return SCRAP_SIZE;
    }

    /**
     * Shows the row only when its adapter has at least one item. With size 0, the container, logo,
     * number, separator and whole row are GONE, and the row view is not focusable, so focus skips
     * empty channels.
     */
    private void applyVisibility(CatchupChannelItem channelItem, CatchupViewHolder vh) {
        int size = channelItem.getRowAdapter().size();
        boolean isVisible = size > 0;
        int visibility = (isVisible) ? View.VISIBLE : View.GONE;
        vh.presenterContainer.setVisibility(visibility);
        vh.thumbView.setVisibility(visibility);
        vh.indexView.setVisibility(visibility);
        vh.separatorView.setVisibility(visibility);
        vh.view.setVisibility(visibility);
        vh.view.setFocusable(isVisible);
    }

    public void setSelectionListener(rx.functions.Action2<Integer, CatchupChannelItem> listener) {
        this.selectionListener = listener;
    }
}
