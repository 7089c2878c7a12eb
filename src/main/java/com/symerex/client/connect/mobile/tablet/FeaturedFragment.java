/*
 * Shows the featured home page as a vertical list of sections that a repository streams one at a
 * time. Each emitted FullTileList goes into sections, and those with items also become
 * FeaturedPresenterPairs in featuredItems, the list the adapter reads from. One
 * sectionsSubscription at a time guards loading. On completion finishLoad marks data as loaded,
 * restores any saved scroll position and passes all sections to the activity-scoped
 * SectionsViewModel. Between onStart and onStop a timer retries loading while nothing has loaded.
 * View-model updates reload chosen section ids, which updateSection inserts, replaces or removes
 * in place.
 */
package com.symerex.client.connect.mobile.tablet;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.windstream.tv.platform.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import app.aggregator.sections.AggregatorModuleModel;
import app.aggregator.sections.FeaturedTileFetcher;
import app.tilelist.model.FullTileList;
import app.display.PrefOverrides;
import app.alert.ErrorAlert;
import app.ui.base.BaseFragment;
import app.details.sections.AppBarScrollListener;
import com.symerex.client.connect.mobile.featured.SectionsViewModel;
import app.ui.module.ModuleAdapter;
import com.symerex.client.connect.mobile.module.featured.FeaturedPresenterPair;
import app.ui.module.featured.ModulePresenterFactory;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

