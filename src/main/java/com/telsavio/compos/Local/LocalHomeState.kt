/*
 * Holds home data, stores, the selected store code and any error, with defaults describing an
 * initial load with nothing loaded yet.
 */
package com.telsavio.compos.Local

import com.telsavio.api.model.home.Allstores

data class LocalHomeState(
    val isLoading: Boolean = true,
    val homeData: LocalData? = null,
    val allStores: ArrayList<Allstores> = arrayListOf(),
    val currentStoreCode: String? = null,
    val error: String? = null,
    val isLoadingMore: Boolean = false
)
