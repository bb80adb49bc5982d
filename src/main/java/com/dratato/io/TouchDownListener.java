/*
 * Callback for a touch or click, given x, y, pointer index and button.
 */
package com.dratato.io;

public interface TouchDownListener {
    void touchDown(int x, int y, int pointer, int button);
}
