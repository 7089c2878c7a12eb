/*
 * Loads every live program from the guide search API in pages of up to 100, turns each hit into a
 * ChannelProgramItem and then adds subscribed channels that had no program. load subscribes to a
 * fresh ProgramBatchLoader whose PublishSubject emits one response per page; the first request
 * starts on subscribe and each success requests the next offset until the reported total is
 * reached, then completes. Hits are kept only when their channel is known, the program represents
 * a live program and AppUtils grants rights for the channel. toList waits for completion, so the
 * Single emits once after all pages, and a failed page fails the whole result.
 */
package app.ui.guide;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.SearchDetailsResponse;

import app.aggregator.sections.Model;
import app.content.catalog.AppUtils;
import app.content.catalog.HostDataHolder;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.epg.EpgPrograms;
import localnow.api.HostDataModel;
import app.logging.AppLogger;
import app.util.TimeUtils;

import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class LiveProgramLoader implements Model<List<ChannelProgramItem>> {

  public static final String TAG = "p";
  /**
   * Minute step passed to TimeUtils.roundDownToNearestXMinutes when building the start_time query.
   */
  public static final int START_TIME_OFFSET_MINS = 5;
  /**
   * Page size requested through inRange; the offset itself advances by the number of hits actually
   * returned.
   */
  public static final int BATCH_SIZE = 100;

  public LiveProgramLoader() {
  }

  @Override
  public Single<List<ChannelProgramItem>> load() {
    // A new loader per call, so offset and hasMore start at 0 and true each time.
    ProgramBatchLoader loader = new ProgramBatchLoader();

    return loader.observeResponses()
        .flatMap(response -> Observable.from(response.hits))
        .map(searchResult -> {
          ContentData contentData = ContentDataMapper.fromProgram(searchResult.result.program);
          // Channels are looked up by the program's channel_id; unknown ids give null and are
          // dropped by the filter below.
          ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(contentData.getProgramData().channel_id);
          return new ChannelProgramItem(channel, contentData);
        })
        .filter(channelProgramItem -> channelProgramItem.getChannel() != null && channelProgramItem.getProgram().representsLiveProgram() && AppUtils.isChannelWeHaveRightsFor(channelProgramItem.getChannel()))
        .toList()
        .map(channelProgramItems -> addSubscribedChannels(channelProgramItems))
        .toSingle();
  }

  /*
   * Subscribed Channels which doesn't have corresponding Live Program should be included at end of list
   * In Summary: [all channels with associated program] + [subscribed channels w/o associated program]
   */
  private List<ChannelProgramItem> addSubscribedChannels(List<ChannelProgramItem> channelProgramItems) {
    // Ids of channels that already have a program, so each channel appears only once in the
    // result.
    HashSet<String> processedChannels = new HashSet<>();
    for (ChannelProgramItem item : channelProgramItems) {
      processedChannels.add(item.getChannel().getId());
    }


    // Subscribed channels are appended in their list order, after all program items; channels not
    // available on the device for "play" are skipped.
    for (ChannelItem channel : AppManager.getModels().getEpgDataLoader().getSubscribedChannelsSync()) {

      if (!AppUtils.isContentAvailableOnDevice("play", channel.getDrmRights())
          || processedChannels.contains(channel.getId())) {
        continue;
      }

      ContentData channelContent;
      // External channels are built from host data; others get a live TBA placeholder program for
      // that channel id.
      if (HostDataHolder.isExternalChannel(channel)) {
        channelContent = externalChannelData(channel);
      } else {
        channelContent = ContentDataMapper.fromProgram(EpgPrograms.createLiveTbaProgramData(channel.getId()));
      }
      // A null result, as for an external channel without host data, leaves the channel out.
      if (channelContent != null) {
        channelProgramItems.add(new ChannelProgramItem(channel, channelContent));
      }
    }
    return channelProgramItems;
  }

  private ContentData externalChannelData(ChannelItem channelItem) {
    // Two media ids are recognized, ignoring case, each with its own host data; any other id, or
    // missing host data, returns null.
    if ("localnow".equalsIgnoreCase(channelItem.getMediaId())) {
      HostDataModel hostData = HostDataHolder.getInstance().getLocalNow();
      if (hostData != null) {
        return ContentDataMapper.fromBaseLocalNow(hostData, channelItem.getMediaId());
      }
    } else if ("weatherscan".equalsIgnoreCase(channelItem.getMediaId())) {
      HostDataModel hostData = HostDataHolder.getInstance().getWeatherScan();
      if (hostData != null) {
        return ContentDataMapper.fromBaseLocalNow(hostData, channelItem.getMediaId());
      }
    }
    return null;
  }

  public class ProgramBatchLoader {
    /**
     * Carries each page's response to the chain in load; completes after the last page or fails on
     * the first error.
     */
    public final PublishSubject<SearchDetailsResponse> responseSubject = PublishSubject.create();
    public boolean hasMore = true;
    /**
     * Count of hits received so far, used as the next request's start.
     */
    public int offset = 0;

    private Observable<SearchDetailsResponse> observeResponses() {
      return responseSubject.doOnSubscribe(() -> {
        AppLogger.getLog().d(TAG, "Loading All Live Programs.");
        requestBatch();
      });
    }

    private void requestBatch() {
      AppLogger.getLog().d(TAG, "Loading next program batch.");
      searchBatch(offset)
          .subscribeOn(Schedulers.io())
          .subscribe(new SingleSubscriber<SearchDetailsResponse>() {
            @Override
            public void onError(Throwable t) {
              AppLogger.getLog().e(TAG, "Failed to load program batch: " + t);
              responseSubject.onError(t);
              t.printStackTrace();
            }

            @Override
            public void onSuccess(SearchDetailsResponse response) {
              responseSubject.onNext(response);
              // For example, with total 250 and pages of 100, 100 and 50 hits, offset becomes 100,
              // 200, 250; at 250 hasMore is false and the subject completes.
              offset += response.hits.size();
              hasMore = response.total > offset;
              AppLogger.getLog().d(TAG, "Program Batch loaded. Loaded " + offset + " / " + response.total);
              if (hasMore) {
                requestBatch();
              } else {
                responseSubject.onCompleted();
              }
            }
          });
    }

    private Single<SearchDetailsResponse> searchBatch(int from) {
      SearchRequest searchRequest = new SearchRequest();
      // Asks for programs sorted by linked channel number ascending, a window starting at from, a
      // rounded current start_time, a timeslice of 3600 and the user's regions.
      searchRequest.addQuery("ref_types", "program")
          .sortBy("linked_channel_number", "asc")
          .inRange(from, BATCH_SIZE)
          .addQuery("start_time", TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), START_TIME_OFFSET_MINS)).addQuery("timeslice", 3600L)
          .addQuery("regions", AppUtils.getUserRegions());
      // The request uses the connector's default cache time.
      return AppManager.getModels().getGuideAPI().searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, searchRequest.getQueryParamsMap()).toSingle();
    }
  }
}
