/*
 * Hosts the full-screen guide and switches between two child fragments, an EpgFragment and a
 * CatchupGuideFragment, which sit in separate containers and are shown or hidden through immediate
 * child transactions. fragmentArgs records which container was shown last; screen naming, overlay
 * choice, in-home refresh and view restoration all branch on that key. A side overlay can slide in
 * over either view. The key handlers check their cases in a fixed order, so the overlay, a child
 * fragment or the base class gets each key. One InlineModuleInjector, created once, is handed to
 * the EPG child and adapts info and playback actions for the guide.
 */
package app.preview;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.tv.live.TransitionOverlayLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentTransaction;

import rx.Subscription;

import analytics.tracking.AnalyticsTracker;
import app.datasource.ContentDataMapper;
import app.epg.EpgFragment;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import app.content.catalog.AppUtils;
import app.recording.options.RemoteRecordingActionHandler;
import app.playback.AppResources;
import app.menu.BaseUiFragment;
import app.tv.playback.ChannelPicker;
import app.tv.playback.flow.PlaybackFlowController;
import epg.catchup.CatchupGuideFragment;
import app.ui.keyevent.UiHelper;
import app.tv.remote.ChannelNumberKeyHandler;
import app.tv.remote.RemoteControl2;
import app.di2.TVDependencies;
import app.dictionary.ClientDictionary;
import app.core.ProviderFacade;
import app.logging.AppLogger;
import app.util.StringUtils;
import app.common.MessageBuilder;

import java.util.List;

/**
 * Holder Fragment for the full-screen Guide; handles transitions between the EPG and Catch-up views
 */
