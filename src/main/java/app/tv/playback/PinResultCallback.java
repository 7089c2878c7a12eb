/*
 * Passes the result of a PIN check to a waiting Single. onSuccess emits true and onFail emits
 * false. Each then logs the outcome through the owning prompter, so the subscriber gets the value
 * before the log entry is written.
 */
package app.tv.playback;

import app.parental.usecase.ContentRatings;

import rx.SingleEmitter;

public class PinResultCallback implements ContentRatings.PinCheckListener {

    public final SingleEmitter<Boolean> singleEmitter;
    public final ParentalPinPrompter owner;

    public PinResultCallback(ParentalPinPrompter owner, SingleEmitter<Boolean> singleEmitter) {
        this.owner = owner;
        this.singleEmitter = singleEmitter;
    }

    @Override
    public void onFail() {
        singleEmitter.onSuccess(false);
        ParentalPinPrompter.notifyPinResult(owner, false);
    }

    @Override
    public void onSuccess() {
        singleEmitter.onSuccess(true);
        ParentalPinPrompter.notifyPinResult(owner, true);
    }
}
