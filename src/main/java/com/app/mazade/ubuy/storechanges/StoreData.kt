package com.app.mazade.ubuy.storechanges

import com.app.mazade.ubuy.data.AllStores

/**
 * The rows of the store picker (StoreViewAdapter): each AllStoreItem holds one store.
 */
sealed class StoreData {
    class AllStoreItem(private val store: AllStores) : StoreData() {
        fun store(): AllStores = store
    }
}
