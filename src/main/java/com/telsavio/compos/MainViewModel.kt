/*
 * Decides which home screen to show from the saved store setting and exposes the choice as a
 * nullable state flow. The choice is computed once when the view model is created and again
 * whenever a StoreChanged action arrives. clearDestination resets the flow to null, so a later
 * result equal to the previous one still counts as a new value.
 */
package com.telsavio.compos

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mazade.ubuy.utils.PreferenceConnector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainViewModel(
    private val context: Context,
    private val preferenceConnector: PreferenceConnector
) : ViewModel() {
    /**
     * Null means no destination is set: at first, until the launched read finishes, and again
     * after clearDestination.
     */
    private val _destinationState = MutableStateFlow<HomeDestination?>(null)
    val destination: StateFlow<HomeDestination?> = _destinationState.asStateFlow()

    init {
        determineHomeDestination()
    }

    fun clearDestination() {
        _destinationState.value = null
    }

    fun determineHomeDestination() {
        viewModelScope.launch {
            val storeVal = PreferenceConnector.getAmazonStore(context)
            val newDestination = when {
                // This is a case-insensitive prefix match: for example, "gcc_x" maps to GCC, while
                // any other prefix maps to Standard.
                storeVal.startsWith("KW", true)
                        || storeVal.startsWith("GCC", true) -> HomeDestination.GCC
                else -> HomeDestination.Standard
            }
            _destinationState.value = newDestination
        }
    }

    fun handleAction(action: MainViewAction) {
        when(action){
            MainViewAction.StoreChanged -> {
                determineHomeDestination()
            }
        }
    }

}
