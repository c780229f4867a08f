/*
 * Holds a membership response that arrives as JSON through kotlinx.serialization and can travel
 * between Android components as a Parcelable. writeToParcel and the hand-written CREATOR must
 * handle the fields in the same order, because a parcel keeps no field names. Each nullable nested
 * object or number is written after an int flag, 1 for present and 0 for null. Each list is
 * written as its size followed by its items. Changing the order, or adding a field on only one
 * side, shifts every later read.
 */
package com.telsavio.api.model.membership

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Nested objects default to empty instances when JSON leaves them out, but a parcel written with a
 * null object restores that field as null.
 */
@Serializable
data class Data(
    @SerialName("ubuy_member")
    val ubuyMember: UbuyMember? = UbuyMember(),
    @SerialName("cashback_transactions")
    val cashbackTransactions: CashbackTransactions? = CashbackTransactions(),
    @SerialName("currency_code")
    val currencyCode: String? = null,
    @SerialName("info_message")
    val infoMessage: ArrayList<InfoMessage> = arrayListOf(),
    @SerialName("membership_popup_info")
    val membershipPopupInfo: MembershipPopupInfo? = MembershipPopupInfo(),
    @SerialName("plan_detail")
    val planDetail: PlanDetail? = PlanDetail(),
    @SerialName("i_button_message")
    val iButtonMessage: String? = null,
    @SerialName("is_show_renew")
    val isShowRenew: String? = null,
    @SerialName("renew_url")
    val renewUrl: String? = null,
    @SerialName("remaining_days")
    val remainingDays: Int? = null,
    val data: String? = null,
    val note: String? = null,
    @SerialName("login_required_msg")
    val login_required_msg: String? = null,
    @SerialName("address_required_msg")
    val address_required_msg: String? = null,
    @SerialName("benefits_info")
    val benefitsInfo: ArrayList<BenefitsInfo> = arrayListOf()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // The arguments follow the constructor's order, which matches the order that
                // writeToParcel uses.
                return Data(
                    parcel.readInt().let { if (it != 0) parcelableCreator<UbuyMember>().createFromParcel(parcel) else null },
                    parcel.readInt().let { if (it != 0) CashbackTransactions.CREATOR.createFromParcel(parcel) else null },
                    parcel.readString(),
                    ArrayList<InfoMessage>().apply {
                        // The count is read once as the loop bound, so a written size of 0 reads
                        // no items and gives an empty list.
                        for (i in 0 until parcel.readInt()) {
                            add(parcelableCreator<InfoMessage>().createFromParcel(parcel))
                        }
                    },
                    parcel.readInt().let { if (it != 0) MembershipPopupInfo.CREATOR.createFromParcel(parcel) else null },
                    parcel.readInt().let { if (it != 0) PlanDetail.CREATOR.createFromParcel(parcel) else null },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    ArrayList<BenefitsInfo>().apply {
                        for (i in 0 until parcel.readInt()) {
                            add(BenefitsInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            // Returns an array of the requested size with every slot set to null, for the
            // framework to fill.
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero means the parcel carries none of the special objects, such as file descriptors, that
     * Parcelable reports here.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, a present member writes 1 followed by its own fields, and a null member
        // writes only 0.
        ubuyMember?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        cashbackTransactions?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeString(currencyCode)
        dest.writeInt(infoMessage.size)
        infoMessage.forEach { it.writeToParcel(dest, flags) }
        membershipPopupInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        planDetail?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeString(iButtonMessage)
        dest.writeString(isShowRenew)
        dest.writeString(renewUrl)
        // For example, 30 remaining days writes 1 then 30, and null writes 0. The reader uses the
        // flag to tell null apart from a real value.
        remainingDays?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(data)
        dest.writeString(note)
        dest.writeString(login_required_msg)
        dest.writeString(address_required_msg)
        // As with infoMessage, a list of two benefits writes 2 and then each item.
        dest.writeInt(benefitsInfo.size)
        benefitsInfo.forEach { it.writeToParcel(dest, flags) }
    }
}
