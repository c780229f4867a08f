/*
 * Holds the title, message and button captions of the dialog that confirms deleting a saved card,
 * with English defaults.
 */
package com.cybefen.sdk.entity

import com.google.gson.annotations.SerializedName

data class MFDeleteAlert(
    @SerializedName("Title")
    var title: String = "Delete Card",
    @SerializedName("Message")
    var message: String = "Are you sure you want to remove this Card?",
    @SerializedName("Confirm")
    var confirm: String = "Yes",
    @SerializedName("Cancel")
    var cancel: String = "No",
)
