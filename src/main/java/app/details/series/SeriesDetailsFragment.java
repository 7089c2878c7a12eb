/*
 * Shows a TV details screen for a series or program as Leanback rows held in one
 * SparseArrayObjectAdapter, each kind of row at a fixed key: info, seasons, playable episodes,
 * upcoming episodes, related content and a trailing placeholder. onCreate builds the
 * DetailPresenter and its DetailPageModel. onCreateView binds this view and builds the row
 * presenters, and onViewCreated starts a load when no rows exist yet. Results come back through
 * the DetailView callbacks (showSeries, showEpisodeInfo, showSeasons, showEpisodes,
 * showRelatedContent, showFatalError), each of which fills or clears its own slot. Key handlers,
 * selectedSeason and the one-shot pendingContentInfo flag then work from those rows.
 */
package app.details.series;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.SparseArrayObjectAdapter;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.rest.RestUtil;
import com.symerex.client.util.NetworkUtil;

import androidx.leanback.app.RowsSupportFragment;

import analytics.tracking.AnalyticsTracker;
import app.content.model.EpisodeGroups;
import app.content.model.EpisodeInfo;
import app.content.model.SeriesDetails;
import app.content.model.SeriesSource;
import app.detail.page.DetailPageModel;
import app.detail.page.DetailPresenter;
import app.detail.page.DetailView;
import app.dictionary.ClientDictionary;
import f.f.a.c.b.errors.ErrorAlert;
import app.inline.PlaybackItem;
import app.logging.AppLogger;
import app.menu.BaseUiFragment;
import app.modules.ui.ContentRows;
import app.modules.ui.InlineInfoModuleFactory;
import app.playback.AppResources;
import app.recording.options.RecordingPresenterFactory;
import app.scroll.NetworkLogoBinder;
import app.tilelist.model.SeasonModel;
import app.tv.details.info.EpisodeCardPresenter;
import app.tv.details.info.EpisodesPresenter;
import app.tv.details.info.ItemSelectionListener;
import app.tv.details.info.SeasonListPresenter;
import app.tv.details.info.SeriesInfoRowPresenter;
import app.tv.presenters.CardViewBuilder;
import app.tv.presenters.ContentCardAdapter;
import app.tv.presenters.ContentRow2;
import app.tv.presenters.InlineRowPresenter;
import app.tv.presenters.PlaceholderPresenter;
import app.tv.presenters.PresenterConstants;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;
import app.vod.details.VodDetailsFragment;
import core.errors.DiagnosticCodeBuilder;

import java.util.List;

