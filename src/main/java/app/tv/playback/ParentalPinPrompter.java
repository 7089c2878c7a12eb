/*
 * Shows a parental PIN prompt for a content rating and turns the user's answer into a Single of
 * Boolean. The overlay reports the result through a PinResultCallback, which passes it to the
 * waiting subscriber and then asks this prompter to log it.
 */
package app.tv.playback;

import android.app.Activity;

import com.symerex.client.connect.core.log.event.browse.PinEnteredEvent;
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay;

import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import playback.gate.ResolutionUi;
import app.menu.UIFragmentInterface;

import rx.Single;

/**
 * Handles showing parental PIN prompting UI
 *
 */
public class ParentalPinPrompter implements ResolutionUi {
    public final UIFragmentInterface pinHost;

    public ParentalPinPrompter(UIFragmentInterface pinHost) {
        this.pinHost = pinHost;
    }

    /**
     * Logs the result of a PIN entry made through the given prompter.
     */
    public static void notifyPinResult(ParentalPinPrompter prompter, boolean isValid) {
        prompter.logPinEntry(isValid);
    }

    @Override
    public Single<Boolean> startResolutionUiForParentalPin(String rating, Activity activity) {
        // The emitter is created anew for each subscription, so every subscriber opens its own PIN
        // entry UI. The Single emits only when the callback reports, and it emits true for a
        // correct PIN and false for a wrong one.
        return Single.fromEmitter(singleEmitter ->
                TVParentalControlOverlay.showPINEntryUI(rating,
                        pinHost, new PinResultCallback(this, singleEmitter)));
    }

    /**
     * The same event name is sent both to the app log and to analytics, together with whether the
     * PIN passed.
     */
    private void logPinEntry(boolean passed) {
        String eventName = "play restricted contents";
        AppLogger.getLog().handleEvent(new PinEnteredEvent(eventName, passed));
        AnalyticsTracker.logValidatePinEvents(eventName, eventName, passed);
    }
}
