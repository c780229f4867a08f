/*
 * Defines the Room row for a stored notification in a table named after the class, keyed by Id,
 * with every column non-null, unlike the nullable in-memory order model.
 */
package com.app.mazade.ubuy.newnotifaction.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class NotificationEntity(
    @PrimaryKey @ColumnInfo(name = "Id") val Id: Long,
    @ColumnInfo(name = "Title") val Title: String,
    @ColumnInfo(name = "SubTitle") val SubTitle: String,
    @ColumnInfo(name = "Url") val Url: String,
    @ColumnInfo(name = "Image") val Image: String,
    @ColumnInfo(name = "Status") val Status: String,
    @ColumnInfo(name = "CreateDate") val CreateDate: Long,
    @ColumnInfo(name = "ButtonTitle") val ButtonTitle: String,
    @ColumnInfo(name = "Type") val Type: String,
) {
    /**
     * Lists each column by name so logs show all stored values, in the same format a data class
     * prints by default.
     */
    override fun toString(): String {
        return "NotificationEntity(Id=$Id, Title=$Title, SubTitle=$SubTitle, Url=$Url, Image=$Image, Status=$Status, CreateDate=$CreateDate, ButtonTitle=$ButtonTitle, Type=$Type)"
    }
}
