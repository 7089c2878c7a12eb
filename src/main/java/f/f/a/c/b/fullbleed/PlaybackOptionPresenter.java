/*
 * Shows one playback choice (VOD, catch-up, start-over, live program or recording) in an options
 * overlay row. bind wires a click to the subclass's startPlay, then buildOptionInfo chooses title
 * and details by content kind, writes them into the row and returns an OptionsItemMetadata. That
 * metadata goes to the subclass's bindOptionDetails and feeds the content description. Subclasses
 * also decide through canStartOver whether the start-over case applies.
 */
package f.f.a.c.b.fullbleed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.VideoOnDemandData;

import app.epg.ChannelItem;
import app.scroll.NetworkLogoBinder;
import app.content.catalog.DateFormatUtils;
import app.content.catalog.AppUtils;
import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.media.PlayableContent;
import app.media.PlaybackUtils;
import app.pricing.PurchaseChecks;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.Date;
import java.util.List;

public abstract class PlaybackOptionPresenter {

    public final ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();

    public void bind(PlaybackOptionView optionOverlayView, boolean play, ContentData contentData) {
        // The in-home button is INVISIBLE, keeping its space, when canPlayOutOfHome is true, and
        // VISIBLE otherwise.
        optionOverlayView.inHomeBtn().setVisibility(canPlayOutOfHome(contentData) ? View.INVISIBLE : View.VISIBLE);
        optionOverlayView.startTime().setVisibility(View.GONE);

        optionOverlayView.contentLayout().setOnClickListener(v -> startPlay(contentData, play));

        // Must run before bindOptionDetails: it produces the model and already sets the title,
        // subtitle, rating and quality views.
        OptionsItemMetadata model = buildOptionInfo(optionOverlayView, contentData);
        bindProgress(optionOverlayView, contentData);
        NetworkLogoBinder.loadNetworkOrChannelLogoFor(contentData, optionOverlayView.logo());
        bindOptionDetails(optionOverlayView, model);

        // The automation ids become the content description only while voice-over is off.
        if (!AppManager.getModels().getVoiceOver().isEnabled()) {
            optionOverlayView.contentLayout().setContentDescription(model.getAutomationContentIds());
        }
    }

    private boolean canPlayOutOfHome(ContentData contentData) {
        // True when the profile is in home or the content itself allows out-of-home playback.
        return AppManager.getDependencyProvider().provideProfileManager().isUserInHome() || PlayableContent.isOutOfHomePlaybackEnabledContent(contentData);
    }

    public void bindProgress(PlaybackOptionView view, ContentData contentData) {
        // Index 0 is the watched amount and index 1 the maximum; the bar shows only for progress
        // above zero, so [0, 3600] hides it.
        int[] progress = AppUtils.getProgressForContent(contentData);
        int viewProgress = progress[0];
        int viewMax = progress[1];
        if (viewProgress > 0) {
            view.progressBar().setVisibility(View.VISIBLE);
            view.progressBar().setMax(viewMax);
            view.progressBar().setProgress(viewProgress);
        } else {
            view.progressBar().setVisibility(View.GONE);
        }
    }

    public abstract void bindOptionDetails(PlaybackOptionView itemView, OptionsItemMetadata optionInfo);
    public abstract boolean canStartOver();
    public abstract void startPlay(ContentData contentData, boolean play);

