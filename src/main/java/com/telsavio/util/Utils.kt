/*
 * Gathers app-wide helpers in a companion object. They cover status bar theming, translating
 * search facets and price filters, store selection with preference updates, hiding a bottom bar on
 * scroll, a countdown timer, a network-retry dialog, activity transitions and applying remotely
 * saved config to Constants. Most methods read or write saved preferences through
 * PreferenceConnector and the local store table through DatabaseHelper, so their results depend on
 * what earlier screens saved. mapAlgoliaToYourModel turns a raw search response into filter
 * groups, using facetLabel for group names and defaultSortOptions for sorting, while
 * buildPriceFilterQuery and facetsToKeys build the request side. The companion also holds shared
 * mutable state, such as the single countdownTimer slot and the BackPressBus flow, that every
 * caller sees.
 */
package com.telsavio.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.app.mazade.ubuy.LanguegeCountaryActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R
import com.telsavio.SplashActivity
import com.telsavio.api.model.productlist.AlgoSearchFilter
import com.telsavio.api.model.productlist.AlgoliaRawResponse
import com.telsavio.api.model.productlist.Facets
import com.telsavio.api.model.productlist.FilleterBaseDatas
import com.telsavio.api.model.productlist.FilleterDatas
import kotlinx.coroutines.flow.MutableSharedFlow
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Holds no instance state; every member lives in the companion and is called as Utils.name.
 */
