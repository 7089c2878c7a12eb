package app.statemachine;

/**
 * Work done on entering or leaving a state, or on a transition. The machine calls execute;
 * an action does its work in run.
 */
public abstract class StateAction {

    public abstract void run();

    public void execute(StateMachine machine) {
        run();
    }
}
