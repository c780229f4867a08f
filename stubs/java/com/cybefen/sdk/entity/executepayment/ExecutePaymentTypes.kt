/*
 * Stand-in for entity classes of the payment SDK's missing core (com.cybefen.sdk, a payment gateway,
 * not rebuilt here) that the in-tree MFExecutePaymentRequest names: only the members the app calls.
 */
package com.cybefen.sdk.entity.executepayment

/** The customer's address sent with a payment, one line of text. */
class CustomerAddress {
    var address: String? = null
}

class InvoiceItem

class Supplier

class ProcessingDetails
