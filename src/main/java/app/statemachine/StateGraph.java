package app.statemachine;

import java.util.HashMap;
import java.util.Map;

public class StateGraph {
    public Map<String, State> states;
    public Map<String, Transition> transitions;

    public StateMachine machine;

    /**
     * The parent link is what lets State.dispatch find transitions. A state with the same name
     * replaces the earlier one.
     */
    public void addState(State state) {
        if (states == null) {
            states = new HashMap<>();
        }
        states.put(state.getName(), state);
        state.setParent(this);
    }

    /**
     * There is one transition per signal across the whole graph, so re-adding a signal replaces
     * its transition.
     */
    public void addTransition(String signal, Transition transition) {
        if (transitions == null) {
            transitions = new HashMap<>();
        }
        transitions.put(signal, transition);
    }

    /**
     * Calling this before any addState throws, because states is still null.
     */
    public State getState(String stateName) {
        return states.get(stateName);
    }

    public Transition getTransition(String signal) {
        return transitions.containsKey(signal) ? transitions.get(signal) : null;
    }
}
