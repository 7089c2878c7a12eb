package app.statemachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.AppLogger;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/* === Description ===
* State machine implementation.
* StateMachine class handles all the work: transitions, transition actions and state machine data storage (blackboard pattern for more dynamic data changes)
* StateGraph class serves like a map of the StateMachine object: it uses auxiliary State and Transition classes to store graph data
*
* === State machine usage ===
* 1) Define your transition signals.
* 2) Define state building methods.
* A. All states should be defined. Register them in StateGraph via addState()
* B. All transitions should be defined, otherwise dispatch() ignores them
* Transition should know parent state and if you won't provide proper parent, transition won't be executed. Register it via addTransition() in StateGraph object
* C. Add StateActions, if needed.
* 3) Build your state machine and pass it initial state and an optional initialization action.
* 4) Trigger transitions via StateMachine.dispatch() method
* */

public class StateMachine {

    /**
     * TAG uses Transition's simple class name.
     */
    public static final String TAG = Transition.class.getSimpleName();

    public static final String TRANSITION_ARROW = " -> ";

    // Blackboard pattern data storage
    public WeakHashMap<String, Object> blackboard;
    // Strong references to blackboard keys so entries stay until cleared
    private final Set<String> blackboardKeys = new HashSet<>();
    public StringBuilder flowLog;
    public State currentState;
    public State previousState;

    /**
     * This constructor leaves every field null. dispatch, get, set and clearData all need them set
     * first.
     */
    public StateMachine() {
    }

    /**
     * The current and previous states are kept. The flow log restarts from the current state's
     * name.
     */
    public void clearData() {
        AppLogger.getLog().i(TAG, "StateMachine, ClearData() called");

        blackboard = new WeakHashMap<>();
        blackboardKeys.clear();
        flowLog = new StringBuilder().append(currentState.getName());
    }

    /**
     * The initialization action runs once the fields are set. The initial state's entry action is
     * not run.
     */
    public StateMachine(State initialState, StateAction action) {
        blackboard = new WeakHashMap<>();
        currentState = initialState;
        previousState = null;
        flowLog = new StringBuilder().append(currentState.getName());

        if (action != null) {
            action.execute(this);
        }
    }

    /**
     * The order is the old state's exit action, then the transition action, then the state switch,
     * then the new state's entry action. previousState is already updated when the entry action
     * runs. An unknown or foreign signal changes nothing and adds nothing to the flow log.
     */
    public void dispatch(String signal) {
        State newState = currentState.dispatch(this, signal);
        if (newState != null) {
            previousState = currentState;
            currentState = newState;
            flowLog.append(TRANSITION_ARROW).append(currentState.getName());
            currentState.executeEntry(this);
        }
    }

    public @Nullable
    <T> T get(String key, Class<T> type) {
        Object value = blackboard.get(key);

        try {
            AppLogger.getLog().d(
                    TAG,
                    "StateMachine, Get BLACKBOARD_DATA: Key=[{}], Value=[{}]",
                    key,
                    value == null ? "null" : type.cast(value).toString());
            return value != null ? type.cast(value) : null;
        } catch (ClassCastException e) {
            AppLogger.getLog().d(TAG, "StateMachine, Get BLACKBOARD_DATA: Value " + value + " is not an instance of class " + type.toString());
            /* There is nothing we can do to fix this, so just assume null (but note it in logs) */
            return null;
        }
    }

    public String getCurrentStateName() {
        return currentState.getName();
    }

    public String getFlowString() {
        return flowLog.toString();
    }

    public State getPreviousState() {
        return previousState;
    }

    /**
     * A null value is stored as a null entry, so later reads return null or the default.
     */
    public void set(String key, Object value) {
        AppLogger.getLog().d(
                TAG,
                "StateMachine, Set BLACKBOARD_DATA: Key=[{}], Value=[{}]",
                key,
                value != null ? value.toString() : "null");

        blackboard.put(key, value);
        blackboardKeys.add(key);
    }

    /**
     * The default is used when the key is missing, the value is null, or the value has the wrong
     * type. A default of the wrong type throws ClassCastException from the catch block.
     */
    public <T> T get(String key, Class<T> type, @NonNull Object defaultValue) {
        if (null == defaultValue) {
            // Behavior less surprising than NPE
            return get(key, type);
        }

        Object value = blackboard.get(key);

        try {
            AppLogger.getLog().d(
                    TAG,
                    "StateMachine, Get BLACKBOARD_DATA: Key=[{}], Value=[{}], DefaultValue=[{}]",
                    key,
                    type.cast(value == null ? defaultValue : value).toString(),
                    defaultValue);
            return type.cast(value == null ? defaultValue : value);
        } catch (ClassCastException e) {
            AppLogger.getLog().d(TAG, "StateMachine, Get BLACKBOARD_DATA: Value " + value + " is not an instance of class " + type.toString());
            return type.cast(defaultValue);
        }
    }
}
