/*
 * Shows a paged grid of content items for one module's see-all page. onCreate builds the
 * RecyclerView with a presenter chosen from the intent's item template, asks the subclass for a
 * DataSourceQuery by id and sets the toolbar title; onStart begins loading when nothing is loaded
 * yet. Each page is fetched on an io thread, shared refs lacking assets are resolved through a
 * second request, and results are appended on the main thread to the items list that backs the
 * adapter. Scrolling to the last row requests the next page, and the pending subscription is
 * cancelled on destroy.
 */
package app.ui.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.windstream.tv.platform.R;

import app.Constants;
import app.alert.ErrorAlert;
import app.datasource.ContentIds;
import app.datasource.DataSourceFactory;
import app.datasource2.ContentItem;
import app.datasource2.DataSourceQuery;
import app.datasource2.DecoratorChain;
import app.logging.AppLogger;
import app.tilelist.model.FullTileList;
import app.ui.base.BaseActivity;
import app.ui.module.featured.ModulePresenterFactory;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * This activity displays a view all page for a standard module.
 */
public abstract class ModuleChildActivity extends BaseActivity {

    /**
     * Key to use to put and retrieve the title.
     */
    public static String TITLE_KEY = "title";

    /**
     * Key to use to put and retrieve the id of the data source to use.
     */
    public static String DATA_SOURCE_ID_KEY = "data_source_id";

    public static final String TV_FEATURED = "tv";

    /**
     * The same list instance backs the adapter and the logging decorator, so appending here
     * updates both.
     */
    protected final List<ContentData> items = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private ProgressBar spinner;
    private RecyclerView recyclerView;
    private TextView emptyTitle;
    protected DataSourceQuery moduleSource;
    private Subscription loadSubscription;
    protected String title = "";

