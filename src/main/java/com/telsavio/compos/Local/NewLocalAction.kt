package com.telsavio.compos.Local

import com.telsavio.api.model.home.Allstores

/**
 * What the local home screen asks of LocalHomeViewModel.dispatchAction.
 */
sealed class NewLocalAction {
    object LoadHomeData : NewLocalAction()
    data class StoreSelected(val store: Allstores) : NewLocalAction()
}
