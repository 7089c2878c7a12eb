/*
 * Loads the marketing tile from the aggregator and emits its items as ContentData in a single
 * page.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.util.StringUtils;

import rx.Observable;

/**
 * Uses the raw ContentDataSource type, so createObservable receives an Object that this source
 * never reads.
 */
public class MarketingSource extends ContentDataSource {
    /**
     * Supplies only the localized text for the error raised when the marketing tile has no items.
     */
    public final ClientDictionary dictionary;

    public MarketingSource(ClientDictionary dictionary) {
        super(Type.MARKETING);
        this.dictionary = dictionary;
    }

    @Override
    public Observable<ContentData> createObservable(Object requestData) {

        return AppManager.getDependencyProvider().provideAggregator()
                .getTile("marketing-tiles")
                .flatMap(tileRes -> {
                    // The whole tile comes back in one response, so there is never a next page.
                    setHasMoreData(false);

                    // An empty or missing item list becomes a DATA_ERROR carrying the dictionary's
                    // no-data message rather than an empty completion.
                    return StringUtils.hasFirstItem(tileRes.tile_items) ?
                            Observable.from(tileRes.tile_items) :
                            Observable.error(
                                    new SimpleException(ErrorType.DATA_ERROR,
                                            dictionary.getString(AppResources.StringResources.no_data_error)
                                    )
                            );
                }).map(ContentDataMapper::fromTile);
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }
}
