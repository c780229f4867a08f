/*
 * Holds three optional text fields that kotlinx.serialization maps from their JSON keys, and that
 * Android parceling writes and reads as strings in a fixed order so the object can be passed in an
 * Intent or Bundle.
 */
package com.telsavio.api.model.membership

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BenefitsInfo(
    @SerialName("heading") var heading: String? = null,
    @SerialName("sub_heading") var sub_heading: String? = null,
    @SerialName("image") var image: String? = null
) : Parcelable {
    /**
     * Reads the strings in the same heading, sub_heading, image order that writeToParcel uses;
     * swapping either side would put values in the wrong fields, and a null written for a field
     * comes back as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(heading)
        parcel.writeString(sub_heading)
        parcel.writeString(image)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BenefitsInfo> = object : Parcelable.Creator<BenefitsInfo> {
            override fun createFromParcel(parcel: Parcel): BenefitsInfo {
                return BenefitsInfo(parcel)
            }

            override fun newArray(size: Int): Array<BenefitsInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
