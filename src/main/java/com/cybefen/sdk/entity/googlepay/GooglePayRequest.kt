/*
 * Builds the Google Pay payment-data request from five constructor values and turns it into JSON
 * with Gson. The five constructor values are marked transient, so Gson leaves them out. They reach
 * the output only through transactionInfo and merchantInfo, which are built from them once, at
 * construction. The card method, gateway, API version and callback intent are fixed. The nested
 * data classes set the JSON nesting, and each SerializedName sets the key.
 */
package com.cybefen.sdk.entity.googlepay

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.cybefen.sdk.enums.MFCountry

data class GooglePayRequest(
    @Transient @SerializedName("TotalPrice") val totalPrice: String,
    @Transient @SerializedName("MerchantId") val merchantId: String,
    @Transient @SerializedName("MerchantName") val merchantName: String,
    @Transient @SerializedName("CountryCode") val countryCode: String,
    @Transient @SerializedName("CurrencyIso") val currencyIso: String
) {
    /**
     * The private setter keeps the value at 0 outside the class, and Gson still writes it, so the
     * output carries apiVersion 2 and apiVersionMinor 0.
     */
    @SerializedName("apiVersionMinor")
    var apiVersionMinor: Int = 0
        private set

    @SerializedName("apiVersion")
    val apiVersion: Int = 2

    /**
     * Allows a single card method for PAN-only and 3DS-cryptogram cards on three networks,
     * tokenized through a payment gateway whose gateway and gatewayMerchantId are the same string.
     */
    @SerializedName("allowedPaymentMethods")
    val allowedPaymentMethods: List<PaymentMethod> = listOf(
        PaymentMethod(
            "CARD",
            PaymentMethodParameters(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"), listOf("AMEX", "MASTERCARD", "VISA")),
            TokenizationSpecification("PAYMENT_GATEWAY", TokenizationParameters("cybefen", "cybefen"))
        )
    )

    /**
     * The constructor's country code goes through countryHelper first, so the mapped code, not the
     * raw input, is what gets sent.
     */
    @SerializedName("transactionInfo")
    val transactionInfo: TransactionInfo = TransactionInfo(totalPrice, countryHelper(countryCode), currencyIso)

    /**
     * The display name always gets the fixed suffix, so "Shop" is sent as "Shop (Via CybeFen)".
     */
    @SerializedName("merchantInfo")
    val merchantInfo: MerchantInfo = MerchantInfo(merchantId, "$merchantName (Via CybeFen)", "file://")

    @SerializedName("callbackIntents")
    val callbackIntents: List<String> = listOf("PAYMENT_AUTHORIZATION")

    /**
     * Builds a new Gson on each call, and only the non-transient fields are written.
     */
    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    /**
     * Matches the input against the code of eight MFCountry entries and returns the two-letter
     * code for that country. Any other input comes back unchanged.
     */
    fun countryHelper(countryCode: String): String {
        return when {
            countryCode == MFCountry.KUWAIT.code -> "KW"
            countryCode == MFCountry.SAUDI_ARABIA.code -> "SA"
            countryCode == MFCountry.BAHRAIN.code -> "BH"
            countryCode == MFCountry.UNITED_ARAB_EMIRATES_UAE.code -> "AE"
            countryCode == MFCountry.QATAR.code -> "QA"
            countryCode == MFCountry.OMAN.code -> "OM"
            countryCode == MFCountry.JORDAN.code -> "JO"
            countryCode == MFCountry.EGYPT.code -> "EG"
            else -> countryCode
        }
    }

    data class PaymentMethod(
        @SerializedName("type") val type: String,
        @SerializedName("parameters") val parameters: PaymentMethodParameters,
        @SerializedName("tokenizationSpecification") val tokenizationSpecification: TokenizationSpecification
    )

    data class PaymentMethodParameters(
        @SerializedName("allowedAuthMethods") val allowedAuthMethods: List<String>,
        @SerializedName("allowedCardNetworks") val allowedCardNetworks: List<String>
    )

    data class TokenizationSpecification(
        @SerializedName("type") val type: String,
        @SerializedName("parameters") val parameters: TokenizationParameters
    )

    data class TokenizationParameters(
        @SerializedName("gateway") val gateway: String,
        @SerializedName("gatewayMerchantId") val gatewayMerchantId: String
    )

    data class TransactionInfo(
        @SerializedName("totalPrice") val totalPrice: String,
        @SerializedName("countryCode") val countryCode: String,
        @SerializedName("currencyCode") val currencyCode: String
    ) {
        /**
         * These stay the same for every request, so the price is always sent as final and labelled
         * "Total", whatever totalPrice holds.
         */
        @SerializedName("totalPriceStatus")
        val totalPriceStatus: String = "FINAL"

        @SerializedName("totalPriceLabel")
        val totalPriceLabel: String = "Total"
    }

    data class MerchantInfo(
        @SerializedName("merchantId") val merchantId: String,
        @SerializedName("merchantName") val merchantName: String,
        @SerializedName("merchantOrigin") val merchantOrigin: String
    )
}
