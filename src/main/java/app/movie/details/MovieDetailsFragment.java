/*
 * Builds a two-row movie details screen on the VOD details base: a movie info row at key 0 and a
 * related content row at key 1, both placed in sparseRowsAdapter. The details load starts once
 * from onActivityCreated. LiveData observers on the view model then fill the rows, show error
 * alerts and fill analytics and log content info. A successful details response is what triggers
 * the related-videos request. The inline info listener opens details for a related tile by
 * replacing the current screen and logging the selection.
 */
package app.movie.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ListRow;

import analytics.tracking.AnalyticsTracker;
import app.content.catalog.AppUtils;
import f.f.a.c.b.errors.ErrorAlert;
import app.logging.AppLogger;
import app.content.model.MovieInfo;
import app.scroll.NetworkLogoBinder;
import app.playback.AppResources;
import app.vod.details.VodDetailsFragment;
import app.details.viewmodel.DetailsViewModel;
import app.menu.BaseUiFragment;
import app.modules.ui.ContentRows;
import app.modules.ui.InlineInfoModuleFactory;
import app.tv.presenters.CardViewBuilder;
import app.tv.presenters.ContentCardAdapter;
import app.tv.presenters.ContentRow2;
import app.tv.details.info.MovieInfoRowPresenter;
import app.recording.options.RecordingPresenterFactory;
import app.ui.keyevent.UiHelper;

import java.util.List;

/**
 * Movie details screen. Row MOVIE_DETAIL_POSITION holds the movie info and row
 * RELATED_ITEMS_POSITION holds the related content row, both in sparseRowsAdapter.
 */
public class MovieDetailsFragment extends VodDetailsFragment {

	public static final String TAG = MovieDetailsFragment.class.getSimpleName();

	/**
	 * The observers replace rows by these indexes, so these values must match the row order in
	 * sparseRowsAdapter.
	 */
	public static final int MOVIE_DETAIL_POSITION = 0;
	public static final int RELATED_ITEMS_POSITION = 1;

	/**
	 * Guards onActivityCreated so the load request and observer registration run once per fragment
	 * instance, and later calls skip them.
	 */
	public boolean needsDataLoad = true;
	/**
	 * Obtained in onCreate, which runs before onActivityCreated reads it.
	 */
	public DetailsViewModel viewModel;
	/**
	 * Assigned in createRowsAdapter; both observers write rows into it and
	 * refreshOnInHomeStatusChanged clears it.
	 */
	public SparseArrayObjectAdapter sparseRowsAdapter;

