/*
 * Supplies CreationExtras from the given producer, falling back to the activity's defaults only
 * when no producer was passed. The result is read afresh on every call.
 */
package com.telsavio.screen.productdetailnew

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
