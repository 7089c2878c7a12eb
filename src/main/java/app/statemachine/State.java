/*
 * A named state that handles a signal by looking up the transition in its graph. The transition
 * fires only when its parent state has this state's name, and this state's exit action runs first.
 * The machine then enters the target state and runs its entry action. A state must be added to a
 * graph before it can dispatch.
 */
package app.statemachine;

import app.logging.AppLogger;

public class State {

    public static final String TAG = "d";

    public String name;
    public StateGraph parent;

    public StateAction entryAction;
    public StateAction exitAction;

    public State() {
    }

    public State(String name, StateAction entryAction, StateAction exitAction) {
        this.name = name;
        this.entryAction = entryAction;
        this.exitAction = exitAction;
    }

    public State dispatch(StateMachine machine, String signal) {
        if (parent == null) {
            throw new IllegalArgumentException("Forgot to add State to StateMachine");
        }
        Transition transition = parent.getTransition(signal);
        // Matching is by name, not identity, so any State object with the same name accepts the
        // transition.
        if (transition != null && transition.getParentState().getName().equals(name)) {
            if (exitAction != null) {
                AppLogger.getLog().d(TAG, "StateMachine, Exit action: {} state.", name);
                exitAction.execute(machine);
            }
            return transition.execute(machine);
        } else {
            // Don't allow to apply transition signals, for which there is no such transition.
            if (transition == null) {
                AppLogger.getLog().e(TAG, "Trying to call transition, which is missing in state machine! Transition={}", signal);
            } else {
                AppLogger.getLog().w(TAG, "Trying to call transition, while current state is different! Transition={}, Current State={}", signal, name);
            }

            // Null tells StateMachine.dispatch to stay in the current state and skip any entry
            // action.
            return null;
        }
    }

    public void executeEntry(StateMachine machine) {
        AppLogger.getLog().d(TAG, "StateMachine, Entry action: {} state.", name);

        if (entryAction != null) {
            entryAction.execute(machine);
        }
    }

    public String getName() {
        return name;
    }

    public void setParent(StateGraph stateGraph) {
        parent = stateGraph;
    }
}
