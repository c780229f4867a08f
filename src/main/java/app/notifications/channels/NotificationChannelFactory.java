/*
 * Static factory that builds an android NotificationChannel from an id, display name and
 * importance level, creating the object only.
 */
package app.notifications.channels;

import android.app.NotificationChannel;

public abstract class NotificationChannelFactory {
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
