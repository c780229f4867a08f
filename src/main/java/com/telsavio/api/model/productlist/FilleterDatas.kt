/*
 * Serializable data holder for one selectable entry, combining optional text fields, range bounds
 * with chosen sub-bounds, and a selected flag, as a ChildItem subtype.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from decoded JSON become null, false or zero.
 */
@Serializable
data class FilleterDatas(

    var value: String? = null,

    var name: String? = null,

     val fullPath: String? = null,

    var fullName: String? = null,

    var currency: String? = null,

    val color_image : String? = null,

    var isRangeBar : Boolean = false,

    var selectedMin  : Int = 0,
    var selectedMax  : Int = 0,

    var min  : Int = 0,
    var max  : Int = 0,

    val level: Int = 0,
    var selected: Boolean = false,
    var originalAttributeCode: String? = null

) : ChildItem()
