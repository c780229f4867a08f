package com.telsavio.compos.abroad

import com.telsavio.api.model.home.Allstores
import com.telsavio.api.model.home.DataHome

// ============================================================
// UI State
// ============================================================
data class NewHomeUiState(
    val isLoading: Boolean = true,
    val homeData: DataHome? = null,
    val allStores: ArrayList<Allstores> = arrayListOf(),
    val currentStoreCode: String? = null,
    val error: String? = null,
    val isLoadingMore: Boolean = false,
)
