/*
 * Declares recently viewed product storage: a suspend insert and clear-all, plus LiveData lists
 * per store, one of which leaves out a given SKU.
 */
package com.telsavio.db.dao

import androidx.lifecycle.LiveData
import com.telsavio.db.entity.RecentViewedProductEntity

interface RecentViewedProductDao {
    suspend fun deleteAll()

    suspend fun insert(recentViewedProductEntity: RecentViewedProductEntity)

    fun getProductsByStore(store: String): LiveData<List<RecentViewedProductEntity>>

    fun getProductsByStoreExcludingSku(store: String, excludeSku: String): LiveData<List<RecentViewedProductEntity>>
}
