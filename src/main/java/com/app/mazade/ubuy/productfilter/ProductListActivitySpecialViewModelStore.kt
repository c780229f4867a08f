/*
 * Supplies the activity's ViewModelStore, fetched from the activity every time the function is
 * invoked.
 */
package com.app.mazade.ubuy.productfilter

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ProductListActivitySpecialViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
