package com.dratato.statemachine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one current state. ChangeState exits the old state, enters the new one, then tells the
 * state-changed listeners.
 */
public class FiniteStateMachine {
    private State currentState;
    private List<StateChangedListener> stateChangedListeners = new ArrayList<StateChangedListener>();

    public void ChangeState(State newState) {
        if (currentState != null) {
            currentState.Exit();
        }
        currentState = newState;
        currentState.Enter();
        // Over a copy, so a listener may add or remove listeners while it is told.
        for (StateChangedListener listener : stateChangedListeners.toArray(new StateChangedListener[stateChangedListeners.size()])) {
            listener.onStateChanged(newState);
        }
    }

    public State GetCurrentState() {
        return currentState;
    }

    public void addStateChangedListener(StateChangedListener listener) {
        stateChangedListeners.add(listener);
    }

    /**
     * Exits the current state, so the listeners that state registered are removed, and drops the
     * state-changed listeners. GetCurrentState still returns that last state.
     */
    public void destroyStateMachine() {
        if (currentState != null) {
            currentState.Exit();
        }
        stateChangedListeners.clear();
    }
}
