/*
 * Wraps the notification, country-store and recently-viewed-product DAOs of one
 * NotificationDatabase behind a single class that view models can call. Notification and
 * recent-view calls pass straight through to their DAO. Country data from the API is flattened
 * into CountryStoreEntity rows: each website group's stores list becomes one row per store, tagged
 * 0 for orderFromAmazon and 1 for localInventory. Most methods are suspend functions, while
 * deleteExpiredNotifications is not and runs its DAO calls on the caller's thread.
 */
package com.telsavio.db

import android.content.Context
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.model.country.Data
import com.telsavio.api.model.country.LocalInventory
import com.telsavio.api.model.country.OrderFromAmazon
import com.telsavio.db.entity.CountryStoreEntity
import com.telsavio.db.entity.RecentViewedProductEntity

class AppRepository(database: NotificationDatabase) {

    companion object

    /**
     * All three DAOs come from the same database instance passed to the constructor.
     */
    private val notificationDao = database.notificationDao()
    private val countryStoreDao = database.countryStoreDao()
    private val recentViewedProductDao = database.recentViewedProductDao()


    // LiveData
    val notificationsLiveData = notificationDao.getAllNotifications()
    val unreadNotificationsLiveData = notificationDao.getUnreadNotifications()

    /**
     * Reads every stored create date and deletes rows one date at a time, so rows that share an
     * expired date are removed by a single call. A null date makes the !! throw and stops the
     * remaining deletions.
     */
    fun deleteExpiredNotifications(){
        notificationDao.getCreateDates().forEach {
            if (PreferenceConnector.isOlderThanOneWeek(it!!)) notificationDao.deleteByCreateDate(it)
        }
    }

    suspend fun deleteNotification(notificationId:Int){
        notificationDao.deleteById(notificationId)
    }

    /**
     * The first query returns every product for the store. The second returns the same set without
     * the given sku.
     */
    fun recentViewedProducts(storeName: String) = recentViewedProductDao.getProductsByStore(storeName)
    fun recentViewedProduct(storeName: String, sku: String) = recentViewedProductDao.getProductsByStoreExcludingSku(storeName, sku)

    suspend fun updateNotificationStatusByMessageId(messageId:String,status:String){
        notificationDao.updateStatusByMessageId(messageId,status)
    }

    suspend fun insertNotification(notification: NotificationEntity) {
        notificationDao.insert(notification)
    }

    suspend fun insertRecentViewedProduct(product: RecentViewedProductEntity) {
        recentViewedProductDao.insert(product)
    }

    suspend fun updateNotificationStatus(notificationId: Int, status: String) {
        notificationDao.updateStatusById(notificationId, status)
    }

    suspend fun updateAllNotificationStatus(status: String) {
        notificationDao.updateAllStatus(status)
    }

    suspend fun clearNotifications() {
        notificationDao.deleteAll()
    }

    suspend fun clearRecentViewed() {
        recentViewedProductDao.deleteAll()
    }


    /**
     * Nothing is written when websites is null, and each null list is skipped. The type tag
     * written with each row depends only on which list the store came from.
     */
    suspend fun updateCountryStores(data: Data) {
        data.websites?.let {
            it.orderFromAmazon?.forEach { order ->
                insertStoreData(order, 0)
            }
            it.localInventory?.forEach { local ->
                insertStoreData(local, 1)
            }
        }
    }

    /**
     * Takes Any, so the when branches pick the mapper. Any other type throws
     * IllegalArgumentException.
     */
    private suspend fun insertStoreData(store: Any, type: Int) {
        when (store) {
            is OrderFromAmazon -> {
                countryStoreDao.insertAll(store.toOrderFromAmazonEntities(type))
            }
            is LocalInventory -> {
                countryStoreDao.insertAll(store.toLocalInventoryEntities(type))
            }
            else -> throw IllegalArgumentException("Unsupported store data type")
        }
    }

    /**
     * Maps one website group to one entity per entry in stores. The 0L first argument is passed
     * for every row. A store's own currency format is used first, then the group's, then an empty
     * string.
     */
    private fun OrderFromAmazon.toOrderFromAmazonEntities(type: Int): List<CountryStoreEntity> {

        return stores.map { store ->
            CountryStoreEntity(
                0L,
                websiteId ?: "",
                websiteName ?: "",
                countryNameArabic ?: "",
                "",
                store.curruncyFormat ?: curruncyFormat ?: "",
                countryUrl ?: "",
                countryCode ?: "",
                countryName ?: "",
                store.name ?: "",
                defaultStore ?: "",
                "",
                "",
                store.url ?: "",
                store.secureUrl ?: "",
                store.id ?: "",
                store.url ?: "",
                phoneCode ?: "",
                flag ?: "",
                "",
                "",
                "",
                type,
                logo ?: "",
                true,
                "",
                "",
                "",
                "",
                "",
                "",
                defaultWebsiteStore ?: "",
                ""
            )
        }

    }

    /**
     * Unlike the OrderFromAmazon mapper, this one fills country URL, flag and default website
     * store with empty strings. Currency comes only from the store, with no fallback to the group.
     */
    private fun LocalInventory.toLocalInventoryEntities(type: Int): List<CountryStoreEntity> {

        return stores.map { store ->
            CountryStoreEntity(
                0L,
                websiteId ?: "",
                websiteName ?: "",
                countryNameArabic ?: "",
                "",
                store.curruncyFormat ?: "",
                "",
                countryCode ?: "",
                countryName ?: "",
                store.name ?: "",
                defaultStore ?: "",
                "",
                "",
                store.url ?: "",
                store.secureUrl ?: "",
                store.id ?: "",
                store.url ?: "",
                phoneCode ?: "",
                "",
                "",
                "",
                "",
                type,
                logo ?: "",
                true,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
            )
        }
    }

    /**
     * Removes the rows for one country that carry the given type tag, 0 or 1.
     */
    suspend fun deleteCountryStores(countryCode:String,type:Int) =
        countryStoreDao.deleteByCountry(countryCode,type)

    suspend fun removeCountryStore(countryCode:String,storeCode:String,type: Int) =
        countryStoreDao.findStoreByCode(countryCode,storeCode,type)


    /**
     * A type 0 call, or any call whose inner store is not "EL", goes to updateStore with the given
     * type. For "EL", the uppercased value from getAmazonStore picks the lookup: "US" calls
     * findStore and "UK" calls findStoreByName, both with type 0. Any other value makes no DAO
     * call. The lookup results are not used.
     */
    suspend fun refreshCountryStores(context: Context,countryCode: String, storeCode: String, type: Int) {
        if (type == 0) {
            countryStoreDao.updateStore(countryCode, storeCode, type)
        } else {
            if (PreferenceConnector.getCurrentInnerStore(context).equals("EL", true)) {
                when (PreferenceConnector.getAmazonStore(context).uppercase()) {
                    "US" -> {
                        countryStoreDao.findStore(
                            countryCode,
                            storeCode,
                            0
                        )
                    }

                    "UK" -> {
                        countryStoreDao.findStoreByName(
                            countryCode,
                            storeCode,
                            0
                        )
                    }
                }
            } else {
                countryStoreDao.updateStore(countryCode, storeCode, type)
            }
        }

    }

}
