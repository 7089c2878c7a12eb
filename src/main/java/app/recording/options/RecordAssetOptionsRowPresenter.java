/*
 * Draws each row of the record-options list and turns a click into a recording request. The view
 * holder exposes its views through RecordingItemView so RecordingMetadataPresenter can fill the
 * title, subtitle, logo, rating and quality. onBindRowViewHolder also sets the row height and a
 * click handler, and onRowViewSelected restyles the row as focus moves. The
 * RecordingActionPresenterView passed in is shared by every row this presenter binds, and a
 * successful recording closes the current UI fragment.
 */
package app.recording.options;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.RowPresenter;

import app.menu.UIFragmentInterface;
import app.playback.AppResources;
import app.recording.loader.RecordingItemView;
import app.recording.loader.RecordingStatusListener;
import app.recordings.manage.RecordingMetadataPresenter;
import app.tv.presenters.BasicLiveProgramItem;
import app.tv.presenters.LiveProgramItem;
import f.f.a.c.b.fullbleed.RecordOptionPresenter;

public class RecordAssetOptionsRowPresenter extends RowPresenter {

    public RecordingActionPresenterView recordingActions;
    public UIFragmentInterface uiFragment;

    public RecordAssetOptionsRowPresenter(UIFragmentInterface uiFragment, RecordingActionPresenterView recordingActions) {
        this.uiFragment = uiFragment;
        this.recordingActions = recordingActions;
    }

    /**
     * Holds the views looked up once per inflated row; RecordingItemView users reach them through
     * the accessor methods rather than the fields.
     */
    public static class RecordAssetOptionViewHolder extends RowPresenter.ViewHolder implements RecordingItemView {
        public TextView titleView, subtitleView;
        public Button recordButton;
        public RelativeLayout contentLayout;
        public ImageView logoView;
        public TextView ratingView;
        public TextView qualityView;

        public RecordAssetOptionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(AppResources.ViewIds.record_asset_option_title);
            subtitleView = view.findViewById(AppResources.ViewIds.record_asset_option_subtitle);
            recordButton = view.findViewById(AppResources.ViewIds.record_asset_image);
            contentLayout = view.findViewById(AppResources.ViewIds.content_layout);
            logoView = view.findViewById(AppResources.ViewIds.asset_logo);
            ratingView = view.findViewById(AppResources.ViewIds.rating_indicator);
            qualityView = view.findViewById(AppResources.ViewIds.quality_indicator);
        }

        @Override
        public RelativeLayout contentLayout() {
            return contentLayout;
        }

        @Override
        public ImageView logo() {
            return logoView;
        }

        @Override
        public TextView quality() {
            return qualityView;
        }

        @Override
        public TextView rating() {
            return ratingView;
        }

        @Override
        public Button recordButton() {
            return recordButton;
        }


        @Override
        public TextView title() {
            return titleView;
        }

        @Override
        public TextView subtitle() {
            return subtitleView;
        }


    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // Left and right padding both use the same dimension and top and bottom are set to zero,
        // replacing whatever padding the inflated item view had.
        View view = RecordOptionPresenter.createItemView(parent);
        view.setPadding((int) view.getResources().getDimension(AppResources.DimenIds.record_asset_options_row_left_right_padding), 0,
                (int) view.getResources().getDimension(AppResources.DimenIds.record_asset_options_row_left_right_padding), 0);
        return new RecordAssetOptionsRowPresenter.RecordAssetOptionViewHolder(view);
    }

    @Override
    public void onRowViewSelected(RowPresenter.ViewHolder holder, boolean selected) {
        super.onRowViewSelected(holder, selected);
        final RecordAssetOptionsRowPresenter.RecordAssetOptionViewHolder options = (RecordAssetOptionsRowPresenter.RecordAssetOptionViewHolder) holder;
        Context context = options.view.getContext();
        Resources res = context.getResources();
        // Selected rows use the focused text colour and the zoomed title and subtitle sizes;
        // deselected rows fall back to gray and the normal sizes, so each call fully resets the
        // look either way.
        options.title().setTextColor(selected ? ContextCompat.getColor(context,
                AppResources.ColorIds.non_selected_text_color_focused_state) : Color.GRAY);
        options.title().setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(selected ? AppResources.DimenIds.playback_options_row_zoom_title_text_size : AppResources.DimenIds.playback_options_row_title_text_size));
        options.subtitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(selected ? AppResources.DimenIds.playback_options_row_zoom_sub_title_text_size : AppResources.DimenIds.playback_options_row_sub_title_text_size));
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the row does not
        // shift when focus moves on or off it.
        options.recordButton().setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (selected) {
            // Focus and a focus accessibility event follow the selection, so key presses and
            // screen readers land on the selected row.
            options.view.requestFocus();
            options.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object item) {
        super.onBindRowViewHolder(viewHolder, item);
        final ContentData data;
        final RecordAssetOptionViewHolder holder = (RecordAssetOptionViewHolder) viewHolder;
        // Any item that is not a LiveProgramItem is cast to BasicLiveProgramItem, so an item of
        // another class fails here with ClassCastException; these are the two classes the content
        // fragment registers this presenter for.
        if (item instanceof LiveProgramItem) {
            data = ((LiveProgramItem) item).getItemData();
        } else {
            data = ((BasicLiveProgramItem) item).getItemData();
        }
        // Only a successful status closes the current UI fragment; on failure the overlay stays
        // open and the message is not used here.
        RecordingStatusListener callback = (status, message) -> {
            if (status) {
                uiFragment.popUIFragment();
            }
        };
        holder.view.setOnClickListener((v) -> {
            // recordingActions is null when this presenter was built before the view was created,
            // and clicks are then ignored.
            if (recordingActions != null) {
                recordingActions.handleRecordingAction(data, callback);
            }
        });
        new RecordingMetadataPresenter().bind(holder, data);
        int subtitleRowHeight;
        // Live programs with program data get the taller subtitle row height; every other item,
        // including one with no program data, gets the normal row height.
        if (data.getProgramData() != null && data.representsLiveProgram()) {
            subtitleRowHeight = (int) holder.view.getResources().getDimension(AppResources.DimenIds.record_asset_options_row_height_subtitle);
        } else {
            subtitleRowHeight = (int) holder.view.getResources().getDimension(AppResources.DimenIds.record_asset_options_row_height);
        }
        // The height is applied to the content layout only, as new full-width LinearLayout params
        // that replace any params it had.
        holder.contentLayout().setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                subtitleRowHeight));
    }
}
