package app.pricing;

import app.statemachine.State;
import app.statemachine.StateAction;
import app.statemachine.StateMachine;

/** The machine that runs the purchase flow of {@link PurchaseManager}. */
public class PurchaseStateMachine extends StateMachine {

    public PurchaseStateMachine(State initialState, StateAction action) {
        super(initialState, action);
    }
}
