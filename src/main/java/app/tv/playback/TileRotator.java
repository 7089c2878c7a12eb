/*
 * Interval subscriber that, on each tick, loads the next marketing tile into the view at the
 * controller's size, with a TileImageListener for the fades.
 */
package app.tv.playback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.datasources.ContentData;

import app.content.catalog.ImageLoader;

import java.util.List;

import rx.functions.Action1;

public class TileRotator implements Action1<Long> {

    public final List tiles;
    public final SimpleDraweeView view;
    public final MarketingTileController controller;

    public TileRotator(MarketingTileController controller, List tiles, SimpleDraweeView view) {
        this.controller = controller;
        this.tiles = tiles;
        this.view = view;
    }

    @Override
    public void call(Long index) {
        // Ticks wrap around the list: with 3 tiles, tick 4 gives 4 % 3 = 1, the second tile.
        // rotateTiles checks the list for emptiness before creating this.
        ContentData data = (ContentData) tiles.get(index.intValue() % tiles.size());
        new ImageLoader.Builder(view)
                .source(data)
                .size(controller.width, controller.height)
                .listener(new TileImageListener(this))
                .load();

        // A single tile needs no rotation, so the timer stops after its first load.
        if (tiles.size() == 1) {
            controller.tileSubscription.unsubscribe();
        }
    }
}
