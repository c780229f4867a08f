/*
 * Defines the fourteen screens, each pairing a route string with a title; isHome is true only for
 * HOME, and showBottomBar is false unless an entry sets it.
 */
package com.telsavio.compos.drawer

enum class AppScreen(
    val route: String,
    val title: String,
    val isHome: Boolean = false,
    val showBottomBar: Boolean = false
) {
    HOME("home", "Shopnest - Home", isHome = true, showBottomBar = true),
    WISHLIST("wishlist", "My Wishlist", showBottomBar = true),
    ORDERS("orders", "My Orders", showBottomBar = true),
    ORDERS_DETAIL("orders_detail", "Orders Detail",showBottomBar = true),
    ACCOUNT("account", "My Account",showBottomBar = true),
    /**
     * ADDRESS, TRACK_ORDER, CUSTOMER_SUPPORT, CART, PRIVACY_SETTINGS and both membership screens
     * leave showBottomBar at false, so seven entries have it true and seven false.
     */
    ADDRESS("address","My Address Book"),
    REVIEWS("reviews", "My Reviews",showBottomBar = true),
    TRACK_ORDER("track_order", "Track Order"),
    CUSTOMER_SUPPORT("customer_support", "Customer Support"),
    UCREDITS("ucredits", "UCredits",showBottomBar = true),
    CART("cart", "Shopping Cart"),
    PRIVACY_SETTINGS("privacy_settings", "Privacy Settings"),
    MEMBERSHIP_DETAIL("membership_detail", "Membership Detail"),
    MEMBERSHIP_HISTORY("membership_history", "Membership History")
}
