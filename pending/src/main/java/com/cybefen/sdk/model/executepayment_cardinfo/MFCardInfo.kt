package com.cybefen.sdk.model.executepayment_cardinfo

import com.cybefen.sdk.utils.Const

class MFCardInfo {
    private var IntervalDays: Int? = null
    private var IsRecurring: Boolean? = null
    private var PaymentType: String? = null
    private var Token: String? = null
    private var Card: CardInfo? = null
    private var SaveToken: Boolean? = null

    /**
     * @param number: Card number
     * @param expiryMonth: Card expiry month
     * @param expiryYear: Card expiry year
     * @param securityCode: Card security code
     * @param saveToken: Save the card token
     */
    constructor(number: String, expiryMonth: String, expiryYear: String, securityCode: String, saveToken: Boolean = false) {
        // Card-payment form: Token and the recurring fields stay null.
        PaymentType = Const.KEY_CARD
        Card = CardInfo(number, expiryMonth, expiryYear, securityCode)
        SaveToken = saveToken
    }

    /**
     * @param cardToken: save card token
     */
    constructor(cardToken: String) {
        // Token-payment form: Card and SaveToken stay null.
        PaymentType = Const.KEY_TOKEN
        Token = cardToken
    }

    /**
     * Marks the payment as recurring with the given interval and disables token saving.
     */
    internal fun setRecurringIntervalDays(intervalDays: Int) {
        // This overrides any saveToken passed to the card constructor, so recurring payments never
        // save the token.
        IsRecurring = true
        IntervalDays = intervalDays
        SaveToken = false
    }

    data class CardInfo(
        var Number: String,
        var ExpiryMonth: String,
        var ExpiryYear: String,
        var SecurityCode: String
    )
}
