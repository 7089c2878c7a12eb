package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.analytics.events.EventAttributeKeys;
import app.datasource2.ContentItem;
import app.logging.CachedJsonObject;

import java.util.Objects;

/**
 * How the user reached a content item: the tile, its module and list, its position, and the
 * filters or catalog section in use.
 */
public class NavigationInfo extends CachedJsonObject {

    @SerializedName(EventAttributeKeys.TILE_TYPE) public String TileType = "NA";
    @SerializedName(EventAttributeKeys.TILE_NAME) public String TileName = "NA";
    @SerializedName(EventAttributeKeys.TEMPLATE_ID) public String TemplateID = "NA";
    @SerializedName(EventAttributeKeys.DATALIST_ID) public String DatalistID = "NA";
    @SerializedName(EventAttributeKeys.ITEM_POSITION) public String ItemPosition = "NA";
    @SerializedName(EventAttributeKeys.SELECTED_INDEX) public String SelectedIndex = "NA";
    @SerializedName(EventAttributeKeys.FILTERS) public String Filters = "NA";
    @SerializedName(EventAttributeKeys.CATALOG_SECTION) public String CatalogSection = "NA";

    /**
     * The kind of tile a content item shows as: "network", "offers", "live channel",
     * "live content", "vod show", "vod movie", "music" or "vod clip"; recommendations say
     * "recommended show" or "recommended movie".
     */
    public static String getTileType(ContentData contentData) {
        boolean recommended = contentData.getDataSourceType() == ContentDataSource.Type.PROFILE_RECOMMENDATION;
        switch (contentData.getType()) {
            case NETWORK:
                return "network";
            case OFFER:
                return "offers";
            case CHANNEL:
                return "live channel";
            case PROGRAM:
                return "live content";
            case SERIES:
            case SERIES_RECORDING:
                return recommended ? "recommended show" : "vod show";
            default:
                switch (contentData.getContentType()) {
                    case MOVIE:
                        return recommended ? "recommended movie" : "vod movie";
                    case MUSIC:
                        return "music";
                    default:
                        return "vod clip";
                }
        }
    }

    public void resetNavigationInfo() {
        TileType = TileName = TemplateID = DatalistID = ItemPosition = SelectedIndex = "NA";
        Filters = CatalogSection = "NA";
    }

    /** A tile picked at a position in a list. */
    public void updateTileInfo(int position, String tileType, String tileName) {
        resetNavigationInfo();
        ItemPosition = String.valueOf(position);
        TileType = tileType;
        TileName = tileName;
    }

    /** A content tile picked at a position in a list or catalog section. */
    public void updateTileInfo(int position, ContentData contentData, String catalogSection) {
        update(contentData);
        ItemPosition = String.valueOf(position);
        CatalogSection = catalogSection;
    }

    /** A content tile picked outside any list. */
    public void update(ContentData contentData) {
        resetNavigationInfo();
        TileType = getTileType(contentData);
        TileName = contentData.getTitle();
    }

    /** A content tile picked in a module: its template, data list and position from the decorator chain. */
    public void update(ContentData contentData, ContentItem item) {
        update(contentData);
        if (item.mTemplateId != null) {
            TemplateID = item.mTemplateId;
        }
        if (item.mDataListId != null) {
            DatalistID = item.mDataListId;
        }
        ItemPosition = String.valueOf(item.mItemPos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(TileType, TileName, TemplateID, DatalistID, ItemPosition, SelectedIndex,
                Filters, CatalogSection);
    }
}