public class LiveGuideFragment extends BaseUiFragment
        implements ChannelNumberKeyHandler.ChannelSelectionListener {
    /**
     * Last program reported by the EPG child, possibly null; the Record key acts on it.
     */
    public ProgramItem currentProgram;
    public static final String FRAGMENT_KEY_ARG = "fragment_key";
    public EpgFragment epgFragment;
    public CatchupGuideFragment catchupFragment;
    /**
     * Holds the FRAGMENT_KEY_ARG entry; before any child is recorded, getInt returns 0, which
     * matches neither container id.
     */
    public Bundle fragmentArgs = new Bundle();
    /**
     * Set when the view is destroyed, so the next onCreateView restores the last shown child
     * instead of opening the EPG.
     */
    public boolean needsRestore = false;
    public TextView headerClock;
    public TextView headerTitle;
    public TransitionOverlayLayout epgOverlay;
    public FrameLayout catchupOverlay;
    public Button replayButton;
    public Button liveButton;
    /**
     * Invisible view that becomes focusable while catch-up is shown; focus landing on it opens the
     * catch-up overlay.
     */
    public View navInterceptor;
    public Animation epgSlideLeftAnimation;
    public Animation epgSlideRightAnimation;
    public Animation catchupSlideLeftAnimation;
    public Animation catchupSlideRightAnimation;
    public Subscription clockSubscription;
    public ImageView replayArrow;
    /**
     * Channel that was focused in the EPG when the user moved left; the Replay button opens
     * catch-up on it.
     */
    public ChannelItem initialChannel;
    /**
     * True when the arguments carry a uitag of catch_up; catch-up then opens once channels load.
     */
    public boolean catchUp;
    /**
     * 30 * 60 = 1800 seconds, handed to setAutoHideDelaySeconds.
     */
    public static final int AUTOHIDE_DELAY_SECONDS = 30 * 60;
    public InlineModuleInjector inlineInjector;

    @Override
    public void onChannelSelection(ChannelItem channelItem) {
        // Channel number entry moves focus in catch-up when it is visible, and in the EPG
        // otherwise.
        if (isFragmentVisible(catchupFragment)) {
            catchupFragment.setFocusOnChannelChanged(channelItem);
        } else {
            epgFragment.setFocusOnChannelChanged(channelItem);
        }
    }

    @Override
    public void onGuideButtonSelected() {
        // The switch happens only from the other view, so pressing Guide while the EPG is shown
        // does nothing.
        if (isFragmentVisible(catchupFragment)) {
            showEpgView(true);
        }
    }

    @Override
    public void onReplayButtonSelected() {
        if (isFragmentVisible(epgFragment)) {
            showCatchupIfEnabled(true);
        }
    }

    /**
     * Overriding 'onHiddenChanged' to pass the call to the child EPG/Catch-up Fragment
     */
    @Override
    public void onHiddenChanged(final boolean hidden) {
        //Pass the "hidden" state to the embedded EPG/Catch-up fragment if it is present and
        // visible
        if(epgFragment!=null && epgFragment.isVisible()){
            epgFragment.onHiddenChanged(hidden);
        }
        if(catchupFragment !=null && catchupFragment.isVisible()){
            catchupFragment.onHiddenChanged(hidden);
        }

        super.onHiddenChanged(hidden);
    }

    private void showCatchupView(final List<ChannelItem> catchupChannels,
            final boolean allowAnimation, final ChannelItem channelToFocusItem) {

        // Switching to catch-up ends the current media session with a user end reason.
        AppLogger.getLog().getMediaStats().setEndReason(MediaStats.EndReason.USER,
                "content_changed");
        replayArrow.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (allowAnimation) {
            fragmentTransaction.setCustomAnimations(AppResources.AnimResources.fade_in,
                    AppResources.AnimResources.fade_out);
        }

        // On first use the catch-up child is created and configured; later calls reuse it and only
        // update the channel to focus, so catchupChannels is read only at creation.
        if (catchupFragment == null) {
            catchupFragment = new CatchupGuideFragment();
            catchupFragment.setInitialFocusedChannel(channelToFocusItem);
            catchupFragment.setUIFragmentInterface(uiFragmentInterface);
            catchupFragment.setUIActionListener(uiActionListener);
            catchupFragment.setChannelList(catchupChannels);
            fragmentTransaction.add(
                    AppResources.IdResources.catchup_fragment_container,
                    catchupFragment);
        } else {
            catchupFragment.setInitialFocusedChannel(channelToFocusItem);
            fragmentTransaction.show(catchupFragment);
        }
        if (epgFragment != null && epgFragment.isVisible()) {
            epgFragment.enableAccessibilityFocus();
            fragmentTransaction.hide(epgFragment);
        }
        // commit immediately
        fragmentTransaction.commitNow();

        // The commit above ran synchronously, so from here on both isVisible checks and the
        // recorded key reflect catch-up.
        fragmentArgs.putInt(FRAGMENT_KEY_ARG, AppResources.IdResources.catchup_fragment_container);

        // Gaining focus while this fragment is visible opens the catch-up overlay and arms the
        // Live button to return to the EPG.
        View.OnFocusChangeListener onFocusChangeListener = (view, hasFocus) -> {
            if (isVisible() && hasFocus) {
                showOverlay();
                liveButton.setOnClickListener(v -> {
                    showEpgView(true);
                    hideOverlays();
                });
            }
        };
        navInterceptor.setFocusable(true);
        navInterceptor.setOnFocusChangeListener(onFocusChangeListener);
        // focus the Replay Arrow only if the device is in accessibility mode
        if (AppManager.getModels().getVoiceOver().isEnabled()) {
            // With voice-over on, the arrow reaches the overlay in the same way as the
            // interceptor.
            replayArrow.setFocusable(true);
            replayArrow.setOnFocusChangeListener(onFocusChangeListener);
        }
        showTitle(AppResources.StringResources.catchup_title);
        // The clock is hidden in catch-up and shown again by showEpgView.
        if (headerClock != null) {
            headerClock.setVisibility(View.INVISIBLE);
        }
        if(uiActionListener != null) {
            uiActionListener.logScreenView();
        }
    }


    /**
     * Hides both overlays, whichever is open, and tells a visible catch-up child that its overlay
     * is closed.
     */
    private void hideOverlays() {
        epgOverlay.hideTransitionLayout();
        catchupOverlay.setVisibility(View.GONE);
        if (isFragmentVisible(catchupFragment)) {
            catchupFragment.setOverlayVisibility(false);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen views are logged by showCatchupView and showEpgView on each switch.
        screenViewLogged = true;
        RemoteControl2 controller = TVDependencies
                .getDependencyProvider().provideRemoteControl();
        // Channel number keys report back to this fragment through ChannelSelectionListener.
        controller.setActionHandler(new ChannelNumberKeyHandler(this, uiFragmentInterface,
                uiActionListener));
        setKeyListener(controller);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LayoutInflater tvInflater = inflater.cloneInContext(new ContextThemeWrapper(inflater
                .getContext(), AppResources.CardStyleRes.Theme_Transparent));
        ViewGroup mainView = (ViewGroup) tvInflater
                .inflate(AppResources.LayoutResources.tv_fragment_full_guide, container, false);

        // Must run before showEpgView below, which hands inlineInjector to the EPG child.
        createInlineInjector();

        headerClock = (TextView) mainView.findViewById(
                AppResources.IdResources.fullview_header_clock);
        headerTitle = (TextView) mainView.findViewById(
                AppResources.IdResources.fullview_header_title);
        epgOverlay = (TransitionOverlayLayout) mainView
                .findViewById(AppResources.IdResources.epg_transition_overlay);

        catchupOverlay = (FrameLayout) mainView
                .findViewById(AppResources.IdResources.catchup_transition_overlay);

        replayButton = (Button) mainView
                .findViewById(AppResources.IdResources.button_replay);
        liveButton = (Button) mainView
                .findViewById(AppResources.IdResources.button_live);
        liveButton.setContentDescription(ClientDictionary.getInstance()
                .getString(AppResources.StringResources.accessibility_live_button));

        epgSlideLeftAnimation = AnimationUtils.loadAnimation(getContext(),
                AppResources.AnimResources.tv_epg_overlay_slide_left);
        catchupSlideRightAnimation = AnimationUtils.loadAnimation(
                getContext(), AppResources.AnimResources.tv_catchup_overlay_slide_right);
        epgSlideRightAnimation = AnimationUtils.loadAnimation(getContext(),
                AppResources.AnimResources.tv_epg_overlay_slide_right);
        catchupSlideLeftAnimation = AnimationUtils.loadAnimation(
                getContext(), AppResources.AnimResources.tv_catchup_overlay_slide_left);

        navInterceptor = mainView
                .findViewById(AppResources.IdResources.dummy_nav_right_side_interceptor);
        replayArrow = (ImageView) mainView
                .findViewById(AppResources.IdResources.replay_directional_arrow_right);

        epgOverlay.init(uiFragmentInterface);

        if (getArguments() != null) {

            // A missing uitag defaults to live, so only an explicit catch_up, in any case, sets
            // the flag; without arguments the flag keeps its prior value.
            catchUp = "catch_up"
                    .equalsIgnoreCase(getArguments().getString("uitag", "live"));
        }

        // After a view rebuild the previously shown child returns without animation; a first
        // creation always opens the EPG.
        if (needsRestore) {
            showLastShownChild();
        } else {
            showEpgView(false);
        }

        setAutoHideDelaySeconds(AUTOHIDE_DELAY_SECONDS);
        // Cleared so that later rebuilds restore only after another onDestroyView.
        needsRestore = false;

        if (flowAction != null) {
            checkDeepLinkData();
        }
        replayButton.setOnClickListener(v -> openCatchupFromReplayButton());
        // The slide-left animation closes the EPG overlay: overlays are hidden only when it ends,
        // and then focus goes back into the EPG.
        epgSlideLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                hideOverlays();
                epgFragment.restoreFocus();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });

        return mainView;
    }

    
    /**
     * A last target of category opens the EPG overlay straight onto its filter.
     */
    public void checkDeepLinkData() {
        String deepLink = flowAction.getLastTarget();
        if (StringUtils.isValid(deepLink)
                && "category".equalsIgnoreCase(deepLink)) {
            epgOverlay.startAnimation(epgSlideRightAnimation);
            epgOverlay.setVisibility(View.VISIBLE);
            epgOverlay.showFilter();
        }
    }

    /**
     * On devices other than Fire TV, the header is kept out of accessibility focus and its text is
     * announced through voice-over instead.
     */
    private void showTitle(final int titleId) {
        if (headerTitle != null) {
            String header = AppManager.getDependencyProvider()
                    .provideClientDictionary()
                    .getString(titleId);
            headerTitle.setText(header);
            if(AppManager.getDeviceType() != DeviceType.FIRE_TV){
                headerTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                AppManager.getModels().getVoiceOver().announce(header);
            }
        }
    }

    private void showEpgView(final boolean allowAnimation) {
        replayArrow.setVisibility(View.GONE);
        showTitle(AppResources.StringResources.epg_title);
        if (headerClock != null) {
            headerClock.setVisibility(View.VISIBLE);
        }
        // Both child references are read again from the child fragment manager, so after a rebuild
        // they point at the attached instances, or are null if none is attached.
        epgFragment = (EpgFragment) getChildFragmentManager()
                .findFragmentById(AppResources.IdResources.epg_fragment_container);
        catchupFragment = (CatchupGuideFragment) getChildFragmentManager()
                .findFragmentById(AppResources.IdResources.catchup_fragment_container);
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        if (allowAnimation) {
            fragmentTransaction.setCustomAnimations(AppResources.AnimResources.fade_in,
                    AppResources.AnimResources.fade_out);
        }
        // If the fragment was never there, create a new instance and add it to the container
        if (epgFragment == null) {
            epgFragment = new EpgFragment();
            // The EPG child receives this fragment's own arguments.
            epgFragment.setArguments(getArguments());
            epgFragment.setEventListener(new EpgFragment.EpgEventListener() {

                @Override
                public void onStartedLoadingChannels() {
                    // Show the spinner while we wait for data to load
                    uiActionListener.showSpinner();
                }

                @Override
                public void onChannelsLoaded(final List<ChannelItem> channelItems) {
                    // The spinner is hidden only while the EPG child is visible.
                    if (isFragmentVisible(epgFragment)) {
                        uiActionListener.hideSpinner();
                    }
                    // A flow action whose first target is catchup opens catch-up without
                    // animation; a catch_up uitag opens it with animation.
                    if (flowAction != null && "catchup".equalsIgnoreCase(flowAction.getFirstTarget())) {
                        showCatchupIfEnabled(false);
                    }
                    if (catchUp) {
                        showCatchupIfEnabled(true);
                    }
                }

                @Override
                public void onProgramSelected(ProgramItem program) {
                    // Stored even when null, in which case the Record key does nothing.
                    currentProgram = program;
                    if (program != null) {
                        ChannelItem channelItem = null;
                        // Only live programs map to a channel; for other programs, or an unknown
                        // channel id, the content data is set to null.
                        if (program.isLive()) {
                            channelItem = AppManager.getModels().getEpgDataLoader().getChannel(
                                    program.getChannelId());
                        }
                        setContentData(channelItem != null
                                ? ContentDataMapper.fromChannel(channelItem) : null);
                    }
                }

                @Override
                public boolean focusIsInsideEpg() {
                    // We are in EPG when middle of the guide and the overlay is hidden
                    return !isVisibleView(epgOverlay);
                }

                @Override
                public void onUserMoveLeft(final ChannelItem initialFocusedChannel) {
                    // Remembered for the Replay button before the overlay slides in.
                    initialChannel = initialFocusedChannel;
                    showOverlay();
                }
            });
            epgFragment.setInlineViewInjector(inlineInjector);

            fragmentTransaction.add(AppResources.IdResources.epg_fragment_container, epgFragment);
        } else { // otherwise just show it
            // Set again on reuse, so the EPG always holds this fragment's injector.
            epgFragment.setInlineViewInjector(inlineInjector);
            fragmentTransaction.show(epgFragment);
        }
        // Carry the focused Catchup channel over to the EPG
        if (catchupFragment != null && catchupFragment.isVisible()) {
            // Carries catch-up's focused channel into the EPG and clears catch-up's focused
            // program before hiding it.
            epgFragment.setInitialFocusedChannel(
                    catchupFragment.getCurrentlyFocusedChannel().getId());
            catchupFragment.resetFocusedProgramId();
            fragmentTransaction.hide(catchupFragment);
        }
        // commit immediately
        fragmentTransaction.commitNowAllowingStateLoss();
        // Unlike commitNow in showCatchupView, the commit above does not throw when state has
        // already been saved.
        fragmentArgs.putInt(FRAGMENT_KEY_ARG, AppResources.IdResources.epg_fragment_container);

        // disable key events on dummy view
        navInterceptor.setFocusable(false);
        navInterceptor.setOnFocusChangeListener(null);

        if(uiActionListener != null) {
            uiActionListener.logScreenView();
        }
    }

    private boolean isFragmentVisible(final Fragment fragment) {
        return (fragment != null && fragment.isVisible());
    }

    private boolean isVisibleView(final View view) {
        return (view != null && view.getVisibility() == View.VISIBLE);
    }

    private void stopClockRefresh() {
        // A null subscription means no refresh is running, so repeated calls are harmless.
        if (clockSubscription != null) {
            clockSubscription.unsubscribe();
            clockSubscription = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        uiFragmentInterface.enableAutohide();
        // Any earlier clock subscription is cancelled first, so only one refresh drives the header
        // clock.
        stopClockRefresh();
        clockSubscription = UiHelper.startClockRefresh(headerClock);
    }

    @Override
    public void onStop() {
        stopClockRefresh();
        uiActionListener.hideSpinner();
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        // Set before the base teardown, so the next onCreateView restores whichever child was
        // showing.
        needsRestore = true;
        super.onDestroyView();
    }

    @Override
    @NonNull
    public String getScreenName() {
        // Any value other than the EPG container, including the 0 returned before a child is
        // recorded, reports Live/Catchup.
        return AppResources.IdResources.epg_fragment_container
                == fragmentArgs.getInt(FRAGMENT_KEY_ARG) ? "Live/EPG" :
                "Live/Catchup";
    }

    /**
     * The first matching check wins. RTL left and right keys are swallowed, Left closes an open
     * catch-up overlay, and visible children may then consume the key. Back closes the innermost
     * open layer, and Record acts on the EPG program; anything else goes to the base class.
     */
    @Override
    public boolean onKeyUpEvent(final KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (isChannelChangeKey(keyCode)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && isVisibleView(catchupOverlay)) {
            // This branch does not return, so the key still reaches super.onKeyUpEvent.
            catchupOverlay.startAnimation(catchupSlideRightAnimation);
            hideOverlays();
        } else if ((isFragmentVisible(epgFragment) && epgFragment.onKeyEvent(event))
                || (isFragmentVisible(catchupFragment) && catchupFragment.onKeyEvent(event))) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes one layer at a time: the EPG filter if it is open and catch-up is
            // allowed, otherwise the overlay through its slide-left animation, whose end hides it;
            // an animation that is already running is left alone.
            if (isVisibleView(epgOverlay)) {
                if (epgOverlay.isFilterOverlayVisible() && epgOverlay.isCatchupAllowed()) {
                    epgOverlay.hideFilterOverlay();
                } else if (epgOverlay.getAnimation() == null) {
                    epgOverlay.startAnimation(epgSlideLeftAnimation);
                }
                // Back is consumed even when an animation was already running.
                epgFragment.enableAccessibilityFocus();
                return true;
            } else if (isVisibleView(catchupOverlay)) {
                // The catch-up overlay is hidden at once; hideOverlays does not wait for the
                // animation here.
                catchupOverlay.startAnimation(catchupSlideRightAnimation);
                hideOverlays();
                catchupFragment.restoreFocus();
                return true;
            } else if (isFragmentVisible(catchupFragment)) {
                // Back from plain catch-up returns to the EPG instead of leaving the guide.
                showEpgView(true);
                return true;
            }
        } else if (KeyEvent.KEYCODE_MEDIA_RECORD == keyCode
                && isFragmentVisible(epgFragment) && !isVisibleView(epgOverlay)) {
            // Fires only when the EPG is visible and its overlay hidden, so Record targets the
            // program focused in the guide.
            recordCurrentProgram();
            return true;
        }
        return super.onKeyUpEvent(event);
    }



    //--------------------------
    //    Start Key Handlers
    //--------------------------

    @Override
    public boolean onKeyDownEvent(final KeyEvent event) {
        // Unmatched keys return false; key-down never defers to the base class.
        int keyCode = event.getKeyCode();
        if (isChannelChangeKey(keyCode)) {
            return true;
        } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode
                && isVisibleView(replayButton) && replayButton.isFocused()) {
            openCatchupFromReplayButton();
            return true;
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
                && isVisibleView(liveButton) && liveButton.isFocused()) {
            // Right on the focused Live button returns to the EPG and closes the overlay.
            showEpgView(true);
            hideOverlays();
            return true;
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && isVisibleView(epgOverlay)) {
            // Do push only if it's not showing animation
            if (epgOverlay.getAnimation() == null) {
                // While the overlay is still animating the key is not consumed and falls through
                // to return false.
                epgOverlay.startAnimation(epgSlideLeftAnimation);
                return true;
            }
        } else if (isFragmentVisible(catchupFragment) && KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            // Up is consumed only on catch-up's first row: position 0 returns true and position 3
            // returns false.
            return catchupFragment.getSelectedPosition() == 0;
        }
        return false;
    }

    private boolean isChannelChangeKey(int keyCode) {
        // Left/right keys are never consumed here on Fire TV
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            return false;
        } else {
            // For example, Left under an RTL layout on a device other than Fire TV returns true,
            // and callers consume it with no further handling.
            boolean isRtL = MessageBuilder.isRtl();
            // On RTL layouts, the left and right keys are consumed, so the other handlers never
            // see them.
            return isRtL && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
        }
    }

    //--------------------------
    //    Overlay Methods
    //--------------------------

    private void showCatchupIfEnabled(final boolean allowAnimation) {
        // Catch-up is gated by the show_catchup client config flag; when it is off, nothing
        // happens.
        if (ProviderFacade.getClientConfig().getBoolean("show_catchup")) {
            // If user is not in home, open the overlay instead
            if (AppUtils.isUserOutOfHome()) {
                // Out of home, catch-up is not opened; the overlay for the current view is shown
                // instead.
                showOverlay();
                return;
            }
            playInitialChannel(allowAnimation, ChannelPicker.findInitialChannelToPlay());
        }
    }

    private void playInitialChannel(final boolean allowAnimation,
            ChannelItem initialChannel) {
        // Loads subscribed channels synchronously; the parameter shadows the initialChannel field.
        final List<ChannelItem> channels = AppManager.getModels().getEpgDataLoader()
                .getSubscribedChannelsSync();
        if (initialChannel == null) {
            // With no preferred channel, the first subscribed channel is used, or null when the
            // list is empty.
            initialChannel = channels.isEmpty() ? null : channels.get(0);
        }
        showCatchupView(channels, allowAnimation, initialChannel);
    }

    private void openCatchupFromReplayButton() {
        // Does nothing while the user is out of home.
        if (!AppUtils.isUserOutOfHome()) {
            playInitialChannel(true, initialChannel);
            hideOverlays();
        }
    }

    private void showOverlay() {
        // Chooses the overlay by the recorded container; any other value, including 0, takes the
        // catch-up branch.
        if (AppResources.IdResources.epg_fragment_container
                == fragmentArgs.getInt(FRAGMENT_KEY_ARG)) {
            epgOverlay.startAnimation(epgSlideRightAnimation);
            epgOverlay.setVisibility(View.VISIBLE);
            epgOverlay.setUpOverlay();
        } else {
            catchupOverlay.startAnimation(catchupSlideLeftAnimation);
            catchupOverlay.setVisibility(View.VISIBLE);
            catchupFragment.setOverlayVisibility(true);
            // Focus moves to the Live button, where D-pad Right returns to the EPG.
            liveButton.requestFocus();
        }
    }

    @Override
    public void refreshOnInHomeStatusChanged(final boolean isInHome) {
        super.refreshOnInHomeStatusChanged(isInHome);
        // When the in-home status changes while catch-up is shown, the view returns to the EPG;
        // otherwise an attached EPG refreshes its inline module.
        if (AppResources.IdResources.catchup_fragment_container
                == fragmentArgs.getInt(FRAGMENT_KEY_ARG)) {
            showEpgView(false);
        } else if (epgFragment != null && epgFragment.isAdded()) {
            epgFragment.updateInlineModule();
        }
        epgOverlay.refreshOnInHomeStatusChanged();
    }

    private void recordCurrentProgram() {
        // Needs a program that has data; otherwise Record does nothing.
        if (currentProgram != null && currentProgram.getData() != null) {
            ContentData content = ContentDataMapper.fromProgram(currentProgram.getData());
            // The handler is created on first use and kept in the inherited field.
            if (recordingActionHandler == null) {
                recordingActionHandler = new RemoteRecordingActionHandler
                        (getContext(), uiFragmentInterface, uiActionListener);
            }
            ((RemoteRecordingActionHandler) recordingActionHandler)
                    .resolveAndHandleRecordingAction(content, (success, currentStatus) -> {
                        // A successful recording action refreshes the EPG inline module.
                        if (success) {
                            epgFragment.updateInlineModule();
                        }
                    });
        }
    }

    private void showLastShownChild() {
        if (AppResources.IdResources.catchup_fragment_container
                == fragmentArgs.getInt(FRAGMENT_KEY_ARG)) {
            // Restored catch-up receives a null channel list and a null focus target.
            showCatchupView(null, false, null);
        } else {
            showEpgView(false);
        }
    }

    private void createInlineInjector() {
        // Keeps one injector per fragment instance across view rebuilds.
        if(inlineInjector != null){
            return;
        }
        // uiActionListener is passed as the playback screen.
        inlineInjector = new InlineModuleInjector(uiFragmentInterface, uiActionListener) {
            @Override
            public void onInfoSelected(final ContentData item) {

                // Opens the details page, then fills analytics and log context with the item and a
                // guide referrer before logging the selection event.
                host.pushDetails(item);

                AnalyticsTracker.fillContentInfo(item);
                // Use the selected content to update NavigationInfo information
                AnalyticsTracker.fillNavigationInfo(item, "guide");
                AnalyticsTracker.logTileInfo();

                AppLogger.getLog().getContentInfo().updateContentData(item);
                AppLogger.getLog().getNavigationInfo().update(item);
                AppLogger.getLog().getContentInfo()
                        .ReferrerCategory = ContentInfo.ReferrerCategoryType.LIVE_EPG.getValue();
                AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (EPG)";
                AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
            }

            @Override
            public void startPlayback(ContentData content) {
                // When isTbaProgram is true, the program's channel is played live instead; an
                // unknown channel id leaves playback unstarted.
                if (content.isTbaProgram()) {
                    ChannelItem channelItem = AppManager.getModels().getEpgDataLoader()
                            .getChannel(content.getChannelId());
                    if (channelItem != null) {
                        PlaybackFlowController.startPlaybackFlow(
                                ContentDataMapper.fromChannel(channelItem),
                                host, playbackScreen, true);
                    }
                } else {
                    super.startPlayback(content);
                }
            }

        };
    }
}
