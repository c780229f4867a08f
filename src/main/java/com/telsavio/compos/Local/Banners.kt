/*
 * Serializable holder for a banner group's type, title and entries of this package's List type.
 */
package com.telsavio.compos.Local

import kotlinx.serialization.Serializable

@Serializable
data class Banners(
    var type: String? = null,
    var title: String? = null,
    var list: ArrayList<List> = arrayListOf()
)
