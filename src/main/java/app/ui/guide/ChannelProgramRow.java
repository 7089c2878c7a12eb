/*
 * Renders one live guide entry: channel logo, artwork, program name with a language code, time
 * range and a recording badge. bind works out the earliest recording entry and stores it on the
 * holder, but the badge is only drawn in onAttached through calculateRecordingIcon, so it shows
 * the entry from the last bind. A tap fills in the logging context, sends a detail-page selection
 * event, then opens playback details for live programs or the details deep link otherwise.
 * onDetached stops the badge animation.
 */
package app.ui.guide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.ProgramData;
import com.windstream.tv.platform.R;

import app.content.catalog.AppUtils;
import app.content.catalog.ImageLoader;
import app.content.catalog.ImageUtils;
import app.datasource2.ContentItem;
import app.datasource2.DecoratorChain;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.mobile.playback.controls.PlaybackFlowController;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.recording.loader.RecordingInfo;
import app.scroll.NetworkLogoBinder;
import app.ui.module.ModuleDefaults;
import app.ui.module.ModulePresenter;
import app.util.TimeUtils;

public class ChannelProgramRow implements ModulePresenter<ChannelProgramItem, ChannelProgramRow.ChannelProgramViewHolder> {
  @Override
  public void bind(ChannelProgramItem channelProgramItem, ChannelProgramViewHolder holder, Activity activity,
                   DecoratorChain decoratorChain) {

    ChannelItem channel = channelProgramItem.getChannel();
    NetworkLogoBinder.loadAndShowChannelLogo(channel, holder.channelLogo);

    ContentData cd = channelProgramItem.getProgram();

    // When isTbaProgram is true, the artwork slot shows the channel logo instead of a thumbnail.
    if (cd.isTbaProgram()) {
      NetworkLogoBinder.loadAndShowChannelLogo(channel, holder.artwork);
    } else {
      loadThumbnail(channelProgramItem, holder);
    }

    // Stored for onAttached, which decides the badge from it.
    holder.recordingEntry = getRecordingEntry(cd);

    // Set program name
    String programName;

    ProgramData pd = cd.getProgramData();
    if (pd != null) {
      // Movies and programs whose subcategory equals "Sports event", ignoring case, use the title
      // token; everything else uses the series name token.
      boolean isMovie = (cd.getContentType() == ContentData.ContentType.MOVIE);
      boolean isSportsEvent;
      if ("Sports event".equalsIgnoreCase(pd.subcategory)) {
        isSportsEvent = true;
      } else {
        isSportsEvent = false;
      }

      if (isMovie || isSportsEvent) {
        programName = TokenTranslationMaps.formatProgramData("title", pd);
      } else {
        programName = TokenTranslationMaps.formatProgramData("series_name", pd);
      }

      // The formatted language code is appended directly, with no separator added here.
      programName = new StringBuilder(programName)
              .append(AppUtils.getFormattedLanguageCode(channelProgramItem.getProgram()))
              .toString();

      // Program times are in seconds and are multiplied by 1000 for milliseconds; for example
      // 1,000 seconds becomes 1,000,000 ms.
      String duration = TimeUtils.getStartEndTimeInFormatHOrHMM(pd.start_time * 1000L, pd.end_time * 1000L, 29);
      holder.duration.setText(duration);
    } else {
      // With no ProgramData there is no time range, so only the plain title is used.
      programName = cd.getTitle();
    }
    holder.programName.setText(programName);

    // The content item is decorated through the chain when one is given, and all log fields are
    // set before handleEvent is called.
    holder.itemView.setOnClickListener(view -> {
      ContentItem dchain;
      if (decoratorChain != null) {
        dchain = decoratorChain.decorate(new ContentItem());
      } else {
        dchain = new ContentItem();
      }
      AppLogger.getLog().getNavigationInfo().update(cd, dchain);
      AppLogger.getLog().getContentInfo().update(cd, "");
      AppLogger.getLog().getContentInfo().ReferrerCategory = ContentInfo.ReferrerCategoryType.LIVE_EPG.getValue();
      AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (EPG)";
      AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());

      // Live programs go straight to playback details; others open the details path built from the
      // program.
      if (channelProgramItem.getProgram().isLiveProgram()) {
        PlaybackFlowController.goToPlaybackDetails(activity, channelProgramItem.getProgram(), true);
      } else {
        Navigator2.goTo(activity, DeepLinks.getDetailsPath(channelProgramItem.getProgram()));
      }
    });
    // The content description is set to the content id.
    holder.itemView.setContentDescription(cd.getId());
  }

  @Override
  public ChannelProgramViewHolder createViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);
    return new ChannelProgramViewHolder(view);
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
  public void onAttached(ChannelProgramViewHolder holder) {
    calculateRecordingIcon(holder);
  }

  @Override
  public void onDetached(ChannelProgramViewHolder holder) {
    if (holder != null) {
      holder.recordingBadge.clearAnimation();
    }
  }

  /**
   * Method that calculates which image the badge view should show and with what animation
   */
  public void calculateRecordingIcon(ChannelProgramViewHolder holder) {
    // An "ongoing" status gets the icon and a blinking animation, "completed" and "scheduled" get
    // the icon alone, and any other status or no entry hides the badge.
    if (holder.recordingEntry != null) {
      holder.recordingBadge.setVisibility(View.VISIBLE);
      // Clearing first stops a recycled badge from blinking when it now shows a static status.
      holder.recordingBadge.clearAnimation();
      switch (holder.recordingEntry.getStatus()) {
        case "ongoing":
          holder.recordingBadge.setBackgroundResource(R.drawable.icon_recorded);
          holder.recordingBadge.startAnimation(AppUtils.blinkingAlphaAnimation());
          break;
        case "completed":
        case "scheduled":
          holder.recordingBadge.setBackgroundResource(R.drawable.icon_recorded);
          break;
        default:
          holder.recordingBadge.setVisibility(View.GONE);
      }
    } else {
      holder.recordingBadge.setVisibility(View.GONE);
    }
  }

  /**
   * Method that returns the earliest recording entry for the given content
   */
  private RecordingInfo.RecordingEntry getRecordingEntry(ContentData cd) {
    // A new RecordingInfo is built on each bind, using the RecordingManager singleton.
    return new RecordingInfo(cd, RecordingManager.INSTANCE).calculateEarliestRecordingEntry();
  }

  private void loadThumbnail(ChannelProgramItem channelProgramItem, ChannelProgramViewHolder holder) {
    // Picks the image of type "thumbnail" and loads it at the landscape wallpaper size from
    // integer resources.
    ImageData thumbnail = ImageUtils.getImageOfType("thumbnail", channelProgramItem.getProgram());

    new ImageLoader.Builder(holder.artwork)
            .source(thumbnail)
            .sizeIntRes(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height).load();
  }

  public static class ChannelProgramViewHolder extends RecyclerView.ViewHolder {

    public ImageView artwork;
    public ImageView channelLogo;
    public TextView programName;
    public TextView duration;
    public ImageView recordingBadge;
    /**
     * Set in bind and read in calculateRecordingIcon; null hides the badge.
     */
    public RecordingInfo.RecordingEntry recordingEntry;

    public ChannelProgramViewHolder(View view) {
      super(view);
      artwork = (ImageView) view.findViewById(R.id.program_artwork);
      channelLogo = (ImageView) view.findViewById(R.id.channel_logo);
      programName = (TextView) view.findViewById(R.id.program_name);
      duration = (TextView) view.findViewById(R.id.program_duration);
      recordingBadge = (ImageView) view.findViewById(R.id.badge_view);
    }
  }
}
