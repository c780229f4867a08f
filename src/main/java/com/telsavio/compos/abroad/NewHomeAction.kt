package com.telsavio.compos.abroad

import com.telsavio.api.model.home.Allstores

/**
 * What the home screen asks of NewHomeViewModel.onAction.
 */
sealed class NewHomeAction {
    object LoadHomeData : NewHomeAction()
    object LoadMore : NewHomeAction()
    data class StoreSelected(val store: Allstores) : NewHomeAction()
}
