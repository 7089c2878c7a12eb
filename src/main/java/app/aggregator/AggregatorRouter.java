/*
 * Routes every AggregatorModel call to whichever of two backing models is active: a
 * PromotizrTileService built here, or an AggregatorDataModel. The constructor picks one from the
 * Promotizr preference override. usePromotizrAggregator can later swap the Promotizr service in.
 * Each delegate reads activeService when it is called, so a swap affects only later requests;
 * Observables already returned keep the model that built them.
 */
package app.aggregator;

import android.content.Context;

import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse.Tiles;
import com.symerex.client.connect.core.aggregator.rest.Tile;

import androidx.annotation.NonNull;

import app.content.catalog.RequestParams;
import app.core.AppResources;
import app.display.PrefOverrides;
import app.util.StringUtils;

import java.util.List;

import rx.Observable;

public class AggregatorRouter implements AggregatorModel {

    /** The model that all requests are delegated to. */
    public AggregatorModel activeService;
    public final PromotizrTileService promotizrService;

    public AggregatorRouter(Context context, AggregatorAPI api) {
        // Boolean.TRUE.equals turns a null result from enabled() into false, so an unset override
        // starts on AggregatorDataModel.
        boolean promotizrPreference = Boolean.TRUE.equals(PrefOverrides.PromotizrOverrides.enabled());
        String prefValue = PrefOverrides.PromotizrOverrides.getValue();
        // An empty override value falls back to the pref_promotizr_default string resource; a
        // non-empty one, for example "abc", is used as the key as is.
        String defaultPromotizrKey = StringUtils.isEmpty(prefValue)
                ? context.getString(AppResources.string.pref_promotizr_default)
                : prefValue;

        // Built even when it is not made active, so usePromotizrAggregator can switch to it later
        // without needing the Context again.
        promotizrService = new PromotizrTileService(api, defaultPromotizrKey);

        if (promotizrPreference) {
            activeService = promotizrService;
        } else {
            activeService = new AggregatorDataModel(api);
        }
    }

    /**
     * Switches all requests to the Promotizr Aggregator.
     */
    public void usePromotizrAggregator() {
        activeService = promotizrService;
    }

    /**
     * Compares by reference: true whenever activeService is any object other than this router's
     * own promotizrService instance.
     */
    public boolean isAggregatorModel() {
        return promotizrService != activeService;
    }


    @Override
    public Observable<List<Tile>> getAvailableOffers() {
        return activeService.getAvailableOffers();
    }

    @Override
    public Observable<List<Tile>> getChannelListing() {
        return activeService.getChannelListing();
    }

    @Override
    public Observable<Tiles> getPromotedItems(String encodedUrl) {
        return activeService.getPromotedItems(encodedUrl);
    }

    @Override
    public Observable<Tiles> getTile(String tileId) {
        return activeService.getTile(tileId);
    }

    @Override
    public Observable<Tiles> getTileListV2(String tileListId) {
        return activeService.getTileListV2(tileListId);
    }

    @Override
    @NonNull
    public Observable<Tiles> getTileListV2(@NonNull String tileListId, @NonNull RequestParams params) {
        return activeService.getTileListV2(tileListId, params);
    }

    @Override
    @NonNull
    public Observable<Tiles> paginateTileListV2(@NonNull String tileListId) {
        return activeService.paginateTileListV2(tileListId);
    }

    @Override
    @NonNull
    public Observable<Tiles> paginateTileListV2(@NonNull String tileListId, @NonNull RequestParams params) {
        return activeService.paginateTileListV2(tileListId, params);
    }
}
