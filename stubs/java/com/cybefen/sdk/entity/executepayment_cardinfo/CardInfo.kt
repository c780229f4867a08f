/*
 * Stand-in for an entity class of the payment SDK's missing core (com.cybefen.sdk, a payment gateway,
 * not rebuilt here) that the in-tree DirectPaymentResponse names; the app reads none of its members.
 */
package com.cybefen.sdk.entity.executepayment_cardinfo

class CardInfo
