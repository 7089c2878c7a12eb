package app.tv.browseall;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import d.b.g0;
import d.r.j.f_2;
import d.r.j.t1;
import d.r.j.x0;

import app.content.catalog.PositionChangeListener;
import app.ui.keyevent.SpinnerController;

import java.util.List;

import p.b;
import p.n.e.a;

import rx.schedulers.Schedulers;

public class RowsPaginator extends PositionChangeListener
{
    public static final int ROWS_OFFSET_FROM_END_TO_START_PREFETCH = 5;

    public ContentDataSource<?> dataSource;

    public Object requestData;

    public f_2 rowsAdapter;

    public SpinnerController spinnerController;

    // Shared with BrowseBaseFragment so local updates there represent updates here
    public List<ContentData> items;

    public t1 cardPresenter;

    public RowsPaginator(
        ContentDataSource<?> pDataSource,
        Object pRequestData,
        f_2 pRowsAdapter,
        @g0 SpinnerController controller,
        List<ContentData> items,
        t1 pCardPresenter)

    {
        dataSource = pDataSource;
        requestData = pRequestData;
        rowsAdapter = pRowsAdapter;
        spinnerController = controller;
        // The caller's list is stored, not a copy.
        this.items = items;
        cardPresenter = pCardPresenter;

    }

    /**
     * Hide the spinner on the UI thread
     */
    private void hideSpinner()
    {
        // The action runs on the main thread even when it is triggered from the io-scheduled
        // fetch.
        b.fromAction(() -> spinnerController.hideSpinner())
            .subscribeOn(a.mainThread())
            .subscribe();
    }

    /**
     * Display the spinner on the UI thread.
     */
    private void showSpinner()
    {
        b.fromAction(() -> spinnerController.showSpinner())
            .subscribeOn(a.mainThread())
            .subscribe();
    }

    /**
     * Decision to initiate pagination
     * @param position the position to check
     */
    @Override
    public boolean shouldLoadMore(final Integer position)
    {
        // Loading starts within 5 rows of the end, or at any negative position. Example: 196 items
        // at 7 per row gives a threshold of 196 - 35 = 161.
        return position < 0 ||
            position >= getItemCount() - ROWS_OFFSET_FROM_END_TO_START_PREFETCH * BrowseBaseFragment.itemsPerRow;
    }

    /**
     * Retrieve more content
     * @return Completable
     */
    @Override
    public b fetchMore()
    {
        if (null != dataSource)
        {
            // defer checks hasMoreData when the fetch is subscribed, not when the Completable is
            // built.
            return b.defer(() -> {
                if (dataSource.hasMoreData())
                {
                    showSpinner();
                    return dataSource.getData(requestData)
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(a.mainThread())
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
                    return b.complete();
                }
            });

        }
        else
        {
            return b.complete();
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

        // Rows are rebuilt from the shared list, starting at the first row that is missing, so
        // items held back from a partial row are placed here. Example: 14 rows and 200 items at 7
        // per row add rows 14 to 27, covering items 98 to 195.
        final int lastCount = rowsAdapter.size();
        final int itemCount = items.size();
        final int rowCount = dataSource.hasMoreData() ?
            itemCount / BrowseBaseFragment.itemsPerRow :                          // Round down
            (itemCount + BrowseBaseFragment.itemsPerRow - 1) / BrowseBaseFragment.itemsPerRow;       // Round up

        for (int index = lastCount; index < rowCount; ++index)
        {
            final f_2 rowAdapter = new f_2(cardPresenter);
            rowAdapter.addAll(0, items.subList(index * BrowseBaseFragment.itemsPerRow, Math.min(itemCount, (index + 1) * BrowseBaseFragment.itemsPerRow)));
            rowsAdapter.add(index, new x0(rowAdapter));
        }
    }
}
