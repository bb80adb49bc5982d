package com.dratato.statemachine;

/**
 * One state of a FiniteStateMachine: Enter runs when it becomes current, Exit when it is left.
 */
public abstract class State {
    public abstract void Enter();

    public abstract void Exit();
}
