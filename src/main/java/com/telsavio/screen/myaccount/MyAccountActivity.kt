/*
 * Shows the account screen. After inflating the layout and setting up the bottom bar, drawer and
 * toolbar, it builds a list of profile menu rows and feeds it to a RecyclerView through
 * GenericAdapter. buildMenuItems decides which rows exist and in what order, adding the membership
 * and warranty rows only when the stored store code is neither KW nor GCC. bindMenuItem fills each
 * row view and wires its click to onMenuItemClick, which maps the row id to the screen to open.
 * The inset listener pads the root so content stays inside the system bars.
 */
package com.telsavio.screen.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.databinding.ActivityMyAccountBinding
import com.telsavio.screen.accountinfonew.AccountInfoActivityNew
import com.telsavio.screen.address.AddressBookActivity
import com.telsavio.screen.changepassword.ChangePasswordActivity
import com.telsavio.screen.compose.membership.MemberShipActivity
import com.telsavio.screen.compose.review.ProductReviewComposeActivity
import com.telsavio.screen.membershipfeature.MemberShipDetailActivity
import com.telsavio.screen.orderlist.OrderListActivity
import com.telsavio.screen.privacysettings.PrivacySettingsActivity
import com.telsavio.screen.productreview.ProductReviewActivity
import com.telsavio.screen.warranty.UserWarrantyActivity
import com.telsavio.screen.wishlist.WishListActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyAccountActivity : Hilt_MyAccountActivity<ActivityMyAccountBinding>() {

    lateinit var context: Context
    lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMyAccountBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        // The root is padded by the insets of Type.systemBars(). The insets are returned unconsumed, so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets -> applyWindowInsets(v, insets) }
        // This must run before setupMenu, because buildMenuItems and bindMenuItem read this
        // lateinit field, and reading it before it is assigned throws.
        context = this
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        setupBottomNavBar(binding, inflater, true)
        com.app.mazade.ubuy.utils.Utils.applyDarkModeSetting(context)

        setupDrawerAndToolbar(binding, true, false, true, true, "", 15)
        setupMenu()
        setupHideOnScroll(binding.profileMenuRecyclerView, binding.bottomBar.storeSheet.root)

        registerBackHandler()
    }

    companion object {
        /**
         * Maps the row id to a destination and starts it; an id with no branch does nothing. Each
         * branch stores the new Intent in activity.intent before starting it, so getIntent() then
         * returns the last screen launched from here.
         */
        private fun onMenuItemClick(item: ProfileMenuItem, activity: MyAccountActivity, view: View) {
            when (item.id) {
                "ubuy_change_password" -> {
                    activity.intent = Intent(activity.context, ChangePasswordActivity::class.java)
                    activity.startActivity(activity.intent)
                }

                "orders" -> {
                    activity.intent = Intent(activity.context, OrderListActivity::class.java)
                    activity.startActivity(activity.intent)
                }

                "user_account" -> {
                    activity.intent = Intent(activity.context, AccountInfoActivityNew::class.java)
                    activity.startActivity(activity.intent)
                }

                "wish_list" -> {
                    activity.intent = Intent(activity.context, WishListActivity::class.java)
                    // The wish list opens with 1 passed as the tabposition extra.
                    activity.intent.putExtra("tabposition", 1)
                    activity.startActivity(activity.intent)
                }

                "address_book" -> {
                    // This is stored before startActivity, so the value is already saved when the
                    // address book screen is created.
                    PreferenceConnector.secondaryValue = "my_account"
                    activity.intent = Intent(activity.context, AddressBookActivity::class.java)
                    activity.startActivity(activity.intent)
                }

                "product_review" -> {
                    // Utils.isComposeVersion picks between the View-based and the Compose review
                    // screen, and the membership branch below makes the same choice.
                    activity.intent = if (!Utils.isComposeVersion(activity.context)) {
                        Intent(activity.context, ProductReviewActivity::class.java)
                    } else {
                        Intent(activity.context, ProductReviewComposeActivity::class.java)
                    }
                    activity.startActivity(activity.intent)
                }

                "warranty_item_lay" -> {
                    activity.intent = Intent(activity.context, UserWarrantyActivity::class.java)
                    activity.startActivity(activity.intent)
                }

                "ubuy_privacy_setting" -> {
                    activity.intent = Intent(activity.context, PrivacySettingsActivity::class.java)
                    activity.startActivity(activity.intent)
                }

                "user_membership" -> {
                    activity.intent = if (!Utils.isComposeVersion(activity.context)) {
                        Intent(activity.context, MemberShipDetailActivity::class.java)
                    } else {
                        Intent(activity.context, MemberShipActivity::class.java)
                    }
                    activity.startActivity(activity.intent)
                }

                else -> {}
            }
        }

        /**
         * Fills one row with the title, the description and the icon that Glide loads from the
         * drawable resource id. The tintIcon flag tints both the icon and the arrow, and the
         * filter is cleared otherwise, because a recycled view may still carry the previous row's
         * filter.
         */
        private fun bindMenuItem(
            menuItems: ArrayList<ProfileMenuItem>, activity: MyAccountActivity, view: View, item: ProfileMenuItem, index: Int
        ) {
            view.findViewById<AbextView>(R.id.title).text = item.title
            view.findViewById<AbextView>(R.id.desc).text = item.description
            Glide.with(view.context).load(item.icon).into(view.findViewById<ImageView>(R.id.icon))
            if (item.tintIcon) {
                view.findViewById<ImageView>(R.id.icon).setColorFilter(
                    ContextCompat.getColor(view.context, R.color.ubuy_black)
                )
            } else {
                view.findViewById<ImageView>(R.id.icon).clearColorFilter()
            }
            if (item.tintIcon) {
                view.findViewById<ImageView>(R.id.arror).setColorFilter(
                    ContextCompat.getColor(view.context, R.color.home_icon_color)
                )
            } else {
                view.findViewById<ImageView>(R.id.arror).clearColorFilter()
            }
            // Only the last row gets the large _90sdp bottom margin. Because rows are recycled,
            // any other row still carrying exactly that margin is reset to 0, while a row with
            // some other margin is left as it is.
            if (index == menuItems.size - 1) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = activity.context.resources.getDimensionPixelSize(R.dimen._90sdp)
                view.layoutParams = params
            } else {
                val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
                val largeMargin = activity.context.resources.getDimensionPixelSize(R.dimen._90sdp)
                if (lp != null && lp.bottomMargin == largeMargin) {
                    lp.bottomMargin = 0
                    view.layoutParams = lp
                }
            }
            // The listener is set again on every bind, so a recycled view always opens the screen
            // for the item it currently shows.
            view.setOnClickListener { onMenuItemClick(item, activity, it) }
        }

        /**
         * Pads the view by the system-bar insets on each inset pass, replacing whatever padding it
         * had before.
         */
        private fun applyWindowInsets(v: View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
            val systemBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            return insets
        }
    }

    private fun setupMenu() {
        val menuItems = buildMenuItems()
        // The same ArrayList goes to the adapter and to bindMenuItem, so the last-row check
        // compares against the list the adapter actually shows.
        val menuItemsModifiable = ArrayList(menuItems)
        val activity = this

        val adapter = GenericAdapter(
            menuItemsModifiable,
            R.layout.item_profile_menu,
            R.layout.footer_layout
        ) { view, item, index ->
            bindMenuItem(menuItemsModifiable, activity, view, item, index)
        }
        adapter.setFooterVisible(true)
        val recyclerView = binding.profileMenuRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * Rows run in this order: account, address book, orders, reviews, wish list and change
     * password, then the store-dependent rows, with privacy settings last. Only privacy settings
     * passes tintIcon true; every other row leaves it false.
     */
    private fun buildMenuItems(): MutableList<ProfileMenuItem> {
        val items = mutableListOf<ProfileMenuItem>()

        val title1 = getString(R.string.account_information)
        val desc1 = getString(R.string.view_edit_your_personal_detail)
        items.add(
            ProfileMenuItem(
                "user_account",
                R.drawable.new_account_icon,
                title1,
                desc1
            )
        )

        val title2 = getString(R.string.my_address_book)
        val desc2 = getString(R.string.easy_checkout_with_saved_addresses)
        items.add(
            ProfileMenuItem(
                "address_book",
                R.drawable.new_address_icon,
                title2,
                desc2
            )
        )

        val title3 = getString(R.string.my_orders)
        val desc3 = getString(R.string.view_your_order_history)
        items.add(
            ProfileMenuItem(
                "orders",
                R.drawable.new_order_icon,
                title3,
                desc3
            )
        )

        val title4 = getString(R.string.my_product_review)
        val desc4 = getString(R.string.your_feedback_on_products)
        items.add(
            ProfileMenuItem(
                "product_review",
                R.drawable.new_review_icon,
                title4,
                desc4
            )
        )


        val title5 = getString(R.string.my_wishlist)
        val desc5 = getString(R.string.saved_products_to_purchase_them_later)
        items.add(
            ProfileMenuItem(
                "wish_list",
                R.drawable.new_wish_list,
                title5,
                desc5
            )
        )

        val title6 = getString(R.string.change_password)
        val desc6 = getString(R.string.change_password_desc)
        items.add(
            ProfileMenuItem(
                "ubuy_change_password",
                R.drawable.change_password,
                title6,
                desc6,
                false
            )
        )

        // For any store code other than KW or GCC (compared ignoring case), warranty is appended
        // after change password, and membership is inserted at index 1, right after account
        // information. So such a store shows nine rows, while KW or GCC shows seven.
        if (PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true).not() &&
            PreferenceConnector.getAmazonStore(context).equals("GCC", ignoreCase = true).not()) {

            val title7 = getString(R.string.warranty)
            val desc7 = getString(R.string.warranty_desc)
            items.add(
                ProfileMenuItem(
                    "warranty_item_lay",
                    R.drawable.warranty,
                    title7,
                    desc7,
                    false
                )
            )
            val title8 = getString(R.string.my_membership_plan)
            val desc8 = getString(R.string.membership_sub_text)
            items.add(
                1,
                ProfileMenuItem(
                    "user_membership",
                    R.drawable.new_membership_icon,
                    title8,
                    desc8
                )
            )
        }

        val title9 = getString(R.string.privacy_settings)
        val desc9 = getString(R.string.privacy_setting_desc)
        items.add(
            ProfileMenuItem(
                "ubuy_privacy_setting",
                R.drawable.new_icon_ubuy_policies,
                title9,
                desc9,
                true
            )
        )
        return items
    }
}
