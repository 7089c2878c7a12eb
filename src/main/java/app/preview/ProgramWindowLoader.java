package app.preview;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.epg.LiveFilter;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.R;
import app.content.catalog.AppUtils;
import app.content.catalog.OfferHelper;
import app.datasource.DataSourceFactory;
import app.dictionary.ClientDictionary;
import app.epg.LiveFilterManager;
import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;
import paging.scroll.NextBatchLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.Observable;

import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Loads program UI rows in batches of 6 windows at a time (by default).
 * We request a specific timeslice of programs (hours at a time) then
 * construct and emit time-windows as soon as we tally enough programs to fill one.
 * Thus we will continue pulling program timeslices until
 * we have enough windows (program rows) to fill one batch. If we
 * run out of data, we will will stop requesting programs data.
 */
public class ProgramWindowLoader implements NextBatchLoader
{
    /**
     * onLoadingStarted runs on the thread that calls loadNextBatch. onLoadingFinished runs from
     * the io subscription.
     */
    public interface LoadingListener
    {
        void onLoadingStarted();

        void onLoadingFinished();
    }

    public static final String TAG = "n";

    /** Length of one time window */
    public final int windowSizeSeconds = 1800;
    /** UI Programming condition (set to 3day) */
    public final long rangeSeconds = 259200L;

    /**
     * The current time rounded down to the half hour and fixed at construction. For example, 14:47
     * becomes 14:30. Only a window starting exactly here is titled as on now.
     */
    public final long startSeconds;
    public final Date startDate;
    /** midnight at the start of tomorrow */
    public final Date midnightDate;
    /** midnight at the start of the day after tomorrow */
    public final Date dayAfterTomorrowDate;

    public final LiveFilterManager filterManager;
    public boolean loading = false;

    public long nextStartSeconds;
    public BatchLoader batchLoader;
    public PublishSubject<TimeWindow> windowSubject;

    public LoadingListener loadingListener;

    public ProgramWindowLoader( LiveFilterManager filterManager, LoadingListener loadingListener )
    {
        batchLoader = new BatchLoader();

        this.filterManager = filterManager;
        windowSubject = PublishSubject.create();

        startSeconds = TimeUtils.roundDownToHalfHourSeconds( System.currentTimeMillis() / 1000L );
        nextStartSeconds = startSeconds;
        Calendar calendar = TimeUtils.createCalendar( startSeconds * 1000L );
        startDate = calendar.getTime();
        // Add one day, then zero the time. For example, a start of Mon 22:30 gives Tue 00:00, and
        // the next add gives Wed 00:00. Both are used only for titles.
        calendar.add( Calendar.DAY_OF_MONTH, 1 );
        calendar.set( Calendar.HOUR_OF_DAY, 0 );
        calendar.set( Calendar.MINUTE, 0 );
        calendar.set( Calendar.SECOND, 0 );
        calendar.set( Calendar.MILLISECOND, 0 );
        midnightDate = calendar.getTime();
        calendar.add( Calendar.DAY_OF_MONTH, 1 );
        dayAfterTomorrowDate = calendar.getTime();

        this.loadingListener = loadingListener;

        AppLogger.getLog().d( TAG, "Start Time = " + TimeUtils.format( "h:mm a", startDate ) );
    }

    /**
     * Stream observable to the data loaded from backend
     */
    public Observable<TimeWindow> getObservable()
    {
        // Proper way to observe Observable, downstream can consume data more slowly than upstream emits them
        return windowSubject.onBackpressureBuffer();
    }

    @Override
    public boolean isReadyForNextBatch()
    {
        // Not ready while a load is running, or once the range is used up and the last request has
        // no more pages.
        return ( loading == false && hasRemainingWindows() );
    }

    private boolean hasRemainingWindows()
    {
        // nextStartSeconds only passes the range after requests have been created, so getRequest()
        // is non-null when it is reached. With 4-hour slices that takes 259200 / 14400 = 18
        // slices.
        return !isBeyondRange( nextStartSeconds ) || batchLoader.getRequest().hasMore();
    }

    @Override
    public void loadNextBatch()
    {
        // A call made while a batch is loading is ignored rather than queued.
        if( loading ) return;

        batchLoader.load();
    }

