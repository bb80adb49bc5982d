package com.dratato.contact;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards only begin-contact events to registered listeners; end, pre-solve and post-solve events
 * are ignored.
 */
public class ContactHandler implements ContactListener {
    List<BeginContactListener> beginContactListeners = new ArrayList<BeginContactListener>();

    public void addBeginContactListener(BeginContactListener listener) {
        // Duplicates are kept, so a listener added twice is called twice per contact.
        beginContactListeners.add(listener);
    }

    public void removeBeginContactListener(BeginContactListener listener) {
        // Removes one occurrence only; a listener added twice must be removed twice.
        beginContactListeners.remove(listener);
    }

    @Override
    public void beginContact(Contact contact) {
        // Use toArray here to avoid concurrent modification
        // Unfortunately we cannot be 100% sure that removeBeginContactListener will not be called during this for loop
        for (BeginContactListener listener : beginContactListeners.toArray(new BeginContactListener[beginContactListeners.size()])) {
            listener.onBeginContact(contact);
        }
    }

    @Override
    public void endContact(Contact contact) {
        // Do nothing
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // Do nothing
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        // Do nothing
    }
}
