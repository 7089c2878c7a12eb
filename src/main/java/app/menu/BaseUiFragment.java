/*
 * Gives the app's UI fragments their shared behavior: it builds the right fragment for a category
 * string and routes remote-control keys through a fixed order of handlers. It reads playback state
 * from MediaSessionManager's media controller and uses it to decide whether to open playback
 * controls, block actions on blacked-out items, toggle captions or resolve a recording.
 * dispatchKeyEvent offers each event to keyListener first, then to the overridable
 * dispatchOnKeyDown/dispatchOnKeyUp hooks, while onKeyDownEvent and onKeyUpEvent do channel
 * changes, back navigation and media keys. Listeners follow the lifecycle: the refresh receiver
 * lives from onCreate to onDestroy, and the login listener from onStart to onStop.
 * uiFragmentInterface and uiActionListener must be set before onStart, or no ChannelChangeHelper
 * is built.
 */
package app.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.tv.playback.ChannelChangeHelper;
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay;
import com.symerex.client.rest.data.Profile;

import app.epg.ChannelItem;
import f.f.a.c.b.errors.ErrorAlert;
import app.logging.AppLogger;
import app.tile.TileDetails;
import app.media.MediaSessionManager;
import app.media.session.PlaybackActionHandler;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.recording.loader.RecordingStatusListener;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.tv.R;
import app.playback.PlaybackScreen;
import app.preview.LiveGuideFragment;
import app.home.HomeFragment;
import app.tv.remote.RemoteControl2;
import app.movie.details.MoviesBrowseFragment;
import app.tv.network.TVFeaturedNetworkFragment;
import app.tv.packages.PackageDetailsFragment;
import app.tv.playback.PlaybackStarter;
import app.tv.playback.PlaybackOverlayFragment;
import tv.service.page.ServicePageFragment;
import app.settings.profilemenu.ProfileMenuFragment;
import app.recording.options.ManageRecordingFragment;
import app.recording.options.RemoteRecordingActionHandler;
import app.details.series.BrowseSeriesFragment;
import app.ui.keyevent.SpinnerController;
import app.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Basic fragment that provides some core functionality
 */
public abstract class BaseUiFragment extends Fragment implements ScreenNamed, SpinnerController {
    /**
     * Used as the log tag in onKeyUpEvent.
     */
    public static final String TAG = BaseUiFragment.class.getSimpleName();

    /**
     * Constants used to index the App's UI Fragments.
     */
    public static final String CHANNELS = "live";
    /**
     * getFragmentFromCategory and getUiTagForCategory compare these keys without regard to case;
     * MANAGE_RECORDING, SEARCH, SIGNIN and EMPTY_UI_CATEGORY have no fragment there, so passing
     * them makes it throw.
     */
    public static final String MANAGE_RECORDING = "manage_recording";
    public static final String MOVIES_ALL = "movies_all";
    public static final String NETWORK_FEATURED = "network";
    public static final String SEARCH = "search";
    public static final String TV_ALL = "tv_all";
    public static final String SIGNIN = "signin";
    public static final String CATCH_UP = "catch_up";
    public static final String SETTINGS = "settings";
    public static final String PROFILE = "profile";
    public static final String EMPTY_UI_CATEGORY = "empty";
    public static final String HOME_FEATURED = "home";
    public static final String SERVICE_FEATURED = "service";
    /**
     * The item started by the play key in onKeyUpEvent; while null, that key does nothing beyond
     * possibly showing the controls.
     */
    public ContentData contentData;
    @Nullable
    public RemoteRecordingActionHandler recordingActionHandler;
    /**
     * Taken from the dependency provider when the fragment is constructed; loginListener is
     * registered on it only between onStart and onStop.
     */
    public final LoginController loginController = AppManager.getDependencyProvider().provideLoginController();
    public static final int DEFAULT_AUTOHIDE_DELAY_SECONDS = 5;
    /**
     * Only read and written through the getter and setter below, with no range check.
     */
    public int autoHideDelaySeconds = DEFAULT_AUTOHIDE_DELAY_SECONDS;

