/*
 * Turns taps on home-screen entries into Activity launches. Each open or dispatch method checks a
 * redirection type or an id pattern on a home model, fills an Intent with search, category,
 * product or web-URL extras, and starts it from the given context. createSearchIntent picks the
 * list screen from a saved "onesearch_on" preference, so the same tap can open different screens.
 * Several paths also write tracking strings into PreferenceConnector fields, or save the search
 * key preference, before launching. openBannerLink may instead switch the saved store and open
 * nothing.
 */
package com.telsavio.compos.abroad

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.app.mazade.ubuy.ProductDetailActivity
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.model.home.Home
import com.telsavio.compos.Local.List
import com.telsavio.screen.compose.membership.MemberShipActivity
import com.telsavio.screen.membershipfeature.MemberShipDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.telsavio.util.Utils

import java.text.DateFormat
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

import ubuy.mazade.app.com.scandis.PreferenceHelper

object NavigationUtils {
    /**
     * Both values are set once, when the object is first accessed, so currentDateTime holds the
     * time of first use, not the time of each call.
     */
    val dateTimeFormat = DateFormat.getDateTimeInstance()
    val currentDateTime = dateTimeFormat.format(Date())

    fun openBrandSearch(context: Context, data: com.telsavio.api.model.home.List) {
        val i = createSearchIntent(context)
        // The brand extra uses id and falls back to name only when id is null; an empty id is
        // still passed.
        i.putExtra("brand", if (data.id != null) data.id else data.name)
        i.putExtra("key.word", data.name)
        context.startActivity(i)
    }

    /**
     * Redirection types are matched ignoring case. Any other type, or a null one, launches the
     * plain search screen with no extras.
     */
    fun openListItem(context: Context, data: com.telsavio.api.model.home.List) {
        try {
            var i = createSearchIntent(context)
            // For a category tap the name serves as both keyword and saved search key; the English
            // keyword and browse node are added only when id is non-empty.
            if (data.redirectionType.equals("home_category", true)) {
                i.putExtra("category.id", data.id)
                i.putExtra("key.word", data.name)
                i.putExtra(
                    Constants.searchKeyPref,
                    data.name
                )
                if (!data.id.isNullOrEmpty()) {
                    i.putExtra("key.word.english", data.name)
                    i.putExtra("key.brows.node", data.id)
                }
            } else if (data.redirectionType.equals("search", true)) {
                // For a search redirection the id is the search term, and the name is sent as its
                // English form.
                i.putExtra("key.word", data.id)
                i.putExtra(
                    Constants.searchKeyPref,
                    data.id
                )
                i.putExtra("key.word.english", data.name)
            } else if (data.redirectionType.equals("web", true)) {
                // Web links replace the search intent entirely.
                i = Intent(context, WebDetailView::class.java)
                // Ids starting with "specialdeals" are keys resolved to a URL through
                // PreferenceHelper; any other id is used as the URL itself. A null id becomes
                // "null" through toString, so it takes the else branch.
                if (data.id.toString().startsWith("specialdeals")) {
                    i.putExtra("web.url", PreferenceHelper.getotherLinksUrl(context, data.id))
                } else {
                    i.putExtra("web.url", data.id)
                }
            }
            context.startActivity(i)
        } catch (e: Exception) {
            // Any exception from building or starting the intent, such as no matching Activity, is
            // printed and swallowed, so a failed tap shows nothing.
            e.printStackTrace()
        }
    }

