/*
 * Holds a membership trial that kotlinx.serialization reads from JSON, mapping expire_days and
 * plan_type to camel-case fields, and that Android can pass between components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must use the same field order and presence flags, or
 * later fields read back shifted.
 */
package com.telsavio.api.model.membership

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Trial(
    val name: String? = null,
    val amount: Double? = null,
    val base_amount: Int? = null,
    val active: Boolean = false,
    @SerialName("expire_days") val expireDays: String? = null,
    @SerialName("plan_type") val planType: String? = null,
    val note: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // For nullable Double
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(amount)
        }

        // For nullable Int
        if (base_amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(base_amount)
        }

        // For Boolean
        dest.writeInt(if (active) 1 else 0)

        // For nullable Strings
        dest.writeString(expireDays)
        dest.writeString(planType)
        dest.writeString(note)

    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Trial> = Creator()
    }

    class Creator : Parcelable.Creator<Trial> {
        override fun createFromParcel(parcel: Parcel): Trial {
            // Reads follow writeToParcel's order, so an amount of 9.99 comes in as flag 1, then
            // 9.99.
            return Trial(
                name = parcel.readString(),
                amount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                base_amount = if (parcel.readInt() == 0) null else parcel.readInt(),
                active = parcel.readInt() != 0,
                expireDays = parcel.readString(),
                planType = parcel.readString(),
                note = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Trial?> {
            return arrayOfNulls(size)
        }
    }
}