//首页(推荐)
public class FeaturedFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Periodic refresh timer, created in onStart by scheduleRefresh and cancelled in onStop.
     */
    public Subscription refreshSubscription; //自动刷新订阅
    /**
     * Adapter kept across view recreation; it reads featuredItems directly, so every change to
     * that list must be followed by a matching notify call.
     */
    public ModuleAdapter adapter; //recycle适配器

    public RecyclerView recyclerView; //推荐页面的recycle视图
    public AppBarScrollListener scrollListener; //toolbar 滚动监听
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar; //加载进度
    public TextView noDataView;

    public boolean isResumed = false; // set by onResume, unset by onPause
    /**
     * Stays false while a load has produced no items or has failed, so onResume and the refresh
     * tick keep retrying.
     */
    public boolean dataLoaded = false; // 在所有推荐Sections拉取完毕后被赋值为true

    /**
     * Seconds; -1 means not yet set, and onCreateView records the time only on the first creation.
     */
    public long lastRefreshTime = -1; //上次更新时间(秒)

    /**
     * Holds only sections that have items, in arrival order; it is the adapter's backing list.
     */
    public List<FeaturedPresenterPair> featuredItems; //所有FeaturedPresenterPair的集合

    /**
     * Every section received in the current load, including empty ones; insertSection uses its
     * order to place sections that come back later.
     */
    public List<FullTileList> sections;
    /**
     * Non-null and still subscribed means a load is running; both load methods skip a new request
     * in that case.
     */
    public Subscription sectionsSubscription; //推荐页面订阅
    public static final String RECYCLER_LAYOUT_KEY = "classname.recycler.layout";
    /**
     * Scroll position saved before a reload; finishLoad applies it once and clears it.
     */
    public Parcelable layoutState; //recycle重启保存对象
    public SectionsViewModel viewModel;

    public AggregatorModuleModel repository; //请求封装单元


    @Override
    public String getScreenName() {
        return "Home/Featured"; //返回当前屏幕名
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view model comes from the activity, so the observer is set up once per fragment
        // instance, not once per view.
        observeViewModel();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        //绑定视图并初始化recycle
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.featured_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //初始化 featuredItems 和 sections
        if (StringUtils.isEmpty(featuredItems))
        {
            featuredItems = new ArrayList<>();
        }
        if (StringUtils.isEmpty(sections))
        {
            sections = new ArrayList<>();
        }

        //toolbar相关策略
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar_layout);
        scrollListener = new AppBarScrollListener(appBarLayout);

        //创建数据仓库
        repository = createRepository();

        //设置下拉刷新的颜色和监听
        refreshLayout = view.findViewById(R.id.featured_fragment_refresh);
        refreshLayout.setColorSchemeResources(R.color.highlight);
        refreshLayout.setOnRefreshListener(this);

        //进度条 和 无数据底板
        progressBar = view.findViewById(R.id.featured_fragment_spinner);
        noDataView = view.findViewById(R.id.no_data);

        //首次创建或数据未加载完成时，创建适配器并加载
        if (adapter == null || !dataLoaded)
        {
            //显示进度条
            progressBar.setVisibility(View.VISIBLE);
            adapter = new ModuleAdapter(featuredItems, getActivity());
            loadSections(); //重新加载推荐模块列表
        }
        recyclerView.setAdapter(adapter);

        // Recording the time at first creation makes the first timer tick wait a full refresh
        // period.
        if (lastRefreshTime < 0)
        {
            lastRefreshTime = TimeUtils.getCurrentTimeSeconds(); //设置当前时间为上次刷新时间(秒)
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Detaches the adapter, which this fragment keeps and reattaches to the next view, from
        // the view being destroyed.
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        recyclerView.addOnScrollListener(scrollListener);
        // The timer and the live-section refresh run only while the fragment is started; onStop
        // stops both.
        scheduleRefresh();
        viewModel.startPeriodicLiveSectionsRefresh();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // This clears every scroll listener on the list, not only scrollListener.
        recyclerView.clearOnScrollListeners();
        cancelRefreshTimer();
        viewModel.stopPeriodicLiveSectionsRefresh();
    }

    @Override
    public void refreshUI(final String action)
    {
        if ("com.symerex.mobiconnect.REFRESH_UI".equals(action))
        {
            progressBar.setVisibility(View.VISIBLE);
            // Cancelling first matters: without it, the running-load check in loadSections would
            // skip the reload.
            cancelSectionsLoad();
            featuredItems.clear();
            sections.clear();
            adapter.notifyDataSetChanged();
            loadSections();
        }
        else if ("com.symerex.vending.SUBSCRIPTION_CHANGED".equals(action))
        {
            // A subscription change only redraws the existing rows; nothing is fetched again.
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Stops delivery of sections to views that belong to a fragment no longer attached.
        cancelSectionsLoad();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The load is dropped on pause; onResume starts it again if nothing had loaded.
        cancelSectionsLoad();
        if (refreshLayout != null && refreshLayout.isRefreshing())
        {
            refreshLayout.setRefreshing(false);
        }
        isResumed = false;
    }

    @Override
    public void onRefresh()
    {
        // Setting the flag makes the new load's subscriber treat the list as stale, so its first
        // section clears and rebuilds the list. If a load is already running, this call is ignored
        // and that load ends the spinner.
        hasLoadedData = true;
        loadSections();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isResumed = true;

        // Retries after a load that was paused, failed or returned no items.
        if (!dataLoaded)
        {
            loadSections(); //开始请求
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (recyclerView != null)
        {
            // Saves the list's scroll position so onViewStateRestored can restore it after
            // recreation.
            outState.putParcelable(RECYCLER_LAYOUT_KEY, recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        // recyclerView is null if state is restored before any view has been created.
        if (savedInstanceState != null && recyclerView != null)
        {
            Parcelable listState = savedInstanceState.getParcelable(RECYCLER_LAYOUT_KEY);
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
    }

    // ----------------------------------------------------------------------
    //
    // The section loading happens in two stages:
    //   1. loadSections():
    //   2. finishLoad():
    //
    // ----------------------------------------------------------------------

    /**
     * Loads each featured module and updates the recycler view
     * with each newly fetched feature
     */
    private void loadSections()
    {
        //正在加载中则直接返回
        if ((sectionsSubscription != null) && (!sectionsSubscription.isUnsubscribed()))
        {
            return;
        }

        sectionsSubscription = repository.loadSections()
            .observeOn(AndroidSchedulers.mainThread()) //保证被执行于主线程
            .doOnUnsubscribe(() -> progressBar.setVisibility(View.GONE)) //收回了就立马隐藏进度条
            .subscribe(new Subscriber<FullTileList>() //订阅
        {
            public boolean emitted = false;
            // Worked out once when the subscriber is created. If rows are already shown and this
            // is not a user refresh, sections are patched in place and the old rows stay visible.
            // Otherwise the list is rebuilt.
            public boolean hasCachedItems = //已经有缓存了！且未更新
                !featuredItems.isEmpty() && !hasLoadedData;

            @Override
            public void onCompleted()
            {
                FeaturedFragment.this.finishLoad();
            }

            @Override
            public void onError(Throwable e)
            {
                FeaturedFragment.this.handleError(e);
            }

            @Override
            public void onNext(FullTileList section)
            {
                if (hasCachedItems)
                {
                    progressBar.setVisibility(View.GONE);
                    emitted = true;
                    FeaturedFragment.this.updateSection(section);
                }
                else
                {
                    // The old rows are cleared only when the first new section arrives, so stale
                    // content stays on screen until fresh data exists.
                    if (!emitted)
                    {
                        //没有cache则清空  feature列表
                        featuredItems.clear();
                        sections.clear();
                        adapter.notifyDataSetChanged();
                    }
                    emitted = true;
                    //结束刷新， 隐藏无数据底板，添加cell到feature列表
                    refreshLayout.setRefreshing(false);
                    noDataView.setVisibility(View.GONE);
                    // Empty sections are still recorded here so the view model gets the full set
                    // and later inserts can find their position.
                    sections.add(section);
                    if (section.hasItems()) //如果有内容则添加到feature列表
                    {
                        //マークを付ける
                        markNetworkChildPage(section);
                        featuredItems.add(new FeaturedPresenterPair(section,
                            ModulePresenterFactory.createFeaturedPresenter(section.getTemplateId())));
                        // The pair was appended, so its position is the last index.
                        adapter.notifyItemInserted(featuredItems.size() - 1);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //在有新数据完成后 被执行(所有sections加载完成后)
    private void finishLoad()
    {
        // When there are no items, dataLoaded stays false so later resumes or ticks try again.
        if (featuredItems.isEmpty())
        {
            //如果 item == 0
            noDataView.setVisibility(View.VISIBLE);
        }
        else
        {
            dataLoaded = true;
            //恢复之前的列表位置
            if (layoutState != null)
            {
                // Restores the position saved before a reload; clearing it after makes sure it is
                // applied only once.
                recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
                layoutState = null;
            }
        }

        viewModel.onSectionsLoaded(sections);

        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        // Resetting the flag makes the next load take the patch-in-place path while rows are
        // shown.
        hasLoadedData = false;
    }

    // ----------------------------------------------------------------------
    //
    // Periodic refresh tick: reload the sections if visible and not yet loaded
    //
    // ----------------------------------------------------------------------

    private void onRefreshTick()
    {
        if (isVisible())
        {
            // The position is saved even when no load starts; a later finishLoad applies it.
            layoutState = recyclerView.getLayoutManager().onSaveInstanceState(); //保存当前的状态
            hasLoadedData = false;

            // Once data has loaded, a tick only updates the timestamp; only an unloaded screen is
            // fetched again.
            if (!dataLoaded) //加载Data
            {
                loadSections();
            }
            lastRefreshTime = TimeUtils.getCurrentTimeSeconds(); //记录刷新时间
        }
    }

    private void scheduleRefresh()
    {
        int period = getRefreshPeriod();
        // The first tick comes after computeRefreshDelay seconds, then one every period seconds,
        // on the main thread.
        refreshSubscription = Observable.interval(computeRefreshDelay(), period, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(tick -> onRefreshTick());
    }

    private void cancelRefreshTimer()
    {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed())
        {
            // Leaves a field that is null or already cancelled as it is.
            refreshSubscription.unsubscribe();
        }
    }

    private void cancelSectionsLoad()
    {
        if (sectionsSubscription != null)
        {
            sectionsSubscription.unsubscribe();
            // Nulling the field lets the running-load check in both load methods pass afterwards.
            sectionsSubscription = null;
        }
    }

    /**
     * Returns the delay before the next scheduled refresh
     * 返回下次自动刷新等待时间（秒）
     */
    private long computeRefreshDelay()
    {
        long refreshPeriod = getRefreshPeriod(); //刷新余下的时间 = 设置的刷新时间间隔 - (当前时间 - 上次刷新时间)
        long elapsed = TimeUtils.getCurrentTimeSeconds() - lastRefreshTime;
        // Example: with a 300 s period and the last refresh 120 s ago, the delay is 180 s. At 300
        // s or more it is 0, so the tick fires at once.
        return elapsed >= refreshPeriod ? 0 : refreshPeriod - elapsed;
    }

    private int getRefreshPeriod()
    {
        // The Boolean is checked for null before unboxing. The override applies only when it is
        // enabled and has a value; otherwise the period comes from the client config.
        Boolean isRefreshPeriodOverrideEnabled =
            PrefOverrides.RefreshPeriodOverrides.isRefreshPeriodOverrideEnabled();
        Integer refreshPeriod = PrefOverrides.RefreshPeriodOverrides.getRefreshPeriodInSeconds();
        //如果刷新间隔 override了 那么使用override间隔
        return (isRefreshPeriodOverrideEnabled != null && isRefreshPeriodOverrideEnabled &&
            refreshPeriod != null) ? refreshPeriod :
            AppManager.getDependencyProvider().provideClientConfig()
                .getInt("featured_screen_refresh_time_period");
    }

    // ----------------------------------------------------------------------
    //
    // Model Elements
    //
    // ----------------------------------------------------------------------
    private void observeViewModel()
    {
        viewModel = ViewModelProviders.of(getActivity()).get(SectionsViewModel.class);
        // Observing with the activity as lifecycle owner means updates can arrive before this
        // fragment has a view; onSectionIdsChanged checks for that.
        viewModel.getUpdateModules().observe(getActivity(), this::onSectionIdsChanged);
    }

    public AggregatorModuleModel createRepository()
    {
        return new FeaturedTileFetcher(AppManager.getDependencyProvider().provideAggregator(), getContext());
    }

    private void handleError(Throwable error)
    {
        refreshLayout.setRefreshing(false);
        showError(error);
        progressBar.setVisibility(View.GONE);
        if (featuredItems.isEmpty())
        {
            noDataView.setVisibility(View.VISIBLE);
        }
        // Clearing dataLoaded lets the next resume or tick retry; clearing hasLoadedData restores
        // the default load path.
        dataLoaded = false;
        hasLoadedData = false;
    }

    private void showError(Throwable t)
    {
        // An error that is not a SimpleException has a null type, so it is shown. Data errors are
        // never shown, and nothing is shown while the fragment is paused.
        ErrorType errorType = (t instanceof SimpleException) ?
            ((SimpleException) t).getErrorType() : null;
        if (t != null && errorType != ErrorType.DATA_ERROR && isResumed)
        {
            new ErrorAlert.Builder(t).show();
        }
    }

    private void updateSection(FullTileList section)
    {
        markNetworkChildPage(section);

        String sectionId = section.getSectionId();
        FeaturedPresenterPair oldItem = null;
        int index = -1;
        for (FeaturedPresenterPair item : featuredItems)
        {
            //查找相同 sectionId 的已有项
            if (item.getData().getSectionId().equals(sectionId))
            {
                oldItem = item;
                index = featuredItems.indexOf(oldItem);
                break;
            }
        }
        //没有已有项则插入，有数据则替换，否则移除
        if (oldItem == null)
        {
            insertSection(index, section);
        }
        else if (StringUtils.isValid(section.getData())) //如果有新数据，则更新该项内容
        {
            replaceSection(index, oldItem, section);
        }
        else
        {
            removeSection(index);
        }
    }

    private void insertSection(int index, FullTileList section)
    {
        int insertIndex = index;
        // A section without items gets no row.
        if (!section.hasItems())
        {
            return;
        }

        // The position comes from the section's place in sections. If the id is not there,
        // insertIndex stays -1 and nothing is inserted.
        for (FullTileList refSection : sections)
        {
            if (refSection.getSectionId().equals(section.getSectionId()))
            {
                insertIndex = sections.indexOf(refSection);
                break;
            }
        }

        if (insertIndex != -1)
        {
            featuredItems.add(insertIndex, new FeaturedPresenterPair(section, ModulePresenterFactory.createFeaturedPresenter(section.getTemplateId())));
            adapter.notifyItemInserted(insertIndex);
        }
    }

    private void replaceSection(int index, FeaturedPresenterPair oldItem, FullTileList section)
    {
        FeaturedPresenterPair newItem = new FeaturedPresenterPair(section, ModulePresenterFactory.createFeaturedPresenter(section.getTemplateId()));
        // replaceAll matches by equals and returns true only if something was replaced, so the
        // adapter is notified only on a real change.
        if (Collections.replaceAll(featuredItems, oldItem, newItem))
        {
            adapter.notifyItemChanged(index);
        }
    }

    private void removeSection(int index)
    {
        featuredItems.remove(index);
        adapter.notifyItemRemoved(index);
    }

    private void markNetworkChildPage(FullTileList section) //标记
    {
        // Only a full_bleed section is flagged, and only when getScreenName equals the network
        // detail page name.
        if ("DetailPage/Network/".equals(getScreenName()) &&
            "full_bleed".equals(section.getTemplateId()))
        {
            section.setNetworkChildPage(true);
        }
    }

    private void loadSectionsByIds(final String... sectionIds)
    {
        //正在加载中则直接返回
        if (sectionsSubscription != null && !sectionsSubscription.isUnsubscribed())
        {
            return;
        }
        //开始请求 （进度条刷新
        progressBar.setVisibility(View.VISIBLE);
        // Cleared so a later full load treats the shown rows as current.
        hasLoadedData = false;
        sectionsSubscription = repository.loadSections(sectionIds)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe(() -> progressBar.setVisibility(View.GONE))
            .subscribe(new Subscriber<FullTileList>()
            {
                @Override
                public void onCompleted()
                {
                    finishLoad();
                }

                @Override
                public void onError(Throwable e)
                {
                    handleError(e);
                }

                @Override
                public void onNext(FullTileList tileListBase)
                {
                    // Each returned section patches its own row rather than rebuilding the list.
                    updateSection(tileListBase);
                }
            });
    }

    private void onSectionIdsChanged(Set<String> sectionIds) {
        // 当有推荐列表更新后，更新
        if (recyclerView != null && StringUtils.isValid(sectionIds))
        {
            // Saves the scroll position so finishLoad can restore it after the partial reload.
            layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
            loadSectionsByIds(sectionIds.toArray(new String[0]));
        }
    }
}
