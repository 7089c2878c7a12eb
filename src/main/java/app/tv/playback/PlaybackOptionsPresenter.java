/*
 * Leanback row presenter for playback option cards. It inflates each card, caches the card's views
 * in a holder that exposes the PlaybackOptionView accessors, and leaves filling them to a
 * PlayActionHandler. A selection change restyles the card in place: colours, pixel text sizes,
 * play button visibility, focus and an accessibility focus event. Binding accepts LiveProgramItem
 * or BasicLiveProgramItem and passes the item's content data and its wasLiveProgram flag to the
 * handler.
 */
package app.tv.playback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.RowPresenter;

import f.f.a.c.b.fullbleed.PlaybackOptionPresenter;
import f.f.a.c.b.fullbleed.PlaybackOptionView;
import app.menu.UIFragmentInterface;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.tv.presenters.BasicLiveProgramItem;
import app.tv.presenters.LiveProgramItem;

/**
 * Row presenter for playback option cards. Binding goes through PlayActionHandler, and selection
 * styling is done in onRowViewSelected().
 */
public class PlaybackOptionsPresenter extends RowPresenter {

    /**
     * Finds every child view once per inflated card, so binding and selection work from cached
     * references. The accessors let the handler work through the PlaybackOptionView interface
     * rather than this class.
     */
    public static class PlaybackOptionsViewHolder extends RowPresenter.ViewHolder implements PlaybackOptionView {
        public TextView title;
        public TextView subtitle;
        public TextView discontinuityText;
        public TextView startTime;
        public ImageView logo;
        public TextView rating;
        public TextView quality;
        public Button inHomeBtn;
        public ImageButton playBtn;
        public View separator;
        public ProgressBar progressBar;
        public View contentLayout;

        public PlaybackOptionsViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(AppResources.id.playback_option_title);
            subtitle = (TextView) view.findViewById(AppResources.id.playback_option_subtitle);
            discontinuityText = (TextView) view.findViewById(AppResources.id.discontinuity_recording_text);
            startTime = (TextView) view.findViewById(AppResources.id.playback_option_start_time_text);
            progressBar = (ProgressBar) view.findViewById(AppResources.id.playback_option_progressbar);
            inHomeBtn = (Button) view.findViewById(AppResources.id.playback_option_in_home);
            playBtn = (ImageButton) view.findViewById(AppResources.id.play_image_btn);
            separator = view.findViewById(AppResources.id.separator);
            logo = (ImageView) view.findViewById(AppResources.id.asset_logo);
            contentLayout = view.findViewById(AppResources.id.content_layout);
            rating = (TextView) view.findViewById(AppResources.id.rating_indicator);
            quality = (TextView) view.findViewById(AppResources.id.quality_indicator);
        }

        @Override
        public TextView title() {
            return title;
        }

        @Override
        public TextView subtitle() {
            return subtitle;
        }

        @Override
        public TextView discontinuityText() {
            return discontinuityText;
        }

        @Override
        public TextView startTime() {
            return startTime;
        }

        @Override
        public ImageView logo() {
            return logo;
        }

        @Override
        public TextView rating() {
            return rating;
        }

        @Override
        public TextView quality() {
            return quality;
        }

        @Override
        public Button inHomeBtn() {
            return inHomeBtn;
        }

        @Override
        public ImageButton playBtn() {
            return playBtn;
        }

        @Override
        public View separator() {
            return separator;
        }

        @Override
        public ProgressBar progressBar() {
            return progressBar;
        }

