/*
 * Signals that the people list had nothing left but its motivator and has been cleared.
 */
package com.evverel.wall.pyml;

interface OnPymlEmptyCallback {
    void onPymlEmpty();
}
