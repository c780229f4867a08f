/*
 * Builds the profile menu once, while the ViewModel is being constructed, and exposes it as a
 * read-only StateFlow. The list starts with six fixed entries. Depending on the stored store code,
 * it may gain a membership entry in second place and a warranty entry near the end. It always ends
 * with privacy settings.
 */
package com.telsavio.screen.compose.useraccount

import android.app.Application
import androidx.lifecycle.ViewModel
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MyAccountViewModel(val context: Application) : ViewModel() {
    /**
     * The empty start value is replaced before construction finishes, so collectors receive the
     * built menu.
     */
    private val mutableItems = MutableStateFlow<List<ProfileMenuItem>>(emptyList())
    val items = mutableItems.asStateFlow()

    private fun loadMenuItems() {
        val menuCreate = mutableListOf(
            ProfileMenuItem(
                id = "user_account",
                icon = R.drawable.my_account,
                title = R.string.account_information,
                description = R.string.view_edit_your_personal_detail
            ),
            ProfileMenuItem(
                id = "address_book",
                icon = R.drawable.my_address_book_icon,
                title = R.string.my_address_book,
                description = R.string.easy_checkout_with_saved_addresses
            ),
            ProfileMenuItem(
                id = "orders",
                icon = R.drawable.my_order,
                title = R.string.my_orders,
                description = R.string.view_your_order_history
            ),
            ProfileMenuItem(
                id = "product_review",
                icon = R.drawable.my_review,
                title = R.string.my_product_review,
                description = R.string.your_feedback_on_products
            ),
            ProfileMenuItem(
                id = "wish_list",
                icon = R.drawable.wishlist_icon,
                title = R.string.my_wishlist,
                description = R.string.saved_products_to_purchase_them_later
            ),
            ProfileMenuItem(
                id = "ubuy_change_password",
                icon = R.drawable.change_password,
                title = R.string.change_password,
                description = R.string.change_password_desc,
                tintIcon = true
            )
        )

        // The store string read from preferences decides whether the region-specific entries below
        // are added.
        val store = PreferenceConnector.getAmazonStore(context)

        // This is a case-insensitive suffix test, so a store ending in "kw" or "Gcc" also skips
        // both extra entries.
        if (!store.endsWith("KW", true) && !store.endsWith("GCC", true)) {
            menuCreate.apply {
                // Index 1 puts membership right after account information and shifts address book
                // and the later entries down by one.
                add(1, ProfileMenuItem(
                    id = "user_membership",
                    icon =  R.drawable.membership_crown,
                    title = R.string.my_membership_plan,
                    description = R.string.membership_sub_text
                ))
                // The warranty entry is appended after change password, ahead of privacy settings,
                // which is added below.
                add(ProfileMenuItem(
                    id = "warranty_item_lay",
                    icon = R.drawable.warranty,
                    title = R.string.warranty,
                    description = R.string.warranty_desc,
                    tintIcon = true
                ))
            }
        }

        // This entry is added in every case, so privacy settings is always last: 7 entries for KW
        // or GCC stores and 9 otherwise.
        menuCreate.add(ProfileMenuItem(
            id = "ubuy_privacy_setting",
            icon = R.drawable.privacy_setting,
            title = R.string.privacy_settings,
            description = R.string.privacy_setting_desc,
            tintIcon = true
        ))

        // One assignment publishes the finished list, so observers never see a partly built menu.
        mutableItems.value = menuCreate
    }

    init {
        loadMenuItems()
    }
}
