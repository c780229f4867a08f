/*
 * Lists the navigation drawer entries, each with a title and subtitle string resource, an icon
 * drawable, an icon color and three flags. Every entry uses app_color for its icon. showArrow and
 * hasSubMenu are set together, and only on CUSTOMER_SUPPORT, POLICIES and APP_SETTINGS. The field
 * and param use-site targets place each resource annotation on both the constructor parameter and
 * the backing field, so lint can check the resource type where either is used.
 */
package com.telsavio.compos.drawer

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telsavio.R

/**
 * Enum representing all the navigation drawer items with their properties.
 *
 * Contains string resource IDs, icon resources, colors, and interaction properties.
 */
enum class DrawerItem(
    @field:StringRes @param:StringRes val title: Int,
    @field:StringRes @param:StringRes val subtitle: Int,
    @field:DrawableRes @param:DrawableRes val icon: Int,
    @field:ColorRes @param:ColorRes val iconColor: Int,
    val showArrow: Boolean = false,
    val hasSubMenu: Boolean = false,
    val requiresLogin: Boolean = true
) {
    /**
     * requiresLogin defaults to true, yet every entry sets it explicitly, and only MY_ORDERS,
     * MY_WISHLIST and LOGOUT set it to true.
     */
    MY_ORDERS(R.string.my_orders, R.string.view_live_order, R.drawable.my_order, R.color.app_color,requiresLogin = true),
    MY_WISHLIST(R.string.my_wishlist,  R.string.list_all_linked_product, R.drawable.fav_filled,R.color.app_color,requiresLogin = true),
    MEMBERSHIP(R.string.membership, R.string.membership_sub_text, R.drawable.membership_crown, R.color.app_color,requiresLogin = false),
    MY_ACCOUNT(R.string.my_account, R.string.edit_account_detail, R.drawable.my_account,R.color.app_color,requiresLogin = false),
    MY_ADDRESS( R.string.my_address_book, R.string.manage_address, R.drawable.my_address_book_icon,R.color.app_color,requiresLogin = false),
    MY_REVIEWS(R.string.my_reviews, R.string.review_your_purchase, R.drawable.my_review,R.color.app_color,requiresLogin = false),
    TRACK_ORDER(R.string.track_order, R.string.track_your_order, R.drawable.track_order,R.color.app_color,requiresLogin = false),
    CUSTOMER_SUPPORT(R.string.customer_service, R.string.your_support,R.drawable.customer_support,R.color.app_color, showArrow = true, hasSubMenu = true, requiresLogin = false),
    UCREDITS(R.string.ubuy_credits, R.string.manage_wallet, R.drawable.credits,R.color.app_color,requiresLogin = false),
    AFFILIATE(R.string.affilate_program, R.string.earn_and_joining, R.drawable.affilate_program,R.color.app_color, requiresLogin = false),
    NEWSLETTER(R.string.newsletter, R.string.subscribe_latest_deals, R.drawable.news_letter,R.color.app_color, requiresLogin = false),
    POLICIES(R.string.ubuy_policies, R.string.view_our_policy, R.drawable.policies, R.color.app_color,showArrow = true, hasSubMenu = true, requiresLogin = false),
    APP_SETTINGS(R.string.app_setting, R.string.manage_store_location, R.drawable.app_setting,R.color.app_color, showArrow = true, hasSubMenu = true, requiresLogin = false),
    LOGOUT(R.string.navigation_logout, R.string.view_product, R.drawable.logout,R.color.app_color,requiresLogin = true)
}
