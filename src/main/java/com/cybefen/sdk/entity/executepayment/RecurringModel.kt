/*
 * Turns an MFRecurringType into the recurring fields Gson writes: the type's name always fills
 * RecurringType, and only a custom type also fills IntervalDays.
 */
package com.cybefen.sdk.entity.executepayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.enums.MFRecurringType

class RecurringModel(mFRecurringType: MFRecurringType, iteration: Int? = null) {

    @Expose
    @SerializedName("Iteration")
    var iteration: Int? = iteration

    @Expose
    @SerializedName("RecurringType")
    var recurringType: String? = null

    @Expose
    @SerializedName("IntervalDays")
    var intervalDays: Int? = null

    init {
        // For every type other than custom, IntervalDays stays null.
        if (mFRecurringType is MFRecurringType.CUSTOM) {
            recurringType = mFRecurringType.type
            intervalDays = mFRecurringType.days
        } else {
            recurringType = mFRecurringType.type
        }

    }
}
