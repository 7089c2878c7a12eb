/*
 * A shared no-op Action0 singleton whose call does nothing, for places that require an action.
 */
package app.tv.playback;

import rx.functions.Action0;

public final class EmptyAction implements Action0 {

    public static final EmptyAction INSTANCE = new EmptyAction();

// Private constructor
    private EmptyAction() {}

    @Override
    public final void call() {
        // No operation
    }
}
