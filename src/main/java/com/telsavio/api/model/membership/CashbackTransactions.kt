/*
 * Groups two lists of cashback entries, pending and real, deserialized from the keys
 * pending_transactions and real_transactions and passed between Android components as a Parcel.
 * writeToParcel emits each list as a count followed by its items, and the private constructor
 * reads them back in that exact order, pending first. Both lists default to empty, so a missing
 * JSON key yields an empty list rather than null.
 */
package com.telsavio.api.model.membership

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CashbackTransactions(
    @SerialName("pending_transactions") var pendingTransactions: ArrayList<PendingTransactions> = arrayListOf(),
    @SerialName("real_transactions") var realTransactions: ArrayList<RealTransactions> = arrayListOf()
) : Parcelable {
    // Items are added as read, null entries included, like the generated parcel code.
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<PendingTransactions?>(size).apply {
                repeat(size) {
                    // This class's class loader is used to resolve the item types while
                    // unparceling.
                    add(parcel.readParcelable<PendingTransactions>(CashbackTransactions::class.java.classLoader))
                }
            }
        } as ArrayList<PendingTransactions>,
        parcel.readInt().let { size ->
            ArrayList<RealTransactions?>(size).apply {
                repeat(size) {
                    add(parcel.readParcelable<RealTransactions>(CashbackTransactions::class.java.classLoader))
                }
            }
        } as ArrayList<RealTransactions>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The constructor reads this count to know how many items follow; for an empty list only a
        // zero is written.
        parcel.writeInt(pendingTransactions.size)
        for (item in pendingTransactions) {
            parcel.writeParcelable(item, flags)
        }
        parcel.writeInt(realTransactions.size)
        for (item in realTransactions) {
            parcel.writeParcelable(item, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashbackTransactions> = object : Parcelable.Creator<CashbackTransactions> {
            override fun createFromParcel(parcel: Parcel): CashbackTransactions {
                return CashbackTransactions(parcel)
            }

            override fun newArray(size: Int): Array<CashbackTransactions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
