/*
 * Turns remote-control keys into navigation and playback actions. Most keys pop the fragment stack
 * and push a screen for a category or a deep link. Numeric keys build a channel number in
 * digitBuffer: each digit restarts a 2.5-second debounce on digitsSubject, and when the debounce
 * fires, or when OK is pressed, the number is looked up and checked through the overridable
 * getChannelErrorText. The channel is then either switched to or reported in an error toast. The
 * buffer, the pending subscription and the number toast are shared by these methods, and channel
 * entry works only while the channel-number feature flag is on.
 */
package app.tv.remote;

import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.widget.Toast;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.QuotaType;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.tv.deeplink.TVDeeplinkActionHandler;

import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlaybackUtils;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.media.session.MediaSessionController;
import app.menu.BaseUiFragment;
import app.menu.UIFragmentInterface;
import app.modules.ui.AggregatorFeatureFragment;
import app.playback.PlaybackScreen;
import app.playback.base.PlaybackRequest;
import app.tilelist.model.FullTileList;
import app.playback.AppResources.Strings;
import app.tv.playback.PlaybackHelper;
import app.util.StringUtils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.subjects.PublishSubject;

public class KeyActionHandler implements RemoteKeyHandler {

    public static final String TAG = "b";
    public UIFragmentInterface navigator;
    public PlaybackScreen playbackController;
    /**
     * Holds the digits typed so far; it is emptied after a successful lookup and by
     * showErrorToast, and it is never grown beyond the EPG's maximum channel length.
     */
    public String digitBuffer = "";
    /**
     * Created once in bindDependencies; every accepted digit publishes the whole buffer here.
     */
    public PublishSubject<String> digitsSubject;

    /**
     * The debounce subscription for the latest digit; it is replaced on each digit and
     * unsubscribed on OK so that a pending lookup does not fire a second time.
     */
    public Subscription subscription;
    /**
     * The toast showing the digits being typed; it is cancelled before each lookup and when a
     * digit is rejected.
     */
    public Toast toast;

    public KeyActionHandler(
            UIFragmentInterface navigator, PlaybackScreen playbackController) {
        bindDependencies(navigator, playbackController);
    }

    private void bindDependencies(UIFragmentInterface navigator, PlaybackScreen playbackController) {
        this.navigator = navigator;
        this.playbackController = playbackController;

        digitsSubject = PublishSubject.create();
    }

    @Override
    public boolean handleOnOK() {
        if (!isChannelNumbersEnabled()) {
            return false;
        }

        // An empty buffer, or one over the limit, returns false and leaves OK unhandled; otherwise
        // the pending debounce is dropped and the raw buffer is looked up at once.
        if (isValidChannelLength(digitBuffer.length())) {
            if (subscription != null) subscription.unsubscribe();
            lookUpChannel(digitBuffer);
            return true;
        } else {
            return false;
        }
    }