    /**
     * The navigation host. Some callers log and return when it is null, but pushPackageFragment,
     * pushServiceFragment, pushNetworkFragment and the MENU key use it without a check.
     */
    public UIFragmentInterface uiFragmentInterface;
    /**
     * onStart logs a screen view only while this is false; nothing in this class sets it to true.
     */
    public boolean screenViewLogged = false;
    /**
     * Supplies the spinner, the live-mode check and screen-view logging, and is handed on to
     * ChannelChangeHelper and RemoteRecordingActionHandler.
     */
    public PlaybackScreen uiActionListener;
    /**
     * whether or not remote input has been enabled
     * True by default - allow subviews to disable.
     */
    public boolean remoteInputEnabled = true;
    /**
     * Gets the first chance at every event in dispatchKeyEvent and onKeyUpEvent, but only while
     * remoteInputEnabled is true.
     */
    public RemoteControl2 keyListener;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String uiCategory = EMPTY_UI_CATEGORY;
    @Nullable
    public View spinnerLayout;
    public FlowAction flowAction = null;
    @Nullable
    public ChannelChangeHelper channelChangeHelper = null;
    /**
     * Set on a channel-key press in onKeyDownEvent and cleared on release in onKeyUpEvent, which
     * then tunes. Holding the key therefore only searches channels, and tuning waits until the key
     * is let go.
     */
    public boolean channelChangePending = false;

    /**
     * @param category UI category
     * @return A fragment that will be used in the UI
     */
    public static BaseUiFragment getFragmentFromCategory(String category) {
        BaseUiFragment ret = null;
        if (CHANNELS.equalsIgnoreCase(category) || CATCH_UP.equalsIgnoreCase(category)) {
            ret =  new LiveGuideFragment();
        } else if (NETWORK_FEATURED.equalsIgnoreCase(category)) {
            ret = new TVFeaturedNetworkFragment();
        } else if (MOVIES_ALL.equalsIgnoreCase(category)) {
            ret = new MoviesBrowseFragment();
        } else if (TV_ALL.equalsIgnoreCase(category)) {
            ret = new BrowseSeriesFragment();
        } else if (SETTINGS.equalsIgnoreCase(category)) {
            ret = new ProfileMenuFragment();
        } else if (PROFILE.equalsIgnoreCase(category)) {
            ret = new ManageRecordingFragment();
        } else if (SERVICE_FEATURED.equalsIgnoreCase(category)) {
            ret = new ServicePageFragment();
        } else {
            if (HOME_FEATURED.equalsIgnoreCase(category)) {
                ret = new HomeFragment();
            } else {
                throw new IllegalArgumentException("No UI for category:" + category +
                        ". Did you forget to map a category to a Fragment?");
            }
        }
        addUiTagArgument(category, ret);
        return ret;
    }

    /**
     * @return true by default; subclasses may override.
     */
    public boolean allowKeyLongPress() {
        return true;
    }

    /**
     * Goes through LocalBroadcastManager, so only broadcasts sent inside this process with this
     * action reach refreshReceiver, which calls onRefreshRequested.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.symerex.mobiconnect.REFRESH_ON_BLACKED_OUT_RECORDING_DELETED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Called when the broadcast receiver gets performed. Could be overridden.
     */
    public void onRefreshRequested() {

    }

    /**
     * Could be overridden in Base Fragments to react for onProfileSwitched() events.
     *
     * @param newProfile The selected profile
     */
    public void onProfileSwitched(final Profile newProfile) {

    }

    /**
     * Hook called by loginListener with true on login and false on logout, and only while the
     * fragment is started.
     */
    public void onLoginStatusChanged(Boolean logged) {
    }

