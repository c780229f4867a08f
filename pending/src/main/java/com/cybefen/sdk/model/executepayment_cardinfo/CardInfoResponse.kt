/*
 * Pairs a card token with card details; defaults allow an argument-free constructor.
 */
package com.cybefen.sdk.model.executepayment_cardinfo

data class CardInfoResponse(
    var token: String? = "",
    var cardInfo: CardInfo? = CardInfo()
)
