/*
 * Hands out the activity's own ViewModelStore on demand, so ViewModels resolved through it are
 * scoped to that activity.
 */
package com.telsavio.screen.productdetailnew

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ProductDetailActivityViewModelStoreProducer(val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Read on each call rather than stored at construction.
        return activity.viewModelStore
    }
}
