/*
 * Binds one recorded episode to a list row. bind fills the thumbnail, title, air-time line with an
 * optional expiry note, click handlers, divider, discontinuity notice and debug badges, then
 * builds an accessibility description from the text already set. The compact flag, fixed at
 * construction, hides the play button, drops the expiry note and skips the play click handler.
 * Clicks are forwarded to itemClickListener, which is read at click time, so it may be set after
 * binding. The call order inside bind matters because bindAccessibility reads the text and
 * visibility left by the earlier steps.
 */
package app.recording.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.windstream.tv.platform.R;

import app.content.catalog.AppUtils;
import app.content.catalog.DateFormatUtils;
import app.content.catalog.ImageLoader;
import app.content.mapping.BadgePresenter;
import app.content.model.EpisodeInfo;
import app.datasource2.DecoratorChain;
import app.ui.module.DetailsActionListener;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;
import app.util.StringUtils;
import app.util.TimeUtils;

import shared.helpers.MessageBuilder;

public class RecordingEpisodeItemBinder implements ModulePresenter<EpisodeInfo, RecordingEpisodeItemBinder.RecordingEpisodeViewHolder> {
    /**
     * When true, rows use the short form: no play button, no play click handler and no expiry
     * suffix on the date line.
     */
    public boolean compact;
    /**
     * Receives playback and episode-item actions; if it stays null, clicks do nothing.
     */
    public DetailsActionListener itemClickListener;

    public RecordingEpisodeItemBinder(boolean compact) {
        this.compact = compact;
    }

