/*
 * Hosts a Leanback rows screen built from sections that a subclass's page model streams in, and
 * keeps it current as single sections change. A child TitleRowAlignmentFragment shows rowsAdapter;
 * each section that has items becomes one row, and loadedSections is kept index for index with
 * those rows, while allSections keeps every section of the last full load in arrival order.
 * Updates for single sections come through ModuleViewModel and are replaced, inserted or removed
 * in place. Clicks and selections either open other screens or expand an inline info panel under
 * the focused tile.
 */
package app.modules.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseGridView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.ViewModelProviders;

import analytics.tracking.AnalyticsTracker;
import app.content.mapping.FullBleedInfoListener;
import app.dictionary.ClientDictionary;
import app.details.info.ScreenPageInfo;
import app.inline.InlinePlaybackState;
import app.inline.InjectedView;
import app.logging.AppLogger;
import app.menu.BaseUiFragment;
import app.playback.R;
import app.recording.options.RecordingPresenterFactory;
import app.recordings.manage.BrowseRecordingsBaseFragment;
import app.recordings.manage.ManageRecordingsRecordedMoviesFragment;
import app.recordings.manage.ManageRecordingsRecordedSeriesFragment;
import app.scroll.NetworkLogoBinder;
import app.scroll.PageScroller;
import app.datasource2.DataSourceQuery;
import app.subnavigation.SubNavigationPageModel;
import app.tile.ActionButtonTile;
import app.tilelist.model.FullTileList;
import app.tv.details.info.ActionListener;
import app.tv.presenters.ContentRow;
import app.tv.presenters.InlineRowPresenter;
import app.tv.presenters.TVButtonHorizontalItemPresenter;
import app.tv.presenters.TVFullBleedPresenter;
import app.ui.keyevent.ContentDiffCallback;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseModulesFragment extends BaseUiFragment
        implements OnItemViewClickedListener, // per-item Click Listener
        OnItemViewSelectedListener, // per-item selection
        FullBleedInfoListener,
        ActionListener
{
    /**
     * Tag for log output; MODULES_FRAGMENT_TAG is the tag of the child rows fragment, used to find
     * it again after the view is recreated.
     */
    public static final String TAG = BaseModulesFragment.class.getSimpleName();
    public static final String MODULES_FRAGMENT_TAG = "ModulesFragment";
    /**
     * Delay passed to the voice-over announcement of the empty state.
     */
    public static final int VOICEOVER_DELAY_MS = 1000;
    /**
     * Delay before re-selecting a row when an inserted row lands on the selected position; other
     * inserts re-select with no delay.
     */
    public static final int ROW_SELECTION_DELAY_MS = 100;

    /**
     * Set in onViewCreated, so the key handlers and Rx callbacks that use it need the view to have
     * been created.
     */
    public TitleRowAlignmentFragment detailsFragment;

    public ScreenPageInfo pageModel;
    public RowFactory rowFactory;
    public RecordingPresenterFactory recordingPresenterFactory;
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Holds only sections with items, in the same order as the rows in rowsAdapter, so a row index
     * is also an index here.
     */
    public List<FullTileList> loadedSections = new ArrayList<>();
    /**
     * Every section of the last full load, empty ones included, in arrival order; insertSection
     * uses this order to find where a late section belongs.
     */
    public List<FullTileList> allSections = new ArrayList<>();
    public View noResultsView;
    public InlineInfoController inlineInfoModule;
    public PageScroller pageScroller = new PageScroller();
    /**
     * Shared by the full and by-id loads, so starting either one cancels the other.
     */
    public Subscription subscription;
    /**
     * selectedSection, rowIndex and tilePosition are recorded by the last tile click and read
     * later for analytics logging, badge refresh and inline-expansion checks.
     */
    public FullTileList selectedSection;
    public int rowIndex;
    public int tilePosition;
    public String network;
    public String networkTitle;
    public ModuleViewModel modulesViewModel;

    public OnItemViewClickedListener itemClickedListener;
    public OnItemViewSelectedListener itemSelectedListener;

    /**
     * Opens details for a full-bleed tile; content of type NETWORK uses its own id as the network,
     * other content uses the single or preferred network worked out from the content and the given
     * network.
     */
    @Override
    public void moduleFullBleedInfoAction(ContentData contentData, String network) {
        if (uiFragmentInterface == null) {
            return;
        }

        if (contentData != null) {
            Bundle arguments = new Bundle();
            String networkName = NetworkLogoBinder.getSingleNetworkOrPreferred(contentData, network);
            if (contentData.getType() == ContentData.Type.NETWORK) {
                networkName = contentData.getId();
            }
            // The network argument is added only when a valid name was found, so details can open
            // without one.
            if (StringUtils.isValid(networkName)) {
                arguments.putString("network", networkName);
            }
            uiFragmentInterface.pushDetails(contentData, arguments);
        }
    }


    /**
     * Prepares state in the order later steps need it: arguments first so network is set before
     * any presenter uses it, listeners before onViewCreated hands them to the child fragment, and
     * the page model before its title is read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();
        screenViewLogged = true;

        setItemClickedListener(this);
        setItemSelectedListener(this);

        RowPresenterSelector rowPresenterSelector = new RowPresenterSelector(getContext(), this);
        // Wraps the presenter selector so rows are built without the usual selection effects.
        rowsAdapter = new ArrayObjectAdapter(UiHelper.hideSelectionEffects(rowPresenterSelector));
        pageModel = createModel();
        rowFactory = new RowFactory();

        recordingPresenterFactory = new RecordingPresenterFactory(uiFragmentInterface, uiActionListener);

        // Starts listening for single-section updates from the view model.
        observeUpdateModule();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inline info controller is made once per fragment instance, so recreated views reuse
        // the same one.
        View view = inflater.inflate(R.layout.module_container_layout, container, false);

        noResultsView = view.findViewById(R.id.no_results);
        initInlineInfoModule();

        return view;
    }


    @Override
    public void onDestroy() {
        // Cancels any in-flight section load so its callbacks don't touch a destroyed fragment.
        super.onDestroy();
        unsubscribeSections();
    }

    /**
     * Back hides the spinner and, when the inline panel is open, closes it and consumes the key;
     * otherwise it falls through to the base class. Page up and down always close the panel first,
     * then scroll the child grid a page and consume the key.
     */
    @Override
    public boolean onKeyUpEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            displayProgressSpinner(false);
            if (inlineInfoModule.isInlineInfoModuleVisible()) {
                hideInlineInfoIfVisible();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP) {
            hideInlineInfoIfVisible();
            pageScroller.scrollPageUp(detailsFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN) {
            hideInlineInfoIfVisible();
            pageScroller.scrollPageDown(detailsFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();

        // With a selection beyond the second row the title is kept hidden when the screen starts
        // again.
        if (detailsFragment != null) {
            if (detailsFragment.getSelectedPosition() > 1) {
                detailsFragment.getTitleView().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Makes or reattaches the child rows fragment; rowsAdapter is new on each onCreate, so even a
     * reused child must be given the adapter and listeners again.
     */
    @Override
    @SuppressLint("CommitTransaction")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fManager = getChildFragmentManager();

        if (fManager.findFragmentByTag(MODULES_FRAGMENT_TAG) == null) {
            detailsFragment = createCustomDetailsFragment();
            detailsFragment.setOnItemViewClickedListener(itemClickedListener);
            detailsFragment.setOnItemViewSelectedListener(itemSelectedListener);
            detailsFragment.setAdapter(rowsAdapter);
            detailsFragment.setTitle(pageModel.getPageTitle());
            // commitNow attaches the child at once, so its view exists before the load below can
            // request focus on it.
            fManager.beginTransaction().replace(
                    R.id.module_fragment_container,
                    detailsFragment,
                    MODULES_FRAGMENT_TAG)
                    .commitNow();
        } else {
            // The child survived from an earlier view, so it is taken back as is instead of being
            // replaced.
            detailsFragment = (TitleRowAlignmentFragment) fManager.findFragmentByTag(MODULES_FRAGMENT_TAG);
            detailsFragment.setOnItemViewClickedListener(itemClickedListener);
            detailsFragment.setOnItemViewSelectedListener(itemSelectedListener);
            detailsFragment.setAdapter(rowsAdapter);
            detailsFragment.setTitle(pageModel.getPageTitle());
        }

        // A full load runs only when nothing is loaded yet, so a view recreated from the back
        // stack keeps its rows.
        if (StringUtils.isEmpty(loadedSections)) {
            loadAllSections();
        }
    }

    /**
     * Reads the network id and title under the "network" and "network_title" keys; both stay null
     * when no arguments were given.
     */
    public void readArguments() {
        if (getArguments() != null) {
            network  = getArguments().getString("network");
            networkTitle = getArguments().getString("network_title");
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return pageModel.getScreenName();
    }

    /**
     * Any change of in-home status reloads every section from scratch.
     */
    @Override
    public void refreshOnInHomeStatusChanged(boolean inHome) {
        loadAllSections();
    }

    /**
     * Both push helpers open a recordings screen flagged as not coming from manage recordings.
     */
    private void pushRecordedSeriesFragment() {
        BrowseRecordingsBaseFragment manageRecordsFragment = new ManageRecordingsRecordedSeriesFragment();
        manageRecordsFragment.setIsFromManageRecordings(false);
        uiFragmentInterface.pushUIFragment(manageRecordsFragment);
    }

    private void pushRecordedMoviesFragment() {
        BrowseRecordingsBaseFragment manageRecordsFragment = new ManageRecordingsRecordedMoviesFragment();
        manageRecordsFragment.setIsFromManageRecordings(false);
        uiFragmentInterface.pushUIFragment(manageRecordsFragment);
    }

    /**
     * Focus goes back to the content before the panel hides, so it isn't left on a view that is
     * going away.
     */
    private void hideInlineInfoIfVisible() {
        if (inlineInfoModule.isInlineInfoModuleVisible()) {
            inlineInfoModule.restoreFocusOnContent();
            inlineInfoModule.hideInlineInfoModule();
        }
    }

    /**
     * Builds the inline controller with a listener that ties the panel to this screen: details
     * requests, title visibility while a panel is injected, access to the rows fragment and badge
     * refresh.
     */
    private void initInlineInfoModule() {

        if (inlineInfoModule != null) {
            return;
        }

        inlineInfoModule = InlineInfoModuleFactory.create(uiFragmentInterface, uiActionListener, new InlineInfoModuleFactory.InlineInfoListener() {
            @Override
            public void onDetailsRequested(ContentData contentData) {

                Bundle arguments = new Bundle();
                // Starts from this screen's network and lets the content's own network win when
                // one can be resolved.
                String netId = network;
                netId = NetworkLogoBinder.getSingleNetworkOrPreferred(contentData, netId);
                if (netId != null) {
                    arguments.putString("network", netId);
                }

                uiFragmentInterface.pushDetails(contentData, arguments);

                // Logs the selection only when a tile click recorded a section for it.
                if (selectedSection != null) {
                    logTileSelection(contentData, selectedSection, rowIndex, tilePosition);
                }
            }

            @Override
            public void onInlineViewDestroyed(@NonNull InjectedView injectedView) {
                // The title comes back only when the first row is selected, matching what onStart
                // hides.
                if (detailsFragment.getSelectedPosition() == 0) {
                    detailsFragment.getTitleView().setVisibility(View.VISIBLE);
                }

                requestScrollStrategyUpdate();
            }

            @Override
            public void onInlineViewInjected(@NonNull InjectedView injectedView) {
                detailsFragment.getTitleView().setVisibility(View.INVISIBLE);
            }

            @Override
            public RowsSupportFragment get() {
                return detailsFragment.getRowsSupportFragment();
            }

            @Override
            public void onSelectedCardChanged() {
                // Only ListRow rows have cards whose badges can be refreshed; rowIndex comes from
                // the last click.
                if (rowsAdapter.get(rowIndex) instanceof ListRow) {
                    ListRow row = ((ListRow) rowsAdapter.get(rowIndex));
                    inlineInfoModule.refreshSelectedCardBadges(row);
                }
            }
        });
    }

    public abstract ScreenPageInfo createModel();

    public TitleRowAlignmentFragment createCustomDetailsFragment() {
        return new TitleRowAlignmentFragment();
    }

    /**
     * The view model is scoped to this fragment; each section id it posts reloads that one section
     * while this fragment is active.
     */
    private void observeUpdateModule() {
        modulesViewModel = ViewModelProviders.of(this).get(ModuleViewModel.class);
        modulesViewModel.getUpdateModule().observe(this, sectionId -> loadSectionById(sectionId));
    }

    /**
     * Reloads every section: cancels any running load, shows the spinner, then builds rows as
     * sections arrive on the main thread.
     */
    private void loadAllSections() {

        unsubscribeSections();

        displayProgressSpinner(true);

        subscription = pageModel.loadSections()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FullTileList>() {

                    // Kept per subscription, so each reload starts with both flags false.
                    public boolean receivedFirst = false;
                    public boolean selectionHandled = false;

                    @Override
                    public void onCompleted() {
                        // Shows the empty state only if no section with items arrived, then hands
                        // the loaded list to the view model and reports the load finished.
                        showEmptyState((Throwable) null);
                        displayProgressSpinner(false);
                        modulesViewModel.updateModules(loadedSections);
                        modulesViewModel.onSectionLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        displayProgressSpinner(false);
                        showEmptyState(e);
                    }

                    @Override
                    public void onNext(FullTileList fullTileList) {

                        // Clearing waits for the first section, so old rows stay on screen until
                        // new data is there to replace them.
                        if (!receivedFirst) {
                            allSections.clear();
                            loadedSections.clear();
                            rowsAdapter.clear();
                            displayProgressSpinner(false);
                        }
                        allSections.add(fullTileList);

                        // Sections without items are kept in allSections for ordering but get no
                        // row.
                        if (fullTileList.hasItems()) {
                            addSection(fullTileList);

                            loadedSections.add(fullTileList);

                            // Alignment follows only the first section with items: full bleed
                            // resets it, a horizontal button row aligns to the action buttons.
                            if (!selectionHandled && isFullBleed(fullTileList)) {
                                detailsFragment.resetAlignment();
                            }

                            if (!selectionHandled && isButtonHorizontal(fullTileList)) {
                                detailsFragment.alignActionButtonRow();
                            }
                            selectionHandled = true;
                        }

                        if (!receivedFirst) {
                            noResultsView.setVisibility(View.GONE);
                            // Focus moves to the rows only while this fragment is visible and the
                            // child view exists.
                            if (isVisible() && detailsFragment.getView() != null) {
                                detailsFragment.getView().requestFocus();
                            }
                        }

                        receivedFirst = true;
                    }
                });
    }

    private void setItemClickedListener(OnItemViewClickedListener listener) {
        this.itemClickedListener = listener;
    }

    /**
     * Action id 2 on an action-button item with a tile adds a sub-navigation section as a new row
     * at the end.
     */
    @Override
    public void onItemClicked(Action action, ContentData item) {
        //For Submenu
        if (ContentData.Type.ACTION_BUTTON == item.getType()
                && action.getId() == 2L
                && item.getActionButtonTile() != null) {
            AppLogger.getLog().d(TAG, "Sub-navigation Selected - "
                    + item.getActionButtonTile().getName());
            addSection(item.getActionButtonTile());
        }
    }

    private void setItemSelectedListener(OnItemViewSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Tracks the focused content, re-enables clicks on inline rows, and reopens the inline panel
     * when focus comes back to content it was open for; focusing anything that isn't ContentData
     * closes the panel.
     */
    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof ContentData) {
            ContentData contentData = (ContentData) item;
            setContentData(contentData);

            if (rowViewHolder instanceof InlineRowPresenter.InlineViewHolder) {
                // Clicking an inline tile turns its clicks off, so selecting it again turns them
                // back on.
                itemViewHolder.view.setClickable(true);
                inlineInfoModule.onItemFocusChanged();
            }

            // Calling the click handler again re-expands the panel for content that had been
            // expanded before.
            if (inlineInfoModule.wasPreviouslyExpandedForContent(contentData)) {
                onItemClicked(itemViewHolder, item, rowViewHolder, row);
            }
        } else if (inlineInfoModule != null) {
            inlineInfoModule.hideInlineInfoModule();
        }

        // Applied on every selection so a full-bleed first row keeps item-based focus scrolling.
        requestScrollStrategyUpdate();
    }

    /**
     * Reloads one section; a null or invalid id does nothing.
     */
    private void loadSectionById(String sectionId) {
        if (StringUtils.isValid(sectionId)) {
            String[] sectionIds = {sectionId};
            loadSectionsByIds(sectionIds);
        }
    }

    /**
     * Returns null for an index past the end of loadedSections.
     */
    @Nullable
    private FullTileList getSectionAt(int index) {
        if (index < loadedSections.size()) {
            return loadedSections.get(index);
        }
        return null;
    }

    /**
     * A refresh only matters while the inline panel is open; it then schedules the panel to
     * update.
     */
    @Override
    public void onRefreshRequested() {
        if (inlineInfoModule.isInlineInfoModuleVisible()) {
            inlineInfoModule.scheduleUpdate();
        }
    }

    /**
     * Removes a section and its row and keeps the selection on the same row: with row 5 selected
     * and row 2 removed, selection moves to 4; with row 1 removed it stays.
     */
    private void removeSectionAt(int i) {
        // The selected row's adapter is read before removal, because indexes shift afterwards.
        int selectedIndex = detailsFragment.getRowsSupportFragment().getSelectedPosition();
        ArrayObjectAdapter currAdapter =  getRowAdapter(selectedIndex);
        loadedSections.remove(i);
        rowsAdapter.remove(rowsAdapter.get(i));

        if (i != selectedIndex) {
            int newIndex = selectedIndex;
            if (selectedIndex > i) {
                newIndex--;
            }
            detailsFragment.getRowsSupportFragment().setSelectedPosition(newIndex,false);
            // If the panel was open on the tile at tilePosition of the previously selected row, it
            // is closed and scheduled to update.
            if (isExpandedRow(currAdapter)){
                inlineInfoModule.hideInlineInfoModule();
                inlineInfoModule.scheduleUpdate();
            }
        }
    }

    private void unsubscribeSections() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Comparing from the literal side means a null template id simply doesn't match.
     */
    private boolean isFullBleed(FullTileList fullTileList) {
        return "full_bleed".equals(fullTileList.getTemplateId());
    }

    private boolean isButtonHorizontal(FullTileList fullTileList) {
        return "button_horizontal".equals(fullTileList.getTemplateId());
    }

    /**
     * Adds a row of buttons, one per item, only for a button_horizontal template with valid data;
     * the row has no header and goes at the end.
     */
    private boolean addButtonRow(FullTileList fullTileList) {
        if (isButtonHorizontal(fullTileList) && StringUtils.isValid(fullTileList.getData())) {
            ArrayObjectAdapter buttonAdapter = new ArrayObjectAdapter(new TVButtonHorizontalItemPresenter(this));
            for (ContentData contentData : fullTileList.getData()) {
                buttonAdapter.add(contentData);
            }
            ContentRow buttonRow = new ContentRow(null, buttonAdapter);
            rowsAdapter.add(buttonRow);
            return true;
        }
        return false;
    }

    private boolean addFullBleedRow(FullTileList fullTileList) {
        if (isFullBleed(fullTileList)) {
            // On the network page the section is marked as a network child page before its
            // full-bleed row is built.
            if ("Network Page".equals(getScreenName())) {
                fullTileList.setNetworkChildPage(true);
            }
            TVFullBleedPresenter.FullBleedRow fullBleedRow = new TVFullBleedPresenter.FullBleedRow(fullTileList);
            rowsAdapter.add(fullBleedRow);
            return true;
        }
        return false;
    }

    /**
     * Applies one updated section: an id not yet loaded is inserted, a loaded one with items is
     * diffed in place, and a loaded one that is now empty loses its row.
     */
    private void updateSection(FullTileList fullTileList) {
        FullTileList tileToReplace = null;
        int rowToReplace = -1;
        for (FullTileList oldList : loadedSections) {
            if (oldList.getSectionId().equals(fullTileList.getSectionId())) {
                rowToReplace = loadedSections.indexOf(oldList);
                tileToReplace = oldList;
                break;
            }
        }

        if (tileToReplace == null) {
            insertSection(fullTileList);
        } else {
            if (fullTileList.hasItems()) {
                replaceSection(rowToReplace, tileToReplace, fullTileList);
            } else {
                removeSectionAt(rowToReplace);
            }
        }
    }

    /**
     * Switches the rows grid to item focus scrolling, but only when the first loaded section is
     * full bleed.
     */
    @SuppressLint("RestrictedApi")
    private void requestScrollStrategyUpdate() {
        if (!StringUtils.hasFirstItem(loadedSections) || !isFullBleed(loadedSections.get(0))) {
            return;
        }

        RowsSupportFragment fragment = detailsFragment.getRowsSupportFragment();
        BaseGridView baseGridView = fragment != null ? fragment.getVerticalGridView() : null;
        if (baseGridView != null) {
            baseGridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);
        }
    }

    /**
     * Records the clicked row and tile, then picks an action: "See More" opens a recordings list
     * or an aggregator page; on inline rows networks and services open their pages, action buttons
     * add a sub-navigation row, and other content expands inline info. Other clicks outside inline
     * rows do nothing.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row) {
        selectedSection = null;
        if (item instanceof ContentData && uiFragmentInterface != null) {
            ContentData contentData = (ContentData) item;
            tilePosition = UiHelper.getTilePosition(contentData, (ListRow) row);
            rowIndex = rowsAdapter.indexOf(row);
            FullTileList fullTileList = getSectionAt(rowIndex);
            selectedSection = fullTileList;
            // The recently recorded movie and series sections open recordings screens; every other
            // section opens an aggregator page with this section's data.
            if ("See More".equals(contentData.getId())) {
                if(fullTileList.getSectionId().equals("recently_recorded_movies")){
                    pushRecordedMoviesFragment();
                }
                else if(fullTileList.getSectionId().equals("recently_recorded_series")){
                    pushRecordedSeriesFragment();
                }
                else
                {
                    AggregatorFeatureFragment aggregatorFragment = new AggregatorFeatureFragment();
                    aggregatorFragment.setUICategory("home");
                    aggregatorFragment.setAggregatorModuleData(fullTileList);
                    aggregatorFragment.setPreferredNetwork(this.network);
                    uiFragmentInterface.pushUIFragment(aggregatorFragment);
                }
            } else if (rowViewHolder instanceof InlineRowPresenter.InlineViewHolder) {
                InlineRowPresenter.InlineViewHolder inlineHolder = ((InlineRowPresenter.InlineViewHolder) rowViewHolder);
                // Clicks stay off on this tile until it is selected again, see onItemSelected.
                itemViewHolder.view.setClickable(false);

                if (ContentData.Type.NETWORK == contentData.getType()) {
                    pushNetworkFragment(contentData);
                } else if (ContentData.Type.SERVICE == contentData.getType()) {
                    pushServiceFragment(contentData.getService());
                } else if (ContentData.Type.ACTION_BUTTON == contentData.getType()) {

                    // Routed through the Action overload with id 2 so the sub-navigation path has
                    // a single entry point.
                    onItemClicked(new Action(2L), contentData);

                } else {
                    showInlineInfo(contentData, inlineHolder, itemViewHolder);
                }
            }
        }
    }

    /**
     * Reloads the given sections and folds each result into the current rows; errors are logged
     * only, leaving the rows as they were.
     */
    private void loadSectionsByIds(String... sectionIds) {
        unsubscribeSections();

        displayProgressSpinner(true);

        subscription = pageModel.loadSections(sectionIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FullTileList>() {

                    @Override
                    public void onCompleted() {
                        modulesViewModel.onSectionLoaded();
                        displayProgressSpinner(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        displayProgressSpinner(false);
                        AppLogger.getLog().e(TAG, "Error occurs on loadSections() : {}", e);
                    }

                    @Override
                    public void onNext(FullTileList fullTileList) {
                        // Closes the inline panel first if its content was deleted, before the row
                        // it sits on changes.
                        inlineInfoModule.hideInlineInfoIfContentIsDeleted();
                        updateSection(fullTileList);
                    }
                });
    }

    /**
     * Returns null when the index is past the end, the row isn't a ListRow, or its adapter isn't
     * an ArrayObjectAdapter.
     */
    @Nullable
    private ArrayObjectAdapter getRowAdapter(int index) {
        if (rowsAdapter != null
                && rowsAdapter.size() > index
                && rowsAdapter.get(index) instanceof ListRow) {

            ObjectAdapter adapter = ((ListRow) rowsAdapter.get(index)).getAdapter();
            if (adapter instanceof ArrayObjectAdapter) {
                return (ArrayObjectAdapter) adapter;
            }
        }

        return null;
    }

    /**
     * Appends exactly one row: the template ids differ, so at most one special builder matches,
     * and otherwise the row factory builds it.
     */
    private void addSection(FullTileList fullTileList) {
        boolean fullBleedAdded = addFullBleedRow(fullTileList);
        boolean buttonAdded = addButtonRow(fullTileList);
        if (!fullBleedAdded && !buttonAdded) {
            rowsAdapter.add(rowFactory.createRow(fullTileList, recordingPresenterFactory));
        }
    }

    /**
     * Loads the first page that the action-button tile's query gives and adds it as a row at the
     * end; a query that the sub-navigation model can't map adds nothing.
     */
    private void addSection(ActionButtonTile tile) {
        SubNavigationPageModel model = new SubNavigationPageModel(tile);
        DataSourceQuery query = model.getDataSourceContainer();
        if (query == null) {
            return;
        }
        query.getDataSource().getData(query.getRequestData())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    FullTileList section = new FullTileList(tile.getName(), tile.getName(),
                            tile.getTileQuery(), data, model.getResolvedTemplate());
                    if (section.hasItems()) {
                        // loadedSections stays index for index with rowsAdapter.
                        loadedSections.add(section);
                        addSection(section);
                    }
                }, error -> AppLogger.getLog().e(TAG, "Sub-navigation section failed to load: {}", error));
    }

    /**
     * Inserts a section where it stood in the last full load, counting how many sections before it
     * are loaded. With allSections A, B, C, D and A, C, D loaded, B lands at index 1. An id not in
     * allSections, or a section without items, adds nothing.
     */
    private void insertSection(FullTileList fullTileList) {
        if (!fullTileList.hasItems()) {
            return;
        }
        int rowToInsertAfter = -1;
        int loadedBefore = 0;
        for (FullTileList oldList : allSections) {
            if (oldList.getSectionId().equals(fullTileList.getSectionId())) {
                // Despite the name, this becomes the index the new row takes, not the one it
                // follows.
                rowToInsertAfter = loadedBefore;
                break;
            }
            if (isSectionLoaded(oldList.getSectionId())) {
                loadedBefore++;
            }
        }

        if (rowToInsertAfter != -1) {
            int selectedIndex = detailsFragment.getRowsSupportFragment().getSelectedPosition();
            ArrayObjectAdapter currAdapter =  getRowAdapter(selectedIndex);

            loadedSections.add(rowToInsertAfter, fullTileList);
            boolean fullBleedAdded = addFullBleedRow(fullTileList);
            boolean buttonAdded = addButtonRow(fullTileList);
            if (!fullBleedAdded && !buttonAdded) {
                rowsAdapter.add(rowToInsertAfter, rowFactory.createRow(fullTileList, recordingPresenterFactory));
            } else {
                // The special builders only append, so their new last row is moved to the target
                // index.
                Object newRow = rowsAdapter.get(rowsAdapter.size() - 1);
                rowsAdapter.removeItems(rowsAdapter.size() - 1, 1);
                rowsAdapter.add(rowToInsertAfter, newRow);
            }

            // A row inserted at or before the selection pushes it down one, e.g. selected 3 and
            // inserted at 2 makes 4.
            if (selectedIndex > rowToInsertAfter) {
                selectedIndex++;
            }
            final int index = selectedIndex;
            // Re-selection is delayed when the new row lands at the selected position
            int selectionDelayMs = selectedIndex == rowToInsertAfter ? ROW_SELECTION_DELAY_MS : 0;
            // Re-selection is posted so it runs after the adapter change is handled.
            handler.postDelayed(() -> {
                detailsFragment.getRowsSupportFragment().setSelectedPosition(index,false);
                if (isExpandedRow(currAdapter)){
                    hideInlineInfoIfVisible();
                    inlineInfoModule.scheduleUpdate();
                }
            }, selectionDelayMs);
        }
    }

    /**
     * Acts only when no section is loaded: clears the rows, shows the no-results view, announces
     * the empty text by voice-over and logs any error.
     */
    private void showEmptyState(@Nullable final Throwable error) {
        if (StringUtils.isEmpty(loadedSections)) {
            rowsAdapter.clear();
            noResultsView.setVisibility(View.VISIBLE);
            // VOICEOVER
            AppManager.getModels().getVoiceOver()
                    .announceWithDelay(ClientDictionary.getInstance()
                            .getString(R.string.full_tv_empty_state_text), VOICEOVER_DELAY_MS);
            if (error != null) {
                AppLogger.getLog().e(TAG, "Error occurs on onAllSectionsLoaded() : {}", error);
            }
        }
    }

    /**
     * Fills navigation and content info for analytics and the app logger, then fires a detail-page
     * selection event after all of it is set. Movie content is typed "movies", everything else
     * "tv".
     */
    private void logTileSelection(ContentData contentData, FullTileList fullTileList, int indexOfRow, int tilePosition) {
        String contentType = "tv";
        if (contentData.getContentType() == ContentData.ContentType.MOVIE) {
            contentType = "movies";
        }

        AnalyticsTracker.fillNavigationInfo(
                "",
                "",
                null,
                "",
                "",
                contentData,
                contentData.getTitle(),
                fullTileList.getSectionId(),
                fullTileList.getTemplateId(),
                fullTileList.getSectionId(),
                String.valueOf(indexOfRow),
                String.valueOf(tilePosition),
                contentType
        );

        // Navigation info is reset first so fields from an earlier selection don't carry over.
        AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
        AppLogger.getLog().getNavigationInfo().TileType = NavigationInfo.getTileType(contentData);
        AppLogger.getLog().getNavigationInfo().TileName = contentData.getTitle();
        AppLogger.getLog().getNavigationInfo().TemplateID = fullTileList.getTemplateId();
        AppLogger.getLog().getNavigationInfo().DatalistID = fullTileList.getSectionId();
        AppLogger.getLog().getNavigationInfo().ItemPosition = String.valueOf(tilePosition);

        AnalyticsTracker.fillTileSelectedInfo(contentData);
        AppLogger.getLog().getContentInfo().fillTileSelectedContentInfo(contentData);
        AnalyticsTracker.logTileInfo();
        AppLogger.getLog().getContentInfo().setReferrerData(
                ContentInfo.ReferrerCategoryType.FEATURE_PAGE,
                fullTileList.getSectionId(),
                String.valueOf(indexOfRow)
        );

        AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
    }

    /**
     * Opens the inline panel in the row's container for this tile, with playback state tied to
     * this screen's network.
     */
    private void showInlineInfo(ContentData contentData, InlineRowPresenter.InlineViewHolder inlineHolder, Presenter.ViewHolder itemViewHolder) {
        inlineInfoModule.onItemSelected(inlineHolder.getInlineContainer(),
                contentData,
                itemViewHolder.view,
                new InlinePlaybackState(this.network));
    }

    /**
     * Swaps the section in loadedSections by equality and diffs the new items into the row's
     * adapter; rows without an ArrayObjectAdapter keep their old items.
     */
    private void replaceSection(int rowToReplace, FullTileList oldSection, FullTileList newSection) {
        if (Collections.replaceAll(loadedSections, oldSection, newSection)) {
            ArrayObjectAdapter adapter = getRowAdapter(rowToReplace);
            if (adapter != null) {
                adapter.setItems(newSection.getData(), new ContentDiffCallback());
            }
        }
    }

    /**
     * Linear scan by section id over loadedSections.
     */
    private boolean isSectionLoaded(String sectionId) {
        for (FullTileList loaded : loadedSections) {
            if (loaded.getSectionId().equals(sectionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the tile at the last clicked position in the given row adapter is content the
     * inline panel was expanded for; a negative position, a null adapter or a position past the
     * end gives false.
     */
    private boolean isExpandedRow(ArrayObjectAdapter currAdapter) {
        if (this.tilePosition < 0 || currAdapter == null || currAdapter.size() <= this.tilePosition) {
            return false;
        }
        Object object = currAdapter.get(this.tilePosition);
        if (object instanceof ContentData) {
            ContentData data = (ContentData) object;
            return inlineInfoModule.wasPreviouslyExpandedForContent(data);
        }
        return false;
    }

}
