/*
 * Holds one serializable filter group: its code, name, selection settings and list of option
 * entries.
 */
package com.telsavio.api.model.productlist

import kotlinx.serialization.Serializable

/**
 * When decoding, any field missing from the input keeps the default shown here, such as 2 for both
 * selection fields.
 */
@Serializable
data class FilleterBaseDatas(
    var attribute_code: String? = null,
    var name: String? = null,
    var isRangBar: Boolean = false,
    var typeSelection: Int = 2,
    var selection_type: Int = 2,
    var options: ArrayList<FilleterDatas> = arrayListOf()
) : Parent<ChildItem>
