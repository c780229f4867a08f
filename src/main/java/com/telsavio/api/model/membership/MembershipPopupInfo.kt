/*
 * Holds a membership popup's note, warning text and message lines. It can be serialized with
 * kotlinx.serialization or passed as a Parcelable, and it is read back in the same field order it
 * was written.
 */
package com.telsavio.api.model.membership

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class MembershipPopupInfo(
    var note: String? = null,
    var warning_message: String? = null,
    var message: ArrayList<String> = arrayListOf()
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes note, then warning, then the list. The Creator reads them in this same order, so
     * reordering either side mixes up the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(note)
        dest.writeString(warning_message)
        dest.writeStringList(message)
    }

    class Creator : Parcelable.Creator<MembershipPopupInfo> {
        override fun createFromParcel(parcel: Parcel) =
            MembershipPopupInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()!!
            )

        override fun newArray(size: Int): Array<MembershipPopupInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MembershipPopupInfo> = Creator()
    }
}
