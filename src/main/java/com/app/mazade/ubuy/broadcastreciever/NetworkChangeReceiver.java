/*
 * Turns a connectivity broadcast into an app-wide event: when a network is available, it posts a
 * NetworkChange to the default EventBus; otherwise it only logs. The receiving context is kept in
 * a public field.
 */
package com.app.mazade.ubuy.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.mazade.ubuy.events.NetworkChange;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // With a null context nothing is checked, logged or posted.
        if (context != null) {
            try {
                if (Utils.isNetworkAvailable(context)) {
                    LOG.logMessageWithTag("Receiver ", "connected to internet");
                    EventBus.getDefault().post(new NetworkChange());
                } else {
                    LOG.logMessageWithTag("Receiver ", "not connection");
                }
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
        }
    }
}
