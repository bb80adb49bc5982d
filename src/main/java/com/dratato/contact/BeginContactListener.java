/*
 * Callback that receives a Box2D contact as soon as two fixtures start touching.
 */
package com.dratato.contact;

import com.badlogic.gdx.physics.box2d.Contact;

public interface BeginContactListener {
    void onBeginContact(Contact contact);
}
