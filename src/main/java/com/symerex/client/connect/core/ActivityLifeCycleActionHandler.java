package com.symerex.client.connect.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Runs actions once a lifecycle is resumed: at once when it already is, otherwise at its next
 * ON_RESUME. Register it as an observer of the same lifecycle.
 */
public class ActivityLifeCycleActionHandler implements LifecycleEventObserver {

    private final Lifecycle lifecycle;
    private final List<Action0> pendingOnResume = new ArrayList<>();

    public ActivityLifeCycleActionHandler(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void runOnResume(Action0 action) {
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            action.call();
        } else {
            pendingOnResume.add(action);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            List<Action0> actions = new ArrayList<>(pendingOnResume);
            pendingOnResume.clear();
            for (Action0 action : actions) {
                action.call();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            pendingOnResume.clear();
        }
    }
}
