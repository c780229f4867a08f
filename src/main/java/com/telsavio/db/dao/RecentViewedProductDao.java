package com.telsavio.db.dao;

import androidx.lifecycle.LiveData;

import com.telsavio.db.entity.RecentViewedProductEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * insert and deleteAll suspend. The store queries return LiveData that re-emits after any change
 * to the table.
 */
public interface RecentViewedProductDao {
    Object deleteAll(Continuation<? super Unit> continuation);

    Object insert(RecentViewedProductEntity recentViewedProductEntity, Continuation<? super Unit> continuation);

    LiveData<List<RecentViewedProductEntity>> getProductsByStore(String store);

    LiveData<List<RecentViewedProductEntity>> getProductsByStoreExcludingSku(String store, String excludeSku);
}
