/*
 * Each invoke returns the activity's current defaultViewModelProviderFactory, read fresh from the
 * activity each time rather than cached.
 */
package com.telsavio.screen.productdetailnew

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
