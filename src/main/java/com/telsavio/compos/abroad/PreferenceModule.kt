/*
 * Builds a new PreferenceConnector from the given Context on every call, with nothing cached.
 */
package com.telsavio.compos.abroad

import android.content.Context
import com.app.mazade.ubuy.utils.PreferenceConnector

// Helper object for creating PreferenceConnector instances
object PreferenceModule {

    fun createPreferenceConnector(context: Context): PreferenceConnector {
        return PreferenceConnector(context)
    }
}
