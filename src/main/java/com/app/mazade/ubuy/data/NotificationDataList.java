package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A new list holds no notifications; a list assigned in its place may be null, so check it before
 * iterating.
 */
public class NotificationDataList implements Serializable
{
    public ArrayList<NotificationData> notificationData = new ArrayList<>();
    
    /** Inserts data at index, creating the list on first use. */
    public void addNotification(int index, NotificationData data) {
        if (notificationData == null) {
            notificationData = new ArrayList<>();
        }
        notificationData.add(index, data);
    }
}
