/*
 * Holds one story's media, redirect and account fields, all defaulting to empty.
 */
package com.app.mazade.ubuy.custom.view.customStoryView

data class StoryItem(
    val url: String = "",
    val urlType: String = "",
    val redirectUrl: String = "",
    val accountName: String = "",
    val accountImg: String = ""
)
