/*
 * Declares notification storage. Inserts, deletes and status changes suspend, and a status can be
 * set by row id, by message id or for every row. Both lists come back as observable LiveData,
 * while the create-date calls run synchronously.
 */
package com.telsavio.db.dao

import androidx.lifecycle.LiveData
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity

interface NotificationDao {
    suspend fun insert(notification: NotificationEntity)

    fun getAllNotifications(): LiveData<List<NotificationEntity>>

    fun getUnreadNotifications(): LiveData<List<NotificationEntity>>

    suspend fun deleteAll()

    suspend fun deleteById(id: Int)

    suspend fun updateStatusById(id: Int, status: String)

    suspend fun updateStatusByMessageId(messageId: String, status: String)

    suspend fun updateAllStatus(status: String)

    fun getCreateDates(): List<Long?>

    fun deleteByCreateDate(createDate: Long)
}
