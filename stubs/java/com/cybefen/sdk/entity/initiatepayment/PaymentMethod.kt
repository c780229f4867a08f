/*
 * Stand-in for an entity class of the payment SDK's missing core (com.cybefen.sdk, a payment gateway,
 * not rebuilt here): a payment method the gateway offers, with the members the card form reads.
 */
package com.cybefen.sdk.entity.initiatepayment

class PaymentMethod(
    /** Whether the card is typed in the app (true) or on the gateway's page. */
    var directPayment: Boolean,
    var imageUrl: String?
)
