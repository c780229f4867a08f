/*
 * Nullable subset of NotificationEntity's fields with some names in snake_case; status is the only
 * var, so it alone may change after construction.
 */
package com.app.mazade.ubuy.data.notificationdata

data class OrderInfo(
    val id: Long,
    val title: String?,
    val subTitle: String?,
    val url: String?,
    val image: String?,
    var status: String?,
    val buttonTitle: String?,
    val type: String?,
    val createDate: Long?,
    val coupan_code: String?,
    val push_id: Int?
)
