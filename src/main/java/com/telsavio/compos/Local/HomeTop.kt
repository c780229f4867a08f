/*
 * Serializable section with the same fields and defaults as HomeLocal; entries start empty.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.Serializable

@Serializable
data class HomeTop(
    var type: String? = null,
    var title: String? = null,
    var list: ArrayList<List> = ArrayList(),
)