    /**
     * Same dispatch as openListItem, but for the Home model and using title in place of name.
     * Unlike openListItem, every web id goes through the getotherLinksUrl lookup.
     */
    fun openHomeItem(context: Context, data: Home) {
        try {
            var i = createSearchIntent(context)
            if (data.redirectionType.equals("home_category", true)) {
                i.putExtra("category.id", data.id)
                i.putExtra("key.word", data.title)
                i.putExtra(Constants.searchKeyPref, data.title)
                if (!data.id.isNullOrEmpty()) {
                    i.putExtra("key.word.english", data.title)
                    i.putExtra("key.brows.node", data.id)
                }
            } else if (data.redirectionType.equals("search", true)) {
                i.putExtra("key.word", data.id)
                i.putExtra(Constants.searchKeyPref, data.id)
                i.putExtra("key.word.english", data.title)
            } else if (data.redirectionType.equals("web", true)) {
                i = Intent(context, WebDetailView::class.java)
                i.putExtra("web.url", PreferenceHelper.getotherLinksUrl(context, data.id))
            }
            context.startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses a target by id: a leading "@" opens this app's store listing through a market URI,
     * and a membership id opens the membership screen for members or the details screen otherwise.
     * A leading "#" opens nothing, and any other id is a tracked link.
     */
    fun openBannerLink(context: Context, data: com.telsavio.api.model.home.List) {
        var i: Intent = Intent()
        if (data.id!!.startsWith("@")) {
            val appPackageName = context.packageName
            i = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$appPackageName")
            )
        } else if (data.id!!.contains("ubuy-membership")) {
            if (Utils.isMember(context)) {
                i = Intent(context, MemberShipActivity::class.java)
            } else {
                i = Intent(context, MemberShipDetailActivity::class.java)
            }
        } else if (!data.id!!.startsWith("#")) {
            // Both tracking fields get "doodle_banner(<text>)" before the analytics event is sent,
            // e.g. text "Sale" gives "doodle_banner(Sale)".
            PreferenceConnector.lastSavedValue = "doodle_banner(" + data.text + ")"
            PreferenceConnector.keyHomePage = "doodle_banner(" + data.text + ")"
            try {
                val properties = JSONObject()
                properties.put("banner_name", data.text)
                properties.put("deal_url", data.id)
                properties.put("screen_name", "HomeScreen")

                UbAnalyticsEvent.sendAnalyticsEvent(
                    context,
                    "analytics_click_action",
                    "doodle_banner",
                    properties
                )
            } catch (e: JSONException) {
                // A JSON failure is rethrown unchecked, so it leaves this method instead of being
                // ignored.
                throw RuntimeException(e)
            }
            // The link URL is resolved and acted on only when the network is available.
            if (com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(
                    context
                )
            ) {
                val specialdealsUrl: String
                val homeuri: Uri
                // Uses the same special-deals key lookup as openListItem, but here the looked-up
                // URL must be non-null.
                if (data.id.toString().startsWith("specialdeals")) {
                    specialdealsUrl = PreferenceHelper.getotherLinksUrl(context, data.id)!!
                    homeuri = Uri.parse(specialdealsUrl)
                } else {
                    specialdealsUrl = data.id!!
                    homeuri = Uri.parse(specialdealsUrl)
                }
                // The store switch happens only for an importstore URL whose non-empty store
                // parameter differs from the saved store, ignoring case. For example,
                // "...importstore?store=uk" with saved store "us" switches the store, while
                // store=US with saved "us" falls through and opens the web view.
                if (specialdealsUrl.contains("importstore") && !homeuri.queryParameterNames.isEmpty() && homeuri.getQueryParameter(
                        "store"
                    ) != null
                    && !homeuri.getQueryParameter("store").equals("", true)
                    && !homeuri.getQueryParameter("store")
                        .equals(PreferenceConnector.getAmazonStore(context), true)
                ) {
                    val doodleStore = Uri.parse(specialdealsUrl).getQueryParameter("store")

                    val storeList =
                        DatabaseHelper.getInstance(context).allStores
                    // Scans the stored list for a matching code, where "de" also matches an "eu"
                    // entry, so whichever of those comes first wins. The first match becomes both
                    // the current and the quote store and ends the loop. With no match nothing
                    // changes.
                    for (l in storeList.indices) {
                        if (storeList[l]!!.code.equals(doodleStore, true) ||
                            (doodleStore.equals("de", true) && storeList[l]!!.code.equals(
                                "eu",
                                true
                            ))
                        ) {
                            PreferenceConnector.setAmazonStore(
                                context,
                                storeList[l]!!.code
                            )
                            PreferenceConnector.setQuoteAmazonStore(
                                context,
                                storeList[l]!!.code
                            )
                            break
                        }
                    }
                } else {
                    // Every other online link opens in the web view with the resolved URL.
                    i = Intent(context, WebDetailView::class.java)
                    i.putExtra("web.url", specialdealsUrl)
                }
            }
        }
        // Only start when a target was set; "#" links, offline taps and store switches open nothing
        if (i.action != null || i.component != null) {
            context.startActivity(i)
        }
    }

    /**
     * Reads "onesearch_on" with the default "no". Only "yes", in any letter case, selects
     * NewProductListActivity; anything else selects ScrapListActivity.
     */
    fun createSearchIntent(context: Context): Intent {
        if (PreferenceConnector.getString2(context, "onesearch_on", "no")
                .equals("yes", true)
        ) {
            return Intent(context, NewProductListActivity::class.java)
        } else {
            return Intent(context, ScrapListActivity::class.java)
        }
    }

    /**
     * Matching is case-sensitive for home_category, home_product and search, but ignores case for
     * product; an unmatched type only logs. Each branch sets keyHomePage and lastSavedValue before
     * launching, e.g. title "Deals" gives "hp_products (Deals)".
     */
    fun dispatchListClick(context: Context, list: List, title: String = "") {
        LOG.logMessageWithTag("TAG_P", "local search list >> $list")
        if (list.redirectionType.equals("home_category")) {
            PreferenceConnector.keyHomePage = "home_category (" + list.name + ")"
            PreferenceConnector.lastSavedValue = "home_page_category"
            openSearchResults(context, list)
        } else if (list.redirectionType.equals("home_product")) {
            PreferenceConnector.keyHomePage = "hp_products ($title)"
            PreferenceConnector.lastSavedValue = ""
            openProductDetail(context, list)
        } else if (list.redirectionType.equals("search")) {
            // Banner tracking values are written only when typename is set; the search opens
            // either way.
            if (list.typename != null) {
                PreferenceConnector.keyHomePage = "hp_banner (" + PreferenceHelper.getotherLinksUrl(
                    context, list.id
                ) + ")"
                PreferenceConnector.lastSavedValue = "hp_banner_search"
            }
            openSearchResults(context, list)
        } else if (list.redirectionType.equals("product", true)) {
            PreferenceConnector.lastSavedValue = ""
            PreferenceConnector.keyHomePage = "hp_products ($title)"
            openProductDetail(context, list)
        }
    }

    /**
     * Launches only for the product or home_product types, ignoring case. Any other type makes
     * this a no-op after logging.
     */
    fun openProductDetail(context: Context, list: List) {
        LOG.logMessageWithTag("TAG_P", "product click >> $list")
        if (list.redirectionType.equals("product", true) || list.redirectionType.equals(
                "home_product",
                true
            )
        ) {
            val intent = Intent(context, ProductDetailActivity::class.java)
            intent.putExtra("product.id", list.id)
            intent.putExtra("product.name", list.typename)
            intent.putExtra("seller.store", list.sellerStore)
            intent.putExtra("child.id", list.childId)
            intent.putExtra("product_image", list.image)
            context.startActivity(intent)
        }
    }

    /**
     * Always opens ScrapListActivity rather than going through createSearchIntent. It stores the
     * search key in preferences as well as on the intent. A type other than search or
     * home_category starts the screen with no extras.
     */
    fun openSearchResults(context: Context, list: List) {
        LOG.logMessageWithTag("TAG_P", "local search list >> $list")
        val intent = Intent(context, ScrapListActivity::class.java)
        if (list.redirectionType.equals("search", true)) {
            intent.putExtra("key.word", list.id)
            intent.putExtra(Constants.searchKeyPref, list.id)
            PreferenceConnector.setString(context, Constants.searchKeyPref, list.id)
        } else if (list.redirectionType.equals("home_category", true)) {
            intent.putExtra("category.id", list.id)
            intent.putExtra("key.brows.node", list.id)
            // An empty name falls back to the id as the keyword; a null name is not equal to ""
            // and is passed as it is.
            intent.putExtra("key.word", if (list.name.equals("")) list.id else list.name)
            // The intent carries name under this key, as does the saved preference.
            intent.putExtra(Constants.searchKeyPref, list.name)
            intent.putExtra("isdeal", false)
            PreferenceConnector.setString(context, Constants.searchKeyPref, list.name)
        }
        context.startActivity(intent)
    }

    fun openPersonalisedItem(context: Context, item: com.telsavio.api.model.home.List) {
        // A personalised item, marked "yes" in any letter case, opens a search for its term only
        // when the personalisation type is search; otherwise nothing starts. A non-personalised
        // item opens product detail, with the screen chosen by Utils.isOneSearchCall on its seller
        // store.
        if (!item.isPersonalisation.isNullOrEmpty() && item.isPersonalisation.equals("yes",true)) {
            if (item.personalisation!!.type.equals("search", true)) {
                var intent = createSearchIntent(context)
                intent.putExtra("key.word", item.personalisation!!.term)
                intent.putExtra(Constants.searchKeyPref, item.personalisation!!.term)
                intent.putExtra("key.word.english", item.personalisation!!.term)
                PreferenceConnector.setString(
                    context,
                    Constants.searchKeyPref,
                    item.personalisation!!.term
                )
                context.startActivity(intent)

            }
        } else {
            var intent: Intent
            if (Utils.isOneSearchCall(
                    context, item.seller_store
                )
            ) {
                // The one-search detail screen receives the asin under "sku", and the scrap detail
                // screen receives it under "product.id".
                intent = Intent(context, com.telsavio.screen.productdetailnew.ProductDetailActivity::class.java)
                intent.putExtra("sku", item.asin)
            } else {
                intent = Intent(context, ScrapDetailActivity::class.java)
                intent.putExtra("product.id", item.asin)
            }
            intent.putExtra("product.name", item.name)
            intent.putExtra("seller.store", item.seller_store)
            intent.putExtra("product.name", item.name)
            intent.putExtra("product_image", item.image)
            // Both detail screens also receive the currently saved store and a global-store flag
            // set to true.
            intent.putExtra("store", PreferenceConnector.getAmazonStore(context))
            intent.putExtra("isGlobalStore", true)
            context.startActivity(intent)

        }
    }

}
