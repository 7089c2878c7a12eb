/*
 * Serves as the doOnSubscribe hook in PlaybackFlowController.resolveThenPlay, so subscribing to a
 * new request first drops any earlier profile-selection wait; the private constructor limits it to
 * one shared instance.
 */
package app.mobile.playback.controls;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Clears the pending profile subscription when called.
 */
public final class UnsubscribeAction implements Action1 {
    public static final UnsubscribeAction INSTANCE = new UnsubscribeAction();

    @Override
    public final void call(Object value) {
        Subscription subscription = (Subscription) value;
        PlaybackFlowController.cancelProfileSubscription();
    }

    private UnsubscribeAction() {
    }
}
