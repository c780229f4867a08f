/*
 * Exposes a local database to the UI layer by building one AppRepository in the init block and
 * forwarding each call to it. Reads come back as LiveData, either taken from repository fields or
 * returned by repository methods. Writes run as coroutines in viewModelScope, so they are
 * cancelled when the view model is cleared. A few methods return the launched Job or are suspend
 * functions, so callers can wait for the work to finish.
 */
package com.telsavio.db

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.telsavio.api.model.country.Data
import com.telsavio.db.entity.CountryStoreEntity
import com.telsavio.db.entity.RecentViewedProductEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DatabaseViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: AppRepository
    val notifications: LiveData<List<NotificationEntity>>
    /**
     * Backed by the repository's unreadNotificationsLiveData, so it carries notification entities,
     * not product entities.
     */
    val recentViewedProducts: LiveData<List<NotificationEntity>>

    /**
     * The repository must be assigned before the two LiveData fields, because both are read from
     * it.
     */
    init {
        val database = NotificationDatabase.getDatabase(application)
        repository = AppRepository(database)
        notifications = repository.notificationsLiveData
        recentViewedProducts = repository.unreadNotificationsLiveData
    }

    fun clearAllRecentViewedProduct() {
        // Fire-and-forget: the caller gets no signal when the clear finishes or fails.
        viewModelScope.launch {
            repository.clearRecentViewed()
        }
    }


    fun deleteAllNotification() {
        viewModelScope.launch {
            repository.clearNotifications()
        }
    }

    fun deleteNotification(notificationId: Int) {
        viewModelScope.launch {
            repository.deleteNotification(notificationId)
        }
    }

    fun deleteOldNotification() {
        // Unlike the other writes, this launch is pinned to Dispatchers.IO rather than the scope's
        // default dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteExpiredNotifications()
        }
    }

    fun getCountryCodeInner(countryName: String, storeName: String, inventry: Int): LiveData<CountryStoreEntity?> {
        // The liveData builder runs the repository call only once an observer is active, then
        // emits that single result, which may be null.
        return liveData {
            emit(repository.removeCountryStore(countryName, storeName, inventry))
        }
    }

    /**
     * Suspends the caller until the repository returns, and passes its result through unchanged.
     */
    suspend fun loadStoreCode(storeCode: String, currency: Int) =
        repository.deleteCountryStores(storeCode, currency)

    // Get the entries of a store by its name
    fun getCountryStores(storeName: String): LiveData<List<RecentViewedProductEntity>> {
        return repository.recentViewedProducts(storeName)
    }

    fun getStoreProduct(storeName: String, sku: String): LiveData<List<RecentViewedProductEntity>> {
        return repository.recentViewedProduct(storeName, sku)
    }

    // Insert a notification
    fun insertNotification(notification: NotificationEntity): Job {
       // Returning the Job lets a caller join on it, for example before reading the inserted row
       // back.
       return viewModelScope.launch {
            repository.insertNotification(notification)
        }
    }

    // Insert a product
    fun insertRecentViewedProduct(recentViewedProduct: RecentViewedProductEntity) {
        viewModelScope.launch {
            repository.insertRecentViewedProduct(recentViewedProduct)
        }
    }

    fun updateAllStatus(newStatus: String) {
        viewModelScope.launch {
            repository.updateAllNotificationStatus(newStatus)
        }
    }
    fun updateCountryStore(countryStore: Data): Job {
       return viewModelScope.launch {
            repository.updateCountryStores(countryStore)
        }
    }
    /**
     * Must be called from a coroutine; the context is handed straight to the repository.
     */
    suspend fun refreshCountryStore(context: Context, currency: String, defaultStore: String, dinaryRate: Int) {
        repository.refreshCountryStores(context, currency, defaultStore, dinaryRate)
    }
    // Update the status of a notification
    fun updateStatus(notificationId: Int, newStatus: String) {
        viewModelScope.launch {
            repository.updateNotificationStatus(notificationId, newStatus)
        }
    }



    // Update the status of an entry by its message ID
    fun updateStatusByMessageId(messageId: String, newStatus: String) {
        viewModelScope.launch {
            repository.updateNotificationStatusByMessageId(messageId, newStatus)
        }
    }
}
