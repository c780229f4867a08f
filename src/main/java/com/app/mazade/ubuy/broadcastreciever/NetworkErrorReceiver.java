/*
 * Logs an Exception carried as the serializable "exception" extra of a received broadcast.
 */
package com.app.mazade.ubuy.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.mazade.ubuy.utils.ExceptionUtils;

public class NetworkErrorReceiver extends BroadcastReceiver {

    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            ExceptionUtils.logException((Exception) intent.getExtras().getSerializable("exception"));
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }
}
