/*
 * Maps one row of the countryStore table created by migration9To10 to an immutable object. Each
 * ColumnInfo name must match a column in that table, but the property order here does not need to
 * follow the table's column order.
 */
package com.telsavio.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room stores updateStatus as INTEGER 0 or 1 and inventry as INTEGER, matching the migration's
 * column types. Every other field is a non-null String, in line with each TEXT column being NOT
 * NULL. The default id of 0 counts as unset on insert, so Room assigns the next autoincrement
 * value.
 */
@Entity(tableName = "countryStore")
data class CountryStoreEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "Id") val id: Long = 0,
    @ColumnInfo(name = "Website_Id") val websiteId: String,
    @ColumnInfo(name = "Website_Name") val websiteName: String,
    @ColumnInfo(name = "Country_Name_Arabic") val countryNameArabic: String,
    @ColumnInfo(name = "Country_Name_Turkish") val countryNameTurkish: String,
    @ColumnInfo(name = "Currency_Format") val currencyFormat: String,
    @ColumnInfo(name = "Country_Url") val countryUrl: String,
    @ColumnInfo(name = "Country_Code") val countryCode: String,
    @ColumnInfo(name = "Country_Name") val countryName: String,
    @ColumnInfo(name = "Country_Name_Inner") val countryNameInner: String,
    @ColumnInfo(name = "Default_Store") val defaultStore: String,
    @ColumnInfo(name = "Logo_Local") val logoLocal: String,
    @ColumnInfo(name = "Logo_Local_Unslected") val logoLocalUnselected: String,
    @ColumnInfo(name = "Store_Url") val storeUrl: String,
    @ColumnInfo(name = "Secure_Url") val secureUrl: String,
    @ColumnInfo(name = "Store_Id") val storeId: String,
    @ColumnInfo(name = "Store_Name") val storeName: String,
    @ColumnInfo(name = "Phone_Code") val phoneCode: String,
    @ColumnInfo(name = "Flag") val flag: String,
    @ColumnInfo(name = "Quate_Id") val quateId: String,
    @ColumnInfo(name = "Quate_Id_It") val quateIdIt: String,
    @ColumnInfo(name = "Quate_Id_Tech") val quateIdTech: String,
    @ColumnInfo(name = "Inventry") val inventry: Int,
    @ColumnInfo(name = "Logo_Android") val logoAndroid: String,
    @ColumnInfo(name = "Update_Status") val updateStatus: Boolean,
    @ColumnInfo(name = "It_Us_Url") val itUsUrl: String,
    @ColumnInfo(name = "Tech_Uk_Url") val techUkUrl: String,
    @ColumnInfo(name = "It_Us_Store_Id") val itUsStoreId: String,
    @ColumnInfo(name = "Tech_Uk_Website_Id") val techUkWebsiteId: String,
    @ColumnInfo(name = "It_Us_Website_Id") val itUsWebsiteId: String,
    @ColumnInfo(name = "Tech_Uk_Store_Id") val techUkStoreId: String,
    @ColumnInfo(name = "Default_Website_Store") val defaultWebsiteStore: String,
    @ColumnInfo(name = "Logo_Unselected_Android") val logoUnselectedAndroid: String,
)
