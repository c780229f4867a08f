/*
 * Defines the fixed set of secondary drawer entries, each with a string id, a title string
 * resource, an icon drawable resource and a login flag, so the drawer can be built by iterating
 * the enum's values.
 */
package com.telsavio.compos.drawer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telsavio.R

/**
 * requiresLogin defaults to false, and no entry below overrides it. PRIVACY_SETTINGS,
 * PRIVACY_POLICY and DATA_USAGE share the same icon resource.
 */
enum class DrawerSubItem(val id: String, @StringRes val title: Int, @DrawableRes val icon: Int, val requiresLogin: Boolean = false) {
    PRIVACY_SETTINGS("privacy_settings", R.string.privacy_settings, R.drawable.privacy_policy),
    CHAT_WITH_US("chat_with_us", R.string.chat_with_us, R.drawable.chat_icon),
    CALL_US("call_us", R.string.customer_service, R.drawable.call_icon),
    TICKET("ticket", R.string.tickets, R.drawable.open_tickets),
    SHIPPING_POLICY("shipping_policy",R.string.shipping_policy, R.drawable.shipping_policy),
    RETURN_POLICY("return_policy",R.string.refund_return_policy, R.drawable.refund_icon),
    PRIVACY_POLICY("privacy_policy", R.string.privacy_policy, R.drawable.privacy_policy),
    TERMS_AND_CONDITIONS("terms_and_conditions",R.string.terms_condition,R.drawable.info_icon),
    LANGUAGE(
        "language",
        R.string.navigation_language,
        R.drawable.language
    ),
    COUNTRY("country", R.string.country, R.drawable.location),
    DATA_USAGE("data_usage", R.string.data_usage, R.drawable.privacy_policy),
}
