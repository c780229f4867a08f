/*
 * Holds one stored notification as a flat record whose fields are all non-null; createDate is a
 * Long, pushId an Int and the rest are strings.
 */
package com.app.mazade.ubuy.data.notificationdata

data class NotificationEntity(
    val id: Long,
    val title: String,
    val subTitle: String,
    val url: String,
    val image: String,
    val status: String,
    val createDate: Long,
    val buttonTitle: String,
    val type: String,
    val messageId: String,
    val coupanCode: String,
    val pushId: Int,
    val layoutType: String,
    val dealDuration: String,
    val option: String
)
