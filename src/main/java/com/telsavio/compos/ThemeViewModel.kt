/*
 * Keeps the user's theme mode in a state flow and saves it as an integer preference under
 * "is_dark_mode". The flow is filled directly from the stored value while the view model is being
 * built. setThemeMode updates the flow first and then writes the matching integer. It uses the
 * same 1, 2 and 3 codes that loadThemeMode reads back.
 */
package com.telsavio.compos

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.compos.drawer.ThemeMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ThemeViewModel(
    private val context: Context
) : ViewModel() {

    fun loadThemeMode(): ThemeMode{
        // 1) Read saved Int ('1'=Light, '2'=Dark, '3'=System). Default = '3' (System).
        val mode = PreferenceConnector.getInt2(context, "is_dark_mode", 3)
        // 2) Map int -> ThemeMode
        return  when (mode) {
            1 -> {
                ThemeMode.LIGHT
            }
            2 -> {
                ThemeMode.DARK
            }
            else -> {
                // Any other stored value, such as 0 or 5, falls back to SYSTEM, the same as the
                // default 3.
                ThemeMode.SYSTEM
            }
        }
    }
    /**
     * This runs during construction and calls loadThemeMode, which only needs the context
     * constructor property, already set by then.
     */
    private val _themeModeState = MutableStateFlow(loadThemeMode())
    val themeMode: StateFlow<ThemeMode> = _themeModeState.asStateFlow()

    fun setThemeMode(newTheme: ThemeMode) {
        viewModelScope.launch {
            // Updating the flow before saving lets collectors react at once; the preference write
            // follows in the same coroutine.
            _themeModeState.value = newTheme
            // Map and save as Int
            val intVal = when (newTheme) {
                ThemeMode.LIGHT -> 1
                ThemeMode.DARK -> 2
                ThemeMode.SYSTEM -> 3
            }
            PreferenceConnector.saveInt(context, "is_dark_mode", intVal)

        }
    }
}
