/*
 * Returns the store-set flag from PreferenceConnector as the login check result.
 */
package com.telsavio.compos.drawer

import android.content.Context
import com.app.mazade.ubuy.utils.PreferenceConnector

fun loginCheck(context: Context): Boolean {
    return PreferenceConnector.isAmazonStoreSet(context)
}
