/*
 * Base for a tab that lists ModulePresenterPair items in a RecyclerView with pull-to-refresh, a
 * spinner and an empty-data message. onCreateView inflates the layout, binds the views, wraps the
 * subclass's loader in a TileListPresenter and binds itself as that presenter's view; the
 * presenter then calls back through the TileListView methods such as showSpinner, hideSpinner,
 * showError, clear and updateNoDataMessage. The items list is final and lives as long as the
 * fragment, so its rows and adapter carry over when the view is recreated. Subclasses supply the
 * loader and the layout manager; the scroll helpers here need that layout manager to be a
 * LinearLayoutManager.
 */
package com.symerex.client.connect.mobile.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.symerex.client.rest.RestUtil;
import com.windstream.tv.platform.R;

import androidx.annotation.Nullable;

import core.errors.DiagnosticCodeBuilder;
import app.alert.ErrorAlert;
import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.ui.base.BaseFragment;
import app.ui.module.ModuleAdapter;
import app.ui.module.ModulePresenterPair;
import app.tile.aggregator.TileListPresenter;
import app.tile.aggregator.TileListView;
import app.aggregator.sections.Model;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerTabFragment<T> extends BaseFragment implements TileListView<T>, SwipeRefreshLayout.OnRefreshListener {
	public static final String TAG = RecyclerTabFragment.class.getSimpleName();
	public TileListPresenter<T> presenter;
	/**
	 * The adapter holds this same list, so subclasses change it in place and then notify the
	 * adapter.
	 */
	public final List<ModulePresenterPair> items = new ArrayList<>();
	public ModuleAdapter adapter;
	public RecyclerView recyclerView;
	public ProgressBar progressBar;
	public TextView emptyView;
	public SwipeRefreshLayout refreshLayout;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recycler_main_fragment, container, false);
		bindViews(view);
		// A new presenter is made for each view; it loads only when hasItems is false, so a
		// recreated view keeps its existing rows without a reload.
		presenter = new TileListPresenter<>(createLoader());
		presenter.bindView(this);
		if (!hasItems()) {
			presenter.loadData();
		}
		return view;
	}

	private void bindViews(View view) {
		this.recyclerView = view.findViewById(R.id.main_fragment_recyclerview);
		this.recyclerView.setLayoutManager(createLayoutManager());
		this.refreshLayout = view.findViewById(R.id.base_refresh);
		this.refreshLayout.setColorSchemeResources(R.color.highlight);
		this.refreshLayout.setOnRefreshListener(this);
		this.progressBar = view.findViewById(R.id.main_fragment_spinner);
		this.emptyView = view.findViewById(R.id.no_data);
		// A new adapter and a visible spinner come only with an empty list; otherwise the adapter
		// kept from the earlier view is attached again.
		if (items.isEmpty()) {
			adapter = createAdapter();
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		this.recyclerView.setAdapter(adapter);
	}

	public abstract Model<T> createLoader();

	public abstract RecyclerView.LayoutManager createLayoutManager();

	public ModuleAdapter createAdapter() {
		return new ModuleAdapter<>(items, getActivity());
	}

	@Override
	public void onDetach() {
		// presenter is null if the view was never created.
		if (presenter != null) {
			presenter.onViewDetached();
		}
		super.onDetach();
	}

	@Override
	public boolean hasItems() {
		return adapter.getItemCount() > 0;
	}

	@Override
	public void showSpinner() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshData() {
		presenter.loadData();
	}

	@Override
	public void onRefresh() {
		// A swipe goes through manualRefresh, while programmatic reloads use loadData.
		presenter.manualRefresh();
	}

	@Override
	public void hideSpinner() {
		progressBar.setVisibility(View.GONE);
		// Also ends the swipe-refresh indicator, so the indicator and the spinner both clear on
		// success or error.
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void showError(Throwable error) {
		hideSpinner();
		// The alert shows only while the tab is user-visible; otherwise the error just hides the
		// spinner.
		if (getUserVisibleHint()) {
			Integer code = RestUtil.diagnosticCode(error);
			// A diagnostic code is built with the "NET" prefix only when RestUtil returns a code.
			String diagCode = code == null ? "" : new DiagnosticCodeBuilder("NET").
					withAuxCode(code).
					withError(error).
					build();
			new ErrorAlert.Builder(error).diagnosticCode(diagCode).show();
		}
	}

	@Override
	public void updateNoDataMessage() {
		emptyView.setText(getNoDataMessage());
		// Visibility follows hasItems, so a subclass's override (such as one that ignores a header
		// row) decides when the message shows.
		emptyView.setVisibility(hasItems() ? View.GONE : View.VISIBLE);
	}

	public String getNoDataMessage() {
		return getString(R.string.no_data_message);
	}

	@Override
	public void clear() {
		if (StringUtils.hasFirstItem(items)) {
			items.clear();
			// Notifies only when StringUtils.hasFirstItem reports the list as non-empty.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshUI(String eventName) {
		if( adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before the view exists; the presenter is told only once there is a
		// view.
		if (this.getView() == null) {
			return;
		}
		if (presenter != null) {
			presenter.onViewVisibilityHint(getUserVisibleHint());
		}
	}

	@Override
	public void sendHighestIndexLog() {
		int highestVisibleIndex, lowestVisibleIndex;
		if (items.isEmpty()) {
			return;
		}
		RecyclerView.LayoutManager layoutManager;
		if(recyclerView.getChildCount() > 0) {
			layoutManager = recyclerView.getLayoutManager();
			View lastChild = layoutManager.getChildAt(recyclerView.getChildCount() - 1);
			final int lastPosition = recyclerView.getChildAdapterPosition(lastChild);
			lowestVisibleIndex = lastPosition;
			// With 5 attached children and the last at adapter position 12, lowest is 12 and
			// highest is 5 + 12 = 17.
			highestVisibleIndex = recyclerView.getChildCount() + lastPosition;
			AnalyticsTracker.fillPageLoadInfo(lowestVisibleIndex + "|" + highestVisibleIndex,
					"1|" + adapter.getItemCount(), String.valueOf(adapter.getItemCount()), String.valueOf(this.highestVisibleIndex), "");
			AnalyticsTracker.logHighestVisibleIndex();
		}
	}

	public int getFirstVisibleItemPosition() {
		int position = RecyclerView.NO_POSITION;
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// GridLayoutManager extends LinearLayoutManager, so grids are supported; any other manager
		// yields NO_POSITION (-1) and a warning.
		if (layoutManager instanceof LinearLayoutManager) {
			position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		} else {
			AppLogger.getLog().w(TAG, "Unsupported layout manager.");
		}
		return position;
	}

	/**
	 * Casts without a check, so the layout manager must be a LinearLayoutManager; offset 0 puts
	 * the item at the top edge.
	 */
	public void scrollToPositionWithOffset(int firstIndex, int offset) {
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstIndex, offset);
	}

	public void scrollToPosition(int position) {
		// Only scrolls far enough for the item to be visible, unlike scrollToPositionWithOffset,
		// which pins it to the top.
		recyclerView.scrollToPosition(position);
	}
}
