/*
 * Shows live programs that match the active live filter on a leanback rows screen, with one row
 * per half-hour time window under a fixed filter row at index 0. onCreateView applies any
 * deep-link category to the filter manager and creates the ProgramWindowLoader once. onViewCreated
 * seeds the shared rows adapter with the filter item and builds a ScrollLoadTrigger over it.
 * onResume subscribes to the loader's window stream on the main thread, requests the first batch
 * once, and appends each emitted window as a ListRow. Focused row positions feed the trigger for
 * further batches, loader start and finish callbacks toggle a spinner and a no-results message,
 * and the inline info module shows details for the clicked tile.
 */
package app.preview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.util.NetworkUtil;

import app.R;
import analytics.tracking.AnalyticsTracker;
import app.vod.details.VodDetailsFragment;
import app.dictionary.ClientDictionary;
import app.epg.LiveFilterManager;
import f.f.a.c.b.errors.ErrorAlert;
import app.inline.InjectedView;
import app.logging.AppLogger;
import app.modules.ui.InlineInfoModuleFactory;
import app.preview.presenter.FilterPresenter;
import app.preview.presenter.TilePresenter;
import app.recording.options.RecordingPresenterFactory;
import app.scroll.PageScroller;
import app.tv.presenters.InlineRowPresenter;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;
import paging.scroll.ScrollPageTrigger;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class FilteredLiveFragment extends VodDetailsFragment implements ProgramWindowLoader.LoadingListener
{
    /**
     * Delay in milliseconds before the no-results text is announced through voice over.
     */
    public static final int VOICEOVER_DELAY_MS = 1000;
    public static final String TAG = FilteredLiveFragment.class.getSimpleName();
    public final AppLogger log = AppLogger.getLog();

    /**
     * After onViewCreated this is the same adapter object as rowsAdapter, so checks on either see
     * the same rows: index 0 is the filter row and program rows start at 1.
     */
    public ArrayObjectAdapter rows;
    public ProgramWindowLoader programLoader;
    public ScrollLoadTrigger scrollTrigger;
    /**
     * Set by onItemClicked and read by onSelectedCardChanged to find the clicked tile again and
     * rebind its badges.
     */
    public Presenter.ViewHolder selectedViewHolder;
    public TilePresenter tilePresenter;

    public RecyclerView.RecycledViewPool viewPool;

    /**
     * Kept in step by the inline info listener's injected and destroyed callbacks; onItemSelected
     * uses it to restore focus.
     */
    public boolean inlineInfoInjected;
    /**
     * Guards onResume so the loader is asked for its first batch only once; it is reset to false
     * when the rows adapter is rebuilt.
     */
    public boolean batchRequested = false;

    public PageScroller pageScroller = new PageScroller();
    public Subscription subscription;
    public TextView noResultsView;
    public RecordingPresenterFactory recordingPresenterFactory;
    public int selectedRowPosition;
    public int selectedTilePosition;

    /**
     * The last flow target is treated as a category id and made the active filter. The loader
     * reads the active filter when it builds each request, so this must run before the first batch
     * is requested.
     */
    public void checkDeepLinkData()
    {
        String categoryId = flowAction.getLastTarget();
        if( StringUtils.isValid( categoryId ) )
        {
            LiveFilterManager manager = LiveFilterManager.getInstance();
            manager.setActiveFilter( categoryId );
        }
    }

    @Override
    public PresenterSelector createPresenterSelector()
    {
        ClassPresenterSelector rowPresenter = new ClassPresenterSelector();
        rowPresenter.addClassPresenter( FilterPresenter.FilterItem.class, new FilterPresenter() );
        // The filter item is drawn by FilterPresenter, and every program ListRow by
        // InlineRowPresenter using the shared viewPool.
        rowPresenter.addClassPresenter( ListRow.class, new InlineRowPresenter( viewPool ) );
        return rowPresenter;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The loader is created only once per fragment instance, so a recreated view keeps the
        // loader, its position in time and the filter applied here.
        if( programLoader == null )
        {
            if( flowAction != null )
            {
                checkDeepLinkData();
            }

            programLoader = new ProgramWindowLoader( LiveFilterManager.getInstance(), this );
        }
        return super.onCreateView( inflater, container, savedInstanceState );
    }

    @Override
    public ContentData resolveContent( ContentData data )
    {
        // Content is passed through unchanged; no extra lookup is done.
        return data;
    }

    @Override
    public String getScreenName()
    {
        return "Live/Filtered";
    }

    @Override
    public void onItemClicked( Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                               Object row )
    {
        // Only ContentData tiles react to clicks, so the filter row's items do nothing here.
        if( !( item instanceof ContentData ) )
            return;

        if( ( row instanceof ListRow ) )
        {
            ContentData data = (ContentData) item;
            ListRow listRow = (ListRow) row;

            // The positions are stored for badge rebinding and analytics. A click in the first
            // program row gives selectedRowPosition 1, because the filter row holds index 0.
            selectedTilePosition = UiHelper.getTilePosition( data, listRow );
            selectedRowPosition = rows.indexOf( row );
            selectedRow = listRow;
        }

        selectedViewHolder = itemViewHolder;

        // The cast relies on every ListRow being drawn by InlineRowPresenter, which
        // createPresenterSelector sets up.
        InjectedView container = ( (InlineRowPresenter.InlineViewHolder) rowViewHolder ).getInlineContainer();
        inlineInfoModule.onItemSelected( container, (ContentData) item, itemViewHolder.view );
    }

    @Override
    public void onItemSelected( Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                Object row )
    {
        if( !( item instanceof ContentData ) )
            return;

        ContentData content = (ContentData) item;
        InjectedView container;
        // Each focus change updates the details content, even when inline info is not shown.
        setContentData( content );

        // case where selected item moved from second row to first row. We need to restore focus to item
        if( ( rowsFragment.getSelectedPosition() > 0 ) && ( rowViewHolder instanceof InlineRowPresenter.InlineViewHolder ) && inlineInfoInjected )
        {
            inlineInfoModule.onItemFocusChanged();
        }

        // Inline info opens again on focus only for content it was already expanded for; other
        // tiles need a click.
        if( inlineInfoModule.wasPreviouslyExpandedForContent( content ) )
        {
            container = ( (InlineRowPresenter.InlineViewHolder) rowViewHolder ).getInlineContainer();
            inlineInfoModule.onItemSelected( container, content, itemViewHolder.view );
        }
    }

    @Override
    public boolean onKeyUpEvent( KeyEvent event )
    {
        // Back is consumed only while inline info is visible; otherwise the superclass handles it.
        if( ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) && inlineInfoModule.isInlineInfoModuleVisible() )
        {
            hideInlineInfo();
            return true;
        }
        else if( event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP )
        {
            // Page keys close inline info before scrolling the vertical grid by a page, and are
            // always consumed.
            hideInlineInfo();
            pageScroller.scrollPageUp( rowsFragment.getVerticalGridView() );
            return true;
        }
        else if( event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN )
        {
            hideInlineInfo();
            pageScroller.scrollPageDown( rowsFragment.getVerticalGridView() );
            return true;
        }
        return super.onKeyUpEvent( event );
    }

    @Override
    public void onLoadingFinished()
    {
        // Hide the spinner; show the no-results message when only the filter row is present
        handler.post( () -> {
            hideSpinner();

            // A size of 1 means only the filter row exists, so no program window was emitted for
            // this filter.
            if( rowsAdapter.size() == 1 )
            {
                noResultsView.setVisibility( View.VISIBLE );
                // The message is kept out of accessibility focus, and its text is spoken through
                // voice over after VOICEOVER_DELAY_MS instead.
                noResultsView.setImportantForAccessibility( View.IMPORTANT_FOR_ACCESSIBILITY_NO );
                AppManager.getModels().getVoiceOver().announceWithDelay( noResultsView.getText().toString(), VOICEOVER_DELAY_MS );
            }
            else
            {
                noResultsView.setVisibility( View.GONE );
            }
        } );
    }

    @Override
    public void onLoadingStarted()
    {
        //Display the spinner in the loading UI
        handler.post( () -> {
            // The spinner appears only when program rows already exist, that is, for later
            // batches; the first load shows none.
            if( rowsAdapter.size() > 1 )
            {
                showSpinner();
            }
        } );
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Only this UI subscription is cancelled; the loader's own batch subscription is not
        // touched here.
        if( subscription != null ) //unsubscribe from the loading, in case it's still running.
        {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // With no network, a dialog is shown and neither a subscription nor a batch request is
        // made.
        if( !NetworkUtil.isNetworkAvailable( getContext() ) )
        {
            AppLogger.getLog().d( "NET003DEBUG", "FilteredLiveFragment onResume() network not available" );
            showNetworkErrorDialog( "FilteredLiveFragment: no network available" );
            return;
        }

        // Each resume subscribes again to the loader's subject, buffered against backpressure.
        // Results are observed on the main thread so that rows.add touches the adapter on the UI
        // thread.
        subscription = programLoader.getObservable()
                                    .subscribeOn( Schedulers.io() )
                                    .observeOn( AndroidSchedulers.mainThread() )
                                    .subscribe( new Subscriber<TimeWindow>()
                                    {
                                        @Override
                                        public void onCompleted()
                                        {

                                        }

                                        @Override
                                        public void onError( Throwable e )
                                        {
                                            AppLogger.getLog().e( TAG, "Error loading program window. " + e );
                                            AppLogger.getLog().d( "NET003DEBUG", "error thrown during FilteredLiveFragment data fetch: {}, network available: {}", e, NetworkUtil
                                                    .isNetworkAvailable( getContext() ) );
                                            // The alert's button calls onResume again, which
                                            // resubscribes and, once batchRequested is set, does
                                            // not request a new batch.
                                            new ErrorAlert.ErrorAlertBuilder( "FilteredLiveFragment data load error: " + e )
                                                    .buttonListener( () -> onResume() )
                                                    .exception( e )
                                                    .possibleNetworkError( getContext() )
                                                    .show();
                                        }

                                        @Override
                                        public void onNext( TimeWindow timeWindow )
                                        {
                                            AppLogger.getLog().d( TAG, "Creating UI Row for program window: " + timeWindow.getTitle() );

                                            // Only the filter row exists, so this is the first
                                            // window; its first program fills the details area.
                                            if( rows.size() == 1 ) // "get Details for first program item only
                                            {
                                                setContentData( timeWindow.getPrograms().get( 0 ) );
                                            }

                                            // Each window becomes one row. The row keeps the
                                            // window's sorted program order and uses the shared
                                            // tilePresenter presenter.
                                            ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter( tilePresenter );
                                            rowAdapter.addAll( 0, timeWindow.getPrograms() );
                                            rows.add( new ListRow( new HeaderItem( timeWindow.getTitle() ), rowAdapter ) );

                                            // Any arriving window hides a no-results message that
                                            // an earlier empty load may have shown.
                                            noResultsView.setVisibility( View.GONE );
                                        }
                                    } );

        // Later batches are requested by the scroll trigger, not here.
        if( !batchRequested )
        {
            batchRequested = true;
            programLoader.loadNextBatch(); // Only load the first batch and lazy load others
        }
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        //Build the rows Adapter, seed it with the filter row, and hook up the row selection listener
        noResultsView = (TextView) view.findViewById( R.id.details_no_results );

        ClientDictionary dictionary = ClientDictionary.getInstance();
        // The active filter's display name is put into the no-results message through the
        // "{CATEOGRY}" placeholder.
        String filterText = LiveFilterManager.getInstance().getActiveFilter().display_name;
        noResultsView.setText( dictionary.getStringReplaced( R.string.no_filtered_program_message,
                                                             ImmutableMap.of( "{CATEOGRY}", filterText ) ) );

        // The rows are set up only once per fragment instance. Clearing them and resetting
        // batchRequested means the next onResume requests a batch again.
        if( rows == null )
        {
            rows = (ArrayObjectAdapter) rowsAdapter;
            rows.clear();
            batchRequested = false;

            // the first row is filter_list, so we use index start with 1 from now on
            rows.add( new FilterPresenter.FilterItem( LiveFilterManager.getInstance() ) );
            // The trigger shares the loader and the rows adapter, so its size checks see rows as
            // they are appended.
            scrollTrigger = new ScrollLoadTrigger( programLoader, rows );
        }

        if( viewPool == null )
        {
            // One pool is kept for the fragment's lifetime and shared by all program rows through
            // InlineRowPresenter.
            viewPool = new RecyclerView.RecycledViewPool();
        }

        recordingPresenterFactory = new RecordingPresenterFactory( uiFragmentInterface, uiActionListener );

        if( tilePresenter == null )
        {
            // A single TilePresenter serves every program row's adapter and gets the recording
            // action once.
            tilePresenter = new TilePresenter( "categoryFilter", 4 );
            tilePresenter.enableRecordingAction( recordingPresenterFactory );
        }
        rowsFragment.setOnItemSelectedListener( new OnChildViewHolderSelectedListener()
        {
            @Override
            public void onChildViewHolderSelected( RecyclerView parent,
                                                   RecyclerView.ViewHolder itemViewHolder,
                                                   int position,
                                                   int subposition )
            {
                log.d( TAG, "Focus is on Row at position = " + position );
                // Each focused row position is passed to the trigger, which uses
                // shouldLoadNextBatch to decide when to fetch more.
                scrollTrigger.onPositionChanged( position );
            }
        } );
    }

    @Override
    public void refreshOnInHomeStatusChanged( boolean mInHome )
    {
        super.refreshOnInHomeStatusChanged( mInHome );
        // The inline info module is asked to refresh after the superclass handles the in-home
        // change.
        inlineInfoModule.scheduleUpdate();
    }

    private void fillNavigationLog( ContentData selectedContent, ListRow selectedRow )
    {
        // The tile position comes from UiHelper, and the row position from rows.indexOf, where the
        // first program row reports "1".
        int tilePosition = UiHelper.getTilePosition( selectedContent, selectedRow );

        AnalyticsTracker.fillNavigationInfo( "", "", null, "", "", selectedContent, selectedContent.getTitle(), "", "", "",
                                             String.valueOf( rows.indexOf( selectedRow ) ),
                                             String.valueOf( tilePosition ) );

        AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
        AppLogger.getLog().getNavigationInfo().TileType = NavigationInfo.getTileType( selectedContent );
        AppLogger.getLog().getNavigationInfo().TileName = selectedContent.getTitle();
        AppLogger.getLog().getNavigationInfo().ItemPosition = String.valueOf( tilePosition );
        AnalyticsTracker.fillTileSelectedInfo( selectedContent );
        AppLogger.getLog().getContentInfo().fillTileSelectedContentInfo( selectedContent );

        // Recommendation-sourced content gets an extra label on the content info.
        if( selectedContent.getDataSourceType() == ContentDataSource.Type.PROFILE_RECOMMENDATION )
        {
            AppLogger.getLog().getContentInfo().update( selectedContent, "Recommendation Tile" );
        }
        AnalyticsTracker.logTileInfo();

        // The referrer fields are filled in before DetailPageSelectionEvent is handled, so the
        // event is logged with them.
        AppLogger.getLog().getContentInfo().ReferrerCategory = ContentInfo.ReferrerCategoryType.LIVE_EPG.getValue();
        AppLogger.getLog().getContentInfo().ReferrerModulePosition = String.valueOf( rows.indexOf( selectedRow ) );
        AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (EPG)";
        AppLogger.getLog().handleEvent( new DetailPageSelectionEvent() );
    }

    @Override
    public InlineInfoModuleFactory.InlineInfoListener createInlineInfoListener()
    {
        return new InlineInfoModuleFactory.InlineInfoListener()
        {
            @Override
            public void onInlineViewInjected( @NonNull InjectedView view )
            {
                inlineInfoInjected = true;
            }

            @Override
            public void onInlineViewDestroyed( @NonNull InjectedView view )
            {
                inlineInfoInjected = false;
            }

            @Override
            public void onSelectedCardChanged()
            {
                // The instanceof check skips the filter row. This covers the default
                // selectedRowPosition of 0 before any click.
                if( rows.get( selectedRowPosition ) instanceof ListRow )
                {
                    ContentData content = (ContentData) ( (ListRow) rows.get( selectedRowPosition ) ).getAdapter().get( selectedTilePosition );
                    tilePresenter.bindBadges( content, selectedViewHolder );
                }
            }

            @Override
            public androidx.leanback.app.RowsSupportFragment get()
            {
                return rowsFragment;
            }

            @Override
            public void onDetailsRequested( ContentData content )
            {
                // Details open for the requested content, but logging uses selectedRow from the
                // last click.
                uiFragmentInterface.pushDetails( content );
                fillNavigationLog( content, selectedRow );
            }
        };
    }

    private void hideInlineInfo()
    {
        // Focus goes back to the content tile before the module is hidden; nothing is done if the
        // module is not visible.
        if( inlineInfoModule.isInlineInfoModuleVisible() )
        {
            inlineInfoModule.restoreFocusOnContent();
            inlineInfoModule.hideInlineInfoModule();
        }
    }

    public class ScrollLoadTrigger extends ScrollPageTrigger
    {
        /**
         * Number of rows from the end of the list at which the next batch starts loading.
         */
        public static final int OFFSET_BEFORE_NEXT_BATCH = 4;

        public ArrayObjectAdapter rowList;

        public ScrollLoadTrigger( ProgramWindowLoader nextBatchLoader, ArrayObjectAdapter rowList )
        {
            super( nextBatchLoader );
            this.rowList = rowList;
        }

        /**
         * Requests the next batch once the selected row is past the first rows
         * and within {@link #OFFSET_BEFORE_NEXT_BATCH} rows of the end of the list.
         */
        @Override
        public boolean shouldLoadNextBatch( int position )
        {
            // Position 0 is the filter row and position 1 is the first program row, so neither
            // triggers a load. With 10 rows, size minus 4 is 6, so positions 7 to 9 trigger a
            // load. With 4 rows, positions 2 and 3 trigger one.
            return ( ( position > 1 ) && ( position > rowList.size() - OFFSET_BEFORE_NEXT_BATCH ) );
        }
    }
}