    @Override
    public RecordingEpisodeViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself.
        return new RecordingEpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recording_episode_list_item, parent, false));
    }

    @Override
    public boolean shouldSaveState() {
        return ModuleDefaults.shouldSaveState(this);
    }

    @Override
    public int getSpanCountResourceInt() {
        return ModuleDefaults.getSpanCountResourceInt(this);
    }

    @Override
    public void bind(EpisodeInfo model, RecordingEpisodeViewHolder target, Activity activity, DecoratorChain chain) {
        bindThumbnail(target, model);
        bindTitle(target, model.getEpisode());
        bindDateTime(target, model.getEpisode());
        bindClickListeners(target, model.getEpisode());
        if (AppManager.isMobile()) {
            target.divider.setVisibility(View.VISIBLE);
        } else {
            target.divider.setVisibility(View.GONE);
        }
        // Runs before bindAccessibility so the discontinuity visibility it reads belongs to this
        // model.
        bindDiscontinuity(target, model.getEpisode());

        BadgePresenter.Companion.bindDebugBadges(model.getEpisode(), target.badgeView);

        // Must stay last: it reads the title, the date text and the discontinuity visibility set
        // above, so moving it earlier would describe whatever a recycled holder showed before.
        bindAccessibility(target);
    }

    private void bindThumbnail(RecordingEpisodeViewHolder holder, EpisodeInfo model) {
        SimpleDraweeView target = holder.mImage;
        // Without a thumbnail id the image URI is cleared to null, so a recycled row does not keep
        // the previous episode's picture.
        if (StringUtils.isValid(model.getEpisode().getThumbnailId())) {
            new ImageLoader.Builder(target)
                    .source(model.getEpisode())
                    .load();
        } else {
            target.setImageURI((String) null);
        }
        // Only hides the button; in non-compact mode nothing here shows it, so its visibility
        // there comes from the inflated layout.
        if (compact) {
            holder.playButton.setVisibility(View.GONE);
        }
        // With accessibility off, the row's content description carries the program id instead of
        // readable text.
        if (!MessageBuilder.isAccessibilityEnabled()) {
            holder.root.setContentDescription(model.getEpisode().getProgramData().id);
        }
    }

    private void bindTitle(RecordingEpisodeViewHolder holder, ContentData contentData) {
        // For example, if the formatter returns "S2 E5" and the title is "Pilot", the row reads
        // "S2 E5 Pilot"; an invalid result leaves only the title.
        String seasonAndEpisodeString = TokenTranslationMaps.formatContentData("season_and_episode", contentData);
        if (StringUtils.isValid(seasonAndEpisodeString)) {
            holder.mPrimaryText.setText(seasonAndEpisodeString + " " + contentData.getTitle());
        } else {
            holder.mPrimaryText.setText(contentData.getTitle());
        }
    }

    private void bindDateTime(RecordingEpisodeViewHolder holder, ContentData contentData) {
        ProgramData programData = contentData.getProgramData();
        Recording recording = contentData.getRecordingData();

        // Program times are in seconds and are multiplied by 1000 to get the milliseconds the
        // formatter takes; the long literal makes the product a long.
        String startEndTimeInFormatHMMDDYYYY = DateFormatUtils.getStartEndTimeInFormatHMMDDYYYYOrDay(programData.start_time * 1000L, programData.end_time * 1000L);
        // The expiry note is added only when all three hold: the list is not compact, the
        // recording is completed, and its expiry time is nonzero.
        if (!compact && RecordingUtils.INSTANCE.isCompletedRecording(recording) && recording.expiry_time != 0) {
            // show expire text. This is for completed recordings in the non-compact list items.
            String expirationDateString = TokenTranslationMaps.formatContentData("recording_expiration_time",
                    contentData);

            String fullTimeDateString = startEndTimeInFormatHMMDDYYYY + " " + expirationDateString;

            SpannableString spannableString = new SpannableString(fullTimeDateString);
            // The spans cover just the expiry part, found by searching the joined string for it.
            int startingIndex = fullTimeDateString.indexOf(expirationDateString);
            int endingIndex = startingIndex + expirationDateString.length();
            // Expiry is also in seconds. With 2 days left the note is both highlighted and italic;
            // with 5 days left it is only italic.
            int numOfDays = TimeUtils.getNumOfDaysFromNow(recording.expiry_time * 1000L);
            if (numOfDays < 3) {
                Context context = holder.dateTimeText.getContext();
                int color = AppUtils.getColor(context, R.color.highlight);
                spannableString.setSpan(new ForegroundColorSpan(color), startingIndex, endingIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), startingIndex, endingIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The SPANNABLE buffer type keeps the spans when the text is set.
            holder.dateTimeText.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            // Compact rows, recordings that are not completed and recordings with a zero expiry
            // show only the time range.
            holder.dateTimeText.setText(startEndTimeInFormatHMMDDYYYY);
        }
    }

    private void bindDiscontinuity(RecordingEpisodeViewHolder holder, ContentData contentData) {
        Recording recording = contentData.getRecordingData();
        boolean showDiscontinuity = RecordingUtils.INSTANCE.isDiscontinuedRecording(recording);
        // GONE rather than INVISIBLE means the notice takes no space, and bindAccessibility leaves
        // its text out.
        holder.discontinuityText.setVisibility(showDiscontinuity ? View.VISIBLE : View.GONE);
    }

    private void bindClickListeners(RecordingEpisodeViewHolder holder, ContentData contentData) {
        // In compact mode no play listener is set, matching the hidden play button.
        if (!compact) {
            holder.playButton.setOnClickListener((v) -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(DetailsActionListener.ACTION_PLAYBACK_CLICKED, contentData);
                }
            });
        }

        // One listener serves both the metadata area and the more-actions button, so both report
        // the same episode-item action.
        View.OnClickListener recMetadataOnClickListener = (v) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(DetailsActionListener.ACTION_EPISODE_ITEM_CLICKED, contentData);
            }
        };
        holder.metadataView.setOnClickListener(recMetadataOnClickListener);
        holder.moreActionsButton.setOnClickListener(recMetadataOnClickListener);
    }

    private void bindAccessibility(RecordingEpisodeViewHolder holder) {
        // Joins the title, the date line and, only when visible, the discontinuity message into
        // one spoken description.
        String allText = StringUtils.listToSpacedString(holder.mPrimaryText.getText().toString(),
                holder.dateTimeText.getText().toString(), holder.discontinuityText.getVisibility() == View.GONE ? ""
                        : holder.discontinuityText.getText().toString());
        if (holder.playButton.getVisibility() == View.GONE) {
            // The play button is hidden, so the image carries the description
            holder.mImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            holder.mImage.setContentDescription(allText);
        } else {
            // Otherwise the play button carries the description and the image keeps its default
            // accessibility setting.
            holder.playButton.setContentDescription(allText);
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RecordingEpisodeItemBinder setItemClickListener(DetailsActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void onAttached(RecordingEpisodeViewHolder holder) {}

    @Override
    public void onDetached(RecordingEpisodeViewHolder holder) {}

    /**
     * Looks up every child view once at creation so bind can reuse them each time the row is
     * recycled.
     */
    public static class RecordingEpisodeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public SimpleDraweeView mImage;
        public View metadataView;
        public View playButton;
        public TextView mPrimaryText;
        public TextView dateTimeText;
        public View divider;
        public BadgeView badgeView;
        public TextView discontinuityText;
        public ImageButton moreActionsButton;

        public RecordingEpisodeViewHolder(View view) {
            super(view);
            // The cast requires the layout's root item to be a RelativeLayout; any other type
            // throws at creation.
            root = (RelativeLayout) view.findViewById(R.id.recording_episode_list_item);
            mImage = view.findViewById(R.id.recording_episode_thumb);
            metadataView = view.findViewById(R.id.recording_episode_metadata);
            playButton = view.findViewById(R.id.play_btn);
            mPrimaryText = view.findViewById(R.id.recording_episode_primary_title);
            dateTimeText = view.findViewById(R.id.recording_episode_date_time);
            divider = view.findViewById(R.id.episode_list_divider);
            badgeView = view.findViewById(R.id.badge_view);
            discontinuityText = view.findViewById(R.id.recording_discontinuity_msg);
            moreActionsButton = view.findViewById(R.id.recordings_more_actions_button);
        }
    }
}
