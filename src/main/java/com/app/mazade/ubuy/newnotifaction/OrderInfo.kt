/*
 * Holds one notification in memory; every field but id is nullable, and only status can change.
 */
package com.app.mazade.ubuy.newnotifaction

data class OrderInfo(

    val id: Long,
    val title: String?,
    val subTitle: String?,
    val url: String?,
    val image: String?,
    var status: String?,
    val buttonTitle: String?,
    val type: String?,
    val createDate: Long?


)
