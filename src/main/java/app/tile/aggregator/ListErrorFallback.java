/*
 * Rx error handler for onErrorReturn that logs the failure through
 * AggregatorTileModel.logFetchError and returns the captured original list instead.
 */
package app.tile.aggregator;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

import rx.functions.Func1;

public final class ListErrorFallback implements Func1<Throwable, List<ContentData>> {
    private final List<ContentData> items;

    public ListErrorFallback(List<ContentData> items) {
        this.items = items;
    }

    @Override
    public final List<ContentData> call(Throwable throwable) {
        return AggregatorTileModel.logFetchError(items, throwable);
    }
}
