/*
 * Yields the activity's default ViewModel factory on each call, as a () -> Factory producer.
 */
package com.telsavio.screen.productdetailnew

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
