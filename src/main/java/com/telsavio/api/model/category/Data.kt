/*
 * Holds a mutable category list, decoded from JSON and passable as a Parcelable; a missing key
 * gives an empty list.
 */
package com.telsavio.api.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Data(
    var categories: ArrayList<Categories> = arrayListOf()
) : Parcelable
