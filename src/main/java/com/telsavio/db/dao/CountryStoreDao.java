package com.telsavio.db.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspending DAO: each method takes the caller's Continuation and returns an Object, either the
 * result or the coroutine suspension marker.
 */
public interface CountryStoreDao {
    Object insertAll(List countries, Continuation continuation);

    Object findStore(String countryCode, String storeName, int subStore, Continuation continuation);

    Object findStoreByCode(String countryCode, String storeCode, int subStore, Continuation continuation);

    Object findStoreByName(String countryCode, String storeName, int subStore, Continuation continuation);

    Object deleteByCountry(String countryCode, int subStore, Continuation continuation);

    Object updateStore(String countryCode, String storeName, int subStore, Continuation continuation);
}
