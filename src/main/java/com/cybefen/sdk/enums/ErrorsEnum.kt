package com.cybefen.sdk.enums

/**
 * Errors the SDK raises on the device, before or without a gateway answer. Their code is -1, the
 * code the SDK gives a failure that did not come from the transport or an HTTP status.
 */
enum class ErrorsEnum(val statusCode: String, val errorMessage: String) {
    EMBEDDED_PAYMENT_ERROR("-1", "The embedded payment failed"),
    EMBEDDED_PAYMENT_WITH_PAYMENT_METHOD_ID_ERROR("-1", "The embedded payment takes its method from the card form; the request must not set a payment method id"),
    GOOGLE_PAY_ERROR("-1", "Google Pay failed"),
    GOOGLE_PAY_CANCELLED("-1", "Google Pay was cancelled"),
}
