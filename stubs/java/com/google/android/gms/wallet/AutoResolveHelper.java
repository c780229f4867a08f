/*
 * Stand-in for Google Pay's AutoResolveHelper (see Wallet.java). With no payment sheet, a task is
 * never resolved into an activity result.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
    }

    public static Status getStatusFromIntent(Intent data) {
        // No payment sheet runs, so no result carries a status.
        return null;
    }
}
