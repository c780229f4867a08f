/*
 * Lets screens read and change stored notifications through the shared NotificationDatabase
 * singleton. init builds a NotificationRepository over its DAO and republishes the repository's
 * two LiveData lists. Each write method starts a coroutine in viewModelScope and returns at once,
 * so the change may not be done yet when the call returns, and unfinished work is cancelled once
 * the view model is cleared.
 */
package com.app.mazade.ubuy.newnotifaction.db

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: NotificationRepository
    val allNotifications: LiveData<List<NotificationEntity>>
    val latestNotifications: LiveData<List<NotificationEntity>>

    init {
        val dao = NotificationDatabase.getDatabase(application).getNotificationDao()
        repository = NotificationRepository(dao)
        allNotifications = repository.allNotifications
        latestNotifications = repository.latestNotifications
    }

    /**
     * Only this method returns its Job, so a caller can join it to wait for the insert to finish
     * or cancel it.
     */
    fun insertNotification(notification: NotificationEntity):Job {
        return viewModelScope.launch {
            repository.insertNotification(notification)
        }
    }

    fun deleteNotification(notificationId: Int) {
        viewModelScope.launch {
            repository.deleteNotification(notificationId)
        }
    }

    fun deleteAllNotification() {
        viewModelScope.launch {
            repository.deleteAllNotifications()
        }
    }

    /**
     * Uses Dispatchers.IO because the repository method blocks while it reads dates and deletes
     * rows.
     */
    fun deleteOldNotification() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteOldNotifications()
        }
    }


    fun updateStatus(notificationId : Int, newStatus : String){
        viewModelScope.launch {
            repository.updateStatus(notificationId, newStatus)
        }
    }
    fun updateAllStatus( newStatus : String){
        viewModelScope.launch {
            repository.updateAllStatus(newStatus)
        }
    }

    fun updateStatusByMessageId(messageId : String, newStatus : String){
        viewModelScope.launch {
            repository.updateStatusByMessageId(messageId, newStatus)
        }
    }
}
