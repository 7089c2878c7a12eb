package app.playback;

import android.view.KeyEvent;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.UserExperienceModel;

import rx.functions.Action0;

/**
 * The contract between playback logic and its hosting screen. showSpinner/hideSpinner and
 * showModalSpinner/hideModalSpinner are separate pairs, so close each spinner with its matching
 * hide. logScreenView has two overloads, one taking an explicit screen name.
 * handleKeyEventPipeline is deprecated.
 */
public interface PlaybackScreen {

    /**
     * Show Splash screen.
     */
    void showSplashScreen();

    /**
     * Hide marketing tiles from splash screen.
     */
    void hideMarketingTiles();

    /**
     * Checks if the splash screen is currently visible.
     */
    boolean isSplashScreenVisible();


    /**
     * Set whether the snack bar is shown.
     */
    void setShowSnackBar(boolean showSnackBar);

    /**
     * Log in and select a user profile.
     * @param callback the callback to execute.
     */
    void loginAndSelectProfile(Action0 callback);

    /**
     * Show the loading or buffering spinner for the application.
     */
    void showSpinner();

    /**
     * Hide this application loading or buffering spinner.
     */
    void hideSpinner();

    /**
     * Show a modal loading spinner for the app.
     */
    void showModalSpinner();

    /**
     * Hide the modal loading spinner for the app.
     */
    void hideModalSpinner();

    /**
     * Set the last played content.
     */
    void setLastPlayedContentData(ContentData data);

    /**
     * Get last played content.
     */
    ContentData getLastPlayedContentData();

    /**
     * Handle a key event.
     */
    @Deprecated
    void handleKeyEventPipeline(KeyEvent event);

    /**
     * Log a screen view.
     */
    void logScreenView();

    /**
     * Log a screen view.
     */
    void logScreenView(String screenName);

    /**
     * Set Current Mode (Live/VOD).
     */
    void setCurrentMode(UserExperienceModel.Mode mode);

    /**
     * Check if the screen is in live mode.
     */
    boolean inLiveMode();

    /**
     * Hide the network error message.
     */
    void hideNetworkErrorMessage();
}