public class SeriesDetailsFragment extends VodDetailsFragment
        implements DetailView, SeasonListPresenter.SeasonSelectionHelper, ItemSelectionListener
{
    /**
     * Keys into sparseRowsAdapter. A missing row leaves a gap instead of shifting later keys.
     * Adapter positions, which rowsFragment reports, match these keys only while every lower key
     * is filled.
     */
    public static final int INFO_DETAIL_POSITION = 0;
    public static final int SEASONS_LIST_POSITION = 1;
    public static final int PLAYABLE_EPISODES_LIST_POSITION = 2;
    public static final int UPCOMING_EPISODES_LIST_POSITION = 3;
    public static final int RELATED_ITEMS_POSITION = 4;
    /**
     * The highest key, so the placeholder row always sorts last among the rows present.
     */
    public static final int EMPTY_ROW_POSITION = 5;

    public InlineRowPresenter posterRowPresenter;
    public SeasonListPresenter seasonsPresenter;
    public EpisodeCardPresenter itemRowPresenter;

    /**
     * Name of the chosen season, compared case-insensitively. showSeasons sets it to the first
     * season's name when it is empty.
     */
    public String selectedSeason;

    /**
     * Created in createRowsAdapter. Every show* callback writes its row here by key.
     */
    public SparseArrayObjectAdapter sparseRowsAdapter;

    public ListRow seasonsRow;
    /**
     * Both episode rows are kept so onSelectedCardChanged can rebind their cards. Each is null
     * while its row is not shown.
     */
    public EpisodeRow playableEpisodesRow;
    public EpisodeRow upcomingEpisodesRow;

    /**
     * Set by loadData and cleared by the first non-null content passed to setCurrentContent, so
     * content analytics are sent once per load.
     */
    public boolean pendingContentInfo;

    public DetailPageModel detailsModel;
    public DetailPresenter presenter;
    /**
     * One shared placeholder instance. Its class maps to PlaceholderPresenter, and re-setting it
     * replaces rather than duplicates the row.
     */
    public PresenterConstants emptyRow = new PresenterConstants();

    /**
     * Resolved once when the fragment is constructed. It supplies season titles and the fallback
     * "full episodes" name.
     */
    public ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
    public RecordingPresenterFactory recordingActionPresenter;

    @Override
    public PresenterSelector createPresenterSelector() {
        // ClassPresenterSelector picks by the row object's exact class. EpisodeRow therefore gets
        // posterRowPresenter while a plain ListRow (seasons) gets ListRowPresenter.
        // posterRowPresenter is read here, so createPresenters() must have run first, as
        // onCreateView does before calling super.
        ClassPresenterSelector selector = new ClassPresenterSelector();
        selector.addClassPresenter(SeriesDetails.class, new SeriesInfoRowPresenter(uiFragmentInterface.getActivity(),
                playbackFlow, itemClickListener));
        selector.addClassPresenter(EpisodeInfo.class, new EpisodesPresenter(uiFragmentInterface.getActivity(),
                playbackFlow, itemClickListener));
        selector.addClassPresenter(EpisodeRow.class, posterRowPresenter);
        // Leanback's ListRowPresenter(0, false) means no focus zoom and no focus dimming for the
        // seasons row.
        selector.addClassPresenter(ListRow.class, new ListRowPresenter(0, false));
        selector.addClassPresenter(ContentRow2.class, ContentRows.createRowPresenter(getContext()));
        selector.addClassPresenter(PresenterConstants.class, new PlaceholderPresenter());
        return selector;
    }

    @Override
    public boolean dispatchOnKeyDown(KeyEvent event) {
        // With a single season the seasons row is skipped. DOWN on the info row (0) jumps straight
        // to playable episodes (2), and UP from row 2 returns to 0 unless the inline info panel is
        // open.
        if (event.getAction() == KeyEvent.ACTION_DOWN && hasOnlyOneSeason()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && rowsFragment.getSelectedPosition() == INFO_DETAIL_POSITION) {
                rowsFragment.setSelectedPosition(PLAYABLE_EPISODES_LIST_POSITION);
                return true;
            } else if (!inlineInfoModule.isInlineInfoModuleVisible() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    && rowsFragment.getSelectedPosition() == PLAYABLE_EPISODES_LIST_POSITION) {
                rowsFragment.setSelectedPosition(INFO_DETAIL_POSITION);
                return true;
            }
        }

        // A DOWN press on the row just above the placeholder is consumed, so focus never lands on
        // the empty row. Otherwise the event goes to super; the || means super is not called once
        // the press is consumed.
        return (isRowAboveEmptyRowSelected() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || super.dispatchOnKeyDown(event));
    }

    @NonNull
    @Override
    public String getScreenName() {
        // Program and series-recording content report the "Program Details" screen name. Every
        // other type is "Series Details".
        if (this.contentType == ContentData.Type.PROGRAM || this.contentType == ContentData.Type.SERIES_RECORDING) {
            return "Program Details";
        } else {
            return "Series Details";
        }
    }

    @Override
    public boolean hasOnlyOneSeason() {
        // createSeasonsRow always adds at least one item. A size of 1 therefore means one real
        // season or the single fallback "full episodes" entry.
        return seasonsRow != null && seasonsRow.getAdapter().size() == 1;
    }

    @Override
    public boolean isCurrentlySelectedSeason(String seasonName) {
        // A null selectedSeason matches no season.
        return selectedSeason != null && selectedSeason.equalsIgnoreCase(seasonName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DetailPresenter();
        // refId, refType, sharedId and network are inherited fields. The model is bound to the
        // presenter before the view exists.
        detailsModel = new DetailPageModel(refId, refType, sharedId, network);
        presenter.bindModel(detailsModel);
        // This must exist before createPresenters(), which hands it to EpisodeCardPresenter.
        recordingActionPresenter = new RecordingPresenterFactory(uiFragmentInterface, uiActionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is bound before createPresenters and super.onCreateView, so the presenter has
        // its DetailView before any rows are built.
        presenter.bindView(this);
        createPresenters();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemSelected(@NonNull Object item) {
        // Season selections arrive as a String name. The cast to ArrayObjectAdapter holds because
        // createSeasonsRow builds one. Rebinding every season card lets them redraw against
        // isCurrentlySelectedSeason before the presenter loads the new season.
        if (item instanceof String) {
            selectedSeason = (String) item;
            ((ArrayObjectAdapter) seasonsRow.getAdapter()).notifyArrayItemRangeChanged(0, seasonsRow.getAdapter().size());
            presenter.onSeasonSelected(selectedSeason);
        }
    }

    @Override
    public void onItemFocused(@NonNull Object item) {
        //nothing
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event) {
        // BACK while the inline info panel is open only closes the panel, first restoring focus to
        // the content. Otherwise super handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (inlineInfoModule.isInlineInfoModuleVisible()) {
                inlineInfoModule.restoreFocusOnContent();
                inlineInfoModule.hideInlineInfoModule();
                return true;
            }
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads only when no rows exist, so a recreated view keeps rows that were already filled.
        if (sparseRowsAdapter.size() == 0) {
            loadData();
        }
    }

    @Override
    public void refreshOnInHomeStatusChanged(boolean isInHome) {
        // Every row is dropped and loaded again. loadData re-arms pendingContentInfo, so content
        // analytics are sent again for the reload.
        super.refreshOnInHomeStatusChanged(isInHome);
        sparseRowsAdapter.clear();
        loadData();
    }

    @Override
    public void showEpisodeInfo(EpisodeInfo episodeInfo) {
        // The episode replaces whatever sits in the info slot, and the placeholder row is ensured.
        setInfoRow(episodeInfo);
        setCurrentContent(episodeInfo.getEpisode());
    }

    @Override
    public void showEpisodes(EpisodeGroups episodeGroups) {
        // Each call builds a fresh row or clears the slot, keeping playableEpisodesRow in step
        // with what is displayed.
        if (StringUtils.isValid(episodeGroups.getPlayableEpisodes())) {
            playableEpisodesRow = createEpisodesRow(episodeGroups.getPlayableEpisodes());
            sparseRowsAdapter.set(PLAYABLE_EPISODES_LIST_POSITION, playableEpisodesRow);
        } else {
            playableEpisodesRow = null;
            sparseRowsAdapter.clear(PLAYABLE_EPISODES_LIST_POSITION);
        }
        if (StringUtils.isValid(episodeGroups.getUpcomingEpisodes())) {
            upcomingEpisodesRow = createEpisodesRow(episodeGroups.getUpcomingEpisodes());
            // This local shadows the clientDictionary field and fetches it again from the
            // dependency provider.
            ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
            String title = clientDictionary.getString(AppResources.Strings.upcoming_episodes_title);
            HeaderItem headerItem = new HeaderItem(title);
            // The accessibility description joins the title with the localized heading word
            // through StringUtils.listToSpacedString.
            headerItem.setContentDescription(StringUtils.listToSpacedString(title,
                    clientDictionary.getString(AppResources.Strings.accessibility_heading)));
            upcomingEpisodesRow.setHeaderItem(headerItem);
            sparseRowsAdapter.set(UPCOMING_EPISODES_LIST_POSITION, upcomingEpisodesRow);
        } else {
            sparseRowsAdapter.clear(UPCOMING_EPISODES_LIST_POSITION);
            upcomingEpisodesRow = null;
        }
    }

    @Override
    public void showFatalError(Throwable e) {
        // The diagnostic code is left empty when RestUtil finds no code in the error. Otherwise it
        // is built with the "NET" prefix plus that code.
        Integer code = RestUtil.diagnosticCode(e);
        String diagnosticCode = code == null ? "" : new DiagnosticCodeBuilder("NET").withAuxCode(code).withError(e).build();
        new ErrorAlert.ErrorAlertBuilder(" error: " + e)
                .diagnosticCode(diagnosticCode)
                .buttonListener(new ErrorAlert.ErrorAlertCallback() {
                    @Override
                    public void onCancel() {
                        // Cancel closes this screen only while a host interface is set.
                        if (uiFragmentInterface != null) {
                            uiFragmentInterface.popUIFragment();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // Retry clears every row and calls presenter.load() directly, with no
                        // network check and no change to pendingContentInfo.
                        sparseRowsAdapter.clear();
                        presenter.load();
                    }
                }).exception(e).possibleNetworkError(getContext()).show();
    }

    @Override
    public void showRelatedContent(List<ContentData> relatedContent) {
        if (StringUtils.hasFirstItem(relatedContent)) {
            // Related cards get their own RecordingPresenterFactory, separate from the one held in
            // recordingActionPresenter.
            ContentCardAdapter recCardAdapter = new CardViewBuilder(2)
                    .recordButtonPresenter(new RecordingPresenterFactory(uiFragmentInterface, uiActionListener)).build();
            sparseRowsAdapter.set(RELATED_ITEMS_POSITION, ContentRows.createRowForContent(relatedContent,recCardAdapter));
        } else {
            sparseRowsAdapter.clear(RELATED_ITEMS_POSITION);
        }
    }

    @Override
    public void showSeasons(SeriesSource seriesSource, EpisodeGroups episodeGroups) {
        List<SeasonModel> seasons = seriesSource.getSeasons();
        // The seasons row is built only if either episode list passes isValid; otherwise the
        // seasons slot is left as it was. The first season becomes selected only if none was
        // chosen, so a season picked by the user survives reloads.
        if (StringUtils.isValid(episodeGroups.getPlayableEpisodes()) || StringUtils.isValid(episodeGroups.getUpcomingEpisodes())) {
            seasonsRow = createSeasonsRow(seasons, seasonsPresenter);
            sparseRowsAdapter.set(SEASONS_LIST_POSITION, seasonsRow);
            if (StringUtils.hasFirstItem(seasons) && StringUtils.isEmpty(selectedSeason)) {
                selectedSeason = seasons.get(0).getName();
            }
        }
        // Both episode slots are emptied so episodes of a previous season disappear until
        // showEpisodes fills them.
        sparseRowsAdapter.clear(PLAYABLE_EPISODES_LIST_POSITION);
        sparseRowsAdapter.clear(UPCOMING_EPISODES_LIST_POSITION);
    }

    @Override
    public void showSeries(SeriesDetails seriesDetails) {
        setInfoRow(seriesDetails);
        setCurrentContent(seriesDetails.getSeries());
    }

    private void addEmptyRow() {
        sparseRowsAdapter.set(EMPTY_ROW_POSITION, emptyRow);
    }

    // True when the row just above the trailing empty row is selected.
    private boolean isRowAboveEmptyRowSelected() {
        int rowsCount = sparseRowsAdapter.size();
        // rowsCount - 1 is the placeholder's position, and one less is the row above it. For
        // example, info, seasons, playable, related and placeholder give size 5, so position 3
        // (related) matches. This holds only while the placeholder is present.
        return rowsFragment.getSelectedPosition() == (rowsCount - 1 - 1);
    }

    private void loadData() {
        // Without network an error dialog is shown and nothing loads. The spinner started in the
        // else branch is hidden by setInfoRow when the info row arrives.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            AppLogger.getLog().d("NET003DEBUG", "DetailsSeriesEpisodeFragment initData() network not available");
            showNetworkErrorDialog("DetailsSeriesEpisodeFragment: no network available");
        } else {
            // Marks the next content delivered by this load to be logged exactly once in
            // setCurrentContent.
            pendingContentInfo = true;
            presenter.load();
            uiActionListener.showSpinner();
        }
    }

    private void createPresenters() {
        // The seasons presenter reports picks to onItemSelected and queries this fragment, as its
        // SeasonSelectionHelper, for hasOnlyOneSeason and isCurrentlySelectedSeason.
        seasonsPresenter = new SeasonListPresenter(clientDictionary);
        seasonsPresenter.setOnItemSelectedListener(this);
        seasonsPresenter.setViewHelper(this);
        // Uses the recording factory built in onCreate, which runs before onCreateView.
        itemRowPresenter = new EpisodeCardPresenter(recordingActionPresenter);
        itemRowPresenter.setRowItemEventListener(this);
        posterRowPresenter = new InlineRowPresenter();
        posterRowPresenter.setGridViewHorizontalMargin(getResources().getDimensionPixelSize(
                AppResources.DimenIds.poster_row_margin));
    }

    @Override
    public void onRefreshRequested() {
        // With the info row selected, episode info is reloaded for the episode held in the model.
        // Nothing reloads when the model has no episode.
        if (rowsFragment.getSelectedPosition() == INFO_DETAIL_POSITION) {
            EpisodeInfo episodeInfo = detailsModel.getEpisodeInfoModel();
            ContentData content = episodeInfo != null ? episodeInfo.getEpisode() : null;
            if (content != null) {
                presenter.loadEpisodeInfoModel(content);
            }
        }
        if (inlineInfoModule.isInlineInfoModuleVisible()) {
            inlineInfoModule.scheduleUpdate();
        }
    }

    @Override
    public ObjectAdapter createRowsAdapter() {
        // Every row kind goes through the selector built by createPresenterSelector, wrapped by
        // UiHelper.hideSelectionEffects.
        sparseRowsAdapter = new SparseArrayObjectAdapter(UiHelper.hideSelectionEffects(createPresenterSelector()));
        return sparseRowsAdapter;
    }

    // Episodes are shown with the details of their series when it is known.
    @Override
    public ContentData resolveContent(ContentData content) {
        // An episode resolves to its series when the model holds series details with a non-null
        // series. Otherwise the episode itself, or any non-episode content, is returned unchanged.
        if (content.getContentType() == ContentData.ContentType.EPISODE) {
            SeriesDetails seriesDetails = detailsModel.getSeriesInfoModel();
            ContentData series = seriesDetails != null ? seriesDetails.getSeries() : null;
            return series != null ? series : content;
        } else {
            return content;
        }
    }

    @Override
    public InlineInfoModuleFactory.InlineInfoListener createInlineInfoListener() {
        // The inline info module works through this listener. It reaches the rows through get,
        // rebinds the episode cards on selection changes, and opens other content via
        // onDetailsRequested.
        return new InlineInfoModuleFactory.InlineInfoListener() {
            @Override
            public RowsSupportFragment get() {
                return rowsFragment;
            }

            @Override
            public void onSelectedCardChanged() {
                if (playableEpisodesRow != null) {
                    playableEpisodesRow.getAdapter().notifyItemRangeChanged(0, playableEpisodesRow.getAdapter().size());
                }
                if (upcomingEpisodesRow != null) {
                    upcomingEpisodesRow.getAdapter().notifyItemRangeChanged(0, upcomingEpisodesRow.getAdapter().size());
                }
            }

            @Override
            public void onDetailsRequested(ContentData content) {
                Bundle argument = new Bundle();
                // The "network" argument is added only when a single or preferred network resolves
                // for the content.
                String preferredNetwork = NetworkLogoBinder.getSingleNetworkOrPreferred(content, network);
                if (preferredNetwork != null) {
                    argument.putString("network", preferredNetwork);
                }
                BaseUiFragment fragment = uiFragmentInterface.createDetailsFragment(content, argument);
                uiFragmentInterface.replaceUIFragment(fragment);
                // The new details screen replaces this one first, then the tile selection is
                // logged against the inherited selectedRow.
                logTileSelected(content, selectedRow);
            }
        };
    }

    private void setInfoRow(PlaybackItem playbackItem) {
        // The spinner is hidden whenever info arrives. Adding the placeholder here guarantees it
        // exists once the info row does.
        if (uiActionListener != null) {
            uiActionListener.hideSpinner();
        }
        sparseRowsAdapter.set(INFO_DETAIL_POSITION, playbackItem);
        addEmptyRow();
    }

    private void logContentInfo(ContentData content) {
        AnalyticsTracker.fillContentInfo(content);
        AppLogger.getLog().getContentInfo().updateContentData(content);
        if (getArguments() != null) {
            String recordingId = getArguments().getString("recordingid");
            String contentTypeString = "";
            // Both recording types log as "recording". Otherwise "catchup" is used when the
            // arguments say so, and an empty string in any other case. recordingId is whatever the
            // "recordingid" argument holds, possibly null.
            if (contentType == ContentData.Type.INDIVIDUAL_RECORDING || contentType == ContentData.Type.SERIES_RECORDING) {
                contentTypeString = "recording";
            } else if ("catchup".equals(getArguments().getString("recordingtype"))) {
                contentTypeString = "catchup";
            }
            AnalyticsTracker.fillContentInfo(recordingId, false, contentTypeString);
            AppLogger.getLog().getContentInfo().update(recordingId, false, contentTypeString);
        }
    }

    private void setCurrentContent(ContentData newContentData) {
        // currentContent is overwritten even with null, but only non-null content updates the base
        // content data and logging. The flag is cleared before logging, so a second callback in
        // the same load does not log again.
        currentContent = newContentData;
        if (currentContent != null) {
            setContentData(newContentData);
            if (pendingContentInfo) {
                pendingContentInfo = false;
                logContentInfo(newContentData);
            }
        }
    }

    private ListRow createSeasonsRow(List<SeasonModel> seasonModels, Presenter presenter) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(presenter);
        if (StringUtils.isValid(seasonModels)) {
            for (SeasonModel seasonModel : seasonModels) {
                // Empty season names are replaced in the passed models themselves with the "full
                // episodes" title. A list that fails isValid yields one fallback season with that
                // title.
                if (seasonModel.getName().isEmpty()) {
                    seasonModel.setName(clientDictionary.getString(AppResources.Strings.full_episodes_title));
                }
                listRowAdapter.add(seasonModel);
            }
        } else {
            listRowAdapter.add(new
                    SeasonModel(clientDictionary.getString(AppResources.Strings.full_episodes_title), false));
        }
        return new ListRow(listRowAdapter);
    }

    private EpisodeRow createEpisodesRow(List<ContentData> list) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(itemRowPresenter);
        // The row's adapter holds the given episodes in list order, each drawn by the
        // EpisodeCardPresenter.
        listRowAdapter.addAll(0, list);
        return new EpisodeRow(listRowAdapter);
    }

    private void logTileSelected(ContentData content, ListRow contentRow) {
        // The row index is the row's position among the present rows in sparseRowsAdapter.
        // Navigation info is reset before the tile fields are written, and the referrer fields are
        // set after logTileInfo and before the DetailPageSelectionEvent is raised.
        int tilePosition = UiHelper.getTilePosition(content, contentRow);
        AnalyticsTracker.fillNavigationInfo("", "", null, "",
                "", content, content.getTitle(), "", "", "", String.valueOf(sparseRowsAdapter.indexOf
                        (contentRow)), String.valueOf(tilePosition));
        AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
        AppLogger.getLog().getNavigationInfo().TileType = NavigationInfo.getTileType(content);
        AppLogger.getLog().getNavigationInfo().TileName = content.getTitle();
        AppLogger.getLog().getNavigationInfo().ItemPosition = String.valueOf(tilePosition);
        AnalyticsTracker.fillTileSelectedInfo(content);
        AppLogger.getLog().getContentInfo().fillTileSelectedContentInfo(content);
        // Tiles from related content are additionally tagged as a "Recommendation Tile".
        if (content.getDataSourceType() == ContentDataSource.Type.RELATED_CONTENT) {
            AppLogger.getLog().getContentInfo().update(content, "Recommendation Tile");
        }
        AnalyticsTracker.logTileInfo();

        AppLogger.getLog().getContentInfo().ReferrerCategory = ContentInfo.ReferrerCategoryType.RELATED_CONTENT
                .getValue();
        AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (Related Content)";
        AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
    }

    @Override
    public void launchPlayer(ContentData content) {
        //nothing
    }

    @Override
    public void showInfoPopUp(ContentData content){

    }

    /**
     * A ListRow with no added behavior. Its own class lets the presenter selector send episode
     * rows to posterRowPresenter. As an inner class, each instance holds a reference to this
     * fragment.
     */
    public class EpisodeRow extends ListRow {
        public EpisodeRow(ObjectAdapter adapter)
        {
            super(adapter);
        }
    }
}
