package com.selvetor.android.fawryplugin.utils;

import android.app.Activity;

/**
 * Closes the plugin screen it was made for (the close button of an error dialog).
 */
public class CloseActivityRunnable implements Runnable {
    private final Activity activity;

    public CloseActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null) {
            activity.finish();
        }
    }
}