    private void onDigitEntered(String key) {
        // Checks the length the buffer would reach: with a limit of 3, "12" plus "3" is accepted,
        // while "123" plus "4" is rejected, the number toast is cancelled and the buffer stays
        // "123".
        if (isValidChannelLength(digitBuffer.length() + key.length())) {
            digitBuffer = digitBuffer + key;
            if (subscription != null) {
                subscription.unsubscribe();
            }
            // Resubscribing before publishing restarts the debounce, so the lookup runs 2500 ms
            // after the last digit rather than after the first.
            subscription = digitsSubject.debounce(2500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(numberDigits -> {
                        // Strip leading zeros before looking up the channel
                        StringBuilder builder = new StringBuilder();
                        boolean containsNonZeroDigit = false;
                        // Drops only leading zeros: "007" becomes "7", "1203" stays "1203", and
                        // "000" becomes an empty string.
                        for (char c : numberDigits.toCharArray()) {
                            if (containsNonZeroDigit || c != '0') {
                                builder.append(c);
                                containsNonZeroDigit = true;
                            }
                        }
                        lookUpChannel(builder.toString());
                    });
            showNumberToast();
            digitsSubject.onNext(digitBuffer);
        } else {
            cancelToast();
        }
    }

    private boolean isValidChannelLength(int digitLength) {
        // The limit is read from the EPG data loader on every call rather than cached.
        int maxChannelLength = AppManager.getModels().getEpgDataLoader().getMaxChannelCharLimit();
        return digitLength > 0 && digitLength <= maxChannelLength;
    }

    /**
     * Looks up the channel with the given channel number.
     * If the channel is valid it switches to it, otherwise it shows an error toast.
     */
    private void lookUpChannel(String channelBuffer) {
        cancelToast();

        ChannelItem channel = null;
        // Input that StringUtils.isValid rejects is never parsed; the channel stays null and the
        // error check reports it.
        if (StringUtils.isValid(channelBuffer)) {
            long channelNumber = Long.parseLong(channelBuffer);
            channel = AppManager.getModels().getEpgDataLoader()
                    .getChannelByChannelNumber(channelNumber);
        }

        int errorMessageId = getChannelErrorText(channel);
        // -1 is the no-error value. On success the buffer is emptied before switching; on failure,
        // showErrorToast is responsible for emptying it.
        if (errorMessageId == -1) {
            digitBuffer = "";
            switchToChannel(channel);
        } else {
            showErrorToast(errorMessageId);
        }
    }

    /**
     * Returns the string resource id of the error for the channel, or -1 if the channel can be
     * switched to. Subclasses may override this to add further checks on the channel.
     */
    public int getChannelErrorText(ChannelItem channel) {
        // The base check rejects only unknown numbers; overrides may return other string resource
        // ids, or -1 to allow the switch.
        return channel == null ? Strings.channel_does_not_exist : -1;
    }

    public void showErrorToast(int messageId) {
        // Unlike the number toast, this toast is not stored in the toast field, so cancelToast
        // does not reach it.
        ToastHelper.show(navigator.getActivity(), AppManager.getDependencyProvider()
                .provideClientDictionary().getString(messageId));
        digitBuffer = "";
    }

    /**
     * Compares the requested channel's id, ignoring case, with the channel of the program now
     * playing. It takes that channel from the channel data when it has an id, and otherwise from
     * the program data's channel_id. A program that is absent or not live, or that has neither id,
     * gives false.
     */
    private boolean isChannelPlayingProgram(ChannelItem channel, ContentData currentProgram) {
        if (currentProgram == null || !currentProgram.representsLiveProgram()) {
            return false;
        } else if (null != currentProgram.getChannelData() && null != currentProgram.getChannelData().getId()) {
            return channel.getId().equalsIgnoreCase(currentProgram.getChannelData().getId());
        } else if (null != currentProgram.getProgramData() && null != currentProgram.getProgramData().channel_id) {
            return channel.getId().equalsIgnoreCase(currentProgram.getProgramData().channel_id);
        }
        return false;
    }

    public void switchToChannel(ChannelItem channel) {
        ContentData currentProgram = getCurrentProgram();
        // Choosing the channel that is already playing live does nothing, so the stream is not
        // restarted.
        if (!isChannelPlayingProgram(channel, currentProgram)) {
            navigator.popToFirstFragmentAndHideUI();
            ContentData programContentData = ContentDataMapper.fromChannel(channel);
            BaseUiFragment fragment = navigator.getUIFragment();
            // The fragment's channel-change helper has its current channel cleared before the new
            // live-mode playback request is started.
            if (fragment != null && fragment.getChannelChangeHelper() != null) {
                fragment.getChannelChangeHelper().clearCurrentChannel();
            }
            PlaybackHelper playbackHelper = new PlaybackHelper(navigator, playbackController);
            PlaybackRequest request = new PlaybackRequest(programContentData).playInLiveMode(true);
            playbackHelper.startPlayback(request);
        }
    }

    private ContentData getCurrentProgram() {
        PlaybackSession playbackSessionModel = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        if (playbackSessionModel != null) {
            return playbackSessionModel.getCurrentPlayingProgram();
        }
        return null;
    }

    private void showNumberToast() {
        toast = ToastHelper.show(navigator.getActivity(), digitBuffer, ToastHelper.Duration.LONG, true);
    }

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public boolean handleNumericKey(int digit) {
        //Run selected digit through digitBuffer
        if (isChannelNumbersEnabled()) {
            String digitText = String.valueOf(digit);
            onDigitEntered(digitText);
        }

        // Always returns true, so numeric keys are consumed even when channel numbers are disabled
        // and the digit is ignored.
        return true;
    }

    private boolean isChannelNumbersEnabled() {
        if (FeatureFlags.getShowChannelNumbers()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleOnInfo() {
        if (navigator == null) {
            return false;
        }
        ContentData programContentData = getCurrentProgram();

        if (programContentData != null) {
            // For a movie, the details fragment is created from the current program before the top
            // fragment is popped; other types call pushDetails after the pop. With nothing
            // playing, the key is left unhandled.
            if (ContentData.ContentType.MOVIE == programContentData.getContentType()) {
                BaseUiFragment fragment = navigator.createDetailsFragment(programContentData, null);
                navigator.popUIFragment();
                navigator.pushUIFragment(fragment); // Push new Details screen
            } else {
                navigator.popUIFragment();
                navigator.pushDetails(programContentData);
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean handleSearchKey() {
        AppLogger.getLog().d(TAG, "Opening search screen");
        navigator.popToFirstFragment();
        navigator.pushSearchFragment(null);
        return true;
    }

    @Override
    public boolean handleRecentsKey() {
        FlowAction flowAction = new FlowAction(Uri.parse("/action/navigate/recents"));

        // Recents and home are routed as deep-link paths, and the result of goToMenu is returned
        // as is.
        return TVDeeplinkActionHandler.Companion.goToMenu(navigator, flowAction);
    }


    @Override
    public boolean handleGuideKey() {
        AppLogger.getLog().d(TAG, "Opening program guide");
        navigator.popToFirstFragmentAndHideUI();
        navigator.pushUIFragment(BaseUiFragment.getFragmentFromCategory("live"));
        return true;
    }

    @Override
    public boolean handleOnDemand() {
        navigator.popToFirstFragment();
        navigator.hideUIFragment();

        AggregatorFeatureFragment fragment = new AggregatorFeatureFragment();
        // The on-demand screen is a network aggregator built from the dictionary's network title
        // and fixed list parameters.
        fragment.setAggregatorModuleData(new FullTileList(AppManager.getDependencyProvider()
                .provideClientDictionary().getString(Strings.network), "networks_series",
                "app:", Collections.emptyList(),
                "logo_horizontal"));

        navigator.pushUIFragment(fragment);
        return true;
    }

    @Override
    public boolean handleLiveButton() {
        AppLogger.getLog().d(TAG, "Opening home screen");

        // if media is playing live then go to live point, otherwise start playback.
        MediaSessionController sessionController = MediaSessionManager.getInstance().getMobiMediaSession();
        PlaybackSession playbackSession = sessionController.getPlaybackSessionModel();

        // Only a live session is moved to the live point; any other media type, or no session at
        // all, starts playback of the initial channel instead.
        if ((playbackSession != null)
                && (playbackSession.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE)) {
            //playing live channel
            MediaControllerCompat.TransportControls mediaTransportControls = sessionController.getMediaController().getTransportControls();
            long livePointWalltimeSecs = PlaybackUtils.getLivePointWalltimeSecs(sessionController);
            // Seeks to the live point given as wall-clock seconds, then resumes play.
            mediaTransportControls.seekTo(livePointWalltimeSecs);
            mediaTransportControls.play();
        } else {
            //initiate playback of the initial channel.
            PlaybackHelper playbackHelper = new PlaybackHelper(navigator, playbackController);
            playbackHelper.playInitChannelWithUnrestrictedContent();
        }

        return true;
    }

    @Override
    public boolean handleReplay() {
        // open replay TV screen
        if (navigator == null) {
            return false;
        }
        navigator.popToFirstFragmentAndHideUI();
        navigator.pushUIFragment(BaseUiFragment.getFragmentFromCategory("catch_up"));
        return true;
    }

    @Override
    public boolean handleMoviesKey() {
        AppLogger.getLog().d(TAG, "Opening movies screen");
        navigator.popToFirstFragment();
        // Movies, shows and recordings push their screen immediately and then show the UI, while
        // guide and replay hide the UI when popping.
        navigator.pushUIFragmentImmediate(BaseUiFragment.getFragmentFromCategory("movies_all"));
        navigator.showUIFragment();
        return true;
    }

    @Override
    public boolean handleDVRKey() {
        // With a zero recording quota the key is left unhandled and no screen is opened.
        if (RecordingManager.INSTANCE.getRecordingQuotaType() == QuotaType.ZERO) {
            AppLogger.getLog().d(TAG, "DVR is disabled. Button click ignored.");
            return false;
        }

        AppLogger.getLog().d(TAG, "Opening recordings screen");
        navigator.popToFirstFragment();
        navigator.pushUIFragmentImmediate(BaseUiFragment.getFragmentFromCategory("profile"));
        navigator.showUIFragment();
        return true;
    }

    @Override
    public boolean handleShowsKey() {
        AppLogger.getLog().d(TAG, "Opening shows screen");
        navigator.popToFirstFragment();
        navigator.pushUIFragmentImmediate(BaseUiFragment.getFragmentFromCategory("tv_all"));
        navigator.showUIFragment();
        return true;
    }

    @Override
    public boolean handleHomeButton() {
        AppLogger.getLog().d(TAG, "Opening home screen");

        FlowAction flowAction = new FlowAction(Uri.parse("/action/navigate/home"));

        return TVDeeplinkActionHandler.Companion.goToMenu(navigator, flowAction);
    }
}
