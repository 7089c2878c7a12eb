/*
 * A Func1 that filters a tile list to the tiles whose ref_id passes StringUtils.isValid and
 * returns the result wrapped in Observable.just.
 */
package app.pricing;

import android.content.Context;

import com.symerex.client.connect.core.aggregator.rest.Tile;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;
import rx.Observable;
import rx.functions.Func1;

/** Keeps the aggregator tiles that name an offer, the services that can be bought. */
public class ServicesFilter implements Func1<List<Tile>, Observable<List<Tile>>> {

    public final Context context;

    public ServicesFilter(Context context) {
        this.context = context;
    }

    @Override
    public Observable<List<Tile>> call(List<Tile> tiles) {
        List<Tile> services = new ArrayList<>();
        // Null input gives an Observable of an empty list, not an error.
        if (tiles != null) {
            for (Tile tile : tiles) {
                if (StringUtils.isValid(tile.ref_id)) {
                    services.add(tile);
                }
            }
        }
        return Observable.just(services);
    }
}
