/*
 * Forwards notification storage calls to NotificationDao. The two LiveData lists are taken from
 * the DAO once, at construction, and each suspend method passes one call through.
 * deleteOldNotifications deletes rows by each creation date that PreferenceConnector judges older
 * than a week.
 */
package com.app.mazade.ubuy.newnotifaction.db

import androidx.lifecycle.LiveData
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.app.mazade.ubuy.utils.PreferenceConnector

class NotificationRepository(private val notificationDao: NotificationDao) {
    val allNotifications: LiveData<List<NotificationEntity>> =
        notificationDao.getAllNotifications()

    val latestNotifications: LiveData<List<NotificationEntity>> = notificationDao.getUnreadNotifications()

    suspend fun insertNotification(notification: NotificationEntity) {
        notificationDao.insert2(notification)
    }

    suspend fun deleteNotification(id: Int) {
        notificationDao.deleteById(id)
    }

    suspend fun deleteAllNotifications() {
        notificationDao.deleteAll()
    }

    suspend fun updateStatus(id : Int, status : String){
        return notificationDao.updateStatusById(id, status)
    }


    /**
     * Blocking and not suspend, and this builder allows no main-thread queries, so
     * NotificationViewModel runs it on Dispatchers.IO. Null dates are dropped before the age
     * check.
     */
    fun deleteOldNotifications() {
        val list = notificationDao.getCreateDates()

        for (entry in list.filterNotNull()) {
            if(PreferenceConnector.isOlderThanOneWeek(entry))
                notificationDao.deleteByCreateDate(entry)
        }
    }
    suspend fun updateAllStatus(status : String){
        return notificationDao.updateAllStatus(status)
    }

    suspend fun updateStatusByMessageId(messegeId : String, status : String){
        return notificationDao.updateStatusByMessageId(messegeId, status)
    }
}
