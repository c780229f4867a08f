/*
 * Typed readers for Parcelable and Serializable intent extras using the deprecated untyped
 * getters; each yields null when the key is absent.
 */
package zendesk.talk.android.internal.utils

import android.content.Intent
import android.os.Parcelable

import java.io.Serializable

@Suppress("DEPRECATION")
internal inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? = getParcelableExtra(key)

@Suppress("DEPRECATION")
internal inline fun <reified T : Serializable> Intent.serializable(key: String): T? = getSerializableExtra(key) as T?