    /**
     * A null result means the key is not a channel key. Page, D-pad and channel keys in the same
     * direction all map to one direction.
     */
    @Nullable
    private TVParentalControlOverlay.ChannelChangeDirection getChannelChangeDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                return TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_DOWN;
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                return TVParentalControlOverlay.ChannelChangeDirection.DIRECTION_UP;
        }

        return null;
    }

    public final int getAutoHideDelaySeconds() {
        return autoHideDelaySeconds;
    }

    /**
     * Only stored here; the delay is not applied anywhere in this class.
     */
    public void setAutoHideDelaySeconds(int autoHideDelaySeconds) {
        this.autoHideDelaySeconds = autoHideDelaySeconds;
    }

    /**
     * Checks if content is currently playing.
     *
     * @return true if playing
     */
    private boolean isPlaying() {
        // When there is no controller or state, getPlaybackState returns 0, which is STATE_NONE,
        // so this is false.
        return getPlaybackState() == PlaybackStateCompat.STATE_PLAYING;
    }

    /**
     * Checks if content is currently playing or paused.
     *
     * @return true if playing or paused
     */
    private boolean isPlayingOrPaused() {
        // Reads the state once so both comparisons test the same value.
        int playbackState = getPlaybackState();
        return playbackState == PlaybackStateCompat.STATE_PLAYING ||
                playbackState == PlaybackStateCompat.STATE_PAUSED;
    }

    /**
     * Checks if content is currently paused.
     *
     * @return true if paused
     */
    public boolean isPaused() {
        return getPlaybackState() == PlaybackStateCompat.STATE_PAUSED;
    }

    /**
     * @return the current playback state
     */
    private int getPlaybackState() {
        // Defaults to 0 (PlaybackStateCompat.STATE_NONE) when the session has no controller or the
        // controller has no state.
        MediaControllerCompat mediaController = MediaSessionManager.getInstance().getMediaControllerCompat();
        int playbackState = 0;
        if (mediaController != null) {
            PlaybackStateCompat playbackStateCompat = mediaController.getPlaybackState();
            if (playbackStateCompat != null) {
                playbackState = playbackStateCompat.getState();
            }
        }
        return playbackState;
    }

    public void setKeyListener(final RemoteControl2 keyListener) {
        this.keyListener = keyListener;
    }

    public void setContentData(ContentData contentData) {
        this.contentData = contentData;
    }

    /**
     * task progress indicator.
     *
     * @param inProgress displayOrHide spinner
     */
    public void displayProgressSpinner(boolean inProgress) {
        // Drives the spinner of uiActionListener rather than this fragment's spinnerLayout, and
        // does nothing when the listener is null.
        if (uiActionListener != null) {
            if (inProgress) {
                uiActionListener.showSpinner();
            } else {
                uiActionListener.hideSpinner();
            }
        }
    }

    /**
     * Maps a category to the UI tag stored in the fragment arguments.
     *
     * @return UI tag, or {@link #EMPTY_UI_CATEGORY} for unmapped categories
     */
    public static String getUiTagForCategory(String uiCategory) {
        // Returns the canonical lowercase constant, so "HOME" becomes "home". Categories not
        // listed, such as "network", and null all give EMPTY_UI_CATEGORY.
        if (CHANNELS.equalsIgnoreCase(uiCategory)) {
            return CHANNELS;
        }
        if (CATCH_UP.equalsIgnoreCase(uiCategory)) {
            return CATCH_UP;
        }
        if (HOME_FEATURED.equalsIgnoreCase(uiCategory)) {
            return HOME_FEATURED;
        }
        if (SEARCH.equalsIgnoreCase(uiCategory)) {
            return SEARCH;
        }
        if (SETTINGS.equalsIgnoreCase(uiCategory)) {
            return SETTINGS;
        }
        if (SIGNIN.equalsIgnoreCase(uiCategory)) {
            return SIGNIN;
        }
        return EMPTY_UI_CATEGORY;
    }

    /**
     * Copies any existing arguments into a new Bundle and overwrites only "uitag", so other keys
     * are kept and a previous tag is replaced.
     */
    public static Fragment addUiTagArgument(String uiCategory, @NonNull Fragment fragment) {
        Bundle fragmentArgs;
        if (fragment.getArguments() == null) {
            fragmentArgs = new Bundle();
        } else {
            fragmentArgs = new Bundle(fragment.getArguments());
        }
        fragmentArgs.putString("uitag", getUiTagForCategory(uiCategory));
        fragment.setArguments(fragmentArgs);
        return fragment;
    }

    /**
     * Gates keyListener in both dispatchKeyEvent and onKeyUpEvent; when false, events go straight
     * to this class's own handling.
     */
    public boolean isRemoteInputEnabled() {
        return remoteInputEnabled;
    }

    public void setRemoteInputEnabled(boolean enabled) {
        remoteInputEnabled = enabled;
    }

    /**
     * Fragments can decide if they're allow refresh when in background
     */
    public void refreshOnInHomeStatusChanged(boolean allow) {

    }

    public void setUIFragmentInterface(UIFragmentInterface uiFragmentInterface) {
        this.uiFragmentInterface = uiFragmentInterface;
    }

    public String getUICategory() {
        return uiCategory;
    }

    public void setUICategory(String uiCategory) {
        this.uiCategory = uiCategory;
    }

    /**
     * Uses this fragment's own spinnerLayout, unlike displayProgressSpinner.
     */
    @Override
    public void showSpinner() {
        if (spinnerLayout != null) {
            spinnerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSpinner() {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
        if (spinnerLayout != null) {
            spinnerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Whether this Fragment is an overlay or not. Otherwise, it's a main one
     *
     * @return false by default
     */
    public boolean isOverlayFragment() {
        return false;
    }

    public void setFlowAction(FlowAction flowAction) {
        this.flowAction = flowAction;
    }

    /**
     * Returns null before the first onStart, or when the listeners were not set at that point.
     */
    public ChannelChangeHelper getChannelChangeHelper() {
        return channelChangeHelper;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up after super so the view hierarchy is complete.
        spinnerLayout = view.findViewById(R.id.lazy_spinner_layout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so refreshes still arrive while the
        // fragment is stopped or hidden.
        registerRefreshReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, once the fragment has finished its own teardown.
        AppUtils.watchLeaks(getContext(), this);
        // Pairs with the registration in onCreate, so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);

        // Releases the lazily created handler, if one was ever made.
        if (recordingActionHandler != null) {
            recordingActionHandler.clean();
        }
    }

    /**
     * child overrides of BaseUIFragment should override this, and not {@link #dispatchKeyEvent(KeyEvent)} of the Fragment itself.
     * <p>
     * WARNING: Do not call dispatchOnKeyDown from any fragment's code, only Parent's fragment overrides should call this.
     */
    public boolean dispatchOnKeyDown(final KeyEvent keyEvent) {
        // If the UI is hidden and media is playing or paused, rewind, fast-forward and D-pad
        // left/right open the playback controls. It still returns false, so the caller treats the
        // key as unhandled; for example, DPAD_RIGHT while paused pushes PlaybackOverlayFragment
        // and returns false.
        final int keyCode = keyEvent.getKeyCode();
        if ((keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) &&
                isHidden() && (isPlaying() || isPaused())) {

            //if playing or paused, let's show the controls
            pushPlaybackControlsFragment(keyEvent);
        }

        //child fragments should override this function of this class with their own classes to support key presses.
        return false;
    }

    /**
     * Displays the playback controls for the given key event.
     *
     * @param keyEvent
     */
    public void pushPlaybackControlsFragment(final KeyEvent keyEvent) {
        // Without the host nothing can be pushed, so the request is logged and dropped.
        if (uiFragmentInterface == null) {
            AppLogger.getLog().w(getClass().getSimpleName(), "pushPlaybackControlsFragment() called when mUIFragmentInterface is null");
            return;
        }

        // Show toast and block display of controls UI if disaster recovery and timeshift disabled
        if (isDisasterRecoveryActive() && isTimeshiftDisabledLive()) {
            // Reached only when the current live channel has timeshift off; non-live content never
            // blocks here, because getCurrentLiveChannel returns null for it.
            ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
            ToastHelper.show(getContext(),
                    dictionary.getString(R.string.disaster_recovery_play),
                    ToastHelper.Duration.LONG);
            return;
        }

        // Block display of controls when on a blacked-out item
        if (showBlackedOutMessage(keyEvent)) {
            return;
        }

        // The overlay receives the key that opened it, stored under "triggerKeyEvent", which works
        // because KeyEvent is Parcelable.
        PlaybackOverlayFragment newFragment = new PlaybackOverlayFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("triggerKeyEvent", keyEvent);
        newFragment.setArguments(bundle);
        uiFragmentInterface.pushUIFragment(newFragment);
    }

    /**
     * If trying to pause/ffw/rew a blacked-out program, show a message and block the action.
     *
     * @param keyEvent
     * @return true if a blacked out message is being shown
     */
    private boolean showBlackedOutMessage(final KeyEvent keyEvent) {
        // With no context no toast can be shown, so it returns false and the controls may still
        // open.
        if (getContext() == null) {
            return false;
        }

        // Play/pause/center keys get the pause message, rewind/left the rewind message and
        // fast-forward/right the fast-forward message. Any other key, such as ENTER from
        // onKeyUpEvent, returns false and is not blocked.
        if (isPlayingOrPaused() &&
                MediaSessionManager.getInstance().getMobiMediaSession().isProgramBlackedOut()) {
            int keyCode = keyEvent.getKeyCode();
            int messageResId;
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    messageResId = R.string.playback_control_pause_not_allowed_msg;
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    messageResId = R.string.playback_control_rw_not_allowed_msg;
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    messageResId = R.string.playback_control_ff_not_allowed_msg;
                    break;
                default:
                    return false;
            }
            ToastHelper.show(getContext(), ClientDictionary.getInstance().getString(messageResId));
            return true;
        }
        return false;
    }

    /**
     * Determines if the DR was activated to show a message if RW/FWD should be disabled.
     *
     * @return true if the disaster recovery is active
     **/
    private boolean isDisasterRecoveryActive() {
        // Asks the disaster recovery manager from the dependency provider.
        return AppManager.getDependencyProvider().provideDisasterRecoveryManager().isDisasterRecoveryModeActive();
    }

    /**
     * Checks the status of the current program to check if timeshift is disabled
     *
     * @return true if the current live channel is timeshift disabled
     **/
    private boolean isTimeshiftDisabledLive() {
        ChannelItem channel = getCurrentLiveChannel();
        // False when nothing live is playing, so only a live channel with timeshift off counts.
        return channel != null && !channel.getData().is_timeshift_enabled;
    }

    @Nullable
    private ChannelItem getCurrentLiveChannel() {
        // Only a program for which representsLiveProgram() is true is looked up in the EPG loader
        // by its channel_id. With no session, no program or a non-live program, the result is
        // null.
        ContentData contentData = null;
        PlaybackSession playbackSessionModel = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        if (playbackSessionModel != null) {
            contentData = playbackSessionModel.getCurrentPlayingProgram();
        }
        ChannelItem liveChannel = null;
        if (contentData != null && contentData.representsLiveProgram()) {
            liveChannel = AppManager.getModels().getEpgDataLoader()
                    .getChannel(contentData.getProgramData().channel_id);
        }
        return liveChannel;
    }

    /**
     * Helper method to check whether the fragment is hidden or its visibility is false.
     */
    private boolean isFragmentHiddenOrInvisible() {
        // True when the fragment is hidden or getUserVisibleHint() is false.
        return isHidden() || !getUserVisibleHint();
    }

    /**
     * child overrides of BaseUIFragment should override this, and not {@link #dispatchKeyEvent(KeyEvent)} of the Fragment itself.
     * <p>
     * WARNING: Do not call dispatchOnKeyUp from any fragment's code, only Parent's fragment overrides should call this.
     */
    public boolean dispatchOnKeyUp(KeyEvent keyEvent) {
        //child fragments should override this function of this class with their own classes to support key presses.
        return false;
    }

    /**
     * A STOP key-down is consumed so that only its key-up acts. Channel keys are taken only while
     * the fragment is hidden; when it is visible, up/down D-pad keys fall through with false, so
     * normal focus movement still works.
     */
    public boolean onKeyDownEvent(final KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
            return true;
        }
        TVParentalControlOverlay.ChannelChangeDirection chanDir = getChannelChangeDirection(keyEvent.getKeyCode());
        if (chanDir != null && isHidden()) {
            // only live allowed
            if (!uiActionListener.inLiveMode()) {
                // Outside live mode the key is still consumed, and only a toast is shown.
                Context ctx = getContext();
                if (ctx != null) {
                    ToastHelper.show(ctx, ClientDictionary.getInstance().getString(R.string.channel_change_available_live_only));
                }
            } else {
                if (channelChangeHelper != null) {
                    // Set before the search so the matching key-up in onKeyUpEvent tunes to the
                    // channel found.
                    channelChangePending = true;
                    channelChangeHelper.searchForNextChannel(chanDir);
                    //User is switching channels. For recap purposes when the video ends mark this change as such
                    AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.USER, "channel_changed");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Final, so subclasses customize only the down and up hooks. Actions other than DOWN and UP,
     * such as ACTION_MULTIPLE, return false.
     */
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (remoteInputEnabled && this.keyListener != null) {
            if (this.keyListener.onDispatchKeyEvent(keyEvent)) {
                return true;
            }
        }

        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return dispatchOnKeyDown(keyEvent);
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            return dispatchOnKeyUp(keyEvent);
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (uiFragmentInterface == null) {
            AppLogger.getLog().w(getClass().getSimpleName(), "onStart() called when mUIFragmentInterface is null");
        } else {
            // The auto-hide timer is turned off every time the fragment starts.
            uiFragmentInterface.disableAutohide();

            if (!screenViewLogged && uiActionListener != null) {
                uiActionListener.logScreenView();
            }
        }

        // Paired with unregisterListener in onStop, so login changes reach onLoginStatusChanged
        // only while the fragment is started.
        loginController.registerListener(loginListener);

        //channel change helper
        if (uiActionListener != null && uiFragmentInterface != null) {
            // A new helper each start, built with the listener and interface current at that
            // moment.
            channelChangeHelper = new ChannelChangeHelper(uiActionListener, uiFragmentInterface);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        loginController.unregisterListener(loginListener);
    }

    /**
     * Resolves the recording action for the currently playing item.
     *
     * @param statusListener
     * @return true if a playing item was found
     */
    public boolean handleCurrentProgramAction(RecordingStatusListener statusListener) {
        // Only while something is playing or paused. For a catch-up recording the playing program
        // is used instead of the recording item; it returns true once a recording action has been
        // resolved.
        if (isPlayingOrPaused()) {
            PlaybackSession playbackSessionModel = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
            if (playbackSessionModel != null) {
                ContentData contentData = playbackSessionModel.getCurrentPlayingItem();
                if (contentData != null && contentData.isCatchupRecording()) {
                    // use the program of a catch-up recording
                    contentData = playbackSessionModel.getCurrentPlayingProgram();
                }
                if (contentData != null) {
                    // statusListener is passed through unchanged; the record key passes null.
                    resolveRecordingAction(contentData, statusListener);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves recording action.
     *
     * @param item
     * @param statusListener
     */
    public void resolveRecordingAction(ContentData item, RecordingStatusListener statusListener) {
        // Created once with the context and listeners current at that time, and reused for later
        // calls.
        if (recordingActionHandler == null) {
            recordingActionHandler = new RemoteRecordingActionHandler(getContext(), uiFragmentInterface, uiActionListener);
        }
        recordingActionHandler.resolveAndHandleRecordingAction(item, statusListener);
    }

    public void showNetworkErrorDialog(String message) {
        AppLogger.getLog().d("NET003DEBUG", "showNetworkErrorDialog");
        // Builds the alert from the given message and shows it as a possible network error.
        new ErrorAlert.ErrorAlertBuilder("Show network error dialog: " + message).possibleNetworkError(getContext()).show();
    }

    /**
     * Start new Package Details Fragment.
     *
     * @param tile
     */
    public void pushPackageFragment(TileDetails tile) {
        // Pushes right away with no null check on uiFragmentInterface.
        PackageDetailsFragment fragment = new PackageDetailsFragment(tile);
        uiFragmentInterface.pushUIFragment(fragment);
    }

    public void pushServiceFragment(TileDetails service) {
        // Fills a fresh Bundle: the offer ids joined by StringUtils.listToCSV, plus the title and
        // ref id; child_screen_config is added only when the tile's screen config is valid.
        BaseUiFragment fragment = BaseUiFragment.getFragmentFromCategory(BaseUiFragment.SERVICE_FEATURED);
        Bundle arguments = new Bundle();
        arguments.putString("service_offer_ids", StringUtils.listToCSV(service.getOfferIds()));
        arguments.putString("service_title", service.getName());
        arguments.putString("service_ref_id", service.getRefId());
        if (StringUtils.isValid(service.getScreenConfig())) {
            arguments.putString("child_screen_config", service.getScreenConfig());
        }
        fragment.setArguments(arguments);
        uiFragmentInterface.pushUIFragment(fragment);
    }


    public void pushNetworkFragment(ContentData content) {
        BaseUiFragment fragment = BaseUiFragment.getFragmentFromCategory(BaseUiFragment.NETWORK_FEATURED);
        Bundle arguments = new Bundle();
        arguments.putString("network", content.getId());
        arguments.putString("network_title", content.getTitle());

        // Drops only a trailing ".json", so "news.json" becomes "news" and "a.json.bak" is left as
        // it is. With no tile or property the empty string is kept and the key is left out.
        String screenConfig = "";
        Tile tile = content.getTile();
        if (tile != null) {
            String screenConfiguration =
                    tile.getExtendedProperty("screen_configuration");
            if (screenConfiguration != null) {
                screenConfig = screenConfiguration.replaceAll("\\.json$", "");
            }
        }
        if (tile != null && StringUtils.isValid(screenConfig)) {
            arguments.putString("child_screen_config", screenConfig);
        }
        fragment.setArguments(arguments);
        uiFragmentInterface.pushUIFragment(fragment);
    }

    public void setUIActionListener(PlaybackScreen uiActionListener) {
        this.uiActionListener = uiActionListener;
    }

    /**
     * Source-only retention, so reflection at run time cannot see this annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }

    /**
     * Checks run in a fixed order, and the first that applies returns: keyListener, controls on
     * select, channel release, back, play, pause/stop, record, captions, then menu. Moving a check
     * changes which branch claims a key.
     */
    public boolean onKeyUpEvent(final KeyEvent keyEvent) {
        AppLogger.getLog().v(TAG, "onKeyUpEvent() keyCode == {}",
                keyEvent.getKeyCode());

        if (remoteInputEnabled && this.keyListener != null) {
            if (this.keyListener.onKeyUp(keyEvent.getKeyCode(), keyEvent)) {
                return true;
            }
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Select, left or right while hidden and playing or paused opens the controls;
            // otherwise these keys continue down the checks.
            if (isHidden() && isPlayingOrPaused()) {
                pushPlaybackControlsFragment(keyEvent);
                return true;
            }
        }

        // Channel keys are always consumed on release, but tuning happens only when onKeyDownEvent
        // started a change.
        if (getChannelChangeDirection(keyEvent.getKeyCode()) != null) {
            if (channelChangePending) {
                //user is done changing channels
                if (channelChangeHelper != null) {
                    channelChangePending = false;
                    channelChangeHelper.tuneToCurrentChannel();
                }
            }
            return true;
        }

        // If hidden, the UI is shown. If visible with an empty back stack, the UI is hidden.
        // Otherwise the top fragment is popped and the UI stays shown.
        boolean backDispatchedToVideo = keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK;
        if (backDispatchedToVideo) {
            if (uiActionListener != null) {
                uiActionListener.hideSpinner();
            }

            // Returning false lets the host handle back itself when there is no navigation
            // interface.
            if (uiFragmentInterface == null) {
                AppLogger.getLog().w(getClass().getSimpleName(), "mUIFragmentInterface is null when KEYCODE_BACK pressed");
                return false;
            }

            if (isHidden()) {
                uiFragmentInterface.showUIFragment();
            } else if (uiFragmentInterface.getBackStackCount() == 0) {
                uiFragmentInterface.hideUIFragment();
            } else {
                uiFragmentInterface.popAndShowUIFragment();
            }
            return true;
        }

        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY ||
 keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
            // If hidden and playing, the controls open. Otherwise, for example when hidden and
            // paused, playback of contentData starts unless it is a series; the key is consumed
            // even when neither happens.
            if (isFragmentHiddenOrInvisible()) {
                if (isPlaying()) {
                    pushPlaybackControlsFragment(keyEvent);
                    return true;
                }
            }
            if (contentData != null && !"series".equalsIgnoreCase(contentData.getRefType())) {
                PlaybackStarter.handlePlayForContent(contentData, getContext(), uiFragmentInterface, uiActionListener);
            }
            return true;
        }

        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE ||
 keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP)) {
            // Always consumed; the controls open only when hidden and actually playing.
            if (isFragmentHiddenOrInvisible() && isPlaying()) {
                pushPlaybackControlsFragment(keyEvent);
            }
            return true;
        }

        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (isFragmentHiddenOrInvisible()) {
                // Only while hidden or invisible; the result says whether a playing item was
                // found. When the fragment is visible, the record key ends up returning false.
                return handleCurrentProgramAction(null);
            }
        }

        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_CAPTIONS) {
            MediaControllerCompat mediaController = MediaSessionManager.getInstance().getMediaControllerCompat();
            // Captions are toggled only while playing, but the key is consumed in every state.
            if (isPlaying()) {
                PlaybackActionHandler.toggleClosedCaptionState(mediaController);
            }
            //intercept event so that system does not handle.
            return true;
        }
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            // Returns false afterwards, so the host may still process the menu key.
            uiFragmentInterface.popToFirstFragmentAndShowUI();
        }
        return false;
    }

    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Logged in listener
     */
    public LoginListener loginListener = new LoginListener() {
        // Forwards login events to onLoginStatusChanged(true) and logout events to
        // onLoginStatusChanged(false).
        @Override
        public void onLoggedIn() {
            onLoginStatusChanged(true);
        }

        @Override
        public void onLoggedOut() {
            onLoginStatusChanged(false);
        }
    };

    /**
     * broadcast Receiver
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // Ignores the intent's contents; any matching broadcast simply calls onRefreshRequested.
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshRequested();
        }
    };
}
