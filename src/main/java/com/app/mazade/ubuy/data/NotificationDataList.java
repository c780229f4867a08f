package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stays null until assigned, so check it before iterating.
 */
public class NotificationDataList implements Serializable
{
    public ArrayList<NotificationData> notificationData;
}
