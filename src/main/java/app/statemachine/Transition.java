/*
 * One edge of the state graph, registered in StateGraph under a signal, that runs its optional
 * action and returns its target state for the machine to enter.
 */
package app.statemachine;

import app.logging.AppLogger;

public class Transition {

    public static final String TAG = "e";

    public State parentState;
    public State targetState;
    public StateAction action;

    public Transition() {
    }

    /**
     * parentState is the only state this transition fires from, matched by name in
     * State.dispatch.
     */
    public Transition(State parentState, State targetState, StateAction action) {
        this.parentState = parentState;
        this.targetState = targetState;
        this.action = action;
    }

    public State execute(StateMachine machine) {
        AppLogger.getLog().d(TAG, "StateMachine, Transition: {}  ->  {} ", parentState.getName(), targetState.getName());

        if (null != action) {
            // This runs after the parent's exit action and before the target's entry action,
            // because State.dispatch calls execute only once the exit action has finished.
            action.execute(machine);
        }

        return targetState;
    }

    public State getParentState() {
        return parentState;
    }

    public State getTargetState() {
        return targetState;
    }
}