	@Override
	@SuppressLint("RestrictedApi")
	public PresenterSelector createPresenterSelector() {
		// Chooses a presenter by the row item's class: MovieInfo items get the info row presenter,
		// and ContentRow2 items get the related row presenter with its own header layout.
		ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
		presenterSelector.addClassPresenter(MovieInfo.class, new MovieInfoRowPresenter(uiFragmentInterface.getActivity(), playbackFlow, itemClickListener));
		RowPresenter relatedRowPresenter = ContentRows.createRowPresenter(getContext());
		relatedRowPresenter.setHeaderPresenter(new RowHeaderPresenter(AppResources.LayoutRes.tv_related_row_header_layout));
		presenterSelector.addClassPresenter(ContentRow2.class, relatedRowPresenter);
		return presenterSelector;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (needsDataLoad) {
			uiActionListener.showSpinner();
			viewModel.loadMovieDetailInfo(getArguments());
			// The observer is attached after the load request; LiveData hands a newly active
			// observer the latest value, so a result posted in between still arrives.
			viewModel.getMovieDetails().observe(this, createMovieDetailsObserver());
			if (!AppUtils.hideRecommendationOnDetailsScreen()) {
				// When recommendations are hidden no observer is attached, so related results
				// requested on success never reach a row.
				viewModel.getRelatedVideos().observe(this, createRelatedVideosObserver());
			}
			needsDataLoad = false;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
	}

	@Override
	public boolean onKeyUpEvent(KeyEvent keyEvent) {
		// Back first closes a visible inline info panel and consumes the key; otherwise the base
		// class handles it.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && inlineInfoModule != null && inlineInfoModule.isInlineInfoModuleVisible()) {
			inlineInfoModule.restoreFocusOnContent();
			inlineInfoModule.hideInlineInfoModule();
			return true;
		}
		return super.onKeyUpEvent(keyEvent);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void refreshOnInHomeStatusChanged(boolean showAddbutton) {
		super.refreshOnInHomeStatusChanged(showAddbutton);
		// Empties both rows before reloading; the details observer then sets the info row again
		// and re-requests related items.
		sparseRowsAdapter.clear();
		viewModel.loadMovieDetailInfo(getArguments());
	}

	private Observer<DetailsViewModel.DetailsMovieDataResponseModel> createMovieDetailsObserver() {
		return response -> {
			// Returning here skips hideSpinner at the end, so a null value leaves the spinner
			// showing.
			if (response == null) {
				return;
			}
			switch (response.getStatus()) {
				case NETWORK_ERROR:
					showNetworkErrorDialog(TAG + ": no network available");
					break;
				case DATA_ERROR:
					// The alert's buttons go to MovieDetailsErrorListener, whose retry calls
					// loadMovieDetailInfo again and whose cancel pops this screen.
					new ErrorAlert.ErrorAlertBuilder(TAG + ": get details error: " + response.getError())
							.buttonListener(new MovieDetailsErrorListener(this))
							.exception(response.getError())
							.possibleNetworkError(getContext())
							.show();
					break;
				case SUCCESS: {
					currentContent = response.getData();

					// Adds the movie info row and requests the related content
					if (currentContent.isTbaProgram()) {
						// A TBA program shows the no-results view instead of an info row, but
						// related items are still requested below.
						getView().findViewById(AppResources.ViewIds.details_no_results).setVisibility(View.VISIBLE);
					} else {
						// Wraps the content with this screen's network as the preferred one before
						// it becomes the info row.
						MovieInfo disNetworkInfo = new MovieInfo.Builder(currentContent)
								.withPreferredNetwork(network).build();
						sparseRowsAdapter.set(MOVIE_DETAIL_POSITION, disNetworkInfo);
						setContentData(currentContent);
					}
					viewModel.getRelatedVideos(currentContent);

					// Content info is filled only while uiFragmentInterface is set.
					if (uiFragmentInterface != null) {
						AnalyticsTracker.fillContentInfo(currentContent);
						AppLogger.getLog().getContentInfo().updateContentData(currentContent);
						// Get recording information, if this is a recording
						if (getArguments() != null) {
							// Bundle.getString returns null when the argument is absent, so
							// recordingId can be null here.
							String recordingId = getArguments().getString("recordingid");

							// An individual recording gives "recording"; otherwise a recordingtype
							// argument of "catchup" gives "catchup", and anything else gives an
							// empty string.
							final String type = contentType == ContentData.Type.INDIVIDUAL_RECORDING ? "recording" :
									"catchup".equals(getArguments().getString("recordingtype"))
											? "catchup" : "";
							AnalyticsTracker.fillContentInfo(recordingId, false, type);
							AppLogger.getLog().getContentInfo().update(recordingId, false, type);
						}
					}
					break;
				}
			}
			// Reached for every non-null status, errors included, so the spinner hides whether or
			// not a row was set.
			uiActionListener.hideSpinner();
		};
	}

	private Observer<DetailsViewModel.RelatedVideosDataResponseModel> createRelatedVideosObserver() {
		return response -> {
			if (response != null) {
				//Updating row with related programs when an api request has been completed
				switch (response.getStatus()) {
					case SUCCESS:
						List<? extends ContentData> data = response.getData();
						// A new card adapter is built on each success, and the whole related row
						// at key 1 is replaced; its cards use the recording presenter for record
						// buttons.
						ContentCardAdapter relatedAdapter = new CardViewBuilder(2)
								.recordButtonPresenter(new RecordingPresenterFactory(uiFragmentInterface, uiActionListener))
								.build();
						sparseRowsAdapter.set(RELATED_ITEMS_POSITION, ContentRows.createRowForContent(data, relatedAdapter));
						break;
					case DATA_ERROR:
						// Errors are only printed, so the related row keeps its earlier content or
						// stays absent.
						if (response.getError() != null) {
							// TODO implement UI for errors
							response.getError().printStackTrace();
						}
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	public void onRefreshRequested() {
		// With the info row selected, the details observer is removed and attached again, so
		// LiveData redelivers the latest response. That rebuilds the info row without calling
		// loadMovieDetailInfo.
		if (rowsFragment.getSelectedPosition() == MOVIE_DETAIL_POSITION){
			viewModel.getMovieDetails().removeObservers(this);
			viewModel.getMovieDetails().observe(this, createMovieDetailsObserver());
		}
		// A visible inline info panel is asked to schedule its own update.
		if (inlineInfoModule.isInlineInfoModuleVisible()) {
			inlineInfoModule.scheduleUpdate();
		}
	}

	@Override
	public InlineInfoModuleFactory.InlineInfoListener createInlineInfoListener() {
		return new InlineInfoModuleFactory.InlineInfoListener() {
			@Override
			public void onDetailsRequested(ContentData content) {
				Bundle arguments = new Bundle();
				// The network argument is set only when one resolves for the tile; a null result
				// leaves it out.
				String preferredNetwork = NetworkLogoBinder.getSingleNetworkOrPreferred(content, network);
				if (preferredNetwork != null) {
					arguments.putString("network", preferredNetwork);
				}
				BaseUiFragment detailsRowsFragment = uiFragmentInterface.createDetailsFragment(content, arguments);
				uiFragmentInterface.replaceUIFragment(detailsRowsFragment);
				// The selection is logged against selectedRow after navigation is requested.
				logRelatedTileSelection(content, selectedRow);
			}

			@Override
			public RowsSupportFragment get() {
				return rowsFragment;
			}
		};
	}

	@Override
	public ContentData resolveContent(ContentData content) {
		// Content is used as given, with no lookup or mapping.
		return content;
	}

	// Creates the rows adapter for the movie info and related content rows
	@Override
	public SparseArrayObjectAdapter createRowsAdapter() {
		// Also stores the adapter in sparseRowsAdapter, which both observers write into. Presenters are
		// wrapped so that selection effects are hidden.
		return sparseRowsAdapter = new SparseArrayObjectAdapter(UiHelper.hideSelectionEffects(createPresenterSelector()));
	}

	/**
	 * Logs the tile to both the analytics tracker and the app log. It records the item's row index
	 * in sparseRowsAdapter and the tile's position within the row.
	 */
	private void logRelatedTileSelection(ContentData contentData, ListRow item) {
		// indexOf gives the row's position among the rows that are set, not its key. The related
		// row reports 1, or 0 when no info row was set, as for a TBA program.
		int tilePosition = UiHelper.getTilePosition(contentData, item);
		AnalyticsTracker.fillNavigationInfo("", "", null, "", "", contentData, contentData.getTitle(), "", "", ""
				, String.valueOf(sparseRowsAdapter.indexOf(item)), String.valueOf(tilePosition));
		// Navigation info is reset first, then the tile type, name and position are written into
		// it.
		AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
		AppLogger.getLog().getNavigationInfo().TileType = NavigationInfo.getTileType(contentData);
		AppLogger.getLog().getNavigationInfo().TileName = contentData.getTitle();
		AppLogger.getLog().getNavigationInfo().ItemPosition = String.valueOf(tilePosition);

		AnalyticsTracker.fillTileSelectedInfo(contentData);
		AppLogger.getLog().getContentInfo().fillTileSelectedContentInfo(contentData);
		AppLogger.getLog().getContentInfo().ReferrerCategory = ContentInfo.ReferrerCategoryType.RELATED_CONTENT.getValue();
		AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (Related Content)";
		// Profile recommendation tiles are also tagged as a recommendation tile in content info.
		if (contentData.getDataSourceType() == ContentDataSource.Type.PROFILE_RECOMMENDATION) {
			AppLogger.getLog().getContentInfo().update(contentData, "Recommendation Tile");
		}
		// The tracker and the log are filled before the tile info is logged and the detail page
		// event is dispatched.
		AnalyticsTracker.logTileInfo();
		AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
	}

	@Override
	public
	@NonNull
	String getScreenName() {
		return "Movie Details";
	}
}
