/*
 * Runs when the animated notification is dismissed and stops its frame loop by clearing the
 * handler shared through NotificationsUtils.
 */
package com.app.ubuyanalytics.service;

import android.app.IntentService;
import android.content.Intent;

import com.app.ubuyanalytics.utils.NotificationsUtils;

public class NotificationRemovedService extends IntentService {

    public NotificationRemovedService() {
        super("NotificationRemovedService");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        //stop slider if notification gets dismissed.
        if (NotificationsUtils.handler != null) {
            NotificationsUtils.handler.removeCallbacksAndMessages(null);
            // Nulling the field matters: the image callback in updateImageNotification starts a
            // new loop only while the handler is null.
            NotificationsUtils.handler = null;
        }
    }

}
