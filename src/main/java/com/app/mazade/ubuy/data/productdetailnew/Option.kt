/*
 * Holds one product option read by Gson; JSON key option_id fills optionId, and every field may be
 * null.
 */
package com.app.mazade.ubuy.data.productdetailnew

import com.google.gson.annotations.SerializedName

data class Option(@SerializedName("option_id")
 private var optionId: String?, private var imgUrl: String?, private var value: String?, private var available: Boolean?, private var selected: Boolean?)
