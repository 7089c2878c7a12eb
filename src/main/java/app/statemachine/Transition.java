package app.statemachine;

import app.logging.AppLogger;

public class Transition {

    public static final String TAG = "e";

    public State2 parentState;
    public State2 targetState;
    public StateAction action;

    public Transition() {
    }

    /**
     * parentState is the only state this transition fires from, matched by name in
     * State2.dispatch.
     */
    public Transition(State2 parentState, State2 targetState, StateAction action) {
        this.parentState = parentState;
        this.targetState = targetState;
        this.action = action;
    }

    /**
     * The action runs while the machine's currentState is still the old state. The machine
     * switches to the returned target only afterward.
     */
    public State2 execute(StateMachine machine) {
        AppLogger.getLog().d(TAG, "StateMachine, Transition: {}  ->  {} ", parentState.getName(), targetState.getName());

        if (null != action) {
            action.execute(machine);
        }

        return targetState;
    }

    public State2 getParentState() {
        return parentState;
    }

    public State2 getTargetState() {
        return targetState;
    }
}
