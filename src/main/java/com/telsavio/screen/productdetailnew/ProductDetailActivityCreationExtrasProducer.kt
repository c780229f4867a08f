package com.telsavio.screen.productdetailnew

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The given function runs again on every invoke, and its result is never cached between calls.
 */
class ProductDetailActivityCreationExtrasProducer(val function: (() -> CreationExtras?)?, val activity: ComponentActivity) :
    Function0<CreationExtras> {
    // Falls back to the activity's default extras when no producer is given or it yields none
    override fun invoke(): CreationExtras {
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
