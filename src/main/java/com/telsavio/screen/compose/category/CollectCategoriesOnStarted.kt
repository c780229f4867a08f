/*
 * Ties the toast-reporting category collection to the lifecycle. A fresh collection starts each
 * time lifecycleOwner reaches STARTED and is cancelled when the owner drops below it. This
 * function suspends until the owner is destroyed.
 */
package com.telsavio.screen.compose.category

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job

internal suspend fun collectCategoriesOnStarted(
    lifecycleOwner: LifecycleOwner,
    appViewModel: AppViewModel,
    shopViewModel: ShopByCategoryViewModel,
    context: Context,
    collectJob: MutableState<Job?>
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectCategoriesFlow(appViewModel, shopViewModel, context, collectJob)
    }
}
