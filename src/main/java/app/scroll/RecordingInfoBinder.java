/*
 * Fills a catalog item's TextView with a language prefix plus metadata formatted from a template
 * of {token} markers, extended with recording or upcoming-program tokens. findRecording picks the
 * recording tied to the item, which blocks the upcoming token and can add an expiration suffix.
 * The result is styled in one of three ways: a scheduled-recording icon, italic and possibly
 * highlighted expiration text, or plain text.
 */
package app.scroll;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.core.AppResources;
import app.content.catalog.AppUtils;
import metadata.format.MetadataFormatter;
import app.media.PlayableContent;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.List;

/**
 * Helper to bind recording information to catalog items
 */
public class RecordingInfoBinder {
    /**
     * Marker appended after formatting; the IconSpan is set over its seven characters.
     */
    public static final String ICON_PLACEHOLDER = "<icon/>";

    /**
     * Appends to the caller's formatString in place, so reusing one builder accumulates tokens.
     * fullDate picks the start-end token variants and allows the expiration suffix.
     */
    public static void bindWithUpcomingProgramOrRecordingInfo(TextView textView,
            ContentData data,
            StringBuilder formatString,
            boolean fullDate) {

        Recording recording = findRecording(data);
        String token;
        boolean nowPlayingChannel = false; // whether shared content has live content
        boolean scheduled = false;
        List<ProgramData> programDataList = null;

        // Check if its shared_ref
        if(data.getRefType().equals("shared_ref")){
            // Live content on shared items suppresses both the scheduled and the upcoming tokens.
            nowPlayingChannel = RecordingUtils.INSTANCE.hasLiveContent(data.getSharedRefAssets());
            programDataList = RecordingUtils.INSTANCE.getUpcomingProgramsFromSharedRefSorted(data);
        }

        if (!nowPlayingChannel) {
            // Check if there is a scheduled recording in the future
            scheduled = RecordingUtils.INSTANCE.getNextScheduledRecordingDate(data) > TimeUtils.getCurrentTimeSeconds();
            // Scheduled wins over upcoming; upcoming also needs findRecording to have returned
            // null, otherwise nothing is appended.
            if (scheduled) { // Recording Scheduled
                token = fullDate ? "recording_scheduled_date_start_end_time"
                        : "recording_scheduled_date_time";
            } else if ((StringUtils.hasFirstItem(programDataList) || data.isFutureProgram()) && recording == null) {
                token = fullDate ? "upcoming_start_end_time"
                        : "upcoming_time"; // Upcoming program
            } else
                token = "";

            if (StringUtils.isValid(token)) {
                // Example: "{title}" with token upcoming_time becomes "{title} • {upcoming_time}".
                formatString.append(' ')
                        .append("\u2022")
                        .append(" {")
                        .append(token)
                        .append('}');
            }
        }

        String text = String.format("%s%s",
                AppUtils.getFormattedLanguage(data),
                MetadataFormatter.formatContentData(data,
                        formatString.toString()));

        if (scheduled){
            text = text + " " + ICON_PLACEHOLDER;
            SpannableStringBuilder iconStringBuilder = new SpannableStringBuilder();
            // Series icon when a series recording is scheduled, else the single recording icon.
            int resourceId = RecordingUtils.INSTANCE.isSeriesRecordingScheduled(data) ?
                    AppResources.DrawableIds.series_icon :
                    AppResources.DrawableIds.icon_recorded;
            // icon span
            IconSpan iconSpan = new IconSpan(textView.getContext(), resourceId, -12);
            int iconIndex = text.indexOf(ICON_PLACEHOLDER);
            iconStringBuilder.append(text);
            // For text "Movie • Tue <icon/>" the span runs from 12 to 19, covering only the
            // placeholder.
            iconStringBuilder.setSpan(iconSpan, iconIndex, iconIndex + ICON_PLACEHOLDER.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(iconStringBuilder);
        } else if(fullDate && recording != null && recording.expiry_time != 0){
            // Append the recording expiration time and emphasize it.
            formatString.append("\u2022 {recording_expiration_time} ");
            // Rebuilt after adding the expiration token, which follows any earlier token with no
            // leading space.
            text = String.format("%s%s",
                    AppUtils.getFormattedLanguage(data),
                    MetadataFormatter.formatContentData(data, formatString.toString())
            );
            token = TokenTranslationMaps.formatContentData("recording_expiration_time", data);
            SpannableString spannableString = new SpannableString(text);
            // expiry_time is in seconds and is scaled to milliseconds for the day count.
            int numOfDaysRemaining = TimeUtils.getNumOfDaysFromNow(recording.expiry_time * 1000);
            // Below three days the highlight color is added; the italic style below applies either
            // way.
            if( numOfDaysRemaining < 3){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppUtils.getColor(textView.getContext(), AppResources.ColorIds.highlight));
                spannableString.setSpan(foregroundColorSpan, text.indexOf(token), text.indexOf(token)+ token.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
            spannableString.setSpan(styleSpan, text.indexOf(token), text.indexOf(token)+ token.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else
            textView.setText(text);
    }

    /**
     * A completed individual recording returns its own data; shared items with non-recording
     * playable content return the highest-expiry recording for the shared id; other items without
     * such content return the completed individual recording for their id; everything else returns
     * null.
     */
    public static Recording findRecording(ContentData data) {
        if(data.getType().equals(ContentData.Type.INDIVIDUAL_RECORDING) && RecordingUtils.INSTANCE.isCompletedRecording(data)) {
            return data.getRecordingData();
        } else if(data.getRefType().equals("shared_ref")) {
            if(PlayableContent.hasNonRecordingPlayableContent(data)) {
                return RecordingUtils.INSTANCE.getHighestExpiryRecordingForSharedContent(data.getSharedId());
            }
        } else if(!PlayableContent.hasNonRecordingPlayableContent(data)) {
            return RecordingUtils.INSTANCE.getCompletedIndividualRecording(data.getId());
        }
        return null;
    }
}
