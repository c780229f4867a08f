/*
 * Lets a listener hear that the card date entry is complete.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCompleteCardDateListener {
    void notifyCardDateCompleted();
}
