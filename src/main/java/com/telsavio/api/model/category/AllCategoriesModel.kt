/*
 * Holds an error flag, code, message and Data payload, serializable and parcelable; absent fields
 * default to null, except data, which gets a fresh Data().
 */
package com.telsavio.api.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class AllCategoriesModel(


	val error: Boolean? = null,

	private val code: String? = null,

	val msg: String? = null,

	val data: Data? = Data(),

) : Parcelable
