package com.telsavio.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room matches columns by name, not by position, so the field order here can differ from the
 * CREATE TABLE order in migration9To10. Every field is non-null, which matches the NOT NULL
 * columns. Update_Status is a Boolean stored as INTEGER 0 or 1. Id defaults to 0, and with
 * autoGenerate Room treats 0 as unset on insert, so SQLite assigns the next id.
 */
@Entity(tableName = "countryStore")
data class CountryStoreEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "Id") val Id: Long = 0,
    @ColumnInfo(name = "Website_Id") val Website_Id: String,
    @ColumnInfo(name = "Website_Name") val Website_Name: String,
    @ColumnInfo(name = "Country_Name_Arabic") val Country_Name_Arabic: String,
    @ColumnInfo(name = "Country_Name_Turkish") val Country_Name_Turkish: String,
    @ColumnInfo(name = "Currency_Format") val Currency_Format: String,
    @ColumnInfo(name = "Country_Url") val Country_Url: String,
    @ColumnInfo(name = "Country_Code") val Country_Code: String,
    @ColumnInfo(name = "Country_Name") val Country_Name: String,
    @ColumnInfo(name = "Country_Name_Inner") val Country_Name_Inner: String,
    @ColumnInfo(name = "Default_Store") val Default_Store: String,
    @ColumnInfo(name = "Logo_Local") val Logo_Local: String,
    @ColumnInfo(name = "Logo_Local_Unslected") val Logo_Local_Unslected: String,
    @ColumnInfo(name = "Store_Url") val Store_Url: String,
    @ColumnInfo(name = "Secure_Url") val Secure_Url: String,
    @ColumnInfo(name = "Store_Id") val Store_Id: String,
    @ColumnInfo(name = "Store_Name") val Store_Name: String,
    @ColumnInfo(name = "Phone_Code") val Phone_Code: String,
    @ColumnInfo(name = "Flag") val Flag: String,
    @ColumnInfo(name = "Quate_Id") val Quate_Id: String,
    @ColumnInfo(name = "Quate_Id_It") val Quate_Id_It: String,
    @ColumnInfo(name = "Quate_Id_Tech") val Quate_Id_Tech: String,
    @ColumnInfo(name = "Inventry") val Inventry: Int,
    @ColumnInfo(name = "Logo_Android") val Logo_Android: String,
    @ColumnInfo(name = "Update_Status") val Update_Status: Boolean,
    @ColumnInfo(name = "It_Us_Url") val It_Us_Url: String,
    @ColumnInfo(name = "Tech_Uk_Url") val Tech_Uk_Url: String,
    @ColumnInfo(name = "It_Us_Store_Id") val It_Us_Store_Id: String,
    @ColumnInfo(name = "Tech_Uk_Website_Id") val Tech_Uk_Website_Id: String,
    @ColumnInfo(name = "It_Us_Website_Id") val It_Us_Website_Id: String,
    @ColumnInfo(name = "Tech_Uk_Store_Id") val Tech_Uk_Store_Id: String,
    @ColumnInfo(name = "Default_Website_Store") val Default_Website_Store: String,
    @ColumnInfo(name = "Logo_Unselected_Android") val Logo_Unselected_Android: String,
)