    /**
     * Whether the given start time lies past the loadable range
     */
    private boolean isBeyondRange( long startSeconds )
    {
        // The bound is inclusive: startSeconds + rangeSeconds itself counts as beyond.
        return ( startSeconds >= this.startSeconds + rangeSeconds );
    }

    private String buildWindowTitle( long startSeconds )
    {
        if( startSeconds == this.startSeconds )
        {
            return ClientDictionary.getInstance().getString( R.string.on_now_text );
        }

        long startTimestamp = startSeconds * 1000L;
        Date dtStart = new Date( startTimestamp );

        Calendar calendar = TimeUtils.createCalendar( startTimestamp );
        int minute = calendar.get( Calendar.MINUTE );

        if( dtStart.before( dayAfterTomorrowDate ) )
        {
            // Window starts stay on half hours, so the minute is 0 or 30. This gives "3 PM" or
            // "3:30 PM". From midnightDate on, the tomorrow text is appended. From
            // dayAfterTomorrowDate on, the weekday is shown instead.
            String pattern = ( minute < 30 ) ? "h a" : "h:mm a";
            String timeStr = TimeUtils.format( pattern, startTimestamp );
            timeStr += !dtStart.before( midnightDate )
                       ? ( " " + ClientDictionary.getInstance().getString( R.string.tomorrow_text ) )
                       : "";
            return timeStr;
        }
        else
        {
            String pattern = ( minute < 30 ) ? "h a EEEE" : "h:mm a EEEE";
            return TimeUtils.format( pattern, startTimestamp );
        }
    }

    /**
     * One timeslice request. Its own source holds the paging state and returns up to PAGE_SIZE
     * programs per page.
     */
    public class WindowRequest
    {
        // default to 100
        public static final int PAGE_SIZE = 100;
        public final ContentDataSource<?> source;
        public final long startSeconds;
        public final SearchRequest request;

        public WindowRequest( long startSeconds, SearchRequest request )
        {
            this.startSeconds = startSeconds;
            this.request = request;
            // A new source for each timeslice means hasMore reflects only this slice's pages.
            this.source = DataSourceFactory.createSource( ContentDataSource.Type.SEARCH_RESULT );
            source.setMaxResults( PAGE_SIZE );
        }

        public long getStartSeconds()
        {
            return startSeconds;
        }

        public boolean hasMore()
        {
            return source.hasMoreData();
        }

        public Observable<ContentData> fetchPage()
        {
            return source.getData( request );
        }
    }

    /**
     * Loads program UI rows in batches of 6 windows at a time (by default).
     * We request a specific timeslice of programs (hours at a time) then
     * construct and emit time-windows as soon as we tally enough programs to fill one.
     * Thus we will continue pulling program timeslices until
     * we have enough windows (program rows) to fill one batch. If we
     * run out of data, we will will stop requesting programs data.
     * {@link #load()} initiates the data-loading.
     */
    public class BatchLoader
    {
        public static final int MIN_WINDOW_COUNT_PER_LOAD = 6;

        // size of the timeslice to request from the backend
        public long windowTimesliceSeconds = 14400L; // 4 hours
        /**
         * Carried across pages and timeslices so that a window split by a page boundary keeps
         * collecting programs. It is cleared only after a slice's last page.
         */
        public TimeWindow currentWindow;
        public WindowRequest currentRequest;

        public int windowCount; // count of windows emitted within this load sequence. Continuously update as window emited

        public void load()
        {
            // Stays true until onCompleted ends the batch or onError fires. While true,
            // loadNextBatch is ignored.
            loading = true;
            windowCount = 0;
            loadingListener.onLoadingStarted();
            subscribeWindows();
        }

        private WindowRequest getRequest()
        {
            return currentRequest;
        }

