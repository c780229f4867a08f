/*
 * Serves as what a Compose DisposableEffect returns, so the given observer is detached from the
 * owner's lifecycle when the effect leaves composition.
 */
package com.telsavio.util

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
