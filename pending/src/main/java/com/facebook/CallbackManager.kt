/*
 * Defines a contract for routing activity results, a value holder for the three parameters of one
 * result, and a factory that returns a new CallbackManagerImpl on each call.
 */
package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

/**
 * Receives activity results.
 *
 * Use [CallbackManager.Factory.create] to create an instance.
 */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    data class ActivityResultParameters(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?,
    )

    object Factory {
        @JvmStatic
        fun create(): CallbackManager {
            return CallbackManagerImpl()
        }
    }
}
