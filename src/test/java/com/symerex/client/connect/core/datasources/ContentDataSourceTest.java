/*
 * Covers three pieces: ContentDataSource paging, a three-link DecoratorChain and a Tile's parcel
 * round trip. PagedSource builds each page from the source's own offset and limit and reports
 * whether items remain. The paging test calls getData repeatedly and expects the offset to advance
 * by the items delivered, until clear() starts over.
 */
package com.symerex.client.connect.core.datasources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.symerex.client.connect.core.aggregator.rest.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.datasource2.ContentItem;
import app.datasource2.DecoratorChain;
import app.tilelist.model.TileListBase;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ContentDataSourceTest {

    /** Serves "item0".."item9" in pages of the page size, from the current offset. */
    private static class PagedSource extends ContentDataSource<String> {
        /**
         * Records the offset seen at each request, so the test can confirm that the request after
         * clear() started from 0.
         */
        final List<Integer> requestedOffsets = new ArrayList<>();

        PagedSource() {
            super(Type.VOD, String.class);
        }

        @Override
        public Observable<ContentData> createObservable(String requestData) {
            int from = getOffset();
            requestedOffsets.add(from);
            // Ten items with a limit of 4: offsets 0, 4 and 8 give items 0–3, 4–7 and 8–9. The min
            // caps the last page at two items.
            int to = Math.min(10, from + limit);
            // Once a page ends at the tenth item, the source reports that no more data remains.
            setHasMoreData(to < 10);
            List<ContentData> page = new ArrayList<>();
            for (int i = from; i < to; i++) {
                ContentData data = new ContentData();
                data.id = requestData + i;
                page.add(data);
            }
            return Observable.from(page);
        }

        @Override
        public boolean requiresAuth() {
            return false;
        }
    }

    @Test
    public void pagesAdvanceByDeliveredItemsUntilNoMoreDataAndClearStartsOver() {
        PagedSource source = new PagedSource();
        source.setMaxResults(4);

        List<ContentData> first = source.getData("item").toList().toBlocking().single();
        List<ContentData> second = source.getData("item").toList().toBlocking().single();
        List<ContentData> third = source.getData("item").toList().toBlocking().single();

        assertEquals(4, first.size());
        assertEquals("item4", second.get(0).id);
        assertEquals(2, third.size());
        assertFalse(source.hasMoreData());
        assertFalse(source.isPending());
        // The offset equals the items delivered, 4 + 4 + 2 = 10, and no request is still pending.
        assertEquals(10, source.getOffset());

        source.clear();
        // clear() is expected to restore hasMoreData and the offset, so the fourth request starts
        // again from item0.
        assertTrue(source.hasMoreData());
        assertEquals("item0", source.getData("item").toBlocking().first().id);
        assertEquals(0, (int) source.requestedOffsets.get(3));
    }

    /** A link that stamps one field of the item, as a module row and its page do for analytics. */
    private static DecoratorChain link(DecoratorChain next, int itemPos, String moduleId, String templateId) {
        // Each link writes a field only when its argument is given, so -1 and null leave that
        // field to another link.
        return new DecoratorChain(next) {
            @Override
            public ContentItem process(ContentItem item) {
                if (itemPos >= 0) item.mItemPos = itemPos;
                if (moduleId != null) item.mModuleId = moduleId;
                if (templateId != null) item.mTemplateId = templateId;
                return item;
            }

            @Override
            public TileListBase getModuleData() {
                return null;
            }
        };
    }

    @Test
    public void everyLinkOfAThreeLinkDecoratorChainDecoratesTheItem() {
        DecoratorChain page = link(null, -1, null, "poster-row");
        DecoratorChain row = link(page, -1, "module-7", null);
        // The order is cell, then row, then page. The asserts expect decorate to apply all three
        // links, not only the first.
        DecoratorChain cell = link(row, 3, null, null);

        ContentItem item = cell.decorate(new ContentItem());

        assertEquals(3, item.mItemPos);
        assertEquals("module-7", item.mModuleId);
        assertEquals("poster-row", item.mTemplateId);
    }

    /** A tile parcelled and rebuilt keeps its extended attributes, its offers and its assets. */
    @Test
    public void aParcelledTileKeepsItsAttributesOffersAndAssets() {
        Tile tile = Tile.fromJsonString("{\"ref_id\": \"mv-picnic\", \"ref_type\": \"vod\","
                + " \"extended_metadata_attributes\": [{\"field_name\": \"template\", \"field_value\": \"poster\"}],"
                + " \"offers\": [{\"offer_id\": \"of-kids\"}], \"assets\": [{\"asset\": {\"vod\": {\"id\": \"mv-picnic\"}}}]}");
        Parcel parcel = Parcel.obtain();
        tile.writeToParcel(parcel, 0);
        // Reading starts at the parcel's current position, which is at the end after the write, so
        // it is rewound to 0 before the tile is rebuilt through CREATOR.
        parcel.setDataPosition(0);
        Tile rebuilt = Tile.CREATOR.createFromParcel(parcel);
        // recycle returns the Parcel once the rebuild no longer needs it.
        parcel.recycle();

        assertEquals("poster", rebuilt.getExtendedProperty(Tile.TEMPLATE));
        assertEquals("of-kids", rebuilt.getOfferInfo().offer_id);
        assertEquals("mv-picnic", rebuilt.assets.get(0).asset.vod.id);
    }
}
