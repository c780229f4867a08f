/*
 * Wraps a mutable list of Options payment method entries in one object.
 */
package com.app.mazade.ubuy.data.productdetailnew

import java.util.ArrayList

data class PaymentMethodsDuumyData(
    private var option: ArrayList<Options>
)