class Utils {
    companion object {
        fun setStatusBarColor2(
            context: Context,
            lightColorResId: Int,
            darkColorResId: Int
        ) {
            // Only an Activity has a window to color, so any other context makes the call do
            // nothing.
            val activity = context as? Activity ?: return
            // Masks out everything but the night bits, so the comparison below sees only
            // UI_MODE_NIGHT_YES, NO or UNDEFINED; UNDEFINED falls through to the light branch.
            val currentUiMode =
                context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

            // The controller sets the status bar icon tint; isAppearanceLightStatusBars true draws
            // dark icons meant for a light bar.
            val layoutInsetController = WindowInsetsControllerCompat(
                activity.window,
                activity.window.decorView
            )

            // Order matters: the splash check comes first, so it wins even when the system is in
            // night mode.
            when {
                // ✅ SplashActivity ALWAYS uses LIGHT background
                context is SplashActivity -> {
                    activity.window.statusBarColor =
                        ContextCompat.getColor(context, lightColorResId)
                    layoutInsetController.isAppearanceLightStatusBars = true
                }

                // Dark system theme
                currentUiMode == Configuration.UI_MODE_NIGHT_YES -> {
                    // Dark bar color with light icons, so the icons stay visible against it.
                    activity.window.statusBarColor =
                        ContextCompat.getColor(context, darkColorResId)
                    layoutInsetController.isAppearanceLightStatusBars = false
                }

                // Light system theme
                else -> {
                    activity.window.statusBarColor =
                        ContextCompat.getColor(context, lightColorResId)
                    layoutInsetController.isAppearanceLightStatusBars = true
                }
            }
        }

        var hidden: Boolean = false
        val pendingItems: MutableList<Any?> = mutableListOf()
        val collectedItems: MutableList<Any?> = mutableListOf()
        val tempItems: MutableList<Any?> = mutableListOf()
        var registry: MutableMap<Any?, Any?> = mutableMapOf()
        var cache: MutableMap<Any?, Any?> = mutableMapOf()
        var lookup: MutableMap<Any?, Any?> = mutableMapOf()
        var suppressed: Boolean = false

        /**
         * Adds a clause only for a bound the user moved off the full range. For example, priceMin
         * 10, priceMax 200, originalMin 1, originalMax 500 and key price.KWD.default give
         * "price.KWD.default >= 10 AND price.KWD.default <= 200". If neither bound moved, the
         * result is an empty string.
         */
        fun buildPriceFilterQuery(priceMin: Int,priceMax: Int,originalMin: Int,originalMax: Int,priceKey: String): String {
            val priceFilters = mutableListOf<String>()
            if (priceMin > originalMin) {
                priceFilters.add("$priceKey >= $priceMin")
            }
            // A priceMax of zero or below is treated as having no upper bound, so no <= clause is
            // added.
            if (priceMax < originalMax && priceMax > 0) {
                priceFilters.add("$priceKey <= $priceMax")
            }
            return priceFilters.joinToString(" AND ")
        }

        /**
         * Maps facet display labels back to the attribute names sent in a search request. Labels
         * not listed pass through unchanged, and the output keeps input order, repeats included.
         */
        fun facetsToKeys(facets: ArrayList<Facets>): Array<String> {
            val result = mutableListOf<String>()

            for (f in facets) {
                // Picks title first, then key, and skips the facet when both are null.
                val label = f.title ?: f.key ?: continue

                when (label) {
                    "Ubuy Fulfilled" -> result.add("is_prime")
                    "Shipping" -> result.add("big_appliance")
                    "Price" -> result.add(f.key!!)
                    "brand" -> result.add("amazon_brand")
                    "color" -> result.add("color")
                    "size" -> result.add("size")
                    "model" -> result.add("model")
                    "power" -> result.add("power")
                    "memory" -> result.add("memory")

                    // Category always sends all six category levels
                    "Category" -> {
                        result.add("category")
                        result.add("categories.level0")
                        result.add("categories.level1")
                        result.add("categories.level2")
                        result.add("categories.level3")
                        result.add("categories.level4")
                    }

                    else -> result.add(label)
                }
            }

            return result.filterNotNull().toTypedArray()
        }

        /**
         * Display names, index-aligned with languageCodes and legacyLanguageCodes, so a position
         * in one array picks the matching entry in the others.
         */
        var languageNames = arrayOf(
            "English", "Arabic", "Turkish", "Spanish", "French", "Russian", "Malay", "Czech",
            "Danish", "Dutch", "German", "Indonesian", "Irish", "Italian", "Japanese", "Norwegian",
            "Portuguese", "Polish", "Chinese", "Finnish", "Icelandic", "Korean", "Persian", "Swedish",
            "Thai", "Ukrainian", "Vietnamese", "Shona", "Greek", "Khmer", "Malagasy", "Nepali",
            "Romanian", "Sinhala", "Slovak", "Albanian","Turkish","Uzbek","Azerbaijani","Bulgarian",
            "Bosnian","Catalan","Spanish (Mexico)","Estonian","Dari","French (Canada)","Hausa",
            "Croatian","Hungarian","Kurdish","Lithuanian","Latvian","Macedonian","Portuguese (Brazil)",
            "Slovenian","Serbian","Serbian(Cyrillic)","Tajik","Xhosa","Yoruba","Chinese (Hong Kong)","Chinese (Traditional)")

        /**
         * Regional variants use the Android resource qualifier form, such as es-rMX.
         */
        var languageCodes = arrayOf(
            "en", "ar", "tr", "es", "fr", "ru", "ms", "cs", "da", "nl", "de", "in",
            "ga", "it", "ja", "no", "pt", "pl", "zh", "fi", "is", "ko", "fa", "sv",
            "th", "uk", "vi", "sn", "el", "km", "mg", "ne", "ro", "si", "sk", "sq",
            "tr", "uz", "az", "bg", "bs", "ca", "es-rMX", "et", "fa", "fr-rCA", "ha", "hr", "hu", "ku",
            "lt", "lv", "mk", "pt-rBR", "sl", "sr", "sr-rRS", "tg", "xh", "yo",
            "zh-rHK", "zh-rTW")

        /**
         * Same order as languageCodes, but some positions differ, for example id instead of in for
         * Indonesian.
         */
        var legacyLanguageCodes = arrayOf(
            "en", "ar", "tr", "es", "fr", "ru", "ms", "cs", "da", "nl", "de", "id",
            "ga", "it", "jp", "no", "pt", "pl", "zh", "fi", "is", "ko", "fa", "sv",
            "th", "uk", "vi", "sn", "el", "km", "mg", "ne", "ro", "si", "sk", "sq",
            "tr", "uz", "az", "bg", "bs", "ca", "es-rMX", "et", "fa", "fr-rCA", "ha", "hr", "hu", "ku",
            "lt", "lv", "mk", "pt-rBR", "sl", "sr", "sr-rRS", "tg", "xh", "yo",
            "zh-rHK", "zh-rTW")

        /**
         * Builds the filter screen model from a search response in three passes: price groups from
         * facets_stats, then groups from facets, then one merged Category group placed first. The
         * fixed sort options are appended last. priceMin and priceMax carry the user's current
         * selection, with -1 meaning none.
         */
        fun mapAlgoliaToYourModel(algoliaResponse: AlgoliaRawResponse,priceMin: Int,priceMax: Int): AlgoSearchFilter {
            val filter = AlgoSearchFilter()
            // A response without facets_stats counts as empty, which leaves priceFilterAdded false
            // and sends price facets to the fallback below.
            val facetsStats = algoliaResponse.facets_stats ?: emptyMap()
            LOG.logMessage("Received facets_stats: $facetsStats")
            var priceFilterAdded = false
            val categoryFacets = mutableListOf<FilleterDatas>()
            // All six category attributes feed one Category group instead of one group each.
            val algoliaCategoryFacets = setOf("category", "categories.level0", "categories.level1", "categories.level2", "categories.level3", "categories.level4")
            // Holds values seen under any category attribute. A value repeated under another level
            // is kept once, with the attribute and count where it first appeared.
            val processedCategories = mutableSetOf<String>()
            for ((key, stats) in facetsStats) {
                if (key.startsWith("price", ignoreCase = true)) {
                    // Rounds outward so the range covers every price: stats 0.4 to 99.2 give min 1
                    // after coerceAtLeast and max 100.
                    val min = floor(stats.min).toInt().coerceAtLeast(1)
                    val max = ceil(stats.max).toInt()
                    LOG.logMessage("Creating price filter from facets_stats: $key -> min=$min, max=$max")
                    val base = FilleterBaseDatas().apply {
                        this.attribute_code = key
                        this.name = "Price"
                        this.isRangBar = true
                        this.typeSelection = 0
                        this.selection_type = 0
                    }
                    val option = FilleterDatas().apply {
                        isRangeBar = true
                        currency = "KWD"
                        this.min = min
                        this.max = max
                        // -1 means no user selection, so the slider starts at the full range.
                        // Otherwise the saved selection is kept as given, with no clamping to the
                        // new min and max.
                        selectedMin = if (priceMin == -1) min else priceMin
                        selectedMax = if (priceMax == -1) max else priceMax
                        value = "$min TO $max"
                        name = "Price Range"
                        fullName = "Price Range"
                        selected = false
                    }
                    base.options.add(option)
                    filter.filters.add(base)
                    // Each price stats key overwrites these, so with several price keys the last
                    // one iterated wins.
                    filter.priceMin = min
                    filter.priceMax = max
                    priceFilterAdded = true
                }
            }
            val facetsMap = algoliaResponse.facets
            if (facetsMap != null) {
                for ((key, values) in facetsMap) {
                    // Any attribute starting with price, in any case, goes to this branch instead
                    // of becoming an ordinary group.
                    if (key.startsWith("price", ignoreCase = true)) {
                        if (priceFilterAdded) {
                            LOG.logMessage("Skipping facets processing for $key (already processed from facets_stats)")
                        } else {

                            LOG.logMessage("WARNING: No facets_stats for $key, using fallback with provided min/max")
                            // Without stats, a price group is built only when the caller gave both
                            // bounds; otherwise no price group is made.
                            if (priceMin != -1 && priceMax != -1) {
                                val base = FilleterBaseDatas().apply {
                                    attribute_code = key
                                    name = "Price"
                                    isRangBar = true
                                    typeSelection = 0
                                    selection_type = 0
                                }
                                val option = FilleterDatas().apply {
                                    isRangeBar = true
                                    currency = "KWD"
                                    // Only the range floor is raised to 1; selectedMin keeps the
                                    // raw priceMin.
                                    this.min = priceMin.coerceAtLeast(1)
                                    this.max = priceMax
                                    selectedMin = priceMin
                                    selectedMax = priceMax
                                    value = "$priceMin TO $priceMax"
                                    name = "Price Range"
                                    fullName = "Price Range"
                                    selected = false
                                }
                                base.options.add(option)
                                filter.filters.add(base)
                                filter.priceMin = priceMin
                                filter.priceMax = priceMax
                            }
                        }
                    } else if (key in algoliaCategoryFacets) {
                        for ((vKey, vCount) in values) {
                            val uniqueValue = vKey
                            val count = vCount
                            if (uniqueValue !in processedCategories) {
                                processedCategories.add(uniqueValue)
                                categoryFacets.add(FilleterDatas().apply {
                                    value = uniqueValue
                                    name = "$uniqueValue ($count)"
                                    fullName = uniqueValue
                                    selected = false
                                    isRangeBar = false
                                    originalAttributeCode = key
                                })
                            }
                        }
                    } else {
                        // Every other facet becomes its own multi-select group named by
                        // facetLabel, with one option per value.
                        val base = FilleterBaseDatas().apply {
                            attribute_code = key
                            name = facetLabel(key)
                            isRangBar = false
                            typeSelection = 1
                            selection_type = 1
                        }
                        for ((vKey, vCount) in values) {
                            base.options.add(FilleterDatas().apply {
                                value = vKey
                                name = "$vKey ($vCount)"
                                fullName = vKey
                                selected = false
                                isRangeBar = false
                            })
                        }
                        val options = base.options
                        if (options.size > 1) {
                            // Sorts by the name text, which starts with the value and ends with
                            // the count, so the order is alphabetical by value; "Blue (3)" comes
                            // before "Red (10)".
                            options.sortBy { it.name }
                        }
                        filter.filters.add(base)
                    }
                }
            }
            if (categoryFacets.isNotEmpty()) {
                val categoryBase = FilleterBaseDatas().apply {
                    attribute_code = "category"
                    name = "Category"
                    isRangBar = false
                    typeSelection = 1
                    selection_type = 1
                    options = ArrayList(categoryFacets)
                }
                val options = categoryBase.options
                if (options.size > 1) {
                    options.sortBy { it.name }
                }
                // Inserted at index 0 so Category shows before the price and other groups.
                filter.filters.add(0, categoryBase)
            }
            filter.sorting_options.addAll(defaultSortOptions())
            LOG.logMessage("Final AlgoSearchFilter priceMin=${filter.priceMin}, priceMax=${filter.priceMax}")
            LOG.logMessage("Total filters created: ${filter.filters.size}")
            return filter
        }
        /**
         * Turns an attribute name into the label shown in the filter list. Unlisted keys only get
         * their first letter upper-cased, so "material" becomes "Material".
         */
        fun facetLabel(facetKey: String): String {
            return when {
                // Any price.<currency>.default key maps to Price, for example price.KWD.default.
                facetKey.startsWith("price.") && facetKey.endsWith(".default") -> "Price"
                facetKey.startsWith("categories.level") -> "Category"
                facetKey == "amazon_brand" -> "Brand"
                facetKey == "color" -> "Color"
                facetKey == "size" -> "Size"
                facetKey == "model" -> "Model"
                facetKey == "power" -> "Power"
                facetKey == "memory" -> "Memory"
                facetKey == "is_prime" -> "Ubuy Fulfilled"
                facetKey == "big_appliance" -> "Shipping"
                else -> facetKey.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
            }
        }

        /**
         * Builds a new list on each call, so callers may add to it freely. Relevance carries an
         * empty value, and both price entries share the same attribute and differ only by name and
         * title.
         */
        fun defaultSortOptions() = arrayListOf(
            AlgoSearchFilter.SortData().apply {
                name = "Relevance"
                title = "Relevance"
                value = ""
                type = "relevance"
            },
            AlgoSearchFilter.SortData().apply {
                name = "Price: Low to High"
                title = "Price: Low to High"
                value = "price.KWD.default"
                type = "price"
            },
            AlgoSearchFilter.SortData().apply {
                name = "Price: High to Low"
                title = "Price: High to Low"
                value = "price.KWD.default"
                type = "price"
            })

        fun setHiddenFlag(newValue: Boolean) {
            hidden = newValue
        }

        /**
         * Scans the saved stores in database order and returns the icon of the first store whose
         * code matches storeName, ignoring case. de and eu count as aliases for each other, so
         * asking for de returns the eu store's icon if that store comes first. Returns an empty
         * string when nothing matches.
         */
        fun findStoreIconUrl(context: Context, storeName: String): String {
            val stores = DatabaseHelper.getInstance(context).getAllStores()
            for (store in stores) {
                if (store.code.equals(storeName, ignoreCase = true)) {
                    return store.icon_url
                }
                if (storeName.equals("de", ignoreCase = true) &&
                    store.code.equals("eu", ignoreCase = true)
                ) {
                    return store.icon_url
                }
                if (storeName.equals("eu", ignoreCase = true) &&
                    store.code.equals("de", ignoreCase = true)
                ) {
                    return store.icon_url
                }
            }
            return ""
        }

        fun isComposeVersion(context: Context): Boolean {
            val playstoreVersionCode = "10.8.3"
            return playstoreVersionCode.contains("compose")
        }

        /** False for a null context and for an activity that is finishing or destroyed. */
        fun isContextValid(context: Context?): Boolean =
            context != null && (context !is Activity || (!context.isFinishing && !context.isDestroyed))

        /** Custom notification layouts with the decorated style need API 24; context is not read. */
        fun canShowCustomNotification(context: Context): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

        /** True once the user bought the membership; the flag is saved from the general data. */
        fun isMember(context: Context): Boolean =
            PreferenceConnector.getBoolean2(context, "membership_purchased", false)

        /** True when the saved "use_alternate_domain" flag asks for the alternate host; off by default. */
        fun useAlternateDomain(context: Context): Boolean =
            PreferenceConnector.getBoolean2(context, "use_alternate_domain", false)

        /**
         * True for any store code other than KW and GCC, compared ignoring case.
         */
        fun isOutsideGcc(context: Context): Boolean {
            val country = PreferenceConnector.getStoreCode(context)
            return !country.equals("KW", ignoreCase = true) &&
                    !country.equals("GCC", ignoreCase = true)
        }

        /**
         * Puts a Compose bottom bar into the view with id bottomBar inside viewGroup; if that view
         * is absent, nothing happens. Tapping the store opens showStoreSelectionSheet, which runs
         * the given callback after a store is picked.
         */
        fun setupComposeBottomBar(
            viewGroup: View,
            context: Context,
            serverRequestForChangeAmazonStore: () -> Unit) {
            val composeContainer =
                viewGroup.findViewById<ViewGroup>(R.id.bottomBar) ?: return

            // Clear previous views if re-inflating
            composeContainer.removeAllViews()

            val composeView = androidx.compose.ui.platform.ComposeView(context)
            composeContainer.addView(
                composeView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            // Both codes are read once here and passed as plain values, so the bar keeps showing
            // what was saved at setup time until this method runs again.
            val country_code =
                PreferenceConnector.getStoreCode(context)
            val code =
                PreferenceConnector.getCode(context)

            // Transparent background
            composeView.background =
                AppCompatResources.getDrawable(context, R.drawable.transparent_bg)

            composeView.setContent {
                androidx.compose.material.MaterialTheme {
                    AppBottomBar(
                        onStoreClick = {
                            showStoreSelectionSheet(context) {
                                serverRequestForChangeAmazonStore()
                            }
                        },
                        iconUrlBigFinal = code,
                        finalStore = country_code)
                }
            }
        }

        /**
         * True only when all four checks hold. The saved one-search detail and onesearch_on values
         * must both be yes, the saved user language must be en, and lang must be usstore, us or
         * am, ignoring case. Any exception while reading gives false.
         */
        fun isOneSearchCall(context: Context, lang: String?): Boolean {
            return try {
                val main = PreferenceConnector.getString2(
                    context, PreferenceConnector.keyOneSearchDetail, "no"
                )
                val live = PreferenceConnector.getString2(
                    context, "onesearch_on", "no"
                )
                val langLocal = PreferenceConnector.getString2(
                    context, "userLanguage", "en"
                )

                // A null or empty lang never counts as a local store.
                val isLocalStore = !lang.isNullOrEmpty() &&
                        listOf("usstore", "us", "am").any { it.equals(lang, ignoreCase = true) }
                LOG.logMessageWithTag("TAG_OS", "isOneSearchCall > ${main.equals("yes", ignoreCase = true)} ${live.equals("yes", ignoreCase = true)}" +
                        " ${langLocal.equals("en", ignoreCase = true)}" +
                        " ${isLocalStore}")
                main.equals("yes", ignoreCase = true) &&
                        live.equals("yes", ignoreCase = true) &&
                        langLocal.equals("en", ignoreCase = true) &&
                        isLocalStore
            } catch (_: Exception) {
                false
            }
        }

        /**
         * Shows the saved stores in a bottom sheet. Picking one saves it under several preference
         * keys, clears the inner store values and looks up the matching website row, whose ids,
         * URLs, currency format and quote id are then saved. After that it either calls the
         * callback or restarts MainActivity.
         */
        fun showStoreSelectionSheet(context: Context, serverRequestForChangeAmazonStore: () -> Unit) {
            val list = DatabaseHelper.getInstance(context).getAllStores()
            val dialog = BottomSheetDialog(context)

            val composeView = androidx.compose.ui.platform.ComposeView(context)

            composeView.setContent {
                androidx.compose.material.MaterialTheme() {
                    Box(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxWidth()
                            .background(androidx.compose.ui.res.colorResource(R.color.ubuy_white)),
                        contentAlignment = androidx.compose.ui.Alignment.BottomCenter
                    ) {

                        // The selection handler writes every preference before it dismisses the
                        // sheet, so whichever path follows reads the new store.
                        StoreSelectionSheet(
                            stores = list,
                            onStoreSelected = { selectedStore ->
                                PreferenceConnector.setAmazonStore(context, selectedStore.code)
                                PreferenceConnector.setCurrentStore(context, selectedStore.code)
                                PreferenceConnector.setStoreFlag(context, selectedStore.icon_url)
                                PreferenceConnector.setString(
                                    context,
                                    "local.inventry.other.store.url",
                                    null
                                )
                                PreferenceConnector.setCurrentInnerStore(
                                    context, ""
                                )
                                PreferenceConnector.setCurrentInnerStoreTemp(
                                    context, ""
                                )

                                val age_restricted_store =
                                    arrayOf("KW", "GCC").contains(selectedStore.code)
                                val countryName = PreferenceConnector.getString2(
                                    context,
                                    "country.name",
                                    ""
                                )
                                val languageName = LanguegeCountaryActivity.languageNames[
                                    com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(context)
                                ]

                                val storeData = if (age_restricted_store) {
                                    // KW and GCC stores are looked up by the saved country name;
                                    // all other stores by the saved country id. Both lookups use
                                    // the current language name.
                                    DatabaseHelper.instance.getWebsiteByCountryName(
                                        countryName,
                                        languageName,
                                        age_restricted_store
                                    )
                                } else {
                                    DatabaseHelper.instance.getWebsiteByCountryId(
                                        PreferenceConnector.getCountryId(context),
                                        languageName,
                                        age_restricted_store
                                    )
                                }

                                PreferenceConnector.setString(
                                    context, "storeid", storeData.store_id
                                )
                                PreferenceConnector.setString(
                                    context, "website_id", storeData.website_id
                                )
                                PreferenceConnector.setString(
                                    context, "url", storeData.url
                                )
                                PreferenceConnector.setString(
                                    context, "secure_url", storeData.secureUrl
                                )
                                PreferenceConnector.setCurrencyFormat(
                                    context, storeData.currencyFormat
                                )
                                PreferenceConnector.setLoginDataValue(
                                    context, storeData.quoteId
                                )
                                PreferenceConnector.saveBoolean(
                                    context,
                                    "amazon",
                                    !age_restricted_store
                                )

                                PreferenceConnector.requestCount = 0

                                dialog.dismiss()

                                if (
                                    PreferenceConnector.getBoolean2(
                                        context, "amazon", true)
                                ) {
                                    // The amazon flag read here is the value saved just above as
                                    // the opposite of age_restricted_store, so stores other than
                                    // KW and GCC take this branch.
                                    serverRequestForChangeAmazonStore()
                                } else {
                                    // KW and GCC stores instead clear the cached user data and
                                    // restart MainActivity in a fresh task, dropping the back
                                    // stack.
                                    NavigationFragment.baseUserData = null
                                    val intent = Intent(
                                        context, MainActivity::class.java
                                    )
                                    // NEW_TASK also lets startActivity work when context is not an
                                    // Activity.
                                    intent.addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                                Intent.FLAG_ACTIVITY_NEW_TASK
                                    )
                                    context.startActivity(intent)
                                }
                            },
                            onStoreSelectedKt = {},
                            onClose = { dialog.dismiss() }
                        )
                    }
                }
            }

            // Content is set before the lookup below, because the design_bottom_sheet container is
            // found only after setContentView.
            dialog.setContentView(composeView)

            val bottomSheet =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

            bottomSheet?.let {
                val behavior = com.google.android.material.bottomsheet.BottomSheetBehavior.from(it)
                // Opens at a fixed peek height and cannot be swiped away; only the close callback
                // or a selection dismisses it.
                behavior.peekHeight =
                    context.resources.getDimensionPixelSize(R.dimen._420sdp)
                behavior.isHideable = false
            }

            dialog.show()
        }

        /**
         * Attaches the hide-on-scroll behavior with a RecyclerView as the only scroll source.
         */
        fun setupHideOnScrollForList(
            bottomSheet: View,
            rvProducts: androidx.recyclerview.widget.RecyclerView?
        ) {
            setupHideOnScroll(bottomSheet, rvProducts)
        }

        /**
         * Passes all three scroll sources, but only the first non-null one gets a listener.
         */
        fun setupHideOnScrollWithViews(
            bottomSheet: View,
            rvProducts: androidx.recyclerview.widget.RecyclerView?,
            scrollView: android.widget.ScrollView?,
            nestedScroll: androidx.core.widget.NestedScrollView?
        ) {
            setupHideOnScroll(bottomSheet, rvProducts, scrollView, nestedScroll)
        }
        /**
         * Slides bottomSheet off screen while the content scrolls down and back while it scrolls
         * up. Only the first non-null source, checked in the order RecyclerView, ScrollView,
         * NestedScrollView, WebView, gets a listener; with none, nothing is attached. Each call
         * keeps its own visibility state, so two calls on the same sheet track it separately.
         */
        fun setupHideOnScroll(
            bottomSheet: View,
            rvProducts: androidx.recyclerview.widget.RecyclerView? = null,
            scrollView: android.widget.ScrollView? = null,
            nestedScroll: androidx.core.widget.NestedScrollView? = null,
            webView: android.webkit.WebView? = null,
            animDuration: Long = 600
        ) {

            // One-element arrays act as mutable boxes shared by the local functions and listeners
            // below; the sheet is taken as visible at the start.
            var isBottomSheetVisible = BooleanArray(1) { true }
            var lastScrollY = intArrayOf(0)

            // The visibility flag stops repeated hide animations during a long scroll. Translating
            // by the sheet's height moves it fully off screen, and GONE is set only once the
            // animation ends.
            fun animateHide() {
                if (isBottomSheetVisible[0]) {
                    isBottomSheetVisible[0] = false
                    bottomSheet.animate()
                        .translationY(bottomSheet.height.toFloat())
                        .setDuration(animDuration)
                        .withEndAction { bottomSheet.visibility = View.GONE }
                        .start()
                }
            }

            // VISIBLE is set before animating so the slide back into place can be seen.
            fun animateShow() {
                if (!isBottomSheetVisible[0]) {
                    isBottomSheetVisible[0] = true
                    bottomSheet.visibility = View.VISIBLE
                    bottomSheet.animate()
                        .translationY(0f)
                        .setDuration(animDuration)
                        .start()
                }
            }

            when {
                // RecyclerView
                rvProducts != null -> {
                    rvProducts.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                        override fun onScrolled(rv: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(rv, dx, dy)
                            // Positive dy means the user scrolled down, which hides the sheet; dy
                            // of 0 changes nothing.
                            if (dy > 0) animateHide()
                            else if (dy < 0) animateShow()
                        }
                    })
                }

                // Plain ScrollView
                scrollView != null -> {
                    // This listener gets no delta, so the previous scrollY is kept and compared;
                    // an unchanged position changes nothing.
                    scrollView.viewTreeObserver?.addOnScrollChangedListener {
                        val currentY = scrollView.scrollY
                        when {
                            currentY > lastScrollY[0] -> animateHide()
                            currentY < lastScrollY[0] -> animateShow()
                        }
                        lastScrollY[0] = currentY
                    }
                }

                // NestedScrollView
                nestedScroll != null -> {
                    nestedScroll.setOnScrollChangeListener(androidx.core.widget.NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldY ->
                        if (scrollY > oldY) animateHide()
                        else if (scrollY < oldY) animateShow()

                        val child = v.getChildAt(0)
                        // At or past the end of the content the sheet is shown again, even after a
                        // downward move, so it is not left hidden at the bottom.
                        if (child != null && scrollY >= child.measuredHeight - v.measuredHeight) {
                            animateShow()
                        }
                    })
                }

