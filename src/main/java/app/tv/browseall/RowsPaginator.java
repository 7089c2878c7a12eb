/*
 * Loads further pages of browse content as focus nears the end of the grid and adds them as rows
 * of a fixed width. shouldLoadMore decides from the focused index whether to page. fetchMore
 * returns a Completable whose request runs on an io thread; appendItems then runs on the main
 * thread. appendItems extends the item list shared with the fragment and adds only the rows not
 * yet in rowsAdapter. The spinner is shown for each fetch and hidden on success, error or
 * completion.
 */
package app.tv.browseall;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ListRow;

import app.content.catalog.PositionChangeListener;
import app.ui.keyevent.SpinnerController;

import java.util.List;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class RowsPaginator extends PositionChangeListener
{
    /**
     * Prefetch starts once focus is within this many full rows of the last loaded item.
     */
    public static final int ROWS_OFFSET_FROM_END_TO_START_PREFETCH = 5;

    public ContentDataSource<?> dataSource;

    public Object requestData;

    public ArrayObjectAdapter rowsAdapter;

    public SpinnerController spinnerController;

    // Shared with BrowseBaseFragment so local updates there represent updates here
    public List<ContentData> items;

    public Presenter cardPresenter;

    public RowsPaginator(
        ContentDataSource<?> pDataSource,
        Object pRequestData,
        ArrayObjectAdapter pRowsAdapter,
        @NonNull SpinnerController controller,
        List<ContentData> items,
        Presenter pCardPresenter)

    {
        dataSource = pDataSource;
        requestData = pRequestData;
        rowsAdapter = pRowsAdapter;
        spinnerController = controller;
        this.items = items;
        cardPresenter = pCardPresenter;

    }

    /**
     * Hide the spinner on the UI thread
     */
    private void hideSpinner()
    {
        // subscribeOn the main scheduler makes the action itself run on the UI thread, so this can
        // be called from any thread.
        Completable.fromAction(() -> spinnerController.hideSpinner())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe();
    }

    /**
     * Display the spinner on the UI thread.
     */
    private void showSpinner()
    {
        Completable.fromAction(() -> spinnerController.showSpinner())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe();
    }

    /**
     * Decision to initiate pagination
     * @param position the position to check
     */
    @Override
    public boolean shouldLoadMore(final Integer position)
    {
        // A negative position, as indexOf gives for an item not in the list, also triggers
        // loading. Example: 100 items and 6 per row give a threshold of 100 - 30 = 70, so focusing
        // item 70 or later asks for more.
        return position < 0 ||
            position >= getItemCount() - ROWS_OFFSET_FROM_END_TO_START_PREFETCH * BrowseBaseFragment.itemsPerRow;
    }

    /**
     * Retrieve more content
     * @return Completable
     */
    @Override
    public Completable fetchMore()
    {
        if (null != dataSource)
        {
            // Deferring moves the hasMoreData check to subscription time rather than build time,
            // so it reflects the source's state when paging actually starts.
            return Completable.defer(() -> {
                if (dataSource.hasMoreData())
                {
                    showSpinner();
                    // doOnTerminate also hides the spinner when the request fails, not only after
                    // doOnNext on success.
                    return dataSource.getData(requestData)
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(list ->
                        {
                            appendItems(list);
                            hideSpinner();
                        })
                        .toCompletable()
                        .doOnTerminate(() -> hideSpinner());

                }
                else
                {
                    return Completable.complete();
                }
            });

        }
        else
        {
            return Completable.complete();
        }
    }

    /**
     * Determine the current size of included data
     * @return Number of items
     */
    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Helper method to convert the list to rows and add to the current adapter
     *
     * @param list List to add to rows
     */
    private void appendItems(final List<ContentData> list)
    {
        items.addAll(list);

        // Rows already in the adapter are full, because a partial row is only built once the
        // source reports no more data, so building resumes at this index.
        final int lastCount = rowsAdapter.size();
        final int itemCount = items.size();
        // The row count covers the whole list, not just the new page. Example: with 6 per row, 100
        // earlier items made 16 rows and held 4 back; 100 more with no further data give (200 + 5)
        // / 6 = 34 rows, so rows 16 to 33 are added and row 16 starts with the 4 held-back items.
        final int rowCount = dataSource.hasMoreData() ?
            itemCount / BrowseBaseFragment.itemsPerRow :                          // Round down
            (itemCount + BrowseBaseFragment.itemsPerRow - 1) / BrowseBaseFragment.itemsPerRow;       // Round up

        for (int index = lastCount; index < rowCount; ++index)
        {
            final ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(cardPresenter);
            rowAdapter.addAll(0, items.subList(index * BrowseBaseFragment.itemsPerRow, Math.min(itemCount, (index + 1) * BrowseBaseFragment.itemsPerRow)));
            rowsAdapter.add(index, new ListRow(rowAdapter));
        }
    }
}
