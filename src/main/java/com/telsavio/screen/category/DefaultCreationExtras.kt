/*
 * Supplies CreationExtras for a ViewModel, using the caller's producer when one is given. When the
 * producer is null, it falls back to the activity's default creation extras.
 */
package com.telsavio.screen.category

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.jvm.functions.Function0

class DefaultCreationExtras(private val extrasProducer: (() -> CreationExtras)?,
                            private val activity: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val function = extrasProducer
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