        @Override
        public View contentLayout() {
            return contentLayout;
        }
    }

    /**
     * One handler per presenter, with the start-over flag fixed at construction; a later change to
     * the fragment's option only takes effect through a new presenter.
     */
    public PlayActionHandler viewBinder;

    public PlaybackOptionsPresenter(UIFragmentInterface fragmentInterface, PlaybackScreen playbackScreen, boolean hasStartOver) {
        viewBinder = new PlayActionHandler(fragmentInterface, playbackScreen, hasStartOver);
    }

    /**
     * The card layout comes from PlaybackOptionPresenter.createItemView. Its horizontal padding is
     * then replaced and its vertical padding set to zero.
     */
    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        View cardView = PlaybackOptionPresenter.createItemView(parent);

        //overriding left and right padding to add some margin to card view namely space between two cards horizontally
        int leftAndRightPadding = (int) cardView.getResources().getDimension(AppResources.dimen.playback_options_row_left_right_padding);
        cardView.setPadding(leftAndRightPadding, 0, leftAndRightPadding, 0);

        return new PlaybackOptionsViewHolder(cardView);
    }

    @Override
    public void onRowViewSelected(RowPresenter.ViewHolder viewHolder, boolean selected) {
        super.onRowViewSelected(viewHolder, selected);

        PlaybackOptionsViewHolder optionsHolder = (PlaybackOptionsViewHolder) viewHolder;
        Context context = optionsHolder.title().getContext();
        Resources resources = context.getResources();

        // A Boolean tag on the subtitle, set outside this class, keeps the subtitle colour
        // highlighted on an unselected card; no tag counts as false. Example: an unselected card
        // with tag true gets the focused colour on its subtitle but grey on its title.
        boolean isPlayBtnVisible = optionsHolder.subtitle().getTag() != null ? (boolean) optionsHolder.subtitle().getTag() : false;

        // The in-home button is white on a selected card and grey otherwise.
        optionsHolder.inHomeBtn().setBackgroundColor(selected ? Color.WHITE : Color.GRAY);

        int titleTextColor = selected ? ContextCompat.getColor(context, AppResources.color.non_selected_text_color_focused_state) : Color.GRAY;
        int subTitleAndStartTimeTextColor = (selected || isPlayBtnVisible) ? ContextCompat.getColor(context, AppResources.color.non_selected_text_color_focused_state) : Color.GRAY;
        // getDimension returns pixels, so the sizes below are applied with COMPLEX_UNIT_PX and are
        // not scaled a second time.
        float titleTextSize = resources.getDimension(selected ? AppResources.dimen.playback_options_row_zoom_title_text_size : AppResources.dimen.playback_options_row_title_text_size);
        float subTitleTextSize = resources.getDimension(selected ? AppResources.dimen.playback_options_row_zoom_sub_title_text_size : AppResources.dimen.playback_options_row_sub_title_text_size);

        // title TextView
        optionsHolder.title().setTextColor(titleTextColor);
        optionsHolder.title().setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

        // subtitle channel_name TextView
        optionsHolder.subtitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        optionsHolder.subtitle().setTextColor(subTitleAndStartTimeTextColor);

        // Only INVISIBLE counts as hidden, so a GONE in-home button leaves the play button
        // invisible. The play button therefore shows only on a selected card whose in-home button
        // is INVISIBLE.
        boolean hideInHomeBtn = optionsHolder.inHomeBtn().getVisibility() == View.INVISIBLE;
        optionsHolder.playBtn().setVisibility(selected && hideInHomeBtn ? View.VISIBLE : View.INVISIBLE);

        // time Start TextView
        optionsHolder.startTime().setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);

        // Discontinuity Recording TextView
        optionsHolder.discontinuityText().setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        // Start time takes the subtitle size but keeps whatever colour binding gave it, while
        // discontinuity text follows the title colour.
        optionsHolder.discontinuityText().setTextColor(titleTextColor);

        if (selected) {
            // if selected request focus and generate
            // read out event for accessibility
            optionsHolder.view.requestFocus();
            optionsHolder.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * Any item that is not a LiveProgramItem is cast to BasicLiveProgramItem, so any other item
     * type throws ClassCastException. The selector in PlaybackOptionsBrowseFragment registers only
     * these two classes.
     */
    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object item) {
        super.onBindRowViewHolder(viewHolder, item);

        PlaybackOptionsViewHolder rowHolder = (PlaybackOptionsViewHolder) viewHolder;
        ContentData itemData = item instanceof LiveProgramItem ?
                ((LiveProgramItem) item).getItemData() : ((BasicLiveProgramItem) item).getItemData();
        boolean wasLiveProgram = item instanceof LiveProgramItem ?
                ((LiveProgramItem) item).wasLiveProgram() : ((BasicLiveProgramItem) item).wasLiveProgram();

        // All field filling happens in PlayActionHandler; wasLiveProgram is passed through
        // unchanged.
        viewBinder.bind(rowHolder, wasLiveProgram, itemData);
    }
}
