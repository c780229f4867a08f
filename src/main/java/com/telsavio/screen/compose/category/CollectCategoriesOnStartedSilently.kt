/*
 * Lifecycle-bound form of collectCategoriesFlowSilently. Each move to STARTED begins a fresh
 * collection that shows no error toasts, and leaving STARTED cancels it. The call returns only
 * once the owner is destroyed.
 */
package com.telsavio.screen.compose.category

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job

internal suspend fun collectCategoriesOnStartedSilently(
    lifecycleOwner: LifecycleOwner,
    appViewModel: AppViewModel,
    shopViewModel: ShopByCategoryViewModel,
    collectJob: MutableState<Job?>
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectCategoriesFlowSilently(appViewModel, shopViewModel, collectJob)
    }
}
