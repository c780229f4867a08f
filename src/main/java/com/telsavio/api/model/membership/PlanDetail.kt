/*
 * Pairs an optional trial with a standard plan. It is parcelled as a presence flag, then the trial
 * if present, then the standard plan, and the Creator must read that same sequence.
 */
package com.telsavio.api.model.membership

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
data class PlanDetail(
    var trial: Trial? = Trial(),
    var standard: Standard = Standard()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val trial = this.trial
        // A null trial is written as flag 0 only. createFromParcel sees 0 and skips the trial
        // read, so the standard plan's data comes next.
        if (trial == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            trial.writeToParcel(dest, flags)
        }
        standard.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<PlanDetail> {
        override fun createFromParcel(parcel: Parcel) =
            PlanDetail(
                if (parcel.readInt() == 0) null else Trial.CREATOR.createFromParcel(parcel),
                parcelableCreator<Standard>().createFromParcel(parcel)
            )

        override fun newArray(size: Int): Array<PlanDetail?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanDetail> = Creator()
    }
}
