/*
 * Cancels both tracked coroutines when its disposable effect is disposed. A state holding null is
 * skipped, and cancelling a job that has already finished does nothing.
 */
package com.telsavio.screen.compose.category

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

class CategoryComposeScreenOnDispose(
    private val currentJobState: MutableState<Job?>,
    private val collectJobState: MutableState<Job?>
) : DisposableEffectResult {
    override fun dispose() {
        currentJobState.value?.cancel()
        collectJobState.value?.cancel()
    }
}
