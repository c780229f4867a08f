package com.app.mazade.ubuy.data.notificationdata

/**
 * Every field is non-null, so each value must be supplied when an instance is built; none can be
 * left out.
 */
data class NotificationEntity(
    val Id: Long,
    val Title: String,
    val SubTitle: String,
    val Url: String,
    val Image: String,
    val Status: String,
    val CreateDate: Long,
    val ButtonTitle: String,
    val Type: String,
    val message_id: String,
    val coupan_code: String,
    val push_id: Int,
    val layout_type: String,
    val deal_duration: String,
    val option: String
)
