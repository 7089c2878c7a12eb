/*
 * Asks for the parental PIN as an Rx Single that emits true when the PIN is accepted and false on
 * failure. Because the Single uses fromEmitter, the PIN overlay is shown again on each
 * subscription.
 */
package app.mobile.playback.controls;

import android.app.Activity;

import playback.gate.ResolutionUi;
import app.cache.dialogs.DialogManager;

import rx.Single;

public class ParentalPinResolver implements ResolutionUi {

    @Override
    public Single<Boolean> startResolutionUiForParentalPin(final String contentRating, final Activity activity) {
        return Single.fromEmitter(subscriber -> {
            DialogManager.getInstance().showPinEntryOverlay(
                    activity,
                    new PinResultCallback(ParentalPinResolver.this, subscriber),
                    contentRating);
        });
    }
}
