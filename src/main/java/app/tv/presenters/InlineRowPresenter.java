/*
 * Presents Leanback list rows whose row view also hosts an inline content container, and tunes
 * each row's grid on every bind. Spacing, default selection, left margin, pool size and top margin
 * live in presenter fields. They are read only when rows are created or bound, so a setter reaches
 * only rows created or bound after the call. createRowViewHolder wraps the superclass holder in an
 * InlineViewHolder, which adds the container view to the row root and can give every row's grid
 * one shared recycled view pool. Binding also sets header focusability from a global flag.
 */
package app.tv.presenters;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import app.inline.InjectedView;
import app.playback.AppResources;
import com.symerex.client.connect.core.inline.SimpleInlineContainer;
import shared.helpers.MessageBuilder;

public class InlineRowPresenter extends ListRowPresenter {

    /**
     * -1 means no default selection. A value of 0 or more is applied again to the grid on every
     * bind, so a rebound row jumps back to that item.
     */
    private int defaultPosition = -1;
    /**
     * -1 means use the tv_horizontal_gridview_item_margin dimension. A value of 0 or more is used
     * directly as pixel spacing, so 0 gives no gap rather than the fallback.
     */
    private int gridViewHorizontalMargin = -1;
    /**
     * Returned from getRecycledPoolSize for every item presenter and read each time Leanback asks
     * for it.
     */
    private int scrapSize = 5;
    @DimenRes
    private int negativeTopMargin = AppResources.DimenIds.tv_inline_negative_top_padding;
    /**
     * Pixels; 0 (the default) or less leaves the row view's margins untouched.
     */
    private int leftMargin;

    /**
     * Only the pool constructor sets this; with the other constructors it stays null and no pool
     * is assigned to the grids here.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Shares the given recycled view pool between the grid views of all rows.
     *
     * @param pool the recycled view pool to reuse
     */
    public InlineRowPresenter(RecyclerView.RecycledViewPool pool) {
        this.recycledViewPool = pool;
    }

    public InlineRowPresenter() {
        super();
    }

    public InlineRowPresenter(int focusZoomFactor) {
        super(focusZoomFactor);
    }

    public InlineRowPresenter(int focusZoomFactor, boolean useFocusDimmer) {
        super(focusZoomFactor, useFocusDimmer);
    }

    public InlineRowPresenter(int focusZoomFactor, boolean useFocusDimmer, int gridViewMargin) {
        super(focusZoomFactor, useFocusDimmer);
        gridViewHorizontalMargin = gridViewMargin;
    }

    public InlineRowPresenter(int focusZoomFactor, boolean useFocusDimmer,
                              int gridViewMargin, int defaultSelectPosition) {
        super(focusZoomFactor, useFocusDimmer);
        gridViewHorizontalMargin = gridViewMargin;
        defaultPosition = defaultSelectPosition;
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        ListRowPresenter.ViewHolder rvh = (ListRowPresenter.ViewHolder) super.createRowViewHolder(parent);
        return new InlineViewHolder(rvh.view, rvh.getGridView(), rvh.getListRowPresenter(), recycledViewPool);
    }

    @Override
    public int getRecycledPoolSize(Presenter presenter) {
        return scrapSize;
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object item) {
        super.onBindRowViewHolder(viewHolder, item);

        updateHeaderFocusable(viewHolder);

        ListRowPresenter.ViewHolder rvh = (ListRowPresenter.ViewHolder) viewHolder;
        HorizontalGridView gridView = rvh.getGridView();

        if (gridViewHorizontalMargin >= 0) {
            gridView.setHorizontalSpacing(gridViewHorizontalMargin);

        } else {
            // fall back to the default item margin
            Resources r = gridView.getResources();
            int pixels = r.getDimensionPixelSize(
                    AppResources.DimenIds.tv_horizontal_gridview_item_margin);
            gridView.setHorizontalSpacing(pixels);
        }

        if (defaultPosition >= 0) {
            gridView.setSelectedPosition(defaultPosition);
        }

        // Assumes the row view's layout params are LinearLayout.LayoutParams, since the cast
        // throws otherwise; the top, right and bottom margins are forced to 0.
        if (leftMargin > 0) {
            View container = rvh.view;
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) container.getLayoutParams();
            params.setMargins(leftMargin, 0, 0, 0);
            container.setLayoutParams(params);
        }
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setGridViewHorizontalMargin(int margin) {
        this.gridViewHorizontalMargin = margin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setScrapSize(int scrapSize) {
        this.scrapSize = scrapSize;
    }

    public void setNegativeTopMargin(@DimenRes int margin) {
        negativeTopMargin = margin;
    }

    private void updateHeaderFocusable(RowPresenter.ViewHolder viewHolder) {
        // Rows without a header view holder or header view are left alone.
        if (viewHolder == null || viewHolder.getHeaderViewHolder() == null ||
                viewHolder.getHeaderViewHolder().view == null) {
            return;
        }

        if (MessageBuilder.isHeaderFocusEnabled()) {
            viewHolder.getHeaderViewHolder().view.setFocusable(true);

        } else {
            // Block focus on the header row
            viewHolder.getHeaderViewHolder().view.setFocusable(false);
        }
    }

    /**
     * An inner class, so its constructor can read the presenter's current negativeTopMargin.
     */
    public class InlineViewHolder extends ListRowPresenter.ViewHolder {

        SimpleInlineContainer inlineContainer;

        public InlineViewHolder(View rootView, HorizontalGridView horizontalGridView,
                                ListRowPresenter listRowPresenter, RecyclerView.RecycledViewPool pool) {
            super(rootView, horizontalGridView, listRowPresenter);

            inlineContainer = new SimpleInlineContainer(rootView.getContext());
            // A Z of -1 places the container beneath the row's other children, which sit at the
            // default Z of 0, so the grid items draw over it.
            inlineContainer.getView().setZ(-1.0f);

            attachInlineContainer((ViewGroup) rootView);

            inlineContainer.setNegativeTopMargin(negativeTopMargin);

            if (pool != null) {
                horizontalGridView.setRecycledViewPool(pool);
            }
        }

        public void attachInlineContainer(ViewGroup parent) {
            View inlineContainerView = inlineContainer.getView();
            parent.addView(inlineContainerView);
        }

        public InjectedView getInlineContainer() {
            return inlineContainer;
        }

        public void setSelectedPosition(int position) {
            getGridView().setSelectedPosition(position);
        }
    }
}
