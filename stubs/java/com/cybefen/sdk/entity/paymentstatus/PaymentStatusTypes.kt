/*
 * Stand-in for entity classes of the payment SDK's missing core (com.cybefen.sdk, a payment gateway,
 * not rebuilt here) that the in-tree MFGetPaymentStatusResponse names; the app reads none of their members.
 */
package com.cybefen.sdk.entity.paymentstatus

class InvoiceItem

class InvoiceTransaction
