/*
 * Lets a listener hear that the expiry date entry is complete.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCompleteExpiryDateListener {
    void onCompleteExpiryDateListener();
}
