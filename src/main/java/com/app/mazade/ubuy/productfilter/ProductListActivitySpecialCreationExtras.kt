/*
 * Supplies CreationExtras for building view models. The producer's result is used when present,
 * and the activity's default extras are used both when no producer was given and when it returns
 * null.
 */
package com.app.mazade.ubuy.productfilter

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ProductListActivitySpecialCreationExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Prefer the producer's extras, otherwise the activity's defaults
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        return activity.defaultViewModelCreationExtras
    }
}