        private void subscribeWindows()
        {
            buildWindowObservable()
                    .subscribeOn( Schedulers.io() )
                    .subscribe( new Subscriber<TimeWindow>()
                    {
                        @Override
                        public void onCompleted()
                        {
                            // A page may yield no complete window, so pages and slices keep being
                            // fetched until 6 windows are emitted or the range is used up.
                            // windowCount spans every request in this load.
                            if( windowCount < MIN_WINDOW_COUNT_PER_LOAD && hasRemainingWindows() )
                            {
                                AppLogger.getLog().d( TAG, "Only Emitted " + windowCount + " windows, continue with next request." );
                                subscribeWindows();
                            }
                            else
                            {
                                loading = false;
                                loadingListener.onLoadingFinished();
                            }
                        }

                        @Override
                        public void onError( Throwable e )
                        {
                            // An error ends the batch without retrying. windowSubject is not
                            // errored, so the fragment's subscription stays open for later
                            // batches.
                            loading = false;
                            loadingListener.onLoadingFinished();
                            AppLogger.getLog().e( TAG, "ERROR WHILE LOADING PROGRAM BATCH! : " + e );
                        }

                        @Override
                        public void onNext( TimeWindow window )
                        {
                            AppLogger.getLog().d( TAG, "Emitted Window: " + window );
                            windowCount++;
                            // Emitted on the io thread. The fragment observes on the main thread.
                            windowSubject.onNext( window );
                        }
                    } );

        }

