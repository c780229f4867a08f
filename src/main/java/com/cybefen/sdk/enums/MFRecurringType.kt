/*
 * Models a recurring payment interval as a closed set of three fixed singletons and a CUSTOM class
 * whose instances carry a day count, all sharing a type label.
 */
package com.cybefen.sdk.enums

sealed class MFRecurringType(val type: String) {

    object DAILY : MFRecurringType("Daily")
    object WEEKLY : MFRecurringType("Weekly")
    object MONTHLY : MFRecurringType("Monthly")
    class CUSTOM(val days: Int) : MFRecurringType("Custom")

}