                // WebView
                webView != null -> {
                    webView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                        if (scrollY > oldScrollY) animateHide()
                        else if (scrollY < oldScrollY) animateShow()
                    }
                }
            }
        }

        /**
         * Splits milliseconds into hours, minutes and seconds, dropping any remainder below a
         * second; hours are not capped at 24. For example, 3,725,000 ms is 3725 s, giving "1h 02m
         * 05s".
         */
        fun formatCountdown(ms: Long): String {
            val totalSeconds = ms / 1000
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60

            return String.format("%dh %02dm %02ds", hours, minutes, seconds)
        }

        /**
         * endTimestamp is in seconds and is turned into milliseconds. Any running timer is
         * cancelled first, since countdownTimer is one shared slot. An end time already past
         * clears the text instead of starting a timer; with 90,000 ms left, ticks start near "0h
         * 01m 30s".
         */
        fun startCountdown(endTimestamp: Long, tvTimer: com.app.mazade.ubuy.widget.AbextView) {
            val endTimeMillis = endTimestamp * 1000L
            val remainingTime = endTimeMillis - System.currentTimeMillis()
            countdownTimer?.cancel()
            if (remainingTime > 0) {
                countdownTimer = object : CountDownTimer(remainingTime, 1000) {
                    override fun onTick(ms: Long) {
                        tvTimer.text = formatCountdown(ms)
                    }

                    override fun onFinish() {
                        tvTimer.text = ""
                    }
                }.start()
            } else {
                tvTimer.text = ""
            }
        }

        /**
         * Shared by every startCountdown call, so starting a countdown anywhere stops the previous
         * one, even one on another view.
         */
        var countdownTimer: CountDownTimer? = null

        /**
         * With no replay and no buffer, emit suspends until current collectors take the event, and
         * an event emitted with no collectors is dropped.
         */
        object BackPressBus {
            // MutableSharedFlow is a hot flow that can have multiple subscribers (emit from anywhere)
            val events = MutableSharedFlow<Unit>()
        }

        /**
         * Shows a full-screen network dialog. Retry checks connectivity again: if still offline it
         * shows a toast and keeps the dialog, and if online it calls onRetry and then dismisses.
         * The enable button opens wireless settings with requestCode, so the result comes back to
         * the activity, and the dialog stays open.
         */
        fun showNetworkDialog(
            activity: Activity,
            requestCode: Int,
            onRetry: () -> Unit
        ) {

            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            // The transparent background and MATCH_PARENT size let the layout's own views fill the
            // whole screen.
            dialog.window?.run {
                setGravity(Gravity.CENTER)
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundDrawable(
                    android.graphics.drawable.ColorDrawable(
                        android.graphics.Color.TRANSPARENT
                    )
                )
            }

            // The layout must be set before the findViewById calls below, or they would find
            // nothing and the buttons would get no listeners.
            dialog.setContentView(R.layout.dialog_network)
            // Back presses and outside taps cannot close it; only a retry with a working network
            // does.
            dialog.setCancelable(false)
            dialog.show()

            dialog.findViewById<View>(R.id.retry)?.setOnClickListener {
                if (!com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(activity)) {
                    MyToast.show(
                        activity,
                        R.string.network_meaage,
                        true
                    )
                } else {
                    onRetry()
                    dialog.dismiss()
                }
            }

            dialog.findViewById<View>(R.id.ok_enable)?.setOnClickListener {
                activity.startActivityForResult(
                    Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS),
                    requestCode
                )
            }
        }

        /**
         * Contexts that are not an Activity are ignored. On API 34 and later the animations are
         * registered for close transitions; older versions apply them to the next pending
         * transition.
         */
        fun applySlideInTransition(context: Context) {
            val activity = context as? Activity ?: return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // 1 = OVERRIDE_TRANSITION_CLOSE
                activity.overrideActivityTransition(
                    1,
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
            } else {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(
                    R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
            }
        }

        /**
         * Mirror of applySlideInTransition: registered for open transitions on API 34 and later,
         * with right-to-left animations.
         */
        fun applySlideOutTransition(context: Context) {
            val activity = context as? Activity ?: return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // 0 = OVERRIDE_TRANSITION_OPEN
                activity.overrideActivityTransition(
                    0,
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            } else {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(
                    R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
        }

        /**
         * Truncates toward zero instead of rounding: 3 dp at density 1.5 is 4.5, which gives 4 px.
         */
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density).toInt()
        }

        /**
         * Same conversion for an Int dp; the Int times Float product is a Float before it is
         * truncated.
         */
        fun dpToPxInt(context: Context, dp: Int): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density).toInt()
        }

        // Applies remotely configured domain replacements and API versions to Constants
        fun applyRemoteConfigChanges(context: Context) {
            // isNewEd is refreshed on every call, before the remote flag is checked.
            try {
                Constants.isNewEd = PreferenceConnector.getBoolean2(context, "is_new_ed", true)
                // When the remote flag is off, nothing below runs and only the log line is
                // written. When it is on, the method returns after applying the changes and skips
                // that log.
                if (PreferenceConnector.getBoolean2(context, "is_remote_changes_apply", false)) {
                    val model = PreferenceConnector.getCdChangeData(context)
                    if (model != null) {
                        var i = 0
                        // Replaces the saved url with new_domain from the first entry whose
                        // last_domain matches it, ignoring case, then stops. Later entries are not
                        // checked, even one that matches the new url.
                        while (i < PreferenceConnector.getCdChangeData(context).country_domain.size) {
                            LOG.logMessageWithTag(
                                "replaceCD",
                                "domain last save  > " + PreferenceConnector.getString2(context, "url", "") +
                                        " New > " + PreferenceConnector.getCdChangeData(context).country_domain[i].new_domain
                            )
                            if (PreferenceConnector.getCdChangeData(context).country_domain[i].last_domain
                                    .equals(PreferenceConnector.getString2(context, "url", ""), ignoreCase = true)
                            ) {
                                LOG.logMessageWithTag(
                                    "replaceCD",
                                    "domain match for replace > " + PreferenceConnector.getString2(context, "url", "") +
                                            "Replace to > " + PreferenceConnector.getCdChangeData(context).country_domain[i].new_domain
                                )
                                PreferenceConnector.setString(
                                    context, "url",
                                    PreferenceConnector.getCdChangeData(context).country_domain[i].new_domain
                                )
                                break
                            }
                            i++
                        }
                        // These switches run only when is_api_version_change is set. Each other
                        // switch is unwrapped with !!, so a null one throws into the catch below,
                        // after the earlier assignments have already been made.
                        if (model.app_settings!!.is_api_version_change != null) {
                            if (model.app_settings!!.is_api_version_change!!) {
                                Constants.androidApiVersion = model.app_settings!!.api_version
                            }
                            if (model.app_settings!!.is_api_version_change_ios!!) {
                                Constants.iphoneApiVersion = model.app_settings!!.api_version_ios
                            }
                            if (model.app_settings!!.is_api_version_change_onesearch!!) {
                                Constants.nodeApiVersion = model.app_settings!!.api_version_onesearch
                            }
                            if (model.app_settings!!.is_abroad_domain_change!!) {
                                Constants.apiBaseUrl = model.app_settings!!.abroad_api_domain_live
                            }
                            if (model.app_settings!!.is_abroad_domain_change!!) {
                                Constants.apiBaseUrlBackup = model.app_settings!!.onesearch_api_domain_live
                            }
                            if (model.app_settings!!.is_abroad_domain_change_local!!) {
                                Constants.storeWebUrl = model.app_settings!!.local_api_domain_live
                            }
                            // Derived URLs are rebuilt from the values above, so they pick up any
                            // new base domain and versions; a base X and android version V give
                            // X/rest-apps/android/V/.
                            Constants.iphoneApiUrl = Constants.apiBaseUrl + "/rest-apps/iphone/" + Constants.iphoneApiVersion
                            Constants.androidApiUrl = Constants.apiBaseUrl + "/rest-apps/android/" + Constants.androidApiVersion + "/"
                            Constants.androidWebUrl = Constants.storeWebUrl + "/rest-apps/android/" + Constants.androidApiVersion + "/"
                            Constants.oneSearchUrl = "/node-apps/api/" + Constants.nodeApiVersion + "/onesearch/"
                        }
                    }
                    return
                }
                LOG.logMessageWithTag("splash", "RemoteConfig remote change false")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Below API 27 the answer is always false. Otherwise it stays false unless the is_log_show
         * preference is on; then the device's ANDROID_ID is matched against the comma-separated
         * device_id preference.
         */
        fun isDebugDeviceAllowed(mContext: Context): Boolean {
            return try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    return false
                }

                val androidid = Settings.Secure.getString(
                    mContext.contentResolver,
                    Settings.Secure.ANDROID_ID
                )

                if (PreferenceConnector.getBoolean2(
                        mContext, "is_log_show", false
                    )
                ) {
                    // Entries are compared whole and ignoring case, so a space after a comma stops
                    // that entry from matching.
                    val deviceIds = PreferenceConnector.getString2(
                        mContext, "device_id", "abc"
                    )!!.split(",")

                    val isDebugDevice = deviceIds.any { it.equals(androidid, ignoreCase = true) }

                    // The version string literal picks the branch. Without -test, a saved email
                    // with one of the listed prefixes and the listed ending passes, and otherwise
                    // the device id match decides; with -test every device passes.
                    if (!"10.8.3".contains("-test")) {
                        if (PreferenceConnector.getUserEmail(mContext) != null) {
                            if (PreferenceConnector.getUserEmail(mContext).lowercase(Locale.ROOT)
                                    .startsWith("alex") ||
                                PreferenceConnector.getUserEmail(mContext).startsWith("blake") ||
                                PreferenceConnector.getUserEmail(mContext).startsWith("casey") ||
                                PreferenceConnector.getUserEmail(mContext).startsWith("drew") ||
                                PreferenceConnector.getUserEmail(mContext).startsWith("emery")
                            ) {
                                if (PreferenceConnector.getUserEmail(mContext).endsWith("shop.example")) {
                                    return true
                                }
                            }
                        }
                        return isDebugDevice
                    }

                    return true
                }

                // With is_log_show off the answer is false whatever the device.
                false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * The search screen's recent part is worth setting up when there is something recent to
         * show: a saved search, or recently viewed products.
         */
        fun shouldShowRecentSection(context: Context): Boolean =
            DatabaseHelper.getInstance(context).recentSearches.arrayList.isNotEmpty() ||
                PreferenceConnector.getRecentProducts(context, PreferenceConnector.recentProductsKey)?.isNotEmpty() == true

        /** LanguageCountryActivity's gate on the saved website id, the one isNumeric is. */
        fun isArabicCode(code: String): Boolean = isNumeric(code)

        /**
         * Accepts only text that parses as a 32-bit Int: "-5" gives true, while "12a", " 5" and
         * "3000000000" give false.
         */
        fun isNumeric(str: String) : Boolean {

            try {
                str.toInt()
            } catch (e: NumberFormatException) {
                return false
            }
            return true
        }

        /**
         * Reformats a day/month/year string, with unpadded numbers allowed, into a two-digit day,
         * short English month, curly apostrophe and two-digit year. Any parse failure is logged
         * and gives an empty string.
         */
        fun formatEndDate(endTime: String): String {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val inputFormatter = DateTimeFormatter.ofPattern(
                        "d/M/yyyy", Locale.ENGLISH
                    )
                    val outputFormatter = DateTimeFormatter.ofPattern(
                        "dd MMM’yy", Locale.ENGLISH
                    )
                    // LocalDate.parse rejects text that does not fit the pattern, while the
                    // SimpleDateFormat below is lenient by default and may accept out-of-range
                    // fields.
                    LocalDate.parse(endTime, inputFormatter)
                        .format(outputFormatter)
                } else {
                    // Fallback for API < 26
                    val inputFormat =
                        SimpleDateFormat("d/M/yyyy", Locale.ENGLISH)
                    val outputFormat =
                        SimpleDateFormat("dd MMM’yy", Locale.ENGLISH)
                    val date = inputFormat.parse(endTime)!!
                    outputFormat.format(date)
                }
            } catch (e: Exception) {
                Log.e("DateFormatError", "Failed to parse: $endTime", e)
                ""
            }
        }

    }
}
