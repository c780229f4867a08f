/*
 * Returns the activity's default ViewModelProvider.Factory, reading it from the activity at each
 * invocation rather than once at construction.
 */
package com.app.mazade.ubuy.productfilter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ProductListActivitySpecialViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
