/*
 * Lets a listener hear that the card number has changed.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnChangeCardNumberListener {
    void notifyCardNumberChanged();
}
