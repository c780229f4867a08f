/*
 * Holds one membership transaction record, decoded from JSON by kotlinx.serialization and passed
 * between Android components as a Parcelable. Data comes in through the primary constructor when
 * decoding, or through the Parcel constructor when the CREATOR rebuilds an instance that
 * writeToParcel flattened earlier. Those two Parcel paths share no state. They stay compatible
 * only because they handle the same 28 properties in the same order and with the same value types.
 * equals, hashCode and toString are written out by hand and cover every property, the private ones
 * included.
 */
package com.telsavio.api.model.membership

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RealTransactions(
    @SerialName("transaction_id")
    private var transactionId: Int? = null,
    @SerialName("member_id")
    private var memberId: Int? = null,
    @SerialName("customer_id")
    private var customerId: Int? = null,
    @SerialName("user_type")
    private var userType: Int? = null,
    @SerialName("type_transaction_id")
    private var typeTransactionId: Int? = null,
    @SerialName("detail_transaction")
    var detailTransaction: String? = null,
    @SerialName("internal_comment")
    private var internalComment: String? = null,
    @SerialName("order_id")
    private var orderId: String? = null,
    @SerialName("cashback_amount")
    private var cashbackAmount: Double? = null,
    @SerialName("base_cashback_amount")
    private var baseCashbackAmount: String? = null,
    @SerialName("cashback_percent")
    private var cashbackPercent: Int? = null,
    @SerialName("amount_credit")
    private var amountCredit: String? = null,
    @SerialName("used_cashback")
    private var usedCashback: String? = null,
    @SerialName("final_status")
    private var finalStatus: Int? = null,
    @SerialName("transaction_time")
    var transactionTime: String? = null,
    @SerialName("customer_group_ids")
    private var customerGroupIds: Int? = null,
    @SerialName("status")
    var status: String? = null,
    @SerialName("spent_credit")
    private var spentCredit: String? = null,
    @SerialName("received_credit")
    private var receivedCredit: String? = null,
    @SerialName("admin_id")
    private var adminId: String? = null,
    @SerialName("ip_details")
    private var ipDetails: String? = null,
    @SerialName("currency")
    var currency: String? = null,
    @SerialName("unlock_date")
    private var unlockDate: String? = null,
    @SerialName("expiration_date")
    var expirationDate: String? = null,
    @SerialName("en_status")
    var enStatus: String? = null,
    @SerialName("debit_credit")
    var debitCredit: String? = null,
    @SerialName("credit_amount")
    var creditAmount: String? = null,
    @SerialName("transaction_type")
    var transactionType: String? = null
) : Parcelable {
    // Reads values back in exactly the order writeToParcel wrote them. Inserting, removing or
    // reordering a field on only one side shifts every later value into the wrong property. For
    // the boxed Int and Double fields, readValue restores a null that writeValue recorded, and the
    // safe cast as? turns any value of another type into null instead of throwing. Nullable
    // strings go through readString, which also returns null when null was written.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    // writeValue is used for Int? and Double? because it stores a type tag and accepts null.
    // writeString also accepts null. Any new property must be added here and in the Parcel
    // constructor at the same position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(transactionId)
        parcel.writeValue(memberId)
        parcel.writeValue(customerId)
        parcel.writeValue(userType)
        parcel.writeValue(typeTransactionId)
        parcel.writeString(detailTransaction)
        parcel.writeString(internalComment)
        parcel.writeString(orderId)
        // This is the only Double in the record, so both sides of the Parcel pair must treat this
        // slot as a Double value.
        parcel.writeValue(cashbackAmount)
        parcel.writeString(baseCashbackAmount)
        parcel.writeValue(cashbackPercent)
        parcel.writeString(amountCredit)
        parcel.writeString(usedCashback)
        parcel.writeValue(finalStatus)
        parcel.writeString(transactionTime)
        parcel.writeValue(customerGroupIds)
        parcel.writeString(status)
        parcel.writeString(spentCredit)
        parcel.writeString(receivedCredit)
        parcel.writeString(adminId)
        parcel.writeString(ipDetails)
        parcel.writeString(currency)
        parcel.writeString(unlockDate)
        parcel.writeString(expirationDate)
        parcel.writeString(enStatus)
        parcel.writeString(debitCredit)
        parcel.writeString(creditAmount)
        parcel.writeString(transactionType)
    }

    // Returns 0 because the record holds only primitives and strings and marks no special
    // contents.
    override fun describeContents(): Int {
        return 0
    }

    // Compares all 28 properties one by one and returns false at the first mismatch. Because this
    // is not a data class, a new property is ignored here until it is added by hand. Instances
    // decoded from the same JSON compare equal even when they are different objects.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealTransactions) return false

        if (transactionId != other.transactionId) return false
        if (memberId != other.memberId) return false
        if (customerId != other.customerId) return false
        if (userType != other.userType) return false
        if (typeTransactionId != other.typeTransactionId) return false
        if (detailTransaction != other.detailTransaction) return false
        if (internalComment != other.internalComment) return false
        if (orderId != other.orderId) return false
        if (cashbackAmount != other.cashbackAmount) return false
        if (baseCashbackAmount != other.baseCashbackAmount) return false
        if (cashbackPercent != other.cashbackPercent) return false
        if (amountCredit != other.amountCredit) return false
        if (usedCashback != other.usedCashback) return false
        if (finalStatus != other.finalStatus) return false
        if (transactionTime != other.transactionTime) return false
        if (customerGroupIds != other.customerGroupIds) return false
        if (status != other.status) return false
        if (spentCredit != other.spentCredit) return false
        if (receivedCredit != other.receivedCredit) return false
        if (adminId != other.adminId) return false
        if (ipDetails != other.ipDetails) return false
        if (currency != other.currency) return false
        if (unlockDate != other.unlockDate) return false
        if (expirationDate != other.expirationDate) return false
        if (enStatus != other.enStatus) return false
        if (debitCredit != other.debitCredit) return false
        if (creditAmount != other.creditAmount) return false
        if (transactionType != other.transactionType) return false

        return true
    }

    // Folds every property in declaration order as result = 31 * result + hash, with null counting
    // as 0 and Int arithmetic wrapping silently on overflow. For example, with transactionId = 1
    // and memberId = 2, the value is 1 after the first line and 31 * 1 + 2 = 33 after the second.
    // Each later property then multiplies that running value by 31 again. This uses the same
    // fields as equals, so equal records hash alike.
    override fun hashCode(): Int {
        var result = transactionId?.hashCode() ?: 0
        result = 31 * result + (memberId?.hashCode() ?: 0)
        result = 31 * result + (customerId?.hashCode() ?: 0)
        result = 31 * result + (userType?.hashCode() ?: 0)
        result = 31 * result + (typeTransactionId?.hashCode() ?: 0)
        result = 31 * result + (detailTransaction?.hashCode() ?: 0)
        result = 31 * result + (internalComment?.hashCode() ?: 0)
        result = 31 * result + (orderId?.hashCode() ?: 0)
        result = 31 * result + (cashbackAmount?.hashCode() ?: 0)
        result = 31 * result + (baseCashbackAmount?.hashCode() ?: 0)
        result = 31 * result + (cashbackPercent?.hashCode() ?: 0)
        result = 31 * result + (amountCredit?.hashCode() ?: 0)
        result = 31 * result + (usedCashback?.hashCode() ?: 0)
        result = 31 * result + (finalStatus?.hashCode() ?: 0)
        result = 31 * result + (transactionTime?.hashCode() ?: 0)
        result = 31 * result + (customerGroupIds?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (spentCredit?.hashCode() ?: 0)
        result = 31 * result + (receivedCredit?.hashCode() ?: 0)
        result = 31 * result + (adminId?.hashCode() ?: 0)
        result = 31 * result + (ipDetails?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (unlockDate?.hashCode() ?: 0)
        result = 31 * result + (expirationDate?.hashCode() ?: 0)
        result = 31 * result + (enStatus?.hashCode() ?: 0)
        result = 31 * result + (debitCredit?.hashCode() ?: 0)
        result = 31 * result + (creditAmount?.hashCode() ?: 0)
        result = 31 * result + (transactionType?.hashCode() ?: 0)
        return result
    }

    // Prints every property in declaration order, the private ones included, and shows null for
    // absent values.
    override fun toString(): String {
        return "RealTransactions(transactionId=$transactionId, memberId=$memberId, customerId=$customerId, userType=$userType, typeTransactionId=$typeTransactionId, detailTransaction=$detailTransaction, internalComment=$internalComment, orderId=$orderId, cashbackAmount=$cashbackAmount, baseCashbackAmount=$baseCashbackAmount, cashbackPercent=$cashbackPercent, amountCredit=$amountCredit, usedCashback=$usedCashback, finalStatus=$finalStatus, transactionTime=$transactionTime, customerGroupIds=$customerGroupIds, status=$status, spentCredit=$spentCredit, receivedCredit=$receivedCredit, adminId=$adminId, ipDetails=$ipDetails, currency=$currency, unlockDate=$unlockDate, expirationDate=$expirationDate, enStatus=$enStatus, debitCredit=$debitCredit, creditAmount=$creditAmount, transactionType=$transactionType)"
    }

    // Android finds a Parcelable's creator through a static field named CREATOR, which the
    // companion object's name provides. createFromParcel only delegates to the Parcel constructor,
    // so all of the read-order rules live there.
    companion object CREATOR : Parcelable.Creator<RealTransactions> {
        override fun createFromParcel(parcel: Parcel): RealTransactions {
            return RealTransactions(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, which the Parcel machinery
         * fills afterwards. A size of 0 gives an empty array.
         */
        override fun newArray(size: Int): Array<RealTransactions?> {
            return arrayOfNulls(size)
        }
    }
}
