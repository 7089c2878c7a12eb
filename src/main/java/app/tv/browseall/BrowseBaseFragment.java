package app.tv.browseall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.rest.RestUtil;
import com.symerex.client.util.NetworkUtil;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Row;

import f.f.a.c.b.errors.ErrorAlert;
import analytics.tracking.AnalyticsTracker;
import app.dictionary.ClientDictionary;
import core.errors.DiagnosticCodeBuilder;
import app.inline.InjectedView;
import app.inline.InlinePlaybackState;
import app.logging.AppLogger;
import app.datasource2.DataSourceQuery;
import app.scroll.NetworkLogoBinder;
import app.scroll.PageScroller;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.modules.ui.InlineInfoController;
import app.modules.ui.InlineInfoModuleFactory;
import app.menu.BaseUiFragment;
import app.menu.UIFragmentInterface;
import app.tv.presenters.CardViewBuilder;
import app.tv.presenters.ContentCardAdapter;
import app.tv.presenters.InlineRowPresenter;
import app.recording.options.RecordingPresenterFactory;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for browse fragments
 *
 */

public abstract class BrowseBaseFragment extends BaseUiFragment implements OnItemViewClickedListener, OnItemViewSelectedListener
{

    /**
     * This is the master list of every loaded item. RowsPaginator keeps this same reference, so it
     * must be appended to and never replaced once the paginator exists.
     */
    public List<ContentData> contentItems;

    /**
     * This is passed to inline playback and used to choose the network argument for details.
     */
    public String preferredNetwork;

    /** Fragment handling the rendering. */
    public TitledBrowseFragment rowsFragment;

    /** Controller for the inline info module. */
    public InlineInfoController inlineInfoModule;

    public TextView noResultsView;

    /** Adapter that holds the rows data. */
    public ArrayObjectAdapter rowsAdapter = null;

    public static final int DEFAULT_BATCH_SIZE = 100;
    /**
     * The same tag is used to find an existing rows fragment in the child fragment manager.
     */
    public static final String BROWSE_ALL_FRAGMENT_TAG = "BrowseAllFragment";

    /** Classname for logs. */
    public static final String TAG = BrowseBaseFragment.class.getSimpleName();

    /** Maximum number of content requested at one time. */
    public int maxResults = DEFAULT_BATCH_SIZE;

    /** DataSource and request information. */
    public DataSourceQuery dataRequest;

    /** Subscription to data query */
    public Subscription loadSubscription;

    // Data for creating posters
    public Presenter cardPresenter;

    /** Presenter for inline rows. */
    public InlineRowPresenter gridPresenter;

    /** Currently selected row data holder. */
    public ListRow selectedRowHolder;

    /** Current poster row page scroller. */
    public PageScroller pageScroller = new PageScroller();

    /** Maximum number of detached views in the inline row view scrap cache */
    public static final int MAX_POSTERS_SCRAP_SIZE = 20;

    /** Number of posters per row depends on the presenter in use. */
    public static int itemsPerRow = 0;

    /** Paginator */
    public RowsPaginator paginator;

    /** voiceover delay wait 1 sec */
    public static final int VOICEOVER_DELAY_MS = 1000;


    /**
     * Create the request to use for populating the browse views.
     * @return Request for populating the browse views
     */
    public abstract DataSourceQuery createDataRequest();

    /**
     * Retrieve the title to display at top of the browse
     * @return Browse title
     */
    public abstract String getBrowseTitle();

    /**
     * Retrieve the referrer category to use for analytics
     * @return Referrer category
     */
    public abstract ContentInfo.ReferrerCategoryType getReferrerCategory();

    /**
     * Retrieve the image size mode to use for displaying the cards
     * @return Image size mode
     */
    public int getImageSizeMode()
    {
        return ContentCardAdapter.MODE_POSTER;
    }

    public TitledBrowseFragment createRowsFragment()
    {
        TitledBrowseFragment fragment = new TitledBrowseFragment();
        // Set the fragment title elements
        fragment.setTitle(getBrowseTitle());
        return fragment;
    }

    /**
     * Retrieve empty state text
     * @return Empty state text
     */
    public String getEmptyStateText()
    {
        return ClientDictionary.getInstance().getString(AppResources.Strings.full_tv_empty_state_text);
    }