    /**
     * Fields start empty, so content matching none of the VOD, program and recording branches gets
     * blank title and details and the "not rated" text.
     */
    private OptionsItemMetadata buildOptionInfo(PlaybackOptionView optionOverlayView,
                                                ContentData contentData) {
        String title = "";
        String details = "";
        String accessibility = "";
        String channel = "";
        String qualification = "";
        String rating = "";
        String discontinuity = "";
        String itemId = contentData.getId();
        if (contentData.getRefType().equals("vod")) {
            VideoOnDemandData vodEntry = contentData.getVodData();
            if (vodEntry != null) {
                List<String> provider = contentData.getProviderNetworks();
                // The first provider network names the channel; without one, the content's network
                // name is used.
                channel = StringUtils.isValid(provider) ? provider.get(0) : contentData.getNetworkName();
                // Expiry is in seconds and Date takes milliseconds, so 86400 becomes 86,400,000.
                Date expires = new Date(vodEntry.expires * 1000L);
                String expirationDate = DateFormatUtils.getDateInFormatMDYY(expires);
                title = clientDictionary.getString(AppResources.StringResources.play_option_vod_title);
                details = clientDictionary.getStringReplaced(AppResources.StringResources.expiration_date_text,
                        ImmutableMap.of("{EXPIRATION_DATE}", expirationDate));
                rating = vodEntry.child_protection_rating;
                qualification = vodEntry.media_aspect_ratio;
            }
        } else if (contentData.getType() == ContentData.Type.PROGRAM) {
            ProgramData programData = contentData.getProgramData();
            String channelId = programData.channel_id;
            ChannelItem ch = AppManager.getModels().getEpgDataLoader().getChannel(channelId);
            if (ch != null) {
                channel = ch.getName();
            }
            // Catch-up is checked first, then start-over only if the subclass allows it, then
            // live; a program matching none keeps empty title and details but still gets rating
            // and quality.
            if (contentData.isPastProgramWithCatchup()) {
                // Catch-up ends catchup_duration seconds after the program: end 1000 plus 3600
                // gives 4600 s.
                Date expires = new Date((programData.end_time + programData.catchup_duration) * 1000L);
                String expirationDate = DateFormatUtils.getDateInFormatMDYY(expires);
                title = clientDictionary.getString(AppResources.StringResources.play_option_catchup_title);
                details = clientDictionary.getStringReplaced(AppResources.StringResources.expiration_date_text,
                        ImmutableMap.of("{EXPIRATION_DATE}", expirationDate));
            } else if (contentData.isStartoverProgram() && canStartOver()) {
                // Start-over shows an "h:mm a" clock time rather than a date, but reuses the
                // catch-up title and expiration text.
                String expirationTime = TimeUtils.format("h:mm a", PlaybackUtils.getStartOverExpiryTime(programData) * 1000L);
                title = clientDictionary.getString(AppResources.StringResources.play_option_catchup_title);
                details = clientDictionary.getStringReplaced(AppResources.StringResources.expiration_date_text, ImmutableMap.of("{EXPIRATION_DATE}", expirationTime));
            } else if (contentData.representsLiveProgram()) {
                long timeRemaining = programData.end_time;
                // Integer division: 150 s remaining shows "2", and 59 s shows "0".
                String timeText = String.valueOf((timeRemaining - TimeUtils.getCurrentTimeSeconds()) / 60);
                title = clientDictionary.getString(AppResources.StringResources.play_option_in_progress_program_title);
                details = clientDictionary.getStringReplaced(AppResources.StringResources.minutes_left_text, ImmutableMap.of("{MINUTES_REMAINING}", timeText));
            }
            rating = programData.child_protection_rating;
            qualification = programData.media_aspect_ratio;
            // The channel's aspect ratio is used when the program has none.
            if (StringUtils.isEmpty(qualification) && ch != null) {
                qualification = ch.getMediaAspectRatio();
            }
        } else if (contentData.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
            Recording rec = contentData.getRecordingData();
            ChannelItem ch = AppManager.getModels().getEpgDataLoader().getChannel(rec.channel_id);
            // An unknown channel gives an empty name, which is still substituted into the
            // recording titles.
            channel = ch != null ? ch.getName() : "";
            boolean completedRecording = RecordingUtils.INSTANCE.isCompletedRecording(contentData);
            if (completedRecording) {
                title = clientDictionary.getStringReplaced(AppResources.StringResources.play_option_completed_recording_title, ImmutableMap.of("{CHANNEL_NAME}", channel));
                // An expiry_time of 0 means no expiry, so the subtitle names the recording's
                // profile instead.
                if (rec.expiry_time != 0) {
                    details = TokenTranslationMaps.formatContentData("recording_expiration_time", contentData);
                    long days = TimeUtils.getNumOfDaysFromNow(rec.expiry_time * 1000L);
                    // Fewer than 3 days to expiry highlights the subtitle and tags it true.
                    if (days < 3) {
                        Context context = optionOverlayView.subtitle().getContext();
                        optionOverlayView.subtitle().setTextColor(AppUtils.getColor(context, AppResources.ColorRes.highlight));
                        optionOverlayView.subtitle().setTag(true);
                    }
                } else {
                    details = clientDictionary.getStringReplaced(AppResources.StringResources.by_profile_name_text, ImmutableMap.of("{PROFILE_NAME}", RecordingUtils.INSTANCE.getProfileName(contentData)));
                }
                boolean isDiscontinuedRecording = RecordingUtils.INSTANCE.isDiscontinuedRecording(rec);
                if (isDiscontinuedRecording) {
                    optionOverlayView.discontinuityText().setVisibility(View.VISIBLE);
                    // The label's existing text is carried into the metadata.
                    discontinuity = optionOverlayView.discontinuityText().getText().toString();
                }
            } else if (RecordingUtils.INSTANCE.hasOngoingRecording(contentData)) {
                title = clientDictionary.getStringReplaced(AppResources.StringResources.play_option_in_progress_recording_title, ImmutableMap.of("{CHANNEL_NAME}", channel));
                details = clientDictionary.getStringReplaced(AppResources.StringResources.by_profile_name_text, ImmutableMap.of("{PROFILE_NAME}", RecordingUtils.INSTANCE.getProfileName(contentData)));
            }
            rating = rec.child_protection_rating;
            qualification = rec.media_aspect_ratio;
            // Recordings are identified by "recording" joined with the program id rather than the
            // content id.
            itemId = StringUtils.listToSpacedString("recording", rec.program_id);
            if (StringUtils.isEmpty(qualification) && ch != null) {
                qualification = ch.getMediaAspectRatio();
            }
        }
        optionOverlayView.title().setText(title);
        optionOverlayView.subtitle().setText(details);
        if (!StringUtils.isValid(rating)) {
            rating = clientDictionary.getString(AppResources.StringResources.not_rated_text);
        }
        optionOverlayView.rating().setText(rating);
        // Only "16x9" counts as HD: it adds the HD accessibility label and shows the badge;
        // otherwise INVISIBLE keeps its space.
        if ("16x9".equals(qualification)) {
            accessibility = ClientDictionary.getInstance().getString(AppResources.StringResources.accessibility_hd);
            optionOverlayView.quality().setVisibility(View.VISIBLE);
        } else {
            optionOverlayView.quality().setVisibility(View.INVISIBLE);
        }
        // The play flag repeats the out-of-home check and entitlement comes from PurchaseChecks.
        boolean play = canPlayOutOfHome(contentData);
        boolean hasEntitlement = PurchaseChecks.isPurchased(contentData);
        return new OptionsItemMetadata(play, hasEntitlement, title, details, accessibility, channel, discontinuity, rating, itemId);
    }

    public static View createItemView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false the parent only supplies layout params, and the caller attaches
        // the view.
        return inflater.inflate(AppResources.LayoutRes.playback_option_overlay_row, parent, false);
    }
}
