package com.cybefen.sdk.utils

/**
 * The payment types a card request names, and the language and key the SDK was started with,
 * which every gateway call sends.
 */
internal object Const {
    const val KEY_CARD = "card"
    const val KEY_TOKEN = "token"
    var apiLang: String = "en"
    var apiKey: String = ""

    /** Where the gateway's page ends a payment; the SDK stops its page there and loads neither. */
    val CALL_BACK_URL = "https://localhost/sdk/callback"
    val ERROR_URL = "https://localhost/sdk/error"
}
