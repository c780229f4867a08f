/*
 * Holds the Activity given at construction; getActivity and getSource both return that same
 * public, reassignable field.
 */
package com.app.mazade.ubuy.events;

import android.app.Activity;

public class OnLogin {

    public Activity activity;

    public OnLogin(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Activity getSource() {
        return activity;
    }
}
