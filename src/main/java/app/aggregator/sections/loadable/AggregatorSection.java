/*
 * Turns one aggregator tile-list response into a loadable section of ContentData. The constructor
 * filters the raw tiles once into contentItems. load() then fetches details for shared-reference
 * items that arrived without assets, keeps the list order, and replaces contentItems with the
 * result. The section and template ids stay null until their setters are called, while getTileId
 * reads straight from the response.
 */
package app.aggregator.sections.loadable;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.content.catalog.AppUtils;
import app.datasource.ContentDataMapper;
import app.datasource.ContentIds;
import app.datasource.DataSourceFactory;
import app.media.PlayableContent;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Observable;

public class AggregatorSection implements Loadable {

    public String sectionId;
    public String templateId;
    /**
     * Replaced wholesale when load() finishes, so a reference taken earlier still holds the
     * unresolved items.
     */
    public List<ContentData> contentItems = new ArrayList<>();
    public final AggregatorTileListResponse.Tiles tiles;

    public AggregatorSection(AggregatorTileListResponse.Tiles tiles) {
        this.tiles = tiles;
        contentItems = buildContentItems(tiles);
    }

    public List<ContentData> getContentDataList() {
        return contentItems;
    }

    public String getId() {
        return sectionId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTileId() {
        return tiles.id;
    }

    @Override
    public Completable load() {
        if (StringUtils.hasFirstItem(contentItems)) {
            // concatMap subscribes to one item's lookup at a time, so the rebuilt list keeps the
            // original order even when some items need a fetch.
            return Observable.from(contentItems)
                    .concatMap(contentData -> {

                        // Only shared references with neither search-hit assets nor plain assets
                        // are looked up; any other item passes through unchanged.
                        if ("shared_ref".equals(contentData.getRefType())
                                && StringUtils.isEmpty(contentData.getSharedRefSearchHitsAssets())
                                && StringUtils.isEmpty(contentData.getSharedRefAssets())) {

                            return DataSourceFactory.createSource(
                                    ContentDataSource.Type.SHARED_REF_DETAILS)
                                    .getData(new ContentIds(contentData.getId()));

                        } else {
                            return Observable.just(contentData);
                        }
                    }).toList().doOnNext(contentList -> {
                        contentItems = contentList;
                    }).toCompletable();
        } else {
            // If constructor filtering left nothing, for example every program ended or every item
            // was hidden out of home, the section fails instead of completing.
            return Completable.error(new RuntimeException("Aggregator section has no items. Possibly due to filtering"));
        }
    }

    public void setId(String id) {
        sectionId = id;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public String toString() {
        return "Aggregator Section = " + tiles.tile_name;
    }

    private List<ContentData> buildContentItems(AggregatorTileListResponse.Tiles tiles) {

        List<ContentData> list = new ArrayList<>();
        long now = TimeUtils.getCurrentTimeSeconds();

        // hide on the client, if the program has ended and catchup is not enabled
        for (Tile tile : tiles.tile_items) {

            if (isEndedProgram(tile, now)) {
                continue;
            }

            // Mapping comes before the out-of-home check because that check needs the mapped
            // item's catch-up and VOD flags.
            ContentData item = ContentDataMapper.fromTile(tile);

            // hide on the client via filtering if vod or recordings are disabled in OOH
            if (AppUtils.isUserOutOfHome() && (item.isCatchupRecording() || (item.isVod() && !PlayableContent.isVodPlaybackInOOHEnabled()))) {
                continue;
            }

            list.add(item);
        }

        return list;
    }

    /**
     * Example: a program tile with end_time 1000 and catch-up off is dropped once now is 1000 or
     * later; with catch-up on it is kept.
     */
    private boolean isEndedProgram(Tile tile, long now) {
        return "program".equalsIgnoreCase(tile.ref_type) &&
               now >= tile.end_time &&
               (!tile.is_catchup_enabled);
    }
}
