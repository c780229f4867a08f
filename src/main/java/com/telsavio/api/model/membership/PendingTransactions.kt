/*
 * Holds one pending membership transaction record that is decoded from JSON by
 * kotlinx.serialization through the snake_case SerialName keys, and that can also be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel move the
 * same 27 values in the same fixed order, and CREATOR connects the two when the framework rebuilds
 * an instance.
 */
package com.telsavio.api.model.membership

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object that lacks a key still
 * decodes, with that property set to null; status and currency have no SerialName and use their
 * property names as keys.
 */
@Serializable
data class PendingTransactions(
    @SerialName("transaction_id")        val transactionId      : Int?    = null,
    @SerialName("member_id")             val memberId           : Int?    = null,
    @SerialName("customer_id")           val customerId         : Int?    = null,
    @SerialName("user_type")             val userType           : Int?    = null,
    @SerialName("type_transaction_id")   val typeTransactionId  : Int?    = null,
    @SerialName("detail_transaction")    val detailTransaction  : String? = null,
    @SerialName("internal_comment")      val internalComment    : String? = null,
    @SerialName("order_id")              val orderId            : String? = null,
    @SerialName("cashback_amount")       val cashbackAmount     : Double? = null,
    @SerialName("base_cashback_amount")  val baseCashbackAmount : String? = null,
    @SerialName("cashback_percent")      val cashbackPercent    : Int?    = null,
    @SerialName("amount_credit")         val amountCredit       : String? = null,
    @SerialName("used_cashback")         val usedCashback       : String? = null,
    @SerialName("final_status")          val finalStatus        : Int?    = null,
    @SerialName("transaction_time")      val transactionTime    : String? = null,
    @SerialName("customer_group_ids")    val customerGroupIds   : Int?    = null,
    val status                           : String? = null,
    @SerialName("spent_credit")          val spentCredit        : String? = null,
    @SerialName("received_credit")       val receivedCredit     : String? = null,
    @SerialName("admin_id")              val adminId            : String? = null,
    @SerialName("ip_details")            val ipDetails          : String? = null,
    val currency                         : String? = null,
    @SerialName("unlock_date")           val unlockDate         : String? = null,
    @SerialName("expiration_date")       val expirationDate     : String? = null,
    @SerialName("en_status")             val enStatus           : String? = null,
    @SerialName("credit_amount")         val creditAmount       : String? = null,
    @SerialName("transaction_type")      val transactionType    : String? = null
) : Parcelable {
    // Reads the values back in the exact order writeToParcel wrote them; a nullable number comes
    // through readValue and the as? cast, so a written null becomes null instead of failing.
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
        parcel.readString()
    )

    // The sequence here must mirror the Parcel constructor one for one: adding a field in only one
    // place, or swapping two adjacent calls such as cashbackAmount and baseCashbackAmount, shifts
    // every later read onto the wrong value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used for the Int? fields because it stores a type tag with the value and
        // so can carry null, which writeInt cannot.
        parcel.writeValue(transactionId)
        parcel.writeValue(memberId)
        parcel.writeValue(customerId)
        parcel.writeValue(userType)
        parcel.writeValue(typeTransactionId)
        parcel.writeString(detailTransaction)
        parcel.writeString(internalComment)
        parcel.writeString(orderId)
        // cashbackAmount is the only Double among the properties, so it is read back using the
        // Double class loader rather than the Int one.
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
        parcel.writeString(creditAmount)
        parcel.writeString(transactionType)
    }

    // Returns 0 because the written values contain no file descriptors.
    override fun describeContents(): Int = 0

    // Android finds this companion through the CREATOR name to turn a Parcel back into
    // PendingTransactions.
    companion object CREATOR : Parcelable.Creator<PendingTransactions> {
        override fun createFromParcel(parcel: Parcel): PendingTransactions = PendingTransactions(parcel)
        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<PendingTransactions?> = arrayOfNulls(size)
    }
}
