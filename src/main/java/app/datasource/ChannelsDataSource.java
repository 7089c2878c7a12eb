/*
 * Answers channel requests from the EPG data loader, not from a search query. A CHANNEL_ID request
 * yields one channel or nothing and always marks the source as having no more data. A CHANNEL_ALL
 * request gathers every channel, keeps those matching the optional network and SKU filters, cuts
 * the list to the limit and sets the more-data flag from the cut. Any other request type produces
 * an error observable.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.epg.ChannelRequest;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.epg.ChannelItem;
import app.util.StringUtils;

import java.util.List;

import rx.Observable;

@SuppressWarnings("CheckResult")
public class ChannelsDataSource extends ContentDataSource<ChannelRequest> {
    public static final String TAG = "ChannelsDataSource";

    public ChannelsDataSource() {
        super(Type.CHANNEL, ChannelRequest.class);
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    public Observable<ContentData> createObservable(ChannelRequest params) {
        switch (params.getType()) {
            case CHANNEL_ID:
                // The lookup is synchronous, so the flag is cleared before the result observable
                // is even returned.
                ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(params.getChannelId());
                setHasMoreData(false);
                return channel != null ? Observable.just(ContentDataMapper.fromChannel(channel)) : Observable.empty();

            case CHANNEL_ALL:
                return AppManager.getModels().getEpgDataLoader().getChannels()
                                 .flatMap(Observable::from)
                                 .filter(channelItem -> {

                                     // A null network name disables this filter; otherwise the
                                     // comparison ignores case.
                                     boolean networkMatches = params.getNetworkName() == null
                                         || params.getNetworkName().equalsIgnoreCase(channelItem.getNetwork());

                                     // A null SKU list disables the filter, but an empty one
                                     // matches no channel, because containsAny returns false when
                                     // either list is empty.
                                     boolean skuMatches = params.getSkuIDs() == null
                                         || containsAny(channelItem.getSKUIds(), params.getSkuIDs());

                                     return networkMatches && skuMatches;
                                 })
                                 .toList()
                                 .map(list -> {
                                     // Cut the list down to the limit and flag the remainder
                                     boolean hasMoreData = limit != -1 && list.size() > limit;
                                     setHasMoreData(hasMoreData);
                                     // With limit 10 and 25 matching channels, the first 10 are
                                     // emitted and the flag is true; a limit of -1 emits every
                                     // match and sets the flag false.
                                     return hasMoreData ? list.subList(0, limit) : list;
                                 })
                                 .flatMap(Observable::from)
                                 .map(ContentDataMapper::fromChannel)
                                 .doOnError(throwable -> setHasMoreData(false));
            default:
                return Observable.error(new SimpleException("Incorrect parameter provided for request"));
        }
    }

    public static Observable toObservable(List channels) {
        return Observable.from(channels);
    }

    /**
     * Returns true as soon as any wanted entry appears in compareWith (exact, case-sensitive
     * List.contains), and false when either list is empty per StringUtils.isEmpty.
     */
    private boolean containsAny(List<String> compareWith, List<String> findThese) {
        if (StringUtils.isEmpty(compareWith) || StringUtils.isEmpty(findThese)) {
            return false;
        }
        for (String filter : findThese) {
            if (compareWith.contains(filter)) {
                return true;
            }
        }
        return false;
    }
}
