/*
 * Serializable home section with an optional type and title, and entries that start as an empty
 * list.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.Serializable

@Serializable
data class HomeLocal(
    var type: String? = null,
    var title:String? = null,
    var list: ArrayList<List> = ArrayList()
)
