/*
 * Holds the save-card and add-card captions and nests the delete-card dialog text, so one object
 * carries all saved-card wording.
 */
package com.cybefen.sdk.entity

import com.google.gson.annotations.SerializedName

data class MFSavedCardText(
    @SerializedName("SaveCardText")
    var saveCardText: String = "Save card no. for future payments",
    @SerializedName("AddCardText")
    var addCardText: String = "Use Another Card",
    @SerializedName("DeleteAlertText")
    var deleteAlertText: MFDeleteAlert = MFDeleteAlert(),
)
