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
}
