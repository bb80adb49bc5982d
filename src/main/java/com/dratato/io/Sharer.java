/*
 * Passes a subject and text to whatever sharing mechanism the platform supplies.
 */
package com.dratato.io;

public interface Sharer {
    void share(String subject, String text);
}
