/*
 * Lets a listener hear that the card date has changed.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnChangeCardDateListener {
    void notifyCardDateChanged();
}
