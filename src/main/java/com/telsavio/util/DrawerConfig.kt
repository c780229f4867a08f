/*
 * Builds and drives a navigation drawer. DrawerConfig fills the header views held in
 * DrawerNavigationSetup with sign-in state, country, language, cart and shipping details, builds
 * the menu entries that apply to the current store and login state, and turns taps into activity
 * launches or broadcasts. setupDrawer is the entry point: it either binds the header from the
 * cached Constants.generalData or asks AppViewModel for fresh data, then locks the drawer, wires
 * the header buttons, fills the menu list and highlights the current theme. A menu tap closes the
 * drawer and passes an item code to navigateTo once the close animation passes a slide threshold.
 * Login state, store and ids are read from PreferenceConnector on each use rather than kept in the
 * class.
 */
package com.telsavio.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.AppThemeChangeActivity
import com.app.mazade.ubuy.BaseActivity
import com.app.mazade.ubuy.CatagaryActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.ReferToShareActivity
import com.app.mazade.ubuy.UploadBackSlipActivity
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.adapter.NewNavigationAdapter
import com.app.mazade.ubuy.data.NavigationData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.NavigationAdaptreCallbacks
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StaticUrlUtils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telsavio.R
import com.telsavio.api.adapter.NavigationRecyclerAdapter
import com.telsavio.api.model.generaldata.GeneralData
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.screen.address.AddressBookActivity
import com.telsavio.screen.compose.membership.MemberShipActivity
import com.telsavio.screen.compose.review.ProductReviewComposeActivity
import com.telsavio.screen.compose.trackorder.TrackOrderComposeActivity
import com.telsavio.screen.compose.ucredit.MyCreditComposeActivity
import com.app.mazade.ubuy.CountryListActivity
import com.telsavio.screen.language.LanguageListActivity
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.screen.myaccount.MyAccountActivity
import com.telsavio.screen.mycart.MyCartActivity
import com.telsavio.screen.mycredit.MyCreditActivity
import com.telsavio.screen.orderlist.OrderListActivity
import com.telsavio.screen.privacysettings.PrivacySettingsActivity
import com.telsavio.screen.productreview.ProductReviewActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.telsavio.screen.trackorder.TrackOrderActivity
import com.telsavio.screen.wishlist.WishListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import ubuy.mazade.app.com.scandis.PreferenceHelper

/**
 * Owns the drawer's wiring for one screen. context and activity are kept apart: context launches
 * most screens and is cast to Activity for Glide, while activity serves startActivityForResult,
 * the package manager and the layout managers. themeMode is passed to navigateAfterDrawerClose as
 * currentTheme on every menu tap. loginLauncher is used only by the profile header click, so that
 * result goes to whatever callback the host registered with it. The companion object holds the
 * click handlers; each takes this instance as a parameter.
 */
