/*
 * Carries one nullable image string, serializable by both kotlinx and Java serialization.
 */
package com.telsavio.api.model.orderlist

import kotlinx.serialization.Serializable

@Serializable
data  class ImageItems (
  
  var image : String? = null
  
) : java.io.Serializable