    //region Implementation of BaseActivity
    @Override
    public ErrorAlert.DismissListener getOnErrorListener() {
        // Dismissing a load error closes the page.
        return new ErrorAlert.DismissListener() {
            @Override
            public void onUserDismissedError(ErrorType errorType) {
                finish();
            }
        };
    }
    //endregion

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_child);
        recyclerView = findViewById(R.id.details_recycler_view);
        spinner = findViewById(R.id.details_spinner);
        emptyTitle = findViewById(R.id.details_child_empty_title);
        // Runs once the views are found because it configures recyclerView, and it creates the
        // adapter that updateNoDataMessage reads below.
        setupRecyclerView();
        Intent intent = getIntent();
        if (intent != null) {
            // The subclass may return null here, in which case the page only shows the empty
            // message and never loads.
            moduleSource = createModuleSource(intent.getStringExtra(DATA_SOURCE_ID_KEY));
            title = intent.getStringExtra(TITLE_KEY);
        }
        setupToolbar();
        toolbar.setTitle(title);
        // The toolbar's first child gets the title followed by the localized heading word as its
        // accessibility description.
        if (toolbar.getChildCount() > 0) {
            String accessibilityTitleTemplate = AppManager.getDependencyProvider().provideClientDictionary().getString(R.string.accessibility_heading);
            String accessibilityTitle = title + " " + accessibilityTitleTemplate;
            toolbar.getChildAt(0).setContentDescription(accessibilityTitle);
        }
        if (null == moduleSource) {
            updateNoDataMessage();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // Loads only when no items are held yet, so coming back to a started activity does not
        // fetch the first page again.
        if (null != moduleSource && StringUtils.isEmpty(items)) {
            loadNextPage();
        }
    }

    protected void loadNextPage() {
        ContentDataSource contentDataSource = moduleSource.getDataSource();
        // Requires a data source that has more data and no request pending, so repeated scroll
        // events do not start duplicate page requests.
        if (null != contentDataSource && contentDataSource.hasMoreData() && !contentDataSource.isPending()) {
            spinner.setVisibility(View.VISIBLE);
            // Any earlier subscription is cancelled before a new one replaces it.
            if (null != loadSubscription) {
                loadSubscription.unsubscribe();
            }
            Observable<ContentData> dataObservable = contentDataSource.getData(moduleSource.getRequestData());
            // concatMapEager subscribes to the inner requests eagerly but emits their results in
            // source order, so resolved shared refs keep their place in the page.
            Observable<ContentData> resolvedSharedRefData = dataObservable.concatMapEager(new Func1<ContentData, Observable<? extends ContentData>>() {
                @Override public Observable<? extends ContentData> call(ContentData contentDataItem) {
                    // Shared refs that come without their assets are loaded again from the shared ref details source
                    if ("shared_ref".equals(contentDataItem.getRefType()) && StringUtils.isEmpty(contentDataItem.getSharedRefAssets())) {
                        return DataSourceFactory.createSource(ContentDataSource.Type.SHARED_REF_DETAILS).getData(
                                new ContentIds(contentDataItem.getId()));
                    } else {
                        return Observable.just(contentDataItem);
                    }
                }
            });
            // toList gathers the whole page into one list, fetched on an io thread and delivered
            // once on the main thread.
            loadSubscription = resolvedSharedRefData.toList()
                    .subscribeOn(Schedulers.io())
                    .toSingle().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ContentData>>() {
                        @Override public void call(List<ContentData> contentDataList) {
                            // An empty page leaves the list untouched; the empty title is still
                            // refreshed from the adapter's count.
                            if (StringUtils.hasFirstItem(contentDataList)) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyTitle.setVisibility(View.GONE);
                                appendItems(contentDataList);
                            }
                            updateNoDataMessage();
                            spinner.setVisibility(View.GONE);
                        }
                    }, new Action1<Throwable>() {
                        @Override public void call(Throwable throwable) {
                            AppLogger.getLog().e(Constants.TAG, "Failed to load more data with error: " + throwable);
                            // The error alert is shown only when nothing is displayed yet;
                            // failures on later pages are only logged.
                            if (adapter.getItemCount() == 0) {
                                new ErrorAlert.Builder(throwable).show();
                            }
                            spinner.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override public void onDestroy() {
        // Cancelling stops callbacks from touching views after the activity is destroyed.
        if (null != loadSubscription) {
            loadSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override public void refreshUI(String message) {
        // The refresh is posted through mHandler so the adapter is notified on that handler's
        // thread.
        mHandler.post(new Runnable() {
            @Override public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupRecyclerView() {
        String type;
        String moduleId = "";
        Intent intent;
        if ((intent = getIntent()) != null) {
            // The item template picks the presenter; without one, "landscape_brief" is used.
            type = intent.getStringExtra("moduleItemTemplate");
            moduleId = intent.getStringExtra("module_id");
            if (moduleId == null) {
                moduleId = "";
            }
        } else {
            type = null;
        }
        ModulePresenter presenter = ModulePresenterFactory.createItemPresenterForSeeAllPage(type != null ? type : "landscape_brief");
        int spanCount;
        // A non-negative span resource from the presenter sets the column count; otherwise the
        // grid has one column.
        if (presenter.getSpanCountResourceInt() > -1) {
            spanCount = getResources().getInteger(presenter.getSpanCountResourceInt());
        } else {
            spanCount = 1;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);

        recyclerView.setLayoutManager(layoutManager);
        PresenterAdapter adapter = new PresenterAdapter(items, this, presenter);
        // The decorator gives presenters a FullTileList over the live items with the module id and
        // preferred network.
        adapter.setLoggingDecorator(new ModuleChildActivity.ModuleDataDecorator(items, preferredNetwork, moduleId));
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(createLoadMoreScrollListener());
    }

    /**
     * Passes every item through unchanged and has no next link in the chain.
     */
    private class ModuleDataDecorator extends DecoratorChain {

        private FullTileList moduleData;

        public ModuleDataDecorator(final List<ContentData> data, final String preferredNetwork, String moduleId) {
            super (null);
            moduleData = new FullTileList("", moduleId, "", data, "");
            moduleData.setPreferredNetwork(preferredNetwork);
        }

        @Override
        public FullTileList getModuleData() {
            return moduleData;
        }

        @Override
        public ContentItem process(final ContentItem data) {
            return data;
        }
    }


    private void appendItems(List<ContentData> contentDataList) {
        items.addAll(contentDataList);
        adapter.notifyDataSetChanged();
    }

    public void updateNoDataMessage() {
        // The empty title is visible exactly when the adapter has no items.
        emptyTitle.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private RecyclerView.OnScrollListener createLoadMoreScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The next page loads once the last item is visible: with 20 items, last visible
                // position 19 plus 1 equals 20; the cast works because GridLayoutManager extends
                // LinearLayoutManager.
                int itemCount = ModuleChildActivity.this.recyclerView.getLayoutManager().getItemCount();
                if (StringUtils.hasFirstItem(items) &&
                        (((LinearLayoutManager) ModuleChildActivity.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1) == itemCount) {
                    loadNextPage();
                }
            }
        };
    }

    /**
     * Maps the data source id from the intent to a query, or null when there is nothing to load.
     */
    protected abstract DataSourceQuery createModuleSource(String sourceId);
}
