package com.dratato.statemachine;

/**
 * Told by a FiniteStateMachine each time it has entered a new state.
 */
public interface StateChangedListener {
    void onStateChanged(State newState);
}
