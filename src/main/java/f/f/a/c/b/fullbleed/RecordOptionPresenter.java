/*
 * Shows one recording choice, for a live or upcoming program, in a record-options row. bind builds
 * the row's text through buildRecordOptionInfo, loads the network or channel logo and hands the
 * resulting OptionsItemMetadata to the subclass's bindOptionView. When voice-over is off, the
 * metadata also becomes the content description. The item must carry program data, since its
 * channel id and times drive every branch.
 */
package f.f.a.c.b.fullbleed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;

import androidx.annotation.NonNull;

import app.dictionary.ClientDictionary;
import app.epg.ChannelItem;
import app.recording.loader.RecordingItemView;
import app.content.catalog.DateFormatUtils;
import app.core.AppResources;
import app.pricing.PurchaseChecks;
import app.scroll.NetworkLogoBinder;
import app.util.StringUtils;
import app.util.TimeUtils;

public abstract class RecordOptionPresenter {

    public final ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();

    public void bind(RecordingItemView recordAssetView, ContentData contentData) {
        OptionsItemMetadata optionInfo = buildRecordOptionInfo(recordAssetView, contentData);
        NetworkLogoBinder.loadNetworkOrChannelLogoFor(contentData, recordAssetView.logo());
        bindOptionView(recordAssetView, optionInfo);
        if (!AppManager.getModels().getVoiceOver().isEnabled()) {
            recordAssetView.contentLayout().setContentDescription(optionInfo.getAutomationContentIds());
        }
    }

    public abstract void bindOptionView(@NonNull RecordingItemView itemView, @NonNull OptionsItemMetadata optionInfo);

    private OptionsItemMetadata buildRecordOptionInfo(RecordingItemView recordAssetView, ContentData contentData) {
        String title = "";
        String subtitle = "";
        String quality = "";
        String accessibility = "";
        ProgramData programData = contentData.getProgramData();
        ChannelItem ch = AppManager.getModels().getEpgDataLoader().getChannel(programData.channel_id);
        String channel = ch != null ? ch.getName() : "";
        // Live is checked before upcoming; a program already over matches neither, so its title is
        // empty and the subtitle's visibility is left as it was.
        if (contentData.representsLiveProgram()) {
            title = clientDictionary.getStringReplaced(
                    AppResources.StringResources.record_option_in_progress_program_title,
                    ImmutableMap.of("{CHANNEL_NAME}", channel));
            long timeRemaining = programData.end_time;
            // Integer division of the seconds left: 150 s shows "2" minutes.
            String minuteString = String.valueOf((timeRemaining - TimeUtils.getCurrentTimeSeconds())
                    / 60L);
            subtitle = clientDictionary.getString(AppResources.StringResources.record_asset_options_live_subtitle, minuteString);
            recordAssetView.subtitle().setText(subtitle);
            recordAssetView.subtitle().setVisibility(View.VISIBLE);
        } else if (programData.start_time > TimeUtils.getCurrentTimeSeconds()) {
            String day = DateFormatUtils.timeToDayString(programData.start_time * 1000L);
            String time = TimeUtils.format("h:mm a", programData.start_time * 1000L);
            title = clientDictionary.getStringReplaced(AppResources.StringResources.record_option_upcoming_program_title,
                    ImmutableMap.of("{DAY}", day, "{TIME}", time, "{CHANNEL_NAME}", channel));
            // The upcoming case hides the subtitle but leaves its text unchanged.
            recordAssetView.subtitle().setVisibility(View.GONE);
        }
        recordAssetView.title().setText(title);
        // use program data for quality and if empty fallback to channel data
        String mediaAspectRatio = programData.media_aspect_ratio;
        if (StringUtils.isEmpty(mediaAspectRatio) && ch != null) {
            mediaAspectRatio = ch.getMediaAspectRatio();
        }
        // Only "16x9" shows the quality badge and adds the HD label; otherwise the badge is GONE,
        // unlike the INVISIBLE used by PlaybackOptionPresenter.
        if ("16x9".equals(mediaAspectRatio)) {
            accessibility = clientDictionary.getString(AppResources.StringResources.accessibility_hd);
            recordAssetView.quality().setVisibility(View.VISIBLE);
        } else {
            recordAssetView.quality().setVisibility(View.GONE);
        }
        // The rating is whatever the token formats to, with no "not rated" fallback.
        String rating = TokenTranslationMaps.formatContentData("parental_guidance_rating", contentData);
        recordAssetView.rating().setText(rating);
        boolean entitlement = PurchaseChecks.isPurchased(contentData);
        // The play flag is always false here. quality is never assigned, so the argument after
        // channel is empty, and the content id is passed unchanged.
        return new OptionsItemMetadata(false, entitlement, title, subtitle, accessibility, channel,
                quality, rating, contentData.getId());
    }

    public static View createItemView(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false the parent only supplies layout params, and the caller attaches
        // the view.
        return inflater.inflate(AppResources.LayoutRes.record_asset_option, parent, false);
    }
}
