package app.aggregator.sections;

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.ExtendedMetadata;
import com.symerex.client.connect.core.datasources.ContentData;

import androidx.annotation.Nullable;

import app.aggregator.AggregatorTemplates;
import app.datasource2.DataSourceQuery;
import app.datasource.search.DataSourceMapper;
import app.tilelist.model.FullTileList;
import app.util.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * Creates Aggregator FullTiles from AggregatorTileListResponse.
 */
public class TileSectionFactory {

    /**
     * Template id used when no supported template is found.
     */
    public static final String DEFAULT_TEMPLATE = "landscape_brief";

    /**
     * Identifies the way metadata is used to affect the tile template (also displays the
     * title or not).
     */
    public class TileFlags {
        public boolean titleVisible = false;
        public boolean seeMoreVisible = false;
        public boolean autoRotate = false;

        public TileFlags() {}
    }

    /**
     * All flags start false. Only the exact tokens "title" and "call_to_action" in
     * "template_elements" turn flags on. The full_bleed check runs after that and wins over both.
     */
    private TileFlags readFlags(AggregatorTileListResponse.Tiles tiles) {

        TileFlags flags = new TileFlags();

        // read the title visibility and call to action
        ExtendedMetadata metadata = findMetadata("template_elements", tiles);
        if (metadata != null) {
            // Tokens are compared case-sensitively, so "Title" does not set the flag. For example,
            // "title,call_to_action" sets both flags.
            List<String> templateEls = StringUtils.csvToList(metadata.field_value);

            for (String el : templateEls) {
                if (el.equals("title")) {
                    flags.titleVisible = true;
                }

                // call to action == see more visible
                if (el.equals("call_to_action")) {
                    flags.seeMoreVisible = true;
                }
            }
        }

        // disable all extra displays if full bleed template.
        if ("full_bleed".equals(resolveTemplate(tiles))) {
            flags.seeMoreVisible = false;
            flags.titleVisible = false;
        }

        //Read Auto-rotate
        ExtendedMetadata autoRotateMeta = findMetadata("auto_rotate", tiles);
        if (autoRotateMeta != null) {
            // Boolean.valueOf is true only for "true" in any letter case. Any other value,
            // including null, gives false.
            flags.autoRotate = Boolean.valueOf(autoRotateMeta.field_value);
        }

        return flags;
    }

    /**
     * Return a new Aggregator specific section using an AggregatorTile data object.
     * @param programs Set of node programs to use for this tile
     * @param tiles JSON doc of the tile data
     * @return FullTile, or null if tiles is null
     */
    @Nullable
    public FullTileList createSection(List<ContentData> programs, AggregatorTileListResponse.Tiles tiles) {
        // A null tiles returns null instead of throwing, so callers must check the result.
        if (tiles == null) {
            return null;
        }

        // The tile id comes from "tile_id" metadata when present, otherwise from tiles.id. The
        // same id drives the query fallback below.
        final String tileId = resolveTileId(tiles);
        final String templateId = resolveTemplate(tiles);

        final TileFlags options = readFlags(tiles);

        // An empty tile_query falls back to a query derived from the tile id. Only
        // "feature-network-curated-list" (matched in any case) maps to "app:networks". Every other
        // id gives an empty query.
        String tilequery = tiles.tile_query;
        if (StringUtils.isEmpty(tilequery)) {
            tilequery = resolveQuery(tileId);
        }

        // create the tile
        FullTileList tile = new FullTileList(tiles.tile_name,
                tileId,
                tilequery,
                programs,
                templateId);

        tile.setId(tiles.id);
        tile.setTitleVisible(options.titleVisible);
        tile.setSeeMoreVisible(options.seeMoreVisible);
        tile.setAutoRotate(options.autoRotate);

        return tile;
    }

    /**
     * Reads metadata to find an appropriate Aggregator Template ID.
     * Template metadata may contain "elements" in addition to a true "template"
     * @param tiles Raw AggregaTile data to inspect
     * @return Template ID if found, else default_template
     */
    public String resolveTemplate(AggregatorTileListResponse.Tiles tiles) {

        // gather up all params with the same name
        List<String> templateIds = Collections.emptyList();

        // Only the first "template" entry is read. Its comma-separated tokens are tried in order,
        // and the first one listed in AggregatorTemplates.SUPPORTED_TEMPLATES is used.
        ExtendedMetadata metadata = findMetadata("template", tiles);
        if (metadata != null) {
            templateIds = StringUtils.csvToList(metadata.field_value);
        }

        return chooseTemplate(templateIds);
    }

    /**
     * Determines if an Aggregator tile should be interpreted as an AppData collection rather than an external DataSource
     * @param tiles AggregaTile def
     * @return True if the tile should be treated as a local app collection
     */
    public boolean isAppCollection(AggregatorTileListResponse.Tiles tiles) {

        // tile_query must not be null here. The tile counts as an app collection only when its
        // query starts with "app:" and it has no tile_items.
        return tiles.tile_query.startsWith("app:") &&
                StringUtils.isEmpty(tiles.tile_items);
    }

    /**
     * Maps this Aggregator section definition to a DataSource
     * @param tiles AggregatorTile def
     * @param searchParams Params definition to map DataSources
     * @return DataSource mapped for searching
     */
    public DataSourceQuery toDataSource(AggregatorTileListResponse.Tiles tiles, DataSourceMapper searchParams) {
        return searchParams.mapToDataSource(resolveTileId(tiles), tiles.tile_query);
    }

    /**
     * Reads the tile id from the "tile_id" metadata.
     * @param tiles Aggregator data
     * @return Tile id from the metadata, or the tile's id if none found
     */
    public String resolveTileId(AggregatorTileListResponse.Tiles tiles) {

        ExtendedMetadata metadata = findMetadata("tile_id", tiles);
        return (metadata != null) ?
                metadata.field_value : tiles.id;
    }

    /**
     * Finds some field_name from the AggregatorTileLists's metadata.
     * There will be many values, so callers will still need to filter
     * through each value for their needs.
     *
     * @param fieldName The name of the field value in the metadata values
     * @param tiles  The tile data to use
     * @return The metadata instance if found, else null
     */
    @Nullable
    private ExtendedMetadata findMetadata(String fieldName, AggregatorTileListResponse.Tiles tiles) {

        // Field names match case-insensitively and the first match wins.
        // extended_metadata_attributes must not be null.
        for (ExtendedMetadata metadata : tiles.extended_metadata_attributes) {

            if (fieldName.equalsIgnoreCase(metadata.field_name)) {
                return metadata;
            }
        }

        return null;
    }

    /**
     * Finds first supported 'template' value or returns a default.
     * @param candidates List of template tokens to inspect
     * @return First template token that is supported OR landscape_brief as a default.
     */
    private String chooseTemplate(List<String> candidates) {

        // When there are no candidates, or none are supported, landscape_brief is returned.
        if (StringUtils.isEmpty(candidates)) {
            return DEFAULT_TEMPLATE;
        }

        for (String tmplId : candidates) {
            // return the first supported template found, else use default
            if (AggregatorTemplates.SUPPORTED_TEMPLATES.contains(tmplId)) {
                return tmplId;
            }
        }

        return DEFAULT_TEMPLATE;
    }

    private String resolveQuery(String tileId) {
        String query = "";

        if ("feature-network-curated-list".equalsIgnoreCase(tileId)) {
            query = "app:networks";
        }
        return query;
    }
}
