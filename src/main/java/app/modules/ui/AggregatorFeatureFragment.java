/*
 * Shows every tile of one aggregator module on a browse screen. setAggregatorModuleData must run
 * before loadData, because createDataRequest throws when no module is set. loadData builds the
 * query once, keeps it in aggregatorDataSource and then hands loading to the base class; if no
 * query results, it adds the module's own tiles as rows instead. The section ids networks_series
 * and networks_movies switch the query to a network search, and they also change the screen name;
 * networks_series also changes on-demand key handling. onCreateView gives the remote a handler of
 * its own before the base view is built.
 */
package app.modules.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.connect.core.util.ImmutableMap;

import app.datasource.DataSourceFactory;
import app.dictionary.ClientDictionary;
import app.datasource2.DataSourceQuery;
import app.datasource.search.DataSourceMapper;
import app.tilelist.model.FullTileList;
import app.playback.AppResources;
import app.tv.browseall.BrowseBaseFragment;
import app.di2.TVDependencies;
import app.tv.remote.KeyActionHandler;
import app.tv.remote.RemoteControl2;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;

/**
 * Aggregator Feature Fragment uses as a holder to hold all tiles from passed aggregator module.
 */
public class AggregatorFeatureFragment extends BrowseBaseFragment {

    /**
     * Every override reads this module's section id, name, template id or tiles, so set it before
     * loading.
     */
    public FullTileList aggregatorModuleData;

    // Data source built from the module data, created once and reused
    public DataSourceQuery aggregatorDataSource;

    @Override
    public DataSourceQuery createDataRequest() {

        // Reached when createDataRequest runs with no module set, for example when loadData finds
        // no cached query and no module has been set.
        if (aggregatorModuleData == null) {
            throw new IllegalStateException("No Aggregator Module Data available.");
        }

        // if section id is "networks_series" or "networks_movies", construct search request
        boolean isSeeMoreNetworkTiles = "networks_series".equals(aggregatorModuleData.getSectionId())
                || "networks_movies".equals(aggregatorModuleData.getSectionId());

        // Network sections search VOD and program references on a NETWORK source, narrowed by
        // category: networks_series asks for "tv,sports,news,music" and networks_movies for
        // "movies".
        if (isSeeMoreNetworkTiles) {
            ContentDataSource dataSource = DataSourceFactory.createSource(ContentDataSource.Type.NETWORK);
            // The cast relies on the NETWORK source creating a SearchRequest; any other request
            // type throws ClassCastException here.
            SearchRequest req = (SearchRequest) dataSource.createRequestData();
            if ("networks_series".equals(aggregatorModuleData.getSectionId())) {
                req.ofType(SearchRequest.RefType.VOD)
                    .ofType(SearchRequest.RefType.PROGRAM)
                    .addQuery("category", "tv,sports,news,music");
            } else if("networks_movies".equals(aggregatorModuleData.getSectionId())) {
                req.ofType(SearchRequest.RefType.VOD).ofType(SearchRequest.RefType.PROGRAM)
                    .addQuery("category", "movies");
            } else {
                req.ofType(SearchRequest.RefType.VOD).ofType(SearchRequest.RefType.PROGRAM);
            }
           // Kept in the field as well as returned, so loadData reuses it instead of rebuilding
           // it.
           aggregatorDataSource = new DataSourceQuery(dataSource, req);
        } else {
            DataSourceMapper dsMapper = new DataSourceMapper();
            // Other sections are mapped from the section id and the module's source query; if this
            // yields null, loadData falls back to the module's own tiles.
            aggregatorDataSource = dsMapper.mapToDataSource(aggregatorModuleData.getSectionId(), aggregatorModuleData.getSourceQuery());
        }
        return aggregatorDataSource;
    }

    @Override
    public int getImageSizeMode() {
        // Returns 0 until a module is set; otherwise the size mode follows the module's template
        // id.
        return aggregatorModuleData != null
                ? UiHelper.getImageSizeModeFromModuleType(aggregatorModuleData.getTemplateId()) : 0;
    }

    @Override
    public String getScreenName() {
        // Returns "TV/All Networks" for networks_series and "Movies/All Networks" for
        // networks_movies; any other section, or no module, gives "See more".
        return aggregatorModuleData != null ? (
                "networks_series".equals(aggregatorModuleData.getSectionId()) ? "TV/All Networks"
                        : ("networks_movies".equals(aggregatorModuleData.getSectionId()) ? "Movies/All Networks" : "See more")
        )
                : (aggregatorModuleData != null && StringUtils.isValid(uiCategory) && "home".equals(uiCategory)
                    ? String.format("Home/Featured Row/%s", aggregatorModuleData.getName()) : "See more");
    }

    @Override
    public String getBrowseTitle() {
        if (aggregatorModuleData != null) {
            // The module name replaces {SECTION_TITLE} in the see_all_title dictionary string;
            // with no module the title is null.
            return ClientDictionary.getInstance().getStringReplaced(
                    AppResources.Strings.see_all_title,
                    ImmutableMap.of("{SECTION_TITLE}", aggregatorModuleData.getName()));
        } else {
            return null;
        }
    }

    @Override
    public ContentInfo.ReferrerCategoryType getReferrerCategory() {
        return ContentInfo.ReferrerCategoryType.FEATURE_PAGE;
    }

    @Override
    public void loadData() {
        // The query is built lazily only once, so repeated loads keep the first one.
        if (aggregatorDataSource == null) {
            aggregatorDataSource = createDataRequest();
        }

        if (aggregatorDataSource != null) {
            super.loadData();
        } else if (aggregatorModuleData != null) {
            // no data source: show the module's own data as rows
            addRows(aggregatorModuleData.getData());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RemoteControl2 remoteControl = TVDependencies.getDependencyProvider().provideRemoteControl();
        remoteControl.setActionHandler(new OnDemandRemoteHandler());
        setKeyListener(remoteControl);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public class OnDemandRemoteHandler extends KeyActionHandler {

        /**
         * Create a default key remote handler.
         */
        public OnDemandRemoteHandler() {
            super(uiFragmentInterface, uiActionListener);
        }

        @Override
        public boolean handleOnDemand() {
            // For networks_series in any letter case, the on-demand key counts as handled without
            // calling the base handler; otherwise the base handler decides.
            return (
                    aggregatorModuleData != null && "networks_series".equalsIgnoreCase(aggregatorModuleData.getSectionId())
                    ) || super.handleOnDemand();
        }
    }

    public void setAggregatorModuleData(FullTileList aggregatorModuleData) {
        this.aggregatorModuleData = aggregatorModuleData;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Items that are not ContentData are ignored entirely.
        if (item instanceof ContentData) {
            final ContentData content = (ContentData) item;

            // prevent the item from being clicked again to prevent duplicate fragments to be pushed.
            itemViewHolder.view.setClickable(false);

            // Recorded series with a valid series id open details directly, network and service
            // tiles push their own screens, and everything else uses the base click handling.
            if ("recently_recorded_series".equals(aggregatorModuleData.getSectionId())
                    && StringUtils.isValid(content.getSeriesId())) {

                logContentSelected(content);
                uiFragmentInterface.pushUIFragment(
                        uiFragmentInterface.createDetailsFragment(content, null));
            } else if (ContentData.Type.NETWORK.equals(content.getType())) {
                pushNetworkFragment(content);
            } else if (ContentData.Type.SERVICE.equals(content.getType())) {
                pushServiceFragment(content.getService());
            } else {
                super.onItemClicked(itemViewHolder, item, rowViewHolder, row);
            }
        }
    }


}
