/*
 * Renders one row per recording in a leanback list. createRowViewHolder inflates and sizes the
 * row. onBindRowViewHolder fills in the texts, the expiry styling, the accessibility descriptions,
 * the thumbnail and the button visibility from the bound item. bindClickListeners then routes
 * button clicks to playback, to the content info screen or to the action handler.
 * recordingListType decides whether the program name is shown and which buttons appear. When a row
 * is selected, focus goes to the play or info button: onRowViewSelected handles this without
 * accessibility, and a details-container focus listener handles it with accessibility on.
 */
package app.recording.options;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import androidx.leanback.widget.RowPresenter;

import shared.helpers.MessageBuilder;
import app.menu.UIFragmentInterface;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.recording.loader.RecordingActionHandler;
import app.recording.loader.RecordingButtonState;
import app.recording.loader.RecordingStatusListener;
import app.content.catalog.AccessibilityKt;
import app.content.catalog.AppUtils;
import app.content.catalog.BaseHelper;
import app.content.catalog.DateFormatUtils;
import app.content.catalog.EllipsizeListener;
import app.content.catalog.ImageLoader;
import app.dictionary.ClientDictionary;
import app.tv.playback.flow.PlaybackFlowController;
import app.tv.presenters.BasicLiveProgramItem;
import app.tv.presenters.LiveProgramItem;
import app.vod.details.ContentInfoFragment;
import app.util.StringUtils;
import app.util.TimeUtils;
import metadata.format.MetadataFormatter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecordingListPresenter extends RowPresenter {

    /**
     * These are the three values for recordingListType. Scheduled-series and recorded-series rows
     * hide the program name, while individual rows show it.
     */
    public static final int SCHEDULED_SERIES_RECORDING_LIST_TYPE = 1;
    public static final int RECORDED_SERIES_RECORDING_LIST_TYPE = 2;
    public static final int INDIVIDUAL_RECORDING_LIST_TYPE = 3;

    /**
     * Marks ints that should hold one of the three list type constants; with SOURCE retention it
     * leaves nothing in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {}

    /**
     * Defaults to individual rows. It is read during binding, so rows already bound keep the
     * layout they got then.
     */
    public @ListType int recordingListType = RecordingListPresenter.INDIVIDUAL_RECORDING_LIST_TYPE;

    /**
     * Passed to the delete, stop and cancel handlers; extend uses NoOpStatusListener instead.
     */
    public RecordingStatusListener statusListener;
    public RecordingActionHandler actionHandler;
    public PlaybackScreen uiController;
    public UIFragmentInterface fragmentHost;

    public RecordingListPresenter(@androidx.annotation.NonNull UIFragmentInterface fragmentHost,
                                  @androidx.annotation.NonNull PlaybackScreen uiController,
                                  @androidx.annotation.NonNull RecordingActionHandler actionHandler,
                                  @androidx.annotation.NonNull RecordingStatusListener statusListener) {
        this.fragmentHost = fragmentHost;
        this.uiController = uiController;
        this.actionHandler = actionHandler;
        this.statusListener = statusListener;
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                                               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(AppResources.LayoutRes.tv_recording_list_item_presenter,
                parent, false);

        // Each row gets a fixed width from the profile cell dimension and the full parent height.
        // Its start padding is replaced by the browse padding, while the other three sides stay as
        // inflated.
        int listWidth = (int) (v.getResources().getDimension(AppResources.DimenIds.tv_profile_cell_width));
        v.setLayoutParams(new ViewGroup.LayoutParams(listWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        int paddingLeft = (int) v.getResources().getDimension(AppResources.DimenIds.lb_browse_padding_start);
        v.setPadding(paddingLeft, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());

        return new ViewHolder(v);
    }

    @Override
    public void onRowViewSelected(RowPresenter.ViewHolder viewHolder, boolean selected) {
        super.onRowViewSelected(viewHolder, selected);

        // With accessibility on, focus is moved by the details container's focus listener set
        // during binding instead, so only one of the two paths ever acts.
        if (MessageBuilder.isAccessibilityEnabled()) {
            return;
        }

        if (selected) {
            ViewHolder vh = (ViewHolder) viewHolder;

            // Play gets focus only on recorded-series rows where binding left it visible; all
            // other rows fall back to the info button.
            if (recordingListType == RECORDED_SERIES_RECORDING_LIST_TYPE
                        && vh.playButton.getVisibility() == View.VISIBLE) {
                vh.playButton.requestFocus();
            } else {
                vh.infoButton.requestFocus();
            }
        }
    }

    public void setRecordingListType(@ListType int recordingListType) {
        this.recordingListType = recordingListType;
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder baseViewHolder, final Object obj) {
        super.onBindRowViewHolder(baseViewHolder, obj);
        ViewHolder holder = (ViewHolder) baseViewHolder;

        final ContentData cd;
        ProgramData pd;
        Recording recording = null;
        // Only BasicLiveProgramItem carries recording data. Any other item is cast to
        // LiveProgramItem, so other types throw ClassCastException, and recording stays null for
        // LiveProgramItem rows.
        if (obj instanceof BasicLiveProgramItem) {
            cd = ((BasicLiveProgramItem) obj).getItemData();
            recording = cd.getRecordingData();
        } else {
            cd = ((LiveProgramItem) obj).getItemData();
        }
        pd = cd.getProgramData();

        String programNameText;
        String programScheduleAndEpisodeInfo;
        // Movies show their name and year and never the extend button. Other content shows the
        // series name with a line formatted from cd as season and episode, a dash, then the title.
        if (ContentData.ContentType.MOVIE == cd.getContentType()) {
            programNameText = pd.name;
            programScheduleAndEpisodeInfo = pd.year;
            holder.extendButton.setVisibility(View.GONE);
        } else {
            //use series name and the formatted season, episode and title info
            programNameText = pd.series_name;
            programScheduleAndEpisodeInfo = MetadataFormatter
                                                    .formatContentData(cd, "{season_and_episode} - {title}");
            holder.extendButton.setVisibility(View.VISIBLE);
        }

        //set name of program
        if (recordingListType == INDIVIDUAL_RECORDING_LIST_TYPE) {
            //show program name info
            holder.primaryText.setText(programNameText);
            holder.primaryText.setVisibility(View.VISIBLE);
        } else {
            //don't show program name
            holder.primaryText.setVisibility(View.GONE);
            // Series rows hide the name and restyle the secondary line so it serves as the row
            // title.
            holder.secondaryText.setTextAppearance(holder.view.getContext(),
                    AppResources.CardStyleRes.RecordingSecondaryDataTitleStyle);
            // Only recorded-series rows take button visibility from RecordingButtonState, which
            // overrides the extend visibility set above. For the other two types, every button
            // except extend keeps whatever visibility the view already had.
            if (recordingListType == RECORDED_SERIES_RECORDING_LIST_TYPE) {
                RecordingButtonState recordingButtonState =
                        new RecordingButtonState(cd, RecordingManager.INSTANCE);
                holder.playButton.setVisibility(recordingButtonState.isPlayable() ? View.VISIBLE : View.GONE);
                holder.stopButton.setVisibility(recordingButtonState.isStoppableOngoingRecording() ? View.VISIBLE : View.GONE);
                holder.extendButton.setVisibility(recordingButtonState.isExtendable() ? View.VISIBLE : View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                // Left navigation from the info button targets the play button's id.
                holder.infoButton.setNextFocusLeftId(holder.playButton.getId());
            }
        }

        // The program name also fills the placeholder text over the image area, which the
        // EllipsizeListener below receives.
        holder.placeholderInfo.setText(programNameText);
        holder.placeholderInfo.setVisibility(View.VISIBLE);
        holder.secondaryText.setText(programScheduleAndEpisodeInfo);
        // Both times are scaled by 1000L, so 90 becomes 90000, with the product computed in long
        // arithmetic.
        String startEndTime = DateFormatUtils.getStartEndTimeInFormatHMMDDYYYYOrDay(
                pd.start_time * 1000L, pd.end_time * 1000L);

        // Expiry text is added only for recorded-series rows whose recording is completed and has
        // a non-zero expiry_time; every other row shows just the start and end time.
        if (recordingListType == RECORDED_SERIES_RECORDING_LIST_TYPE
                && RecordingUtils.INSTANCE.isCompletedRecording(recording) && recording.expiry_time != 0L) {
            String expirationTime = TokenTranslationMaps.formatContentData(
                    "recording_expiration_time", cd);
            String tertiaryTextContent = app.support.outline.shared.MessageBuilder.concat(startEndTime, " ", expirationTime);
            SpannableString spannableText = new SpannableString(tertiaryTextContent);
            // The spans cover the expiry text found inside the joined string. If startEndTime has
            // 12 characters, the separator space sits at index 12, and the expiry text runs from
            // 13 to 13 plus its length.
            int startIndex = tertiaryTextContent.indexOf(expirationTime);
            int endIndex = startIndex + expirationTime.length();

            // Expiry less than three days from now is also coloured with the highlight colour;
            // italics apply in every case.
            if (TimeUtils.getNumOfDaysFromNow(recording.expiry_time * 1000L) < 3) {
                int color = AppUtils.getColor(holder.tertiaryText.getContext(), AppResources.ColorIds.highlight);
                spannableText.setSpan(
                        new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableText.setSpan(
                    new StyleSpan(Typeface.ITALIC), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tertiaryText.setText(spannableText, TextView.BufferType.SPANNABLE);
        } else {
            holder.tertiaryText.setText(startEndTime);
        }

        String info = programScheduleAndEpisodeInfo;

        // On individual rows, the spoken button descriptions use the program name plus the
        // recording word, and the info button reads its label, name, episode line and time text.
        // Series rows use the episode line alone.
        if (recordingListType == RecordingListPresenter.INDIVIDUAL_RECORDING_LIST_TYPE) {
            info = StringUtils.listToSpacedString(programNameText,
                    ClientDictionary.getInstance().getString(AppResources.Strings.accessibility_recording));
            holder.infoButton.setContentDescription(StringUtils.listToSpacedString(
                    holder.infoButton.getText(), programNameText, programScheduleAndEpisodeInfo,
                    holder.tertiaryText.getText()));
        } else {
            holder.infoButton.setContentDescription(StringUtils.listToSpacedString(
                    holder.infoButton.getText(), programScheduleAndEpisodeInfo));
        }

        // Show discontinuity message and add it to the buttons' descriptions for discontinued recording
        boolean isDiscontinuedRecording = RecordingUtils.INSTANCE.isDiscontinuedRecording(recording);
        // INVISIBLE rather than GONE keeps the message's space in the layout on every row.
        holder.discontinuityMessage.setVisibility(isDiscontinuedRecording ? View.VISIBLE : View.INVISIBLE);
        if (isDiscontinuedRecording) {
            // The discontinuity text is appended to info so that every action button below
            // announces it.
            info = StringUtils.listToSpacedString(info, holder.discontinuityMessage.getText().toString());
        }

        holder.playButton.setContentDescription(StringUtils.listToSpacedString(
                holder.playButton.getText(), info));
        holder.deleteButton.setContentDescription(StringUtils.listToSpacedString(
                holder.deleteButton.getText(), info));
        holder.stopButton.setContentDescription(StringUtils.listToSpacedString(
                holder.stopButton.getText(), info));
        holder.cancelButton.setContentDescription(StringUtils.listToSpacedString(
                holder.cancelButton.getText(), info));
        holder.extendButton.setContentDescription(StringUtils.listToSpacedString(
                holder.extendButton.getText(), info));

        // The thumbnail is loaded at catch-up tile size, and the placeholder text view is handed
        // to EllipsizeListener.
        new ImageLoader.Builder(holder.image)
                .source(cd.getThumbnailId(), cd.getThumbnailFormat())
                .sizeDimenRes(AppResources.DimenIds.tv_catchup_tile_width, AppResources.DimenIds.tv_catchup_tile_height)
                .listener(new EllipsizeListener(holder.placeholderInfo, false))
                .load();

        // Listeners are rebound on every bind, so a recycled holder acts on the current content
        // rather than the previously bound one.
        bindClickListeners(holder, cd);

        //set the onFocusListener for the details container
        //this will focus the playbutton (if visible) or the InfoButton
        holder.detailsContainer.setOnFocusChangeListener((v, hasFocus) -> {
            // This listener acts only with accessibility on, the opposite of onRowViewSelected. It
            // uses the same play-or-info rule to move both accessibility focus and input focus.
            if (!MessageBuilder.isAccessibilityEnabled()) {
                return;
            }
            if (hasFocus) {
                if (recordingListType == RECORDED_SERIES_RECORDING_LIST_TYPE
                            && holder.playButton.getVisibility() == View.VISIBLE) {
                    AccessibilityKt.requestAccessibilityFocus(holder.playButton);
                    holder.playButton.requestFocus();
                } else {
                    AccessibilityKt.requestAccessibilityFocus(holder.infoButton);
                    holder.infoButton.requestFocus();
                }
            }
        });
    }

    private void bindClickListeners(final ViewHolder holder, final ContentData cd) {
        // A single listener serves all six buttons and tells them apart by identity.
        View.OnClickListener onClickListener = v -> {
            // In disaster recovery mode, the four action buttons show the unavailable alert
            // instead of acting; play and info still work.
            if (AppUtils.isDisasterRecoveryModeActive()
                        && isActionButton(v, holder)) {
                BaseHelper.showRecordingsNotAvailableAlert();
            } else if (v == holder.playButton) {
                PlaybackFlowController.startPlaybackFlow(cd, fragmentHost, uiController, false);
            }
            else if (v == holder.infoButton) {
                ContentInfoFragment contentInfoFragment = new ContentInfoFragment();
                contentInfoFragment.setContentData(cd);
                fragmentHost.pushUIFragment(contentInfoFragment);
            } else if (v == holder.deleteButton) {
                // Each of the delete, stop, cancel and extend actions is skipped when
                // actionHandler is null.
                if (actionHandler != null) {
                    actionHandler.deleteRecording(cd, statusListener);
                }
            } else if (v == holder.stopButton) {
                if (actionHandler != null) {
                    actionHandler.handleStopRecording(cd, statusListener);
                }
            } else if (v == holder.cancelButton) {
                if (actionHandler != null) {
                    actionHandler.handleCancelRecording(cd, statusListener);
                }
            } else if (v == holder.extendButton) {
                if (actionHandler != null) {
                    // Extend passes NoOpStatusListener, so the row's statusListener hears nothing
                    // from it.
                    actionHandler.handleExtendRecording(cd, NoOpStatusListener.INSTANCE);
                }
            }
        };

        holder.playButton.setOnClickListener(onClickListener);
        holder.infoButton.setOnClickListener(onClickListener);
        holder.deleteButton.setOnClickListener(onClickListener);
        holder.stopButton.setOnClickListener(onClickListener);
        holder.cancelButton.setOnClickListener(onClickListener);
        holder.extendButton.setOnClickListener(onClickListener);
    }

    /**
     * Delete, stop, extend and cancel count as action buttons; play and info do not.
     */
    private boolean isActionButton(View v, ViewHolder holder) {
        return (v == holder.deleteButton)
                       || (v == holder.stopButton)
                       || (v == holder.extendButton)
                       || (v == holder.cancelButton);
    }

    public static void onRecordingStatusChanged(boolean success, int recordingStatus) {}

    public static class ViewHolder extends RowPresenter.ViewHolder {
        public final ImageView image;
        public final TextView primaryText;
        public final TextView secondaryText;
        public final TextView tertiaryText;
        public final TextView placeholderInfo;
        public final AnimatedButton cancelButton;
        public final AnimatedButton extendButton;
        public final AnimatedButton infoButton;
        public final AnimatedButton playButton;
        public final AnimatedButton deleteButton;
        public final AnimatedButton stopButton;
        public final LinearLayout detailsContainer;
        public final TextView discontinuityMessage;

        /**
         * Each child view is looked up once here, so later binds reuse the same references without
         * searching again.
         */
        public ViewHolder(View v) {
            super(v);

            // The image is looked up as a SimpleDraweeView but held as an ImageView, which is the
            // type ImageLoader.Builder receives.
            image = (SimpleDraweeView) v.findViewById(AppResources.ViewIds.recording_item_image);
            primaryText = (TextView) v.findViewById(AppResources.ViewIds.recording_item_primary_textview);
            secondaryText = (TextView) v.findViewById(AppResources.ViewIds.recording_item_secondary_textview);
            tertiaryText = (TextView) v.findViewById(AppResources.ViewIds.recording_item_tertiary_textview);
            placeholderInfo = (TextView) v.findViewById(AppResources.ViewIds.image_placeholder_info);
            cancelButton = (AnimatedButton) v.findViewById(AppResources.ViewIds.recording_item_cancel_btn);
            extendButton = (AnimatedButton) v.findViewById(AppResources.ViewIds.recording_item_extend_btn);
            infoButton = (AnimatedButton) v.findViewById(AppResources.ViewIds.recording_item_info_btn);
            playButton = (AnimatedButton) v.findViewById(AppResources.ViewIds.recording_item_play_btn);
            deleteButton = (AnimatedButton) v.findViewById(AppResources.ViewIds.recording_item_delete_btn);
            stopButton = (AnimatedButton) v.findViewById(AppResources.ViewIds.recording_item_stop_btn);
            detailsContainer = (LinearLayout) v.findViewById(AppResources.ViewIds.details_container);
            discontinuityMessage = (TextView) v.findViewById(AppResources.ViewIds.recording_discontinuity_msg);
        }
    }
}
