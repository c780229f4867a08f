/*
 * Returns the activity's ViewModelStore on each call, scoping ViewModels to that activity.
 */
package com.telsavio.screen.category

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

import kotlin.jvm.functions.Function0

class DefaultViewModelStore(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
