/*
 * Declares suspend operations on country-store rows, each keyed by a country code and a sub-store
 * number. findStoreByCode and deleteByCountry return a row or null.
 */
package com.telsavio.db.dao

import com.telsavio.db.entity.CountryStoreEntity

interface CountryStoreDao {
    suspend fun insertAll(countries: List<CountryStoreEntity>)

    suspend fun findStore(countryCode: String, storeName: String, subStore: Int)

    suspend fun findStoreByCode(countryCode: String, storeCode: String, subStore: Int): CountryStoreEntity?

    suspend fun findStoreByName(countryCode: String, storeName: String, subStore: Int)

    suspend fun deleteByCountry(countryCode: String, subStore: Int): CountryStoreEntity?

    suspend fun updateStore(countryCode: String, storeName: String, subStore: Int)
}
