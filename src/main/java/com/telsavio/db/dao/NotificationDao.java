package com.telsavio.db.dao;

import androidx.lifecycle.LiveData;

import com.app.mazade.ubuy.data.notificationdata.NotificationEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Write methods suspend through the Continuation. The two LiveData reads re-emit after table
 * changes. getCreateDates and deleteByCreateDate block the calling thread.
 */
public interface NotificationDao {
    Object insert(NotificationEntity notification, Continuation<? super Unit> continuation);

    LiveData<List<NotificationEntity>> getAllNotifications();

    LiveData<List<NotificationEntity>> getUnreadNotifications();

    Object deleteAll(Continuation<? super Unit> continuation);

    Object deleteById(int id, Continuation<? super Unit> continuation);

    Object updateStatusById(int id, String status, Continuation<? super Unit> continuation);

    Object updateStatusByMessageId(String messageId, String status, Continuation<? super Unit> continuation);

    Object updateAllStatus(String status, Continuation<? super Unit> continuation);

    List<Long> getCreateDates();

    /**
     * Removes every row whose CreateDate equals the argument, which can be more than one.
     */
    void deleteByCreateDate(long createDate);
}
