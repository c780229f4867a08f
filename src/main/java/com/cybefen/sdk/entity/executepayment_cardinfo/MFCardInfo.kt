package com.cybefen.sdk.entity.executepayment_cardinfo

import com.cybefen.sdk.enums.MFRecurringType
import com.cybefen.sdk.utils.Const

/**
 * Parameters for make request for generate a payment link using new card or a saved card token
 */
class MFCardInfo {
    data class CardInfo(
        var Number: String,
        var ExpiryMonth: String,
        var ExpiryYear: String,
        var SecurityCode: String,
        var CardHolderName: String
    )

    /**
     * These flags are only set by the constructors and the recurring setters below.
     */
    private var IsRecurring: Boolean? = null
    private var RecurringType: String? = null
    private var IntervalDays: Int? = null
    /**
     * This defaults to 0, unlike the nullable recurring fields.
     */
    var Iteration: Int = 0

    var Bypass3DS: Boolean? = null

    private var PaymentType: String? = null
    private var Token: String? = null

    var card: CardInfo? = null
    private var SaveToken: Boolean? = null



    /**
     * You can use this method to generate a payment link using new card by card number and expiry date
     *
     * @param number card number
     * @param expiryMonth expiry month
     * @param expiryYear expiry year
     * @param securityCode security code for card
     * @param cardHolderName card holder name
     * @param setByPass bypass 3DS when the card is not saved
     * @param saveCard save the card token (always bypasses 3DS)
     */
    @JvmOverloads
    constructor(
        number: String, expiryMonth: String, expiryYear: String,
        securityCode: String, cardHolderName: String, setByPass: Boolean = false,
        saveCard:Boolean =false
    ) {
        IsRecurring = false
        Bypass3DS = false
        PaymentType = Const.KEY_CARD
        card = CardInfo(number, expiryMonth, expiryYear, securityCode,cardHolderName)
        SaveToken = saveCard
        // Saving the card forces Bypass3DS to true and ignores setByPass.
        if (saveCard) {
            Bypass3DS = true
        } else {
            Bypass3DS = setByPass
        }
    }

    /**
     * You can use this method to generate a payment link using saved tokens
     *
     */
    constructor(cardToken: String) {
        // A token payment leaves card and SaveToken null and keeps 3DS on.
        IsRecurring = false
        Bypass3DS = false
        PaymentType = Const.KEY_TOKEN
        Token = cardToken
    }

    /**
     * You can use this method to setup the payment recurring period
     * The recurring period is the regular period interval you want to wait
     *  between every time your customer will input cards data to make payment for your order.
     *
     * @param paymentDays number of days between every payment
     */
    @Deprecated("Use MFRecurringType enum  instead, see setRecurringPeriod method")
    internal fun setRecurringIntervalDays(paymentDays: Int) {
        // RecurringType is left unchanged here, so only the day count is set.
        IsRecurring = true
        IntervalDays = paymentDays
        // Recurring turns SaveToken off, even if saveCard was true.
        SaveToken = false
    }

    /**
     * You can use this method to setup the payment recurring period
     * The recurring period is the regular period interval you want to wait
     * between every time your customer will input cards data to make payment for your order.
     *
     * @param mfRecurringType  define the period of the subsequent payments
     */
    internal fun setRecurringPeriod(mfRecurringType: MFRecurringType) {
        IsRecurring = true
        SaveToken = false
        // Only CUSTOM writes IntervalDays. Any earlier day count stays set when DAILY, WEEKLY or
        // MONTHLY is chosen later.
        when (mfRecurringType) {
            is MFRecurringType.CUSTOM -> {
                RecurringType = mfRecurringType.type
                IntervalDays = mfRecurringType.days
            }

            is MFRecurringType.DAILY -> {
                RecurringType = mfRecurringType.type
            }

            is MFRecurringType.WEEKLY -> {
                RecurringType = mfRecurringType.type
            }

            is MFRecurringType.MONTHLY -> {
                RecurringType = mfRecurringType.type
            }
        }

    }

}