        /**
         * Here is an example scenario for "load()"
         * =====
         * *NOTE* this is just an example, the default timeSlice is 4 hrs.
         * and an example window count is 3
         * assume window size = 30 min (1800 seconds)
         * time req = 2.5hr (9000 seconds)
welete program   <------>
         * 		expected window   |     |
         *
               0             1800          3600        5400         7200      9000        10800
         |-------------|-------------|------------|------------|-------------|------------|---------
         |----------------------|                                             // initial start time
         |--------|                       |----|                                // prog1. Grouped at [0min-29min]
         |--------------|                             |----------------|      // prog2. Grouped at [40min-1hr29min]
         |---------------------|                                      |------// prog3. Grouped at [1hr30min-2hr29min]
         |---------|                              |---------|                 // prog4. Grouped at [2hr40min-3hr29min]


         * The first batch could look like A) or B), depending on users' program layout.
         *
         * A)
[|> - - - - - <|]    // results of first load (1st time window)
[|---|---------|]    // prog1. Grouped at [0min-29min]
         *
         * B)
[|- - - <|] [|> - - - - - - - - <|]    // results of first load (1st, 2nd time window)
[|---|---------|]    // prog1. Grouped at [0min-29min]
[|--------------|]    // prog2. Grouped at [40min-1hr29min]


         * Here are basic steps for building each "request" that "load()" will go through
         *
         * 1) send request for 4 hours
         * 2) emit complete [TimeWindows] if application
         * 3) while there are more [TimeWindows] and less than [N] windows emitted, repeat from 1)
         *
         * Q: how do we know if a emitting a window will complete the batch? (so we know not to send that window)
         * A:
         * A1. weDont know until we check the next window
         * A2. but we need to send the windows to keep the req state the same
         *
         * HOWEVER!
          May have some hole, i.e timewindow without content, between two windows.
          For examples, you could have like 10 days with no programs before live program start
          to emit timeWindows from there
         *
         */
        private Observable<TimeWindow> buildWindowObservable()
        {
            // Deferred so that nextStartSeconds, the active filter and currentRequest are read
            // when this request is subscribed, not when it is built.
            return Observable.defer( () -> {
                // if first request or current request is done, then move forward
                AppLogger.getLog().d( TAG, "Loading next request..." );
                // A new timeslice starts only when there is no request yet or the previous one has
                // no more pages. Otherwise the next page of the same slice is fetched.
                if( currentRequest == null || !currentRequest.hasMore() )
                {
                    SearchRequest request =
                            new SearchRequest().withRegions( AppUtils.getUserRegions() )
                                               .addQuery( "drm_rights", AppManager.getDRMRightsQueryValue() )
                                               .ofType( SearchRequest.RefType.PROGRAM )
                                               .sortBy( "start_time", "asc" )
                                               .addQuery( "start_time", Long.toString( nextStartSeconds ) )
                                               .addQuery( "timeslice", Long.toString( windowTimesliceSeconds ) );

                    addFilterQueries( request, filterManager.getActiveFilter() );

                    if( filterManager.isSubscribedOnly() )
                    {
                        addOfferQueries( request );
                    }

                    currentRequest = new WindowRequest( nextStartSeconds, request );
                    // Advanced when the request is created, so range checks count slices that have
                    // already been requested.
                    nextStartSeconds = nextStartSeconds + windowTimesliceSeconds;
                }
                return currentRequest.fetchPage();

            } )
                    .toList()
                    .flatMap( timeWindowList -> {
                        // An empty page yields no windows. onCompleted then decides whether to
                        // fetch again.
                        if( StringUtils.isEmpty( timeWindowList ) )
                        {
                            return Observable.empty();
                        }

                        ArrayList<TimeWindow> timeWindows = new ArrayList<>();
                        if( null == currentWindow )
                        {
                            long programStartTime = timeWindowList.get( 0 ).getProgramData().start_time;
                            // A window never starts before the request start. For example, with a
                            // request at 10:00 and a program at 09:15, max(09:00, 10:00) = 10:00.
                            // A window only starts at a later half hour when the first program
                            // starts later.
                            long timeWindowStartTime = Math.max( TimeUtils.roundDownToHalfHourSeconds( programStartTime ),
                                                                 currentRequest.getStartSeconds() );

                            currentWindow = new TimeWindow( timeWindowStartTime, windowSizeSeconds );
                        }

                        // loading the current window's programs
                        for( ContentData program : timeWindowList )
                        {
                            // programs overlapping the first window are kept there only while they have not ended
                            if( currentWindow.getStartTime() == startSeconds &&
                                currentWindow.overlaps( program.getProgramData().start_time, program.getProgramData().end_time ) )
                            {
                                if( program.getProgramData().end_time > TimeUtils.getCurrentTimeSeconds() )
                                {
                                    currentWindow.addProgram( program );
                                }
                                continue;
                            }

                            // should never happen, but in case?
                            if( program.getProgramData().start_time < currentRequest.getStartSeconds() )
                            {
                                continue;
                            }

                            if( currentWindow.containsTime( program.getProgramData().start_time ) )
                            {
                                currentWindow.addProgram( program );
                            }
                            else
                            {
                                // Program does not belong in the current window, so its time to
                                // emit the current window and start loading next window
                                if( currentWindow != null && !currentWindow.isEmpty() )
                                {
                                    timeWindows.add( currentWindow );
                                }

                                currentWindow = new TimeWindow(
                                        TimeUtils.roundDownToHalfHourSeconds( program.getProgramData().start_time ),
                                        windowSizeSeconds );
                                currentWindow.addProgram( program );
                            }
                        }

                        // add the last window if it's not empty and this was last timeslice
                        if( !currentRequest.hasMore() )
                        {
                            if( currentWindow != null && !currentWindow.isEmpty() )
                            {
                                timeWindows.add( currentWindow );
                                currentWindow = null;
                            }
                        }
                        return Observable.from( timeWindows );
                    } )
                    .map( window -> {
                        // Titles are computed per window, and programs are sorted before the
                        // fragment sees them.
                        window.setTitle( buildWindowTitle( window.getStartTime() ) );
                        window.sortPrograms();
                        return window;
                    } );
        }

        private void addFilterQueries( SearchRequest request, LiveFilter activeFilter )
        {
            // Only filter fields with a usable value become query terms.
            if( StringUtils.isValid( activeFilter.category ) )
            {
                request.addQuery( "category", activeFilter.category );
            }

            if( StringUtils.isValid( activeFilter.genre_list ) )
            {
                request.addQuery( "genre_list", activeFilter.genre_list );
            }

            if( StringUtils.isValid( activeFilter.child_protection_rating ) )
            {
                request.addQuery( "child_protection_rating", activeFilter.child_protection_rating );
            }
        }

        private void addOfferQueries( SearchRequest request )
        {
            List<String> avaialbleOffersIds = OfferHelper.getPurchasedOrInTrialOfferIds();

            // With no purchased or trial offers, no offer_ids term is added.
            if( StringUtils.hasFirstItem( avaialbleOffersIds ) )
            {
                request.addQuery( "offer_ids", StringUtils.listToCSV( avaialbleOffersIds ) );
            }
        }
    }
}