    public Presenter getContentDataCardPresenter()
    {
        CardViewBuilder builder = new CardViewBuilder(getImageSizeMode())
            .recordButtonPresenter(new RecordingPresenterFactory(uiFragmentInterface, uiActionListener));
        switch  (getImageSizeMode())
        {
            // Modes 2 and 5 use the compact info view, and all other modes keep the default.
            case ContentCardAdapter.MODE_POSTER:
            case ContentCardAdapter.MODE_LOGO:
                builder.enableCompactInfoView();
                break;
        }
        // remove the focus effect from the cards
        return UiHelper.removeSelectionEffects(builder.build());
    }

    /**
     * Retrieve data for displaying the grid
     */
    public void loadData()
    {
        // The request is built once and reused, so a retry repeats the same query. If it is still
        // null, the empty state is shown instead.
        if (dataRequest == null)
        {
            dataRequest = createDataRequest();
        }
        if (dataRequest != null)
        {
            ContentDataSource<?> dataSource = dataRequest.getDataSource();
            Object requestObject = dataRequest.getRequestData();

            // The batch size has to be set on the data source before getData is called.
            dataSource.setMaxResults(maxResults);

            displayProgressSpinner(true);

            // Any earlier request is dropped first, so a retry cannot let two loads both add rows.
            cancelLoading();
            loadSubscription = dataSource.getData(requestObject)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    dataList ->
                    {
                        displayProgressSpinner(false);
                        addRows(dataList);
                        // The paginator is created only after the first batch, because it needs
                        // the rows adapter filled and itemsPerRow computed.
                        createPaginator();
                    },
                    e ->
                    {
                        AppLogger.getLog().e(TAG, "Error occurs during loadData() : {}", e);
                        displayProgressSpinner(false);
                        AppLogger.getLog().d("NET003DEBUG", "error occurred during loadData (BrowseBaseFragment): {} - network available: {}", e, NetworkUtil.isNetworkAvailable(getContext()));
                        // The error dialog offers Retry, which calls loadData again, and Cancel,
                        // which pops this fragment.
                        showLoadError(e);
                    }
                );
        }
        else
        {
            showNoResults();
        }
    }

    /**
     * Create the pagination class with necessary information to request the
     * next data.  Pagination is initiated on position updates within the
     * rows fragment.
     */
    public void createPaginator()
    {
        paginator = new RowsPaginator(
                dataRequest.getDataSource(),
                dataRequest.getRequestData(),
                rowsAdapter,
                this,  // Spinner controller
                contentItems,
                cardPresenter);
    }

    @MainThread
    public void showNoResults()
    {
        if (noResultsView != null)
        {
            noResultsView.setVisibility(View.VISIBLE);
        }
        AppManager.getModels().getVoiceOver().announceWithDelay(getEmptyStateText(), VOICEOVER_DELAY_MS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        screenViewLogged = true;
        // The list and the presenters must exist before loadData, because its results go into
        // contentItems and rowsAdapter.
        contentItems = new ArrayList<>();
        initPresenters();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(
                AppResources.LayoutRes.module_container_layout, container, false);
        noResultsView = (TextView) view.findViewById(AppResources.ViewIds.no_results);
        noResultsView.setText(getEmptyStateText());
        if (dataRequest == null)
        {
            noResultsView.setVisibility(View.VISIBLE);
        }
        initInlineInfoModule();
        return view;
    }

    @Override
    public void onDestroy()
    {
        cancelLoading();
        displayProgressSpinner(false);

        // The image memory caches are cleared when the fragment is destroyed, which frees the
        // poster bitmaps it loaded.
        Fresco.getImagePipeline().clearMemoryCaches();

        super.onDestroy();
    }

    @Override
    public boolean onKeyUpEvent(final KeyEvent event)
    {
        // Back only closes the inline info when it is showing, and consumes the key. Otherwise
        // Back falls through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                inlineInfoModule != null &&
                inlineInfoModule.isInlineInfoModuleVisible())
        {
            hideInlineInfo();
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP)
        {
            // The inline info is closed before a page jump, so it is not left open on a row that
            // scrolls away.
            hideInlineInfo();
            pageScroller.scrollPageUp(rowsFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN)
        {
            hideInlineInfo();
            pageScroller.scrollPageDown(rowsFragment.getRowsSupportFragment().getVerticalGridView());
            return true;
        }
        return super.onKeyUpEvent(event);
    }

    @Override
    public void onStop()
    {
        if (paginator != null)
        {
            // Paging is cancelled on every stop, but the paginator object is kept.
            paginator.cancel();
        }

        super.onStop();
    }

    @Override
    @SuppressLint("CommitTransaction")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        // A rows fragment is created only when none is attached under the tag. commitNow attaches
        // it at once rather than on a later frame.
        if (fragmentManager.findFragmentByTag(BROWSE_ALL_FRAGMENT_TAG) == null)
        {
            rowsFragment = createRowsFragment();
            rowsFragment.setOnItemViewClickedListener(BrowseBaseFragment.this);
            rowsFragment.setOnItemViewSelectedListener(BrowseBaseFragment.this);
            // rowsAdapter comes from initPresenters in onCreate, so it exists before this runs.
            rowsFragment.setAdapter(rowsAdapter);

            fragmentManager
                    .beginTransaction()
                    .replace(AppResources.ViewIds.module_fragment_container, rowsFragment, BROWSE_ALL_FRAGMENT_TAG).commitNow();
        }
        else
        {
            rowsFragment = (TitledBrowseFragment) fragmentManager.findFragmentByTag(BROWSE_ALL_FRAGMENT_TAG);
            rowsFragment.setOnItemViewClickedListener(BrowseBaseFragment.this);
            rowsFragment.setOnItemViewSelectedListener(BrowseBaseFragment.this);
            rowsFragment.setAdapter(rowsAdapter);
        }
    }

    @Override
    public void refreshOnInHomeStatusChanged(final boolean inHome)
    {
        super.refreshOnInHomeStatusChanged(inHome);

        // This assumes onCreateView has already created inlineInfoModule.
        if (inlineInfoModule.isInlineInfoModuleVisible())
        {
            inlineInfoModule.scheduleUpdate();
        }
    }

    public void setPreferredNetwork(String network)
    {
        preferredNetwork = network;
    }

    @Override
    public void setUIActionListener(final PlaybackScreen listener)
    {
        uiActionListener = listener;
    }

    @Override
    public void setUIFragmentInterface(UIFragmentInterface fragmentInterface)
    {
        uiFragmentInterface = fragmentInterface;
    }
    @MainThread
    public void showLoadError(Throwable e)
    {
        // When RestUtil yields no implicit code, the diagnostic code is left as an empty string
        // and no NET code is built.
        final Integer implicitCode = RestUtil.diagnosticCode(e);      //get the implicit code from the rest error if present

        // Only generate a diagnostic code when the error provides an implicit code
        String diagnosticCode = implicitCode == null ? "" :
                new DiagnosticCodeBuilder("NET")
                    .withAuxCode(implicitCode)
                    .withError(e)
                    .build();

        new ErrorAlert.ErrorAlertBuilder("BrowseBaseFragment loadData error: " + e)
                .diagnosticCode(diagnosticCode)
                .buttonListener(new ErrorAlert.ErrorAlertCallback()
                {
                    @Override
                    public void onCancel()
                    {
                        uiFragmentInterface.popUIFragment();
                    }

                    @Override
                    public void onRetry()
                    {
                        loadData();
                    }
                })
                .exception(e)
                .possibleNetworkError(getContext())
                .show();
    }

    /**
     * Invoked when a poster is clicked.
     *
     * @param itemViewHolder The ViewHolder for the poster view.
     * @param item The data object represented by this poster.
     * @param rowViewHolder The ViewHolder for the row that the poster is in.
     * @param row The row data object that the poster belongs to.
     */
    @Override
    public void onItemClicked(final Presenter.ViewHolder itemViewHolder, final Object item,
            final RowPresenter.ViewHolder rowViewHolder, final Row row)
    {
        if (item instanceof ContentData)
        {
            final ContentData cd = (ContentData) item;
            // temporarily disable clicks on the poster view; they are re-enabled when it is selected again.
            itemViewHolder.view.setClickable(false);
            // This is kept for onSelectedCardChanged, which refreshes the badges on this row.
            selectedRowHolder = (ListRow) row;
            if (rowViewHolder instanceof InlineRowPresenter.InlineViewHolder)
            {
                final InlineRowPresenter.InlineViewHolder vh =
                        (InlineRowPresenter.InlineViewHolder)rowViewHolder;
                final InjectedView inlineContainer = vh.getInlineContainer();
                final InlinePlaybackState state = new InlinePlaybackState(preferredNetwork);

                inlineInfoModule.onItemSelected(inlineContainer, cd, itemViewHolder.view, state);
            }
        }
    }

    /**
     * Invoked when a poster is focused/selected.
     *
     * @param itemViewHolder The ViewHolder for the poster view.
     * @param item The data object represented by this poster.
     * @param rowViewHolder The ViewHolder for the row that the poster is in.
     * @param row The row data object that the poster belongs to.
     */
    @Override
    public void onItemSelected(final Presenter.ViewHolder itemViewHolder, final Object item,
            final RowPresenter.ViewHolder rowViewHolder, final Row row)
    {
        if (item instanceof ContentData)
        {
            final ContentData cd = (ContentData) item;
            setContentData(cd);

            // The lookup uses equals(), so a duplicate item maps to its first index. An item that
            // is not in the list gives -1, which the paginator treats as a reason to load more.
            final int currentPosition = contentItems.indexOf(item);

            if (paginator != null)
            {
                paginator.onPositionChanged(currentPosition);
            }

            if (rowViewHolder instanceof InlineRowPresenter.InlineViewHolder)
            {
                // re-enable clicks on the poster view.
                itemViewHolder.view.setClickable(true);

                inlineInfoModule.onItemFocusChanged();
            }

            // When focus comes back to content whose inline info was open before, the click is
            // replayed so the module reopens without a new key press.
            if (inlineInfoModule.wasPreviouslyExpandedForContent(cd))
            {
                onItemClicked(itemViewHolder, item, rowViewHolder, row);
            }
        }
    }

    /**
     * Helper method to initialize the presenters.
     */
    private void initPresenters()
    {
        // Pool holds off-screen views, which improves performance
        final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();

        // Setup presenter for poster rows on the browse page
        gridPresenter = new InlineRowPresenter(pool);
        gridPresenter.setGridViewHorizontalMargin(getResources().getDimensionPixelSize(AppResources.DimenIds.browse_all_poster_row_margin));
        gridPresenter.setNegativeTopMargin(AppResources.DimenIds.tv_inline_negative_top_padding_browse_all);

        // Set the maximum number of views that we're placing in the view pool
        gridPresenter.setScrapSize(MAX_POSTERS_SCRAP_SIZE);

        // Setup rows adapters
        rowsAdapter = new ArrayObjectAdapter(UiHelper.removeSelectionEffects(gridPresenter));

        cardPresenter = getContentDataCardPresenter();
    }

    public void addRows(final List<ContentData> contentDataList)
    {
        // An empty result shows the empty state instead of adding rows.
        if (!StringUtils.isEmpty(contentDataList))
        {
            // Add the results to the master list
            contentItems.addAll(contentDataList);

            final int contentCount = contentDataList.size();
            // This must run before rowCount is computed, because it sets the itemsPerRow divisor.
            updateRowMargins(getImageSizeMode());

            // If there are more items to request, all rows should be full before getting more.
            // Only the last request can have a partial row.
            final boolean hasMoreData = (null != dataRequest && dataRequest.getDataSource().hasMoreData());
            // While more pages remain, only full rows are built, and the leftover items wait in
            // contentItems for the next page. Example: 100 items at 7 per row gives 14 rows and 2
            // held back when more data remains, or 15 rows with a last row of 2 on the final page.
            final int rowCount = hasMoreData ?
                    contentCount / itemsPerRow :                          // Round down
                    (contentCount + itemsPerRow - 1) / itemsPerRow;       // Round up

            for (int index = 0; index < rowCount; ++index)
            {
                final ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(cardPresenter);
                // Math.min caps the last row at the list end, so a partial row never reads past
                // the list.
                rowAdapter.addAll(0, contentDataList.subList(index * itemsPerRow, Math.min(contentCount, (index + 1) * itemsPerRow)));
                rowsAdapter.add(index, new ListRow(rowAdapter));
            }
        }
        else
        {
            showNoResults();
        }
    }

    public void cancelLoading()
    {
        if (loadSubscription != null)
        {
            loadSubscription.unsubscribe();
            // The field is cleared so that repeated calls, from loadData and from onDestroy, do
            // nothing after the first.
            loadSubscription = null;
        }
    }

    /**
     * Helper method for updating margins based on the image size mode.
     */
    private void updateRowMargins(final int imageSizeMode)
    {
        int cardWidth = 0;

        // Determine Width of the Card
        switch (imageSizeMode)
        {
            case ContentCardAdapter.MODE_POSTER:
                cardWidth = getResources().getDimensionPixelSize(AppResources.DimenIds.tv_poster_width);
                break;

            case ContentCardAdapter.MODE_LANDSCAPE:
                cardWidth = getResources().getDimensionPixelSize(AppResources.DimenIds.tv_landscape_width);
                break;

            case ContentCardAdapter.MODE_LOGO:
                cardWidth = getResources().getDimensionPixelSize(AppResources.DimenIds.tv_logo_width);
                break;

            case ContentCardAdapter.MODE_RIBBON_CARD:
                cardWidth = getResources().getDimensionPixelSize(AppResources.DimenIds.tv_card_width);
                break;

            // Unlisted modes fall back to the landscape card width.
            default: cardWidth = getResources().getDimensionPixelSize(AppResources.DimenIds.tv_landscape_width);
        }

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int widthPixels = metrics.widthPixels;
        int margin = getResources().getDimensionPixelOffset(AppResources.DimenIds.browse_all_poster_row_margin);

        // itemsPerRow is static, so it is shared by every browse fragment and read by
        // RowsPaginator; it stays 0 until this line runs, and the row divisions rely on at least
        // one card plus margin fitting across the screen. Example: width 1920, card 280, margin 10
        // gives 1920 / 290 = 6 per row.
        itemsPerRow = widthPixels / (cardWidth + margin);

        // Add margins to center the grid (if possible)
        margin = (widthPixels - (itemsPerRow * (cardWidth + margin * 2))) / 2;

        gridPresenter.setLeftMargin(margin);
    }

    /**
     * Helper method to close out the currently open inline info module.
     */
    private void hideInlineInfo()
    {
        if (inlineInfoModule != null &&
                inlineInfoModule.isInlineInfoModuleVisible())
        {
            inlineInfoModule.restoreFocusOnContent();
            inlineInfoModule.hideInlineInfoModule();
        }
    }

    /**
     * Initialize the inline info module. This method will do nothing if the module is already
     * initialized.
     */
    private void initInlineInfoModule()
    {
        // If the module is already initialized, return early
        if (inlineInfoModule != null)
        {
            return;
        }

        inlineInfoModule = InlineInfoModuleFactory.create(uiFragmentInterface, uiActionListener, new InlineInfoModuleFactory.InlineInfoListener()
        {
            @Override
            public androidx.leanback.app.RowsSupportFragment get()
            {
                return rowsFragment.getRowsSupportFragment();
            }

            @Override
            public void onInlineViewInjected(@NonNull InjectedView injectedView)
            {
                // The title is only changed while the first row is selected. getSelectedPosition
                // returns -1 when there are no rows, which leaves the title alone.
                if (rowsFragment.getSelectedPosition() == 0)
                {
                    rowsFragment.setTitleVisibility(false);
                }
            }

            @Override
            public void onInlineViewDestroyed(@NonNull InjectedView injectedView)
            {
                if (rowsFragment.getSelectedPosition() == 0)
                {
                    rowsFragment.setTitleVisibility(true);
                }
            }

            @Override
            public void onDetailsRequested(final ContentData contentData)
            {
                final Bundle arguments = new Bundle();
                final String targetNetwork = NetworkLogoBinder.getSingleNetworkOrPreferred(contentData, preferredNetwork);

                // The network argument is added only when a single or preferred network resolves.
                if (targetNetwork != null)
                {
                    arguments.putString("network", targetNetwork);
                }
                uiFragmentInterface.pushDetails(contentData, arguments);

                logContentSelected(contentData);
            }

            @Override
            public void onSelectedCardChanged()
            {
                inlineInfoModule.refreshSelectedCardBadges(selectedRowHolder);
            }
        });
    }

    /**
     * Log analytics when a content item from a row has been selected.
     * @param contentData the ContentData instance
     */
    public void logContentSelected(final ContentData contentData)
    {
        // Unused navigation fields are passed as empty strings. The index is -1 if the item is not
        // in contentItems.
        AnalyticsTracker.fillNavigationInfo(
                "",
                "",
                contentItems.indexOf(contentData),
                "",
                "",
                contentData,
                contentData.getTitle(),
                "",
                "",
                "",
                "",
                "");
        AnalyticsTracker.fillTileSelectedInfo(contentData);
        AnalyticsTracker.logTileInfo();
        // The shared navigation info is reset first, so values from an earlier selection do not
        // carry over into this event.
        AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
        AppLogger.getLog().getNavigationInfo().SelectedIndex = String.valueOf(contentItems.indexOf(contentData));
        AppLogger.getLog().getNavigationInfo().TileType = NavigationInfo.getTileType(contentData);
        AppLogger.getLog().getNavigationInfo().TileName = contentData.getTitle();
        AppLogger.getLog().getContentInfo().fillTileSelectedContentInfo(contentData);
        AppLogger.getLog().getContentInfo().ReferrerCategory = this.getReferrerCategory().getValue();
        AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (Browse All)";
        AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
    }

    @Override
    public void onRefreshRequested()
    {
        if (inlineInfoModule.isInlineInfoModuleVisible())
        {
            inlineInfoModule.scheduleUpdate();
        }
    }

}
