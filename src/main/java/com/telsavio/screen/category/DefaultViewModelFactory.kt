/*
 * Reads the activity's default ViewModelProvider.Factory only when invoked, matching the () ->
 * Factory shape used for lazy ViewModel lookup.
 */
package com.telsavio.screen.category

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import kotlin.jvm.functions.Function0

class DefaultViewModelFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
