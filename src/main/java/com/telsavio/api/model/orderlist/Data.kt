/*
 * Holds the orders and store data lists, each defaulting to an empty list when absent.
 */
package com.telsavio.api.model.orderlist

import kotlinx.serialization.Serializable

@Serializable
data class Data (
  var orders : ArrayList<Orders> = arrayListOf(),
  var storedata : ArrayList<Storedata> = arrayListOf()
)