class DrawerConfig(
    val context: Context,
    val activity: Activity,
    val drawerLayout: DrawerLayout,
    val navigationSetup: DrawerNavigationSetup,
    val themeMode: Int,
    val loginLauncher: ActivityResultLauncher<Intent>
) {

    /**
     * Null until buildNavigationItems runs; that method stores the list it returns here.
     * navigateAfterDrawerClose reads it with !!, so a menu tap before the list is built throws.
     */
    private var navigationItems: ArrayList<NavigationData>? = null

    // ---------------- CLICK LOGIC ----------------
    private fun navigateAfterDrawerClose(action: Int, currentTheme: Int) {
        // Indexes the stored list with the action argument, so action must be a valid index into
        // the list from buildNavigationItems.
        val item = navigationItems!![action]

        // When the item's code equals currentTheme the method returns before any listener is
        // registered, so the tap only closes the drawer.
        if (currentTheme == item.code) return

        // The listener is added after closeDrawers has started the close animation, so the slide
        // callbacks it receives come from that closing motion.
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Navigate once the drawer has almost closed
                if (slideOffset < 0.2f) {
                    // The listener removes itself before navigating, so one tap leads to at most
                    // one navigateTo call even though onDrawerSlide fires on many frames. For
                    // example, offsets 0.6, 0.35 and 0.15 trigger navigation only at 0.15.
                    drawerLayout.removeDrawerListener(this)
                    navigateTo(item.code)
                }
            }

            // This callback hands the listener to drawerLayout.removeDrawerListener and never calls navigateTo, so a
            // close that ends without a slide below 0.2 navigates nowhere.
            override fun onDrawerClosed(drawerView: View) {
                drawerLayout.removeDrawerListener(this)
            }

            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })
    }

    // ---------------- DATA FETCH ----------------
    private fun fetchGeneralData(
        viewModel: AppViewModel,
        lifeCycleOwner: LifecycleOwner
    ) {
        // Any failure while building or sending the request is logged through ExceptionUtils and
        // does not reach setupDrawer.
        try {

            val genDataJson = JSONObject()
            // user_id is added only when the stored value is non-null and not empty. A signed-out
            // user sends a request without that key.
            if (PreferenceConnector.getAmazonStoreValue(context) != null &&
                !PreferenceConnector.getAmazonStoreValue(context)
                    .equals("", ignoreCase = true)
            ) {
                genDataJson.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
            }

            // storeid falls back to "1" and website_id falls back to an empty string when they are
            // missing from preferences. The same defaults are used in updateUserSetting.
            genDataJson.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            genDataJson.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
            genDataJson.put("quote_id", PreferenceConnector.getUserCountry(context))
            genDataJson.put("amazon_store", PreferenceConnector.getAmazonStore(context))

            // The JSON text goes through NativeUtils.getData with mode argument 1, and only that
            // result reaches the view model, never the raw JSON.
            val encryptedRequest =
                NativeUtils.getData(
                    context,
                    genDataJson.toString(),
                    1
                )
            // The request is handed to the view model first. serverRequestForGeneralUserData is
            // then launched in the owner's lifecycleScope, so it is cancelled when that lifecycle
            // is destroyed. It receives this DrawerConfig, which gives it access to
            // bindUserHeader.
            viewModel.requestGeneralData(encryptedRequest)

            // Using the structured concurrency scope
            lifeCycleOwner.lifecycleScope.launch {
                viewModel.serverRequestForGeneralUserData(this@DrawerConfig)
            }
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }

    // ---------------- MANGER SETTING ----

    private fun updateUserSetting(
        isSubscribe: String,
        email: String,
        context: Context,
        viewModel: AppViewModel,
        lifeCycleOwner: LifecycleOwner,
        loader: TransparentProgressDialog
    ) {
        // Holds the collector job so the collecting block can cancel its own coroutine after the
        // first response.
        var job: Job? = null

        val jsonObject = JSONObject()
        // Here user_id is put whatever the stored value is, unlike fetchGeneralData, which adds it
        // only when it is non-empty.
        jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        jsonObject.put("user_email", email)
        jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        jsonObject.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        // newsletter is a nested object built by buildSubscribeJson, e.g. {"is_subscribed":"1"}
        // for a checked switch.
        jsonObject.put("newsletter", buildSubscribeJson(isSubscribe))

        // Same pipeline as fetchGeneralData: the JSON string goes through NativeUtils.getData with
        // mode 1, and the result is sent through viewModel.newsLetterSubscribe.
        val requestModel = NativeUtils.getData(context, jsonObject.toString(), 1)
        viewModel.newsLetterSubscribe(requestModel)
        LOG.logMessage("changePasswordRequest $jsonObject")

        job?.cancel()
        // Collects newsLetterSubscribeResponse in the owner's lifecycleScope. On an emission the
        // loader is dismissed and the job cancels itself through the captured variable. The loader
        // passed in is expected to be showing already, since nothing here shows it.
        job = lifeCycleOwner.lifecycleScope.launch {
            viewModel.newsLetterSubscribeResponse.collect {
                loader.dismiss()
                job?.cancel()
            }
        }
    }

    // ---------------- BUILD NAVIGATION ITEMS ----------------
    fun buildNavigationItems(
        context: Context
    ): ArrayList<NavigationData> {
        // The same list object is stored in the field and returned. The adapter and
        // navigateAfterDrawerClose therefore see one list, and each call replaces the stored list.
        val navigationItems = ArrayList<NavigationData>()
        this.navigationItems = navigationItems

        // Orders (code 11) and wishlist (code 13) are always the first two entries, whatever the
        // store or login state.
        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.my_orders),
                11, R.string.view_live_order, R.drawable.new_order_icon
            )
        )

        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.my_wishlist),
                13, R.string.list_all_linked_product, R.drawable.new_wish_list
            )
        )

        // The membership entry (code 67) is added only when the store is neither KW nor GCC,
        // compared case-insensitively. Its title depends on the membership_purchased flag, but the
        // code, subtitle and icon stay the same.
        if (!PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true)
            && !PreferenceConnector.getAmazonStore(context).equals("GCC", ignoreCase = true)
        ) {
            // getBoolean2 returns a nullable Boolean, and !! throws if it yields null.
            if (!PreferenceConnector.getBoolean2(
                    context,
                    "membership_purchased",
                    false
                )!!
            ) {
                navigationItems.add(
                    NavigationData(
                        context.resources.getString(R.string.membership),
                        67, R.string.membership_sub_text, R.drawable.new_membership_icon
                    )
                )
            } else {
                navigationItems.add(
                    NavigationData(
                        context.resources.getString(R.string.my_membership_plan),
                        67, R.string.membership_sub_text, R.drawable.new_membership_icon
                    )
                )
            }
        }

        // Only KW and GCC stores get the shop-by-category entry (code 3), in the slot where other
        // stores show membership. Each store therefore gets exactly one of the two.
        if (PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true) ||
            PreferenceConnector.getAmazonStore(context).equals(
                "GCC",
                ignoreCase = true
            )
        ) {
            navigationItems.add(
                NavigationData(
                    context.resources.getString(R.string.navigation_sbd),
                    3, R.string.all_categories, R.drawable.new_shop_by_category
                )
            )
        }

        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.my_account),
                12, R.string.edit_account_detail, R.drawable.new_account_icon
            )
        )

        // Signed in here means the stored user value is non-null and not empty. Address book (17)
        // and reviews (19) need that state; the string "null" counts as signed in.
        if (PreferenceConnector.getAmazonStoreValue(context) != null &&
            PreferenceConnector.getAmazonStoreValue(context).length != 0
        ) {
            navigationItems.add(
                NavigationData(
                    context.resources.getString(R.string.my_address_book),
                    17, R.string.manage_address, R.drawable.new_address_icon
                )
            )
            navigationItems.add(
                NavigationData(
                    context.resources.getString(R.string.my_reviews),
                    19, R.string.review_your_purchase, R.drawable.new_review_icon
                )
            )
        }

        // Track order (27) and customer service (7) are always present. Code 7 has no branch in
        // navigateTo, so a tap on it reaches the else branch that calls
        // BaseActivity.onNavigationItemClicked.
        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.track_order),
                27, R.string.track_your_order, R.drawable.new_track_order_icon
            )
        )
        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.customer_service),
                7, R.string.your_support, R.drawable.new_customercare_icon
            )
        )

        val amazonStoreValue = PreferenceConnector.getAmazonStoreValue(context)
        // Credits (code 37) need both a signed-in user and a store other than KW or GCC.
        if (amazonStoreValue != null &&
            amazonStoreValue.length != 0
        ) {
            if (!PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true) &&
                !PreferenceConnector.getAmazonStore(context).equals(
                    "GCC",
                    ignoreCase = true
                )
            ) {
                navigationItems.add(
                    NavigationData(
                        context.resources.getString(R.string.ubuy_credits),
                        37, R.string.manage_wallet, R.drawable.new_ucredits_icon
                    )
                )
            }
        }
        // Affiliate (45), newsletter (64), policies (63) and app settings (65) are always added in
        // this order. Codes 63, 64 and 65 also fall to navigateTo's else branch.
        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.affilate_program),
                45, R.string.earn_and_joining, R.drawable.new_affilate_program_icon
            )
        )
        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.newsletter),
                64, R.string.subscribe_latest_deals, R.drawable.new_newsletter_icon
            )
        )
        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.ubuy_policies),
                63, R.string.view_our_policy, R.drawable.new_icon_ubuy_policies
            )
        )
        navigationItems.add(
            NavigationData(
                context.resources.getString(R.string.app_setting),
                65, R.string.manage_store_location, R.drawable.new_app_setting_icon
            )
        )

        // Logout (14) is added last and only when signed in. Worked counts: a signed-out user on
        // another store gets 10 entries, a signed-in user on another store gets 14, and a
        // signed-in KW user gets 13, because credits and membership are dropped and categories is
        // added.
        val amazonStoreValue2 = PreferenceConnector.getAmazonStoreValue(context)
        if (amazonStoreValue2 != null &&
            amazonStoreValue2.length != 0
        ) {
            navigationItems.add(
                NavigationData(
                    context.resources.getString(R.string.navigation_logout),
                    14, R.string.view_product, R.drawable.new_logout_icon
                )
            )
        }
        return navigationItems
    }

    /**
     * Call this once the views in navigationSetup are inflated. Header data binds first, then the
     * drawer is locked, header buttons are wired, the menu list is filled and the theme highlight
     * is set. Only the first step is inside the try, so an exception there is printed and the
     * remaining steps still run.
     */
    fun setupDrawer(
        context: Context,
        viewModel: AppViewModel,
        lifeCycleOwner: LifecycleOwner,
        loader: TransparentProgressDialog
    ) {

        // Initial calls
        try {
            // General data checks
            if (PreferenceConnector.getBoolean2(
                    context,
                    "is_general_data_call",
                    PreferenceConnector.defaultTrueFlag
                )!!
            ) {
                // The cached general data is used only when it carries cartData. If the flag is
                // false, or the cache or its cart part is missing, the request path is taken
                // instead and bindUserHeader is not called here.
                val gen = Constants.generalData
                if (gen != null && gen.data != null && gen.data!!.cartData != null) {
                    val userLanguage =
                        PreferenceConnector.getLanguge(context)
                    bindUserHeader(
                        context,
                        userLanguage
                    )
                } else {
                    fetchGeneralData(viewModel, lifeCycleOwner)
                }
            } else {
                // is_general_data_call is written as false by the logout branch of navigateTo, so
                // the first setup after logout always requests general data again.
                fetchGeneralData(viewModel, lifeCycleOwner)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both edges are locked closed, so swipe gestures cannot open either drawer. openDrawer
        // can still open the start drawer because DrawerLayout allows programmatic opening in this
        // mode.
        lockDrawerModes()
        bindHeaderClicks()
        setupNavigationList(
            context,
            viewModel, lifeCycleOwner, loader
        )
        setupThemeButtons()
    }

    private fun bindHeaderClicks() {

        // Header handlers live in the companion object and receive this instance explicitly. The
        // view parameter is unused by the close and language handlers.
        navigationSetup.closeButton.setOnClickListener { view -> onCloseClick(this, view) }

        navigationSetup.languageButton.setOnClickListener { view -> onLanguageClick(this, view) }
    }

    // ---------------- DRAWER ----------------
    private fun lockDrawerModes() {
        drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            GravityCompat.START
        )

        drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            GravityCompat.END
        )
    }

    // ---------------- ADAPTER ----------------
    private fun setupNavigationList(
        context: Context,
        viewModel: AppViewModel,
        lifeCycleOwner: LifecycleOwner,
        loader: TransparentProgressDialog
    ) {

        // buildNavigationItems runs here, which also fills the navigationItems field that the
        // click path depends on.
        val adapter = NewNavigationAdapter(
            activity,
            buildNavigationItems(context),
            navigationSetup.nestedView,
            object : NavigationAdaptreCallbacks {

                // A checked switch sends "1" and an unchecked one sends "0" through
                // updateUserSetting. The email comes from the adapter, and the same loader is
                // shared by every toggle.
                override fun onNewsletterToggled(isChecked: Boolean, view: View, email: String) {
                    if (isChecked) {
                        // A checked switch sends "1" and an unchecked one sends "0". The email
                        // argument is forwarded as user_email.
                        updateUserSetting("1", email, activity, viewModel, lifeCycleOwner, loader)
                    } else {
                        updateUserSetting("0", email, activity, viewModel, lifeCycleOwner, loader)
                    }
                }

                // Drawers close first, then the code and themeMode go to navigateAfterDrawerClose,
                // which navigates during the close animation. The position argument is not used.
                override fun onItemClicked(position: Int, code: Int, view: View) {
                    drawerLayout.closeDrawers()
                    navigateAfterDrawerClose(code, themeMode)
                }
            }
        )

        // The list uses a vertical LinearLayoutManager built on activity rather than the context
        // parameter.
        navigationSetup.recyclerView.layoutManager = LinearLayoutManager(activity)
        navigationSetup.recyclerView.adapter = adapter
    }

    private fun setupThemeButtons() {

        // is_dark_mode defaults to 1, so with no saved preference the light tile is highlighted.
        updateThemeSelection(
            PreferenceConnector.getInt2(context, "is_dark_mode", 1)
        )

        // The tiles map to modes 1, 2 and 3 (light, dark, system) through the companion handlers,
        // which all call setThemeMode.
        navigationSetup.themeLayout.findViewById<LinearLayout>(
            R.id.light_theme
        ).setOnClickListener { view -> onLightThemeClick(this, view) }

        navigationSetup.themeLayout.findViewById<LinearLayout>(
            R.id.dark_theme
        ).setOnClickListener { view -> onDarkThemeClick(this, view) }

        navigationSetup.themeLayout.findViewById<LinearLayout>(
            R.id.system_theme
        ).setOnClickListener { view -> onSystemThemeClick(this, view) }
    }

    /**
     * Fills the drawer header from preferences and Constants.generalData and wires the country,
     * cart and profile clicks. It can be called again when fresh data arrives, since it reassigns
     * every text, visibility and listener it touches. The text views are cast with as?, so a view
     * that is not an AbextView is silently left unchanged. userImg and imageViewFlag are cast
     * inside try blocks, so a wrong type there is printed and skipped.
     */
    fun bindUserHeader(
        context: Context,
        userLanguage: String
    ) {

        (navigationSetup.languageText as? AbextView)?.text =
            userLanguage

        (navigationSetup.txtViewCountry as? AbextView)?.text =
            PreferenceConnector.getCountryName(context)


        // The version label is set half a second later on the main looper. The posted runnable
        // holds this instance until it runs.
        Handler(Looper.getMainLooper()).postDelayed({
            showAppVersion(this)
        }, 500)


        navigationSetup.countryView.setOnClickListener { view ->
            onCountryClick(context, this, view)
        }

        // ---------------- CART ----------------

        val genData = Constants.generalData

        // Cart binding needs a non-null generalData; otherwise only the cart layout is hidden, and
        // the shipping views keep whatever state they had.
        if (genData != null) {

            bindCartAndShipping(
                context,
                genData
            )

        } else {
            navigationSetup.cartItemsLay.visibility = View.GONE
        }

        // ---------------- HEADER CLICK ----------------

        navigationSetup.navHeader.setOnClickListener { view ->
            onProfileClick(context, this, view)
        }

        // ---------------- USER DATA ----------------

        if (PreferenceConnector.getAmazonStoreValue(context) == null ||
            PreferenceConnector.getAmazonStoreValue(context)
                .length == 0 ||
            PreferenceConnector.getAmazonStoreValue(context) == "null"
        ) {

            (navigationSetup.userDetailText as? AbextView)
                ?.text =
                context.resources.getString(
                    R.string.sign_in_create_account
                )

            // In the signed-out case, the text check also treats the literal string "null" as
            // signed out. The email line is hidden, while the verified badge and avatar are left
            // as they were.
            navigationSetup.subtxtView.visibility =
                View.GONE

        } else {

            // getUserDataNew is read twice here. This branch handles stored login data; the else
            // branch below covers the case where none is stored.
            if (PreferenceConnector.getUserDataNew(context) != null) {

                val userData: NewLoginData =
                    PreferenceConnector.getUserDataNew(context)

                if (userData.data != null) {

                    // Name choice: a non-blank name wins; otherwise a non-blank first name joined
                    // with the last name; otherwise the hello string. For example, name "  ",
                    // firstname "Ana" and lastname "Ruiz" give "Ana Ruiz".
                    val userName =
                        if (!userData.data!!.name?.trim().isNullOrEmpty()) {
                            userData.data!!.name.toString()
                        } else if (!userData.data!!.firstname?.trim().isNullOrEmpty()) {
                            userData.data!!
                                .firstname + " " + userData.data!!.lastname
                        } else {
                            context.resources.getString(R.string.hello)
                        }

                    (navigationSetup.userDetailText as? AbextView)?.text =
                        userName
                }

                navigationSetup.subtxtView.visibility =
                    View.VISIBLE

                (navigationSetup.subtxtView as? AbextView)?.text =
                    PreferenceConnector.getUserEmail(context)

                // The verified badge shows only when IS_VERIFIED_KEY holds "yes" in any letter
                // case. A missing value defaults to an empty string and hides it.
                navigationSetup.verified.visibility =
                    if (PreferenceConnector.getString2(
                            context,
                            PreferenceConnector.IS_VERIFIED_KEY,
                            ""
                        ).equals(
                            "yes",
                            ignoreCase = true
                        )
                    ) View.VISIBLE
                    else View.GONE

                // Both the context-to-Activity cast and customerImage!! can throw. Either
                // exception is caught and printed, leaving the image view unchanged.
                try {

                    Glide.with(context as Activity)
                        .load(userData.data!!.customerImage!!)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nav_user_icon_foreground)
                        .error(R.drawable.nav_user_icon_foreground)
                        .into(
                            navigationSetup.userImg as ImageView
                        )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {

                // Reached when getUserDataNew returned null, so the name falls back to the hello
                // string through the safe calls. Glide is then given a null model, which leads to
                // the error drawable.
                val userData: NewLoginData? =
                    PreferenceConnector.getUserDataNew(context)

                (navigationSetup.userDetailText as? AbextView)
                    ?.text =
                    userData?.data
                        ?.name ?: context.resources.getString(
                        R.string.hello
                    )

                navigationSetup.subtxtView.visibility =
                    View.VISIBLE

                (navigationSetup.subtxtView as? AbextView)
                    ?.text =
                    PreferenceConnector.getUserEmail(context)

                navigationSetup.verified.visibility =
                    if (PreferenceConnector.getString2(
                            context,
                            PreferenceConnector.IS_VERIFIED_KEY,
                            ""
                        ).equals(
                            "yes",
                            ignoreCase = true
                        )
                    ) View.VISIBLE
                    else View.GONE

                try {

                    Glide.with(context as Activity)
                        .load(userData?.data?.customerImage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nav_user_icon_foreground)
                        .error(R.drawable.nav_user_icon_foreground)
                        .into(
                            navigationSetup.userImg as ImageView
                        )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        // The flag image comes from the website row found for the stored country id with 0 as the
        // second argument. It is loaded whatever the login state.
        val site =
            DatabaseHelper.instance.getWebSite(
                PreferenceConnector.getCountryId(context),
                0
            )

        try {

            Glide.with(context as Activity)
                .load(site.flag)
                .into(
                    navigationSetup.imageViewFlag as ImageView
                )

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // ---------------- MEMBERSHIP ----------------

        if (PreferenceConnector.getAmazonStoreValue(context) == null ||
            PreferenceConnector.getAmazonStoreValue(context)
                .length == 0
        ) {

            // The membership badge shows only for a signed-in user whose is_active_member flag is
            // true. Unlike the user-data check above, the string "null" counts as signed in here.
            navigationSetup.membershipBadge.visibility =
                View.GONE

        } else {

            if (PreferenceConnector.getAmazonStoreValue(context) != null &&
                PreferenceConnector.getBoolean2(
                    context,
                    "is_active_member",
                    false
                )!!
            ) {

                navigationSetup.membershipBadge.visibility =
                    View.VISIBLE

            } else {

                navigationSetup.membershipBadge.visibility =
                    View.GONE
            }
        }
    }

    /**
     * Fills the cart preview strip and the shipping-discount banner. It is called only from
     * bindUserHeader, after a non-null check on genData. genData.data is dereferenced with !!, so
     * GeneralData without data throws here.
     */
    private fun bindCartAndShipping(
        context: Context,
        genData: GeneralData?
    ) {

        navigationSetup.imageSlider.layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

        // The adapter starts with null items. setItems fills it only when the cart has items, and
        // notifyDataSetChanged at the end refreshes the strip in every case.
        val navigationRecyclerAdapter =
            NavigationRecyclerAdapter(
                context,
                null
            )

        navigationSetup.imageSlider.adapter =
            navigationRecyclerAdapter

        navigationSetup.viewCartItems.setOnClickListener { view ->
            onCartClick(context, view)
        }

        val data = genData?.data

        if (data!!.cartData != null &&
            data.cartData!!.cartItems != null
        ) {

            // The cart strip and total show only for a non-empty item list. A null cartData, null
            // items or an empty list all hide both views.
            if (!data.cartData!!
                    .cartItems!!
                    .isEmpty()
            ) {

                navigationRecyclerAdapter
                    .setItems(
                        data.cartData!!
                            .cartItems!!
                    )

                navigationSetup.cartItemsLay
                    .visibility = View.VISIBLE

                navigationSetup.textTotalAmount
                    .visibility = View.VISIBLE

                // Total text is the currency, two spaces, then the subtotal. For example, "KWD"
                // and "12.500" give "KWD  12.500". cartTotals!! throws if the totals are missing
                // while items exist.
                val totalText =
                    data.cartData!!
                        .currency +
                            "  " +
                            data.cartData!!
                                .cartTotals!!
                                .subtotal

                (navigationSetup.textTotalAmount
                        as? AbextView)
                    ?.text = totalText

            } else {

                navigationSetup.textTotalAmount
                    .visibility = View.GONE

                navigationSetup.cartItemsLay
                    .visibility = View.GONE
            }

        } else {

            navigationSetup.textTotalAmount
                .visibility = View.GONE

            navigationSetup.cartItemsLay
                .visibility = View.GONE
        }

        // ---------------- SHIPPING ----------------

        if (genData != null &&
            genData.data!!
                .fast_shiiping_discount != null &&
            genData.data!!
                .fast_shiiping_discount!!
                .message != null
        ) {

            // The shipping banner needs a non-null discount message. Its amount line is the
            // currency, one space, then the amount, e.g. "KWD 5".
            navigationSetup.shippingLay
                .visibility = View.VISIBLE

            (navigationSetup.discountCurrency
                    as? AbextView)
                ?.text =
                genData.data!!
                    .fast_shiiping_discount!!
                    .currency + " " +
                        genData.data!!
                            .fast_shiiping_discount!!
                            .amount

            (navigationSetup.shippingMessage
                    as? AbextView)
                ?.text =
                genData.data!!
                    .fast_shiiping_discount!!
                    .message

        } else {

            navigationSetup.shippingLay
                .visibility = View.GONE
        }

        navigationRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * A new Activity is started only when the mode differs from the stored is_dark_mode value, and
     * the new mode goes in the "theme" extra. The highlight is updated either way. For example,
     * with 1 stored, tapping dark starts AppThemeChangeActivity with 2, while tapping light again
     * only re-highlights. This method does not write the preference itself.
     */
    fun setThemeMode(mode: Int) {
        if (PreferenceConnector.getInt2(
                context,
                "is_dark_mode",
                1
            ) != mode
        ) {

            val intent =
                Intent(
                    context,
                    AppThemeChangeActivity::class.java
                )

            intent.putExtra(
                "theme",
                mode
            )

            context.startActivity(intent)
        }

        updateThemeSelection(
            mode
        )
    }

    /**
     * All three tiles get the same reset tint, then one tile gets the round_bg_detail background
     * and a white tint. Mode 1 selects light, 2 selects dark, and any other value, 3 included,
     * selects system. The reset changes only tints, so a tile selected earlier keeps the
     * round_bg_detail background.
     */
    private fun updateThemeSelection(mode: Int) {

        val light =
            navigationSetup.themeLayout
                .findViewById<LinearLayout>(
                    R.id.light_theme
                )

        val dark =
            navigationSetup.themeLayout
                .findViewById<LinearLayout>(
                    R.id.dark_theme
                )

        val system =
            navigationSetup.themeLayout
                .findViewById<LinearLayout>(
                    R.id.system_theme
                )

        // Reset backgrounds
        light.backgroundTintList =
            ColorStateList
                .valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.yellow_progress_remaining_color
                    )
                )

        dark.backgroundTintList =
            ColorStateList
                .valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.yellow_progress_remaining_color
                    )
                )

        system.backgroundTintList =
            ColorStateList
                .valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.yellow_progress_remaining_color
                    )
                )

        // Select active
        val selected =
            when (mode) {
                1 -> light
                2 -> dark
                else -> system
            }

        selected.background =
            context.getDrawable(
                R.drawable.round_bg_detail
            )

        selected.backgroundTintList =
            ColorStateList.valueOf(
                context.resources
                    .getColor(
                        R.color.ubuy_white
                    )
            )
    }

    fun openDrawer() {

        // The optional filter view is hidden and the navigation view shown before opening, so the
        // start drawer shows the menu rather than the filter panel. Opening by code still works
        // while the edges are locked closed.
        navigationSetup.filterView?.visibility = View.GONE
        navigationSetup.navDrawerView.visibility = View.VISIBLE
        drawerLayout.openDrawer(GravityCompat.START)
    }

    fun closeStartDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Wraps the flag string in a one-key object. A JSONException from put is logged, and the
     * object is returned without that key.
     */
    private fun buildSubscribeJson(isSubscribeString: String): JSONObject {

        val isSubscribed = JSONObject()
        try {
            isSubscribed.put("is_subscribed", isSubscribeString)
        } catch (e: JSONException) {
            ExceptionUtils.logException(e)
        }

        return isSubscribed
    }

    /**
     * Maps an item code to its action. Most codes start an Activity from context; codes 1 and 9
     * use startActivityForResult with request codes 103 and 9, and 14 logs out. Codes without a
     * branch, including 7, 63, 64 and 65 from the menu list, go to
     * BaseActivity.onNavigationItemClicked, or do nothing when context is not a BaseActivity.
     */
    private fun navigateTo(action: Int) {
        when (action) {
            1 -> {
                // The referrer medium and source are set on PreferenceConnector before the login
                // screen opens. The other login redirects below set them the same way, each with
                // its own screen label.
                PreferenceConnector.defaultReferrerMedium = "Navigation Profile Screen"
                PreferenceConnector.defaultReferrerSource = "Navigation Profile Screen"
                val loginIntent = Intent(context, NewLoginActivity::class.java)
                loginIntent.putExtra("isFromLogin", true)
                activity.startActivityForResult(loginIntent, 103)
            }

            2 -> {
                val mainIntent = Intent(context, MainActivity::class.java)
                context.startActivity(mainIntent)
            }

            3 -> {
                val catagaryIntent = Intent(context, CatagaryActivity::class.java)
                context.startActivity(catagaryIntent)
            }

            // Web pages open in WebDetailView with the URL in "web.url", built for the stored
            // storeid (default "1"), and the code repeated in "navigation.item.id". Codes 6, 8,
            // 53, 54, 59, 60 and 61 follow the same pattern; 51 passes no item id.
            5 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    StaticUrlUtils.getAboutUsUrl(
                        context, PreferenceConnector.getString2(context, "storeid", "1")
                    )
                )
                webDetailView.putExtra("navigation.item.id", 5)
                context.startActivity(webDetailView)
            }

            6 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    StaticUrlUtils.getHelpAndFaqUrl(context, PreferenceConnector.getString2(context, "storeid", "1"))
                )
                webDetailView.putExtra("navigation.item.id", 6)
                context.startActivity(webDetailView)
            }

            9 -> {
                val intent = Intent(context, LanguageListActivity::class.java)
                activity.startActivityForResult(intent, 9)
            }

            10 -> {
                val intent = Intent(context, MyAccountActivity::class.java)
                context.startActivity(intent)
            }

            23 -> {
                // Skips starting CountryListActivity when the host already is one and only closes
                // the drawers.
                if (context !is CountryListActivity) {
                    val intent = Intent(context, CountryListActivity::class.java)
                    context.startActivity(intent)
                } else {
                    drawerLayout.closeDrawers()
                }
            }

            11 -> {
                var orderIntent: Intent

                // Orders, account and wishlist share one check: a non-empty stored user value
                // opens the feature screen, and otherwise NewLoginActivity opens with isFromLogin
                // and SINGLE_TOP. Here the orders screen also gets CLEAR_TOP, so an existing
                // instance in the task is reused.
                if (PreferenceConnector.getAmazonStoreValue(context) != null &&
                    !PreferenceConnector.getAmazonStoreValue(context).equals("", true)) {

                    orderIntent = Intent(context, OrderListActivity::class.java)
                    orderIntent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                } else {
                    orderIntent = Intent(context, NewLoginActivity::class.java)
                    PreferenceConnector.defaultReferrerMedium = "Navigation MyOrder Screen"
                    PreferenceConnector.defaultReferrerSource = "Navigation MyOrder Screen"
                    orderIntent.putExtra("isFromLogin", true)
                    orderIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                context.startActivity(orderIntent)
            }

            12 -> {
                val accountIntent: Intent

                if (PreferenceConnector.getAmazonStoreValue(context) != null &&
                    !PreferenceConnector.getAmazonStoreValue(context).equals("", true)) {

                    accountIntent = Intent(context, MyAccountActivity::class.java)
                } else {
                    accountIntent = Intent(context, NewLoginActivity::class.java)
                    PreferenceConnector.defaultReferrerMedium =
                        "Navigation User Account Screen"
                    PreferenceConnector.defaultReferrerSource =
                        "Navigation User Account Screen"
                    accountIntent.putExtra("isFromLogin", true)
                    accountIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                context.startActivity(accountIntent)
            }

            // Logout clears the general-data flag in memory and in preferences, so the next
            // setupDrawer requests fresh data. It then resets share_show_again on a background IO
            // coroutine and sends a local LOGOUT_EVENT broadcast for receivers to act on. Nothing
            // else is cleared here.
            14 -> {
                // Logout
                PreferenceConnector.defaultTrueFlag = false
                PreferenceConnector.saveBoolean(
                    context,
                    "is_general_data_call",
                    PreferenceConnector.defaultTrueFlag
                )

                CoroutineScope(Dispatchers.IO).launch {
                    PreferenceConnector.saveBoolean(
                        context,
                        "share_show_again",
                        false
                    )
                }

                val logoutIntent = Intent("LOGOUT_EVENT")
                try {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(logoutIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            13 -> {
                var wishIntent: Intent

                if (PreferenceConnector.getAmazonStoreValue(context) != null &&
                    !PreferenceConnector.getAmazonStoreValue(context).equals("", true)) {

                    wishIntent = Intent(context, WishListActivity::class.java)
                    // tabposition 1 is passed to the wishlist screen. A signed-out user gets the
                    // login screen instead, with from.wish.list marking where the request came
                    // from.
                    wishIntent.putExtra("tabposition", 1)
                } else {
                    wishIntent = Intent(context, NewLoginActivity::class.java)
                    PreferenceConnector.defaultReferrerMedium =
                        "Navigation Wishlist Screen"
                    PreferenceConnector.defaultReferrerSource =
                        "Navigation Wishlist Screen"
                    wishIntent.putExtra("isFromLogin", true)
                    wishIntent.putExtra("from.wish.list", true)
                    wishIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                context.startActivity(wishIntent)
            }

            27 -> {
                // Utils.isComposeVersion chooses between the Compose and the View-based screen.
                // Reviews (19) and credits (37) make the same choice.
                val trackIntent = if (Utils.isComposeVersion(context)) {
                    Intent(context, TrackOrderComposeActivity::class.java)
                } else {
                    Intent(context, TrackOrderActivity::class.java)
                }
                context.startActivity(trackIntent)
            }

            28 -> {
                val slipIntent = Intent(context, UploadBackSlipActivity::class.java)
                context.startActivity(slipIntent)
            }

            29 -> {
                val intent = Intent(context, ScrapListActivity::class.java)
                intent.putExtra(Constants.searchKeyPref, "Today's Deals")
                intent.putExtra("key.word", "Today's Deals")
                context.startActivity(intent)
            }

            59 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    StaticUrlUtils.getCorporateEnquiriesUrl(
                        context, PreferenceConnector.getString2(context, "storeid", "1")
                    )
                )
                webDetailView.putExtra("navigation.item.id", 59)
                context.startActivity(webDetailView)
            }

            30 -> {
                val intent = Intent(context, ReferToShareActivity::class.java)
                context.startActivity(intent)
            }

            17 -> {
                PreferenceConnector.secondaryValue = "my_account"
                val intent = Intent(context, AddressBookActivity::class.java)
                context.startActivity(intent)
            }

            8 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    StaticUrlUtils.getCustomDutiesUrl(
                        context, PreferenceConnector.getString2(context, "storeid", "1")
                    )
                )
                webDetailView.putExtra("navigation.item.id", 8)
                context.startActivity(webDetailView)
            }

            19 -> {
                val reviewIntent: Intent
                reviewIntent = if (Utils.isComposeVersion(context)) {
                    Intent(context, ProductReviewComposeActivity::class.java)
                } else {
                    Intent(context, ProductReviewActivity::class.java)
                }
                context.startActivity(reviewIntent)
            }

            53 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    StaticUrlUtils.getShippingPolicyUrl(context, PreferenceConnector.getString2(context, "storeid", "1"))
                )
                webDetailView.putExtra("navigation.item.id", 53)
                context.startActivity(webDetailView)
            }

            60 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    StaticUrlUtils.getPrivacyPolicyUrl(context, PreferenceConnector.getString2(context, "storeid", "1"))
                )
                webDetailView.putExtra("navigation.item.id", 60)
                context.startActivity(webDetailView)
            }

            54 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    StaticUrlUtils.getStaticPageUrl(
                        context, PreferenceConnector.getString2(context, "storeid", "1"), "return-policy"
                    )
                )
                webDetailView.putExtra("navigation.item.id", 54)
                context.startActivity(webDetailView)
            }

            55 -> {
                val cartIntent = Intent(context, MyCartActivity::class.java)
                context.startActivity(cartIntent)
            }

            37 -> {
                val creditIntent: Intent
                creditIntent = if (Utils.isComposeVersion(context)) {
                    Intent(context, MyCreditComposeActivity::class.java)
                } else {
                    Intent(context, MyCreditActivity::class.java)
                }
                // Assigning flags replaces any flags already on the intent with CLEAR_TOP and
                // SINGLE_TOP.
                creditIntent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                context.startActivity(creditIntent)
            }

            61 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    StaticUrlUtils.getFaqUrl(context, PreferenceConnector.getString2(context, "storeid", "1"))
                )
                webDetailView.putExtra("navigation.item.id", 61)
                context.startActivity(webDetailView)
            }

            62 -> {
                val privacyIntent = Intent(context, PrivacySettingsActivity::class.java)
                context.startActivity(privacyIntent)
            }

            45 -> {
                // The affiliate URL is offered to Chrome, then Firefox, then Opera; the first one
                // whose package resolves opens it, and the method returns. When none resolve, a
                // toast is shown and nothing is launched.
                val url = "https://affiliates.shop.example/"
                val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                viewIntent.setPackage("com.android.chrome")
                if (viewIntent.resolveActivity(activity.packageManager) != null) {
                    context.startActivity(viewIntent)
                    return
                }

                viewIntent.setPackage("org.mozilla.firefox")
                if (viewIntent.resolveActivity(activity.packageManager) != null) {
                    context.startActivity(viewIntent)
                    return
                }

                viewIntent.setPackage("com.opera.browser")
                if (viewIntent.resolveActivity(activity.packageManager) != null) {
                    context.startActivity(viewIntent)
                    return
                }

                Toast.makeText(context, "Please enable your browser..", Toast.LENGTH_LONG).show()
            }

            // Code 58 is matched but performs no action.
            58 -> {
            }

            51 -> {
                val webDetailView = Intent(context, WebDetailView::class.java)
                webDetailView.putExtra(
                    "web.url",
                    PreferenceHelper.getmembershipdetailUrl(context, PreferenceConnector.getAmazonStoreValue(context))
                )
                context.startActivity(webDetailView)
            }

            67 -> {
                val membershipIntent = Intent(context, MemberShipActivity::class.java)
                // REORDER_TO_FRONT brings an existing MemberShipActivity forward instead of
                // stacking a new one.
                membershipIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                context.startActivity(membershipIntent)
            }

            else -> {
                (context as? BaseActivity)?.onNavigationItemClicked(action, null)
            }
        }
    }

    companion object {

        private fun onCloseClick(config: DrawerConfig, view: View) {
            config.drawerLayout.closeDrawers()
        }

        private fun onLanguageClick(config: DrawerConfig, view: View) {
            val intent = Intent(config.activity, LanguageListActivity::class.java)
            // Uses request code 9, the same as navigateTo's language branch, so the host's
            // onActivityResult handles both the same way.
            config.activity.startActivityForResult(intent, 9)
        }

        private fun onLightThemeClick(config: DrawerConfig, view: View) {
            config.setThemeMode(1)
        }

        private fun onDarkThemeClick(config: DrawerConfig, view: View) {
            config.setThemeMode(2)
        }

        private fun onSystemThemeClick(config: DrawerConfig, view: View) {
            config.setThemeMode(3)
        }

        /**
         * The view is cast with as, not as?, so a bottomDes that is not an AbextView throws inside
         * the delayed runnable.
         */
        private fun showAppVersion(config: DrawerConfig) {
            (config.navigationSetup.bottomDes as AbextView).text =
                "v10.8.3"
        }

        private fun onCountryClick(context: Context, config: DrawerConfig, view: View) {
            if (context !is CountryListActivity) {
                // COUNTRY_CHANGE_KEY is saved as true before CountryListActivity starts. Inside
                // that activity the tap only closes the drawers and leaves the flag alone.
                PreferenceConnector.saveBoolean(
                    context,
                    PreferenceConnector.COUNTRY_CHANGE_KEY,
                    true
                )
                val intent = Intent(context, CountryListActivity::class.java)
                context.startActivity(intent)
            } else {
                config.drawerLayout.closeDrawers()
            }
        }

        private fun onProfileClick(context: Context, config: DrawerConfig, view: View) {
            // Any null or empty stored user value counts as signed out here. The login screen goes
            // through loginLauncher, so its result reaches the host's registered callback rather
            // than onActivityResult, and the start drawer is closed afterwards.
            if (PreferenceConnector.getAmazonStoreValue(context) == null || PreferenceConnector.getAmazonStoreValue(context).equals("", ignoreCase = true) || PreferenceConnector.getAmazonStoreValue(
                    context
                ).isNullOrEmpty()
            ) {
                PreferenceConnector.defaultReferrerMedium = "Navigation Profile Screen"
                PreferenceConnector.defaultReferrerSource = "Navigation Profile Screen"
                val loginIntent = Intent(context, NewLoginActivity::class.java)
                loginIntent.putExtra("isFromLogin", true)

                config.loginLauncher.launch(loginIntent)
                config.closeStartDrawer()
            } else {
                context.startActivity(Intent(context, MyAccountActivity::class.java))
            }
        }

        private fun onCartClick(context: Context, view: View) {
            // A tap inside MyCartActivity does nothing, so the cart screen is not stacked on
            // itself.
            if (context !is MyCartActivity) {
                context.startActivity(Intent(context, MyCartActivity::class.java))
            }
        }

        private fun sendRefreshBroadcast(config: DrawerConfig) {
            // Sends a local "Refresh" broadcast. Failures from LocalBroadcastManager are printed,
            // not rethrown.
            val intent = Intent("Refresh")
            try {
                LocalBroadcastManager.getInstance(config.context).sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Schedules the refresh broadcast four seconds later on the main looper. Each call posts its
     * own runnable, so two calls send two broadcasts.
     */
    fun postRefresh() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            Runnable { sendRefreshBroadcast(this@DrawerConfig) }, 4000
        )
    }

    /**
     * Bundles the drawer views that DrawerConfig reads and writes. Only filterView and nestedView
     * are optional. The text fields are set through as? AbextView casts. userImg, imageViewFlag
     * and bottomDes are hard-cast, to ImageView for the first two and AbextView for bottomDes.
     * themeLayout must contain the light_theme, dark_theme and system_theme LinearLayouts, because
     * findViewById results are used without null checks.
     */
    data class DrawerNavigationSetup(
        val navDrawerView: View,
        val filterView: View? = null,
        val closeButton: View,
        val languageButton: View,
        val languageText: View,
        val txtViewCountry: View,
        val userDetailText: View,
        val subtxtView: View,
        val verified: View,
        val userImg: View,
        val membershipBadge: View,
        val imageViewFlag: View,
        val viewCartItems: View,
        val cartItemsLay: View,
        val textTotalAmount: View,
        val shippingLay: View,
        val discountCurrency: View,
        val shippingMessage: View,
        val navHeader: View,
        val countryView: View,
        val bottomDes: View,
        val imageSlider: RecyclerView,
        val recyclerView: RecyclerView,
        val nestedView: NestedScrollView? = null,
        val themeLayout: LinearLayout
    )
}
