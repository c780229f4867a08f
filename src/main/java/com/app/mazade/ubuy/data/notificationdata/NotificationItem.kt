/*
 * Sealed list-entry type whose one subtype, OrderItem, wraps an OrderInfo.
 */
package com.app.mazade.ubuy.data.notificationdata

sealed class NotificationItem {

    data class OrderItem(val orderInfo: OrderInfo) : NotificationItem()
}
