/*
 * Shows an overlay for one recorded movie with play, record and info buttons. Once the view
 * exists, it fetches the program details on an IO thread, or reuses the held data when no refresh
 * is pending. On the main thread it then sets up the buttons and restores focus. A
 * recording-action subscription, held from onCreate to onDestroy, swaps in updated data for this
 * recording and forces the next fetch to the server. Record button status callbacks and refresh
 * requests close the overlay, and some paths run the dismiss action first.
 */
package app.movie.details;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.util.NetworkUtil;

import app.device.info.tv.TvUtil;
import app.dictionary.ClientDictionary;
import app.datasource.ContentDataMapper;
import app.logging.AppLogger;
import app.media.PlayableContent;
import app.recording.loader.RecordingStatusListener;
import app.alert.Alert2;
import app.alert.AlertDialogFragment;
import app.playback.AppResources;
import app.menu.BaseUiFragment;
import app.tv.playback.flow.PlaybackFlowController;
import app.recording.options.RecordingPresenterFactory;
import app.util.StringUtils;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Overlay for a recorded movie with play, record and info buttons. setData must be called before
 * the view is created, since the first fetch reads movieRecording.
 */
public class MovieRecordingDetailsFragment extends BaseUiFragment {

	public static final String TAG = MovieRecordingDetailsFragment.class.getSimpleName();
	/**
	 * Milliseconds before the discontinuity notice is announced to accessibility, passed to
	 * postDelayed.
	 */
	public static final int DISCONTINUITY_DELAY = 5000;

