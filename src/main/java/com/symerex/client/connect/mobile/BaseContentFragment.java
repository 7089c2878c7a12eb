/*
 * Base class for paged content grids: a subclass supplies the data source, adapter, tag, layout
 * and search request, and this class wires them to a grid with pull-to-refresh, a footer spinner
 * and an optional filter header bar. Data moves from dataSource.getData, collected into one list
 * on the io scheduler and delivered on the main thread, into contentItems, which the adapter shows
 * a growing number of. refreshData clears the source and reloads from the start, while scrolling
 * near the end calls loadMoreIfNeeded, which first reveals already loaded items and then fetches
 * more when the adapter asks for a prefetch. The first load runs from onCreateView,
 * setUserVisibleHint or onResume depending on visibleHintSet and refreshOnResume, and each load
 * that succeeds or fails ends in finishLoading.
 */
package com.symerex.client.connect.mobile;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ui.CustomGridView;
import com.windstream.tv.platform.R;

import analytics.tracking.AnalyticsTracker;
import app.alert.ErrorAlert;
import app.content.catalog.FilterManager;
import app.ui.base.BaseFragment;
import app.ui.base.ContentListAdapter;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public abstract class BaseContentFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener
{
    public static final String TAG = BaseContentFragment.class.getSimpleName();

    public CustomGridView gridView;
    public SwipeRefreshLayout swipeRefresh;

    public ProgressBar progressBar;

    public View noResultsView;
    public TextView filterBarTextView;
    public Drawable filterHeaderBackground;
    public View filterBarTextLayout;
    public View filterBarArrow;
    public Button clearFilterButton;
    public View filterNoContentView;
    /**
     * Shared singleton; every call passes getTAG(), so each subclass keeps its own filter settings
     * and tab text.
     */
    public final FilterManager filterManager = FilterManager.getInstance();
    
    /**
     * Set in onCreateView from whether the layout has a filter_header_bar; all filter bar fields
     * stay null when it is false, so every use of them is guarded by this flag.
     */
    public boolean hasFilterBar;
    /**
     * True once setUserVisibleHint ran with a view present; onCreateView then skips its own first
     * load and leaves it to the hint handler.
     */
    public boolean visibleHintSet;

    /**
     * When true, the first load happens in onResume instead of onCreateView or setUserVisibleHint.
     */
    public boolean refreshOnResume;

    /**
     * Latest load, kept so setUserVisibleHint can cancel it when the page is hidden.
     */
    public Subscription loadSubscription;

    /**
     * All items loaded so far across pages; resetContent empties it and each successful load
     * appends one page.
     */
    public List<ContentData> contentItems;
    public ContentListAdapter listAdapter;
    public ContentDataSource<?> dataSource;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Build the list, adapter and source only when nothing is loaded yet, so an instance that
        // still holds items keeps the adapter and source that produced them.
        if ((contentItems == null) || (contentItems.isEmpty())) {
            contentItems = new ArrayList<>();
            listAdapter = createListAdapter();
            dataSource = createDataSource();
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( getLayoutResId(), container, false );

        // Filter handling depends only on the layout: a subclass whose getLayoutResId layout lacks
        // filter_header_bar gets no filter bar behaviour at all.
        hasFilterBar = ( view.findViewById( R.id.filter_header_bar ) != null );

        if ( hasFilterBar )
        {
            setupFilterBar( view );
        }

        noResultsView = view.findViewById( R.id.no_results );

        gridView = view.findViewById( R.id.base_grid );

        // The spinner is a grid footer, so it appears below the last row while a page loads;
        // loadData and finishLoading toggle its visibility.
        progressBar = new ProgressBar( getActivity() );
        progressBar.setIndeterminate( true );
        progressBar.setVisibility( View.GONE );

        gridView.addFooterView( progressBar );
        gridView.setAdapter( listAdapter );
        gridView.setOnScrollListener( new AbsListView.OnScrollListener()
        {
            // Remembers that the bar is already fully opaque, so repeated scroll callbacks past
            // the first row don't set the alpha again on every call.
            private boolean filterBarAtMaxAlpha = false;

            @Override
            public void onScrollStateChanged( AbsListView view, int scrollState )
            {
                // The highest visible index is recorded only when scrolling settles, not on every
                // scroll frame.
                if ( scrollState == SCROLL_STATE_IDLE )
                {
                    setHighestVisibleIndex( gridView.getLastVisiblePosition() );
                }
            }

            @Override
            public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
            {
                if ( !hasFilterBar )
                {
                    // nothing to do if we don't have the filter bar
                }
                else if ( firstVisibleItem > 0 )
                {
                    // The bar goes fully opaque only when there is content under it.
                    if ( !filterBarAtMaxAlpha && StringUtils.isValid( contentItems ) )
                    {
                        filterHeaderBackground.setAlpha( getResources().getInteger( R.integer.filter_bar_max_alpha ) );
                        filterBarAtMaxAlpha = true;
                    }
                }
                else if ( firstVisibleItem <= 0 )
                {
                    View firstVisibleChild = gridView.getChildAt( 0 );
                    Resources resources = getResources();
                    // No child laid out yet, so there is nothing to overlap and the bar returns to
                    // its initial alpha.
                    if ( firstVisibleChild == null )
                    {
                        filterHeaderBackground.setAlpha( resources.getInteger( R.integer.filter_bar_initial_alpha ) );
                    }
                    else
                    {
                        // The fade zone is a percentage of the text layout height; e.g. height
                        // 100px at 50 gives a 50px zone, and a first row whose top sits 25px above
                        // the text bottom gives an overlap ratio of 0.5, so alpha lands halfway
                        // between the initial and maximum values.
                        final float coveragePercentage = getResources().getInteger( R.integer.filter_bar_coverage_percentage ) / 100f;
                        float clickableTextBoundaryCoverageOfFilterBar = filterBarTextLayout.getHeight() * coveragePercentage;

                        // Clamped at zero so a first row that starts below the text gives no
                        // darkening rather than a negative ratio.
                        final int textBottomOverlap = Math.max( filterBarTextLayout.getBottom() - firstVisibleChild.getTop(), 0 );

                        // Capped at 1 so the computed alpha never passes the maximum.
                        final float percentTextOverlap = Math.min( textBottomOverlap / clickableTextBoundaryCoverageOfFilterBar, 1 );

                        final int newAlhpa = resources.getInteger( R.integer.filter_bar_initial_alpha ) + // minimum alpha value
                                (int) (percentTextOverlap * (
                                        resources.getInteger( R.integer.filter_bar_max_alpha ) - // set the range of alpha we are accepting
                                                resources.getInteger( R.integer.filter_bar_initial_alpha ))); // set the minimum of that range
                        filterHeaderBackground.setAlpha( newAlhpa );
                    }

                    // Cleared so that scrolling past the first row again reapplies the maximum
                    // alpha.
                    filterBarAtMaxAlpha = false;
                }

                // When the user nears the bottom of the list, it triggers the need to prefetch data for the next page
                boolean needsMoreData = !listAdapter.isEmpty()
                        && firstVisibleItem + visibleItemCount > (listAdapter.getCount() - 8);
                // Triggers when the visible window reaches into the last 8 adapter rows; e.g. with
                // 40 rows, first 30 plus 4 visible gives 34 > 32. An empty adapter never triggers,
                // so the first load comes only from the refresh paths.
                if ( needsMoreData ) {
                    loadMoreIfNeeded();
                }
            }
        });

        swipeRefresh = view.findViewById( R.id.base_refresh );
        swipeRefresh.setColorSchemeResources( R.color.highlight );
        swipeRefresh.setOnRefreshListener( this );

        // False here so the first load shows the footer spinner and clears content up front.
        hasLoadedData = false;
        // Load now only if neither the visibility hint nor onResume will do the first load and
        // nothing is loaded yet.
        if ( !visibleHintSet && !refreshOnResume && contentItems.isEmpty() )
        {
            refreshData();
        }

        return view;
    }

    public void onFilterClick()
    {
        // refreshData is passed as the callback so that applying a filter reloads from the first
        // page.
        filterManager.showFilterDialog( getTAG(), getActivity(), this::refreshData );
    }

    private void setupFilterBar( View view )
    {
        filterBarTextLayout = view.findViewById( R.id.filter_bar_text_layout );
        filterBarTextView = view.findViewById( R.id.filter_bar );
        filterBarArrow = view.findViewById( R.id.filter_bar_arrow );
        clearFilterButton = view.findViewById( R.id.filter_bar_clear_button );
        filterNoContentView = view.findViewById( R.id.filter_no_content );

        // mutate() gives this view its own drawable state, so the alpha changes made while
        // scrolling don't reach other views that share the same background resource.
        filterHeaderBackground = view.findViewById( R.id.filter_header_bar ).getBackground().mutate();

        boolean hasFilter = filterManager.hasFilterSettings( getTAG() );
        filterHeaderBackground.setAlpha( getResources().getInteger( R.integer.filter_bar_initial_alpha ) );

        filterBarTextView.setText( filterManager.getTabText( getTAG() ) );
        filterBarTextLayout.setSelected( hasFilter );
        filterBarTextLayout.setOnClickListener( v -> onFilterClick() );

        // With a filter active the arrow hides and the clear button shows; INVISIBLE keeps the
        // button's space in the layout when no filter is set.
        filterBarArrow.setVisibility( ( hasFilter ) ? View.GONE : View.VISIBLE );

        clearFilterButton.setVisibility( ( hasFilter ) ? View.VISIBLE : View.INVISIBLE );
        clearFilterButton.setOnClickListener( v -> {
            filterManager.clearFilterSettings( getTAG() );
            refreshData();
        } );
    }

    @Override
    public void onRefresh()
    {
        // Marking data as loaded makes the pull-to-refresh path keep current items on screen with
        // no footer spinner; the old items are replaced only when new ones arrive in loadData.
        hasLoadedData = true;
        refreshData();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if ( refreshOnResume )
        {
            refreshData();
        }
    }

    @Override
    public void refreshData()
    {
        // Ignored while a load is pending, so repeated triggers don't clear the source mid-load or
        // start overlapping loads.
        if ( dataSource.isPending() )
        {
            return;
        }
        dataSource.clear();
        loadData( true );
    }

    @Override
    public void refreshUI( String reason )
    {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop()
    {
        if ( gridView != null )
        {
            // Posted so the scroll runs after any pending layout pass of the grid.
            gridView.post(() -> gridView.smoothScrollToPosition( 0 ) );
        }
    }

    @Override
    public void sendHighestIndexLog()
    {
        // Nothing to report when no items are loaded.
        if ( StringUtils.isEmpty( contentItems ) )
        {
            return;
        }

        // Sends "first|last" visible positions, "1|" plus the adapter count, the number of loaded
        // items and the highest visible index.
        AnalyticsTracker.fillPageLoadInfo( gridView.getFirstVisiblePosition() + "|" + gridView.getLastVisiblePosition(),
                "1|" + listAdapter.getCount(),
                String.valueOf( contentItems.size() ),
                String.valueOf( highestVisibleIndex ),
                "" );
        AnalyticsTracker.logHighestVisibleIndex();
    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );

        // Before the view exists the flag is cleared, so onCreateView will do the first load
        // itself.
        if ( getView() != null )
        {
            visibleHintSet = true;

            if ( this.getUserVisibleHint() )
            {
                // Becoming visible with no items loads the first page, unless onResume is set to
                // do it.
                if ( contentItems != null && contentItems.isEmpty() && !refreshOnResume )
                {
                    refreshData();
                }
            }
            
            else if ( !this.getUserVisibleHint() && loadSubscription != null && dataSource != null &&
                    dataSource.isPending() )
            {
                // There is a pending data load, so cancel it
                loadSubscription.unsubscribe();
                // After unsubscribe neither load callback runs, so the refresh spinner is stopped
                // here directly.
                if ( swipeRefresh != null && swipeRefresh.isRefreshing() )
                {
                    finishLoading();
                }
            }
        }
        else
        {
            visibleHintSet = false;
        }
    }

    public int getLayoutResId()
    {
        return R.layout.fragment_base;
    }

    private void resetContent()
    {
        contentItems.clear();
        listAdapter.resetCount();
        listAdapter.notifyDataSetChanged();
    }

    private void loadMoreIfNeeded()
    {
        // Reveals more of the items already loaded; the adapter reports reachedEnd once it shows
        // all of them.
        if ( !listAdapter.reachedEnd() )
        {
            // show more of the loaded items until the adapter reaches the end
            listAdapter.increaseCount();
            listAdapter.notifyDataSetChanged();
        }

        // A network fetch starts only when none is pending, the source has more pages and the
        // adapter reports it is near its prefetch limit; hasLoadedData is cleared so the footer
        // spinner shows.
        if ( !dataSource.isPending() && dataSource.hasMoreData() && listAdapter.needPrefetch() ) // hit the prefetchlimit
        {
            hasLoadedData = false;
            loadData( false );
        }
    }

    /**
     * Touches views, so it must run on the main thread; the load callbacks call it after
     * observeOn(mainThread).
     */
    @androidx.annotation.MainThread
    public void finishLoading()
    {
        // Filter state is read again here because the dialog or the clear button may have changed
        // it since the bar was set up.
        String filterText = filterManager.getTabText( getTAG() );
        Boolean hasFilter = filterManager.hasFilterSettings( getTAG() );

        progressBar.setVisibility( View.GONE );
        setHighestVisibleIndex( gridView.getLastVisiblePosition() );
        swipeRefresh.setRefreshing( false );

        if ( hasFilterBar )
        {
            filterBarTextLayout.setSelected( hasFilter );
            filterBarTextView.setText( filterText );
            filterBarArrow.setVisibility( ( hasFilter ) ? View.GONE : View.VISIBLE );
            clearFilterButton.setVisibility( ( hasFilter ) ? View.VISIBLE : View.INVISIBLE );
        }
    }

    private void loadData( boolean needsLoadScreen )
    {
        // A full reload with nothing shown yet clears content at once; when items are on screen
        // (pull-to-refresh sets hasLoadedData), clearing waits until new items arrive so the list
        // never goes blank.
        if ( needsLoadScreen && !hasLoadedData )
        {
            resetContent();
        }

        progressBar.setVisibility( (hasLoadedData) ? View.GONE : View.VISIBLE );

        if ( hasFilterBar )
        {
            filterNoContentView.setVisibility( View.GONE );
        }

        // toList delivers the whole page as one emission; work runs on the io scheduler and
        // results are handled on the main thread, where views can be touched.
        loadSubscription = dataSource.getData( updateSearchRequest() )
                .toList()
                .subscribeOn( Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe( items -> {

                    if ( needsLoadScreen && hasLoadedData )
                    {
                        resetContent();
                    }

                    contentItems.addAll( items );

                    // Grow the visible count for a new first page, or when the adapter already
                    // showed every loaded item so the new ones can appear.
                    if ( needsLoadScreen || listAdapter.reachedEnd() )
                    {
                        // increase the count if we need a new page
                        listAdapter.increaseCount();
                    }

                    // The filter-specific empty view is shown only while a filter is active.
                    if ( hasFilterBar && filterManager.hasFilterSettings( getTAG() ) )
                    {
                        filterNoContentView.setVisibility( ( contentItems.isEmpty() ) ? View.VISIBLE : View.GONE );
                    }

                    if ( noResultsView != null )
                    {
                        noResultsView.setVisibility( ( contentItems.isEmpty() ) ? View.VISIBLE : View.GONE );
                    }

                    listAdapter.notifyDataSetChanged();

                    finishLoading();
                }, error -> {
                    // Only show error alert if user is viewing this page
                    if ( getUserVisibleHint() )
                    {
                        new ErrorAlert.Builder( error ).show();
                    }
                    // Called on failure too, so the spinners and the filter bar never stay in the
                    // loading state.
                    finishLoading();
                } );
    }

    /**
     * Called once from onCreate when no items exist.
     */
    public abstract ContentDataSource<?> createDataSource();

    public abstract ContentListAdapter createListAdapter();

    /**
     * Key for this screen's filter settings in FilterManager.
     */
    public abstract String getTAG();

    /**
     * Called on every load; its result is passed to dataSource.getData.
     */
    public abstract Object updateSearchRequest();
}
