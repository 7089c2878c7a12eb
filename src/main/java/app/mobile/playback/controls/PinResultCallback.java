/*
 * Adapts the PIN-check listener to a SingleEmitter, so the Single from ParentalPinResolver emits
 * false on onFail and true on onSuccess. Only the first outcome reaches a subscriber.
 */
package app.mobile.playback.controls;

import app.parental.usecase.ContentRatings;

import rx.SingleEmitter;

public class PinResultCallback implements ContentRatings.PinCheckListener {

    public final ParentalPinResolver resolver;
    public final SingleEmitter subscriber;

    public PinResultCallback(ParentalPinResolver resolver, SingleEmitter subscriber) {
        this.resolver = resolver;
        this.subscriber = subscriber;
    }

    @Override
    public void onFail() {
        subscriber.onSuccess(false);
    }

    @Override
    public void onSuccess() {
        subscriber.onSuccess(true);
    }

}