	/**
	 * Run by stopAndMoveToArchive before the overlay pops; may be null.
	 */
	public Action0 dismissAction;
	public AnimatedButton playButton;
	public AnimatedButton recordButton;
	public AnimatedButton infoButton;
	public TextView discontinuityText;
	/**
	 * Lives from onCreate to onDestroy, where it is unsubscribed.
	 */
	public Subscription recordingActionSubscription;
	/**
	 * Set through setData before the view exists, then replaced by fetched data or by matching
	 * acted data.
	 */
	public ContentData movieRecording;
	public float discontinuityFontSize;
	/**
	 * Holds the current fetch; a new refresh unsubscribes the previous one first.
	 */
	public Subscription refreshSubscription;
	/**
	 * A value of -1 means no saved focus. It is set on stop, or to the first eligible button
	 * during setup, and restoreFocus reads it.
	 */
	public int lastFocusedViewId = -1;
	/**
	 * While true, the next fetch goes to the server; it is cleared only after a successful server
	 * fetch.
	 */
	public boolean needsRefresh = true;
	/**
	 * Only the first successful fetch may show the not-found alert; later empty results just pop
	 * the screen.
	 */
	public boolean showNotFoundOnEmpty = true;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenViewLogged = true;
		// When a recording action matches this recording by id or shared id, the acted data
		// replaces movieRecording and the next fetch goes back to the server.
		recordingActionSubscription = RecordingManager.INSTANCE.getRecordingActionObservable().subscribe(actedRecording -> {
			// Reads movieRecording, so setData must have been called before any action is emitted.
			// A match on either the id or the shared id counts.
			if (actedRecording.getRecordingData().id.equals(movieRecording.getRecordingData().id)
					|| actedRecording.getSharedId().equals(movieRecording.getSharedId())) {
				needsRefresh = true;
				movieRecording = actedRecording;
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View movieRecordingDetailsView = inflater.inflate(AppResources.LayoutRes.tv_movies_recording_details, container, false);

		// Make the view focusable on Fire TV
		if (TvUtil.isAmazon() && AppManager.getDeviceType() == DeviceType.FIRE_TV) {
			movieRecordingDetailsView.setFocusable(true);
		}

		return movieRecordingDetailsView;
	}

	/**
	 * Setup the movie recording details screen components
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recordButton = view.findViewById(AppResources.ViewIds.movie_recording_details_record_button);
		playButton = view.findViewById(AppResources.ViewIds.movie_recording_details_play_button);
		discontinuityText = view.findViewById(AppResources.ViewIds.discontinuity_recording_text);
		infoButton = view.findViewById(AppResources.ViewIds.movie_recording_details_info_button);
		// The buttons are looked up first because the fetch callbacks configure them.
		refreshRecording();
	}

	@Override
	public String getScreenName() {
		return "Movie Recording Details";
	}

	@Override
	public void onDestroy() {
		if (recordingActionSubscription != null) {
			recordingActionSubscription.unsubscribe();
		}
		if (refreshSubscription != null) {
			refreshSubscription.unsubscribe();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyUpEvent(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Make the previous fragment's view important for accessibility again
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				// Looks up the fragment tagged with the top back stack index; for example, three
				// entries give tag "2". The key is not consumed here.
				Fragment fragment = fm.findFragmentByTag(String.valueOf(fm.getBackStackEntryCount() - 1));
				if (fragment != null) {
					fragment.getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
				}
			}
		}
		return super.onKeyUpEvent(keyEvent);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves the focused view's id so restoreFocus can return to it later.
		View focusedItem = getView().findFocus();
		if (focusedItem != null) {
			lastFocusedViewId = focusedItem.getId();
		}
	}

	public void setData(ContentData contentData) {
		this.movieRecording = contentData;
	}

	public void setOnMovieRecordingOverlayDismissedAction(@Nullable Action0 dismissAction) {
		this.dismissAction = dismissAction;
	}

	private Single<ContentData> fetchRecordingDetails(ContentData contentData) {
		if (needsRefresh) {
			// The server lookup uses the recording's program_id, and the flag clears only on
			// success. Otherwise the held data is wrapped without a request.
			return RecordingManager.INSTANCE.fetchProgramDetailsWithIndividualRecording(contentData.getRecordingData().program_id)
					.doOnSuccess(program -> needsRefresh = false);
		} else {
			return Single.just(contentData);
		}
	}

	private void refreshRecording() {
		// Hidden in onError, and in onSuccess unless the fragment is already detached or being
		// removed.
		uiActionListener.showSpinner();
		if (refreshSubscription != null) {
			refreshSubscription.unsubscribe();
		}
		// The fetch runs on the IO scheduler and its result arrives on the main thread, where the
		// views are touched.
		refreshSubscription = fetchRecordingDetails(movieRecording).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleSubscriber<ContentData>() {
					@Override
					public void onSuccess(final ContentData contentData) {
						if (isDetached() || isRemoving()) {
							return;
						}
						uiActionListener.hideSpinner();
						// A null result means the recording was not found.
						if (contentData != null) {
							movieRecording = contentData;
							setupViewsAndFocus();
						} else {
							if (showNotFoundOnEmpty) {
								showNotFoundAlert();
							} else {
								// pop the fragment, contentData should not be null if the recording was found
								if (uiFragmentInterface != null) {
									uiFragmentInterface.popUIFragment();
								}
							}
						}
						// Cleared after every success, so later empty results pop the screen
						// instead of alerting.
						showNotFoundOnEmpty = false;
						unsubscribe();
					}

					@Override
					public void onError(final Throwable ex) {
						uiActionListener.hideSpinner();
						AppLogger.getLog().e(TAG, "Error in Refreshing Recording", ex.getMessage());
						AppLogger.getLog().d("NET003DEBUG", "error in MovieRecordingDetailsFragment refreshing recording: {}, network available: {}",
								ex, NetworkUtil.isNetworkAvailable(getContext()));
						// After a failure, the buttons are still set up from the current
						// movieRecording.
						setupViewsAndFocus();
						unsubscribe();
					}
				});
	}

	private void setupViewsAndFocus() {
		setupPlayButton();
		setupInfoButton();
		setupRecordButton();
		if (TvUtil.isAmazon()) {
			// On Amazon devices, focus is restored in a later pass through the handler; elsewhere
			// it happens immediately.
			handler.post(this::restoreFocus);
		} else {
			restoreFocus();
		}
	}

	private void setupPlayButton() {
		// Add play option for recorded programs
		if (PlayableContent.hasPlayableContent(movieRecording)) {
			playButton.setVisibility(View.VISIBLE);
			// Play becomes the default focus target when no focus was saved.
			if (lastFocusedViewId == -1) {
				lastFocusedViewId = playButton.getId();
			}

			if (RecordingUtils.INSTANCE.isDiscontinuedRecording(movieRecording.getRecordingData())) {
				discontinuityText.setVisibility(View.VISIBLE);
			}

			playButton.setContentDescription(StringUtils.listToSpacedString(
					playButton.getText(), movieRecording.getTitle(),
					ClientDictionary.getInstance().getString(AppResources.Strings.accessibility_recording)));

			// On focus, a visible discontinuity notice is enlarged, made accessible and announced
			// after DISCONTINUITY_DELAY. Losing focus restores its normal size.
			playButton.setOnFocusChangeListener((v, hasFocus) -> {
				if (v.hasFocus()) {
					// Increase text size
					if (discontinuityText.getVisibility() == View.VISIBLE) {
						discontinuityFontSize = getResources().getDimension(AppResources.DimenIds.movie_recording_details_discontinuity_text_zoom_state_font_size);
						discontinuityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, discontinuityFontSize);
						discontinuityText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
						v.postDelayed(() -> discontinuityText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED), DISCONTINUITY_DELAY);
					}
				} else {
					//Restore normal text size
					discontinuityFontSize = getResources().getDimension(AppResources.DimenIds.movie_recording_details_discontinuity_text_normal_state_font_size);
					discontinuityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, discontinuityFontSize);
				}
			});
		}

		playButton.setOnClickListener(this::playClickAction);
	}

	private void setupInfoButton() {
		infoButton.setVisibility(View.VISIBLE);
		infoButton.setContentDescription(StringUtils.listToSpacedString(
				infoButton.getText(), movieRecording.getTitle(),
				ClientDictionary.getInstance().getString(AppResources.Strings.accessibility_recording)));
		infoButton.setOnClickListener(this::infoClickAction);
	}

	private void setupRecordButton() {
		RecordingPresenterFactory recordButtonPresenter = new RecordingPresenterFactory(uiFragmentInterface, uiActionListener);
		RecordingStatusListener recordingDeletedListener = (recording, status) -> {
			// A true flag with status 2 or 4 runs the dismiss action before popping; any other
			// callback just pops.
			if (recording && (status == 4 || status == 2)) {
				stopAndMoveToArchive();
			} else {
				uiFragmentInterface.popUIFragment();
			}
		};
		recordButtonPresenter.bindView(recordButton, movieRecording, 3, recordingDeletedListener);

		// Record becomes the default focus target only when play is not shown and no focus was
		// saved.
		if (!playButton.isShown() && lastFocusedViewId == -1) {
			lastFocusedViewId = recordButton.getId();
		}

		recordButton.setContentDescription(StringUtils.listToSpacedString(
				recordButton.getText(), movieRecording.getTitle(),
				ClientDictionary.getInstance().getString(AppResources.Strings.accessibility_recording)));
	}

	private void restoreFocus() {
		if (getView() == null) {
			return;
		}
		// Falls back to the root view when the saved id finds nothing or is not visible; for
		// example, -1 matches no view.
		View savedFocusedChild = getView().findViewById(lastFocusedViewId);
		if (savedFocusedChild != null && savedFocusedChild.getVisibility() == View.VISIBLE) {
			savedFocusedChild.requestFocus();
		} else {
			getView().requestFocus();
		}
	}

	private void playClickAction(View v) {
		playRecording();
	}

	private void infoClickAction(View v) {
		uiFragmentInterface.pushDetails(movieRecording);
	}

	private void playRecording() {
		// Playback uses the recording looked up by id, not movieRecording directly.
		ContentData recordingContent = ContentDataMapper.fromIndividualRecording(RecordingUtils.INSTANCE.getRecordingForId(movieRecording.getRecordingData().id));
		PlaybackFlowController.startPlaybackFlow(recordingContent, uiFragmentInterface, uiActionListener, false);
	}

	// Runs the dismiss action, if any, and closes this screen
	private void stopAndMoveToArchive() {
		// Read into a local once, so the null check and the call see the same action.
		Action0 dismissAction = this.dismissAction;
		if (dismissAction != null) {
			dismissAction.call();
		}
		uiFragmentInterface.popUIFragment();
	}

	@Override
	public void onRefreshRequested() {
		// A refresh request closes the overlay rather than reloading it.
		stopAndMoveToArchive();
	}

	// Not found alert
	private void showNotFoundAlert() {
		// Resets the shared alert state before showing; both OK and cancel pop the overlay.
		Alert2.resetDialog();
		new AlertDialogFragment.AlertDialogBuilder().positiveButtonText(AppResources.Strings.ok)
				.title(AppResources.Strings.rec_not_found_alert_title)
				.message(AppResources.Strings.movie_rec_not_found_alert_msg)
				.onCancelListener(dialog -> {
					if (uiFragmentInterface != null) {
						uiFragmentInterface.popUIFragment();
					}
				}).buttonListener(which -> {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (uiFragmentInterface != null) {
					uiFragmentInterface.popUIFragment();
				}
			}
		}).show(getActivity());
	}
}
