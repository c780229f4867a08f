/*
 * Wraps a response: nullable error, code and message, with data defaulting to an empty Data.
 */
package com.telsavio.api.model.orderlist

import kotlinx.serialization.Serializable

@Serializable
data class OrderListData(

  var error : Boolean? = null,
  var code  : String? = null,
  var msg   : String? = null,
  var data  : Data?   = Data()

)
