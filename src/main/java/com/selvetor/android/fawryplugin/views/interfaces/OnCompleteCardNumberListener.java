/*
 * Lets a listener hear that the card number entry is complete.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCompleteCardNumberListener {
    void notifyCardNumberCompleted();
}
