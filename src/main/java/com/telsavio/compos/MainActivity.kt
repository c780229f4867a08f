/*
 * Hosts the Compose main screen. onCreate first sends the user to the update-check screen, the
 * splash screen or a product screen when needed. Otherwise it shows the compose view, requests
 * general user data and refreshes server settings. The general data result goes from AppViewModel
 * to a lifecycle-scoped collector, which caches cart, shipping-discount, refresh and time values
 * in preferences and publishes the data to the shared GeneralDataRepository flow. Play in-app
 * updates need initAppUpdateManager to create the manager and launcher before checkForAppUpdate
 * runs. Back presses go to a back-press bus, close the drawer, or need two presses within two
 * seconds to move the task to the background.
 */
package com.telsavio.compos

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.TextUtils
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.ProductDetailActivity
import com.app.mazade.ubuy.data.AppUpdateData
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.gcm.GCM
import com.app.mazade.ubuy.play.AppInstallReferrer
import com.app.mazade.ubuy.request.BaseRequestData
import com.app.mazade.ubuy.request.RequestedServiceDataModel
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.DateFormats
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FirebaseTracking
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.StringUtils
import com.app.ubuyanalytics.utils.PreferenceConnector
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.reflect.TypeToken
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.microsoft.clarity.models.LogLevel
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.generaldata.GeneralData
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.compos.abroad.NewHomeViewModel
import com.telsavio.compos.drawer.ThemeMode
import com.telsavio.db.DatabaseViewModel
import com.app.mazade.ubuy.database.DatabaseHelper
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Calendar

/**
 * Registered as the InstallStateUpdatedListener inside initAppUpdateManager. onCreate can return
 * before that call, which is why onDestroy unregisters only when the manager was created.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), InstallStateUpdatedListener {
    /**
     * Epoch milliseconds of the last press that showed the exit toast. At 0 the difference from
     * the current time far exceeds 2000, so the first press always shows the toast.
     */
    var lastBackPressTime: Long = 0
    /**
     * Assigned only in initAppUpdateManager, together with appUpdateManager, so checkForAppUpdate
     * must run after that method.
     */
    private lateinit var appUpdateLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var appUpdateManager: AppUpdateManager

    /**
     * The same activity-scoped instance is passed to MainScreenWithToolbar by both the onCreate
     * content and the onNewIntent content.
     */
    private val mainViewModel: MainViewModel by viewModels()
    /**
     * Supplies the theme mode StateFlow read by both render paths, and receives the mode the user
     * picks.
     */
    private val themeViewModel: ThemeViewModel by viewModels()
    private val newHomeViewModel: NewHomeViewModel by viewModels()
    private val databaseViewModel: DatabaseViewModel by viewModels()
    /**
     * Set by checkForAppUpdate to whether the last requested update type was FLEXIBLE. Starts as
     * true.
     */
    private var isFlexibleUpdate = true

    /**
     * Order matters. The update-check and splash exits come before any view is set. The product
     * deep-link exit comes after refreshServerData and handleNotificationIntent, so both still run
     * before the activity finishes.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before every early return, so the country and language properties are set even when
        // another screen takes over.
        trackDeviceInfo()

        // Show the update check screen first
        if (shouldCheckForUpdate()) {
            // Returning here skips everything below, including initAppUpdateManager, the content
            // view and the data request.
            setupToolbar()
            return
        }

        Log.e("TAG", "Main activity")

        // Clear cached personalized products
        listOf(
            "personalized_category_products",
            "personalized_category_products",
            "personalized_brand_products"
        ).forEach {
            // Each listed key is overwritten with null on every start that gets past the update
            // check.
            com.app.mazade.ubuy.utils.PreferenceConnector.writeObject(appContext, it, null)
        }

        // The "start" flag defaults to false. Without it the splash screen opens and onCreate
        // returns before any content is set.
        val isStoreDataLoaded =
            com.app.mazade.ubuy.utils.PreferenceConnector.readBoolean(this, "start", false)

        if (!isStoreDataLoaded) {
            openSplashActivity(intent)
            return
        }

        // Must come before refreshServerData, whose else branch calls checkForAppUpdate and uses
        // appUpdateManager and appUpdateLauncher. It also calls registerForActivityResult, which
        // AndroidX requires before the activity is started.
        initAppUpdateManager()

        // Handed to serverRequestForGeneralUserData, which both triggers the fetch on this view
        // model and collects its result.
        val viewModel = ViewModelProvider(this)[AppViewModel::class.java]
        setContentView(R.layout.main_content_view)
        // The shell draws in the compose view, which BaseActivity hides outside the compose build:
        // it is shown in place of the fragment container (the views main activity does the reverse).
        findViewById<View>(R.id.compose_view).visibility = View.VISIBLE
        // The compose view replaces the fragment container as the visible content.
        findViewById<View>(R.id.container).visibility = View.GONE
        // onNewIntent later replaces this content with a variant whose theme change does not
        // recreate the activity.
        findViewById<ComposeView>(R.id.compose_view).setContent { renderThemedContent() }
        // The callback receives only Success and Error results, because the collector ignores
        // Loading.
        serverRequestForGeneralUserData(viewModel, this) { result ->
            handleGeneralDataResult(result)
        }
        initClarity()
        // Opens the app database here, as the views-based main activity does after Clarity.
        DatabaseHelper.getInstance(this).getWritableDatabase()

        // The one-second delayed task saves the install referrer only if the UUID preference is
        // still empty or unset.
        Handler(Looper.getMainLooper()).postDelayed({
            if (PreferenceConnector.getString(this, "UUID", "").isEmpty()) {
                AppInstallReferrer.saveInstallReferrer(this)
            }
        }, 1000)

        // Refresh server data and check for updates
        refreshServerData()

        // Cancels a tagged notification and forwards to handleDeepLink before the product check
        // below, which may finish the activity.
        handleNotificationIntent(intent)

        // Product deep link
        if (intent.hasExtra("product.id")) {
            // openProductActivity copies every extra, including product.id. After finish(),
            // setFirstLaunch and checkAppVersionChange do not run for this launch.
            openProductActivity(intent)
            finish()
            return
        }
        // Reached only on a normal start that did not redirect to a product.
        com.app.mazade.ubuy.utils.PreferenceConnector.setFirstLaunch(this, false)
        // Toolbar background
        findViewById<View?>(R.id.toolbar_layout)?.setBackgroundColor(
            ContextCompat.getColor(this, R.color.ubuy_white)
        )
        // Runs last, so a version change is recorded only on launches that reach the main screen.
        checkAppVersionChange()
    }

    private fun trackDeviceInfo() {
        // The country code and the language preference (default "en") are passed to
        // FirebaseTracking as user properties.
        FirebaseTracking.setUserProperty(
            this,
            "country",
            com.app.mazade.ubuy.utils.PreferenceConnector.getCountryCode(applicationContext)
        )
        FirebaseTracking.setUserProperty(
            this,
            "language",
            com.app.mazade.ubuy.utils.PreferenceConnector.readString(this, "userLanguage", "en")
        )
    }

    @Composable
    private fun renderThemedContent() {
        // collectAsState recomposes the whole themed tree whenever themeViewModel emits a new
        // mode.
        val themeMode by themeViewModel.themeMode.collectAsState()

        UbuyTheme(themeMode) {
            renderMainScreen(themeMode)
        }
    }

    @Composable
    private fun renderMainScreen(themeMode: ThemeMode) {
        MainScreenWithToolbar(
            mainViewModel,
            newHomeViewModel,
            this,
            themeMode,
        ) { newTheme ->
            applyThemeAndRecreate(newTheme)
        }
    }

    /**
     * recreate() reruns onCreate with the saved mode, so the data request, version check and
     * server refresh run again too.
     */
    private fun applyThemeAndRecreate(newTheme: ThemeMode) {
        themeViewModel.setThemeMode(newTheme)
        recreate()
    }

    /**
     * Only Success reaches the repository, and Error is ignored. The collector already stores the
     * data when its inner data is non-null, so this call also publishes a Success whose inner data
     * is null.
     */
    private fun handleGeneralDataResult(result: ApiResult<GeneralData>) {
        if (result is ApiResult.Success) {
            GeneralDataRepository.getOrCreate().setData(result.data)
            Log.e("TAG", "User data loaded, updating drawer")
        }
    }

    /**
     * Acts only when the intent carries a data URI or a "url" extra. The notification is cancelled
     * only when both a notificationId (default -1) and a tag are present, because a tagged
     * notification is cancelled by tag and id together. Any exception is logged and swallowed, so
     * onCreate continues.
     */
    private fun handleNotificationIntent(intent: Intent?) {
        try {
            if (intent?.dataString != null || intent?.getStringExtra("url") != null) {
                val notificationId = intent.getIntExtra("notificationId", -1)
                val notification_Tag = intent.getStringExtra("tag")
                if (notificationId != -1 && notification_Tag != null) {
                    val notificationManager =
                        this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(notification_Tag, notificationId)
                }
                handleDeepLink(intent)
            }
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }

    /**
     * A STORE_HAS_CHANGED extra sends StoreChanged to the main view model. The compose content is
     * replaced on every new intent, with or without that extra.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.getBooleanExtra("STORE_HAS_CHANGED", false)) {
            mainViewModel.handleAction(MainViewAction.StoreChanged)
        }
        findViewById<ComposeView>(R.id.compose_view).setContent {
            renderNewIntentContent()
        }
    }

    @Composable
    private fun renderNewIntentContent() {
        // Seeded with the current StateFlow value so the first frame uses the saved mode.
        // LaunchedEffect(Unit) then copies every later mode into it while this content stays
        // composed.
        val themeMode = remember { mutableStateOf(themeViewModel.themeMode.value) }

        LaunchedEffect(Unit) {
            themeViewModel.themeMode
                .collect { mode ->
                    themeMode.value = mode
                }
        }

        UbuyTheme(themeMode.value) {
            renderNewIntentScreen(themeMode)
        }
    }

    @Composable
    private fun renderNewIntentScreen(themeMode: MutableState<ThemeMode>) {
        // Called directly in the composable body, so it runs on each recomposition of this
        // function, not only once.
        mainViewModel.clearDestination()
        MainScreenWithToolbar(
            mainViewModel,
            newHomeViewModel,
            this,
            themeMode.value,
        ) { newTheme ->
            applyThemeMode(newTheme)
        }
    }

    /**
     * The LaunchedEffect collector in renderNewIntentContent picks up the new mode from the view
     * model, which is why the screen updates without recreate().
     */
    private fun applyThemeMode(newTheme: ThemeMode) {
        themeViewModel.setThemeMode(newTheme)
        // No recreation needed
    }

    /**
     * Clarity starts when the "microsoft_clarity" preference equals "yes", ignoring case, and a
     * missing value defaults to "yes". The stored UUID, possibly empty, becomes the Clarity user
     * id. The log level is Error on allowed debug devices and None elsewhere.
     */
    private fun initClarity() {
        val isMicrosoftClarityActive =
            (com.app.mazade.ubuy.utils.PreferenceConnector.readString(
                this,
                "microsoft_clarity",
                "yes"
            ).equals("yes", ignoreCase = true))
        if (isMicrosoftClarityActive) {
            val analytics_user_id = PreferenceConnector.getString(
                this, "UUID", ""
            )
            val config = ClarityConfig(
                "YOUR_CLARITY_PROJECT_ID"
            )
            config.setUserId(analytics_user_id)

            // Set Log Level
            config.setLogLevel(if (Utils.isDebugDeviceAllowed(this)) LogLevel.Error else LogLevel.None)
            Clarity.initialize(this@MainActivity.applicationContext, config)
        }
    }

    // Re-applies the launcher icon alias
    private fun restoreLauncherIcon() {
        // Countries in which the icon change is restricted
        val countryCodeString = com.app.mazade.ubuy.utils.PreferenceConnector.readString(
            applicationContext,
            "restrict_icon_change_country",
            ""
        )

        // A dark-theme setting of "yes", ignoring case, wins over everything: the stored icon_type
        // is applied without the restricted-country check.
        val isDarkTheme = com.app.mazade.ubuy.utils.PreferenceConnector.readString(
            applicationContext,
            com.app.mazade.ubuy.utils.PreferenceConnector.AUTO_DARK_THEME_ENABLED,
            "no"
        ).equals("yes", ignoreCase = true)

        if (isDarkTheme) {
            // icon_type is stored as a Long and narrowed to Int. The default 0 maps to the default
            // alias in applyIconForType.
            val iconType = com.app.mazade.ubuy.utils.PreferenceConnector.readLong(applicationContext, "icon_type", 0L).toInt()
            applyIconForType(iconType)
            return
        }

        // Without dark theme, the configured icon is applied only if is_icon_Change is set and the
        // country is not restricted. Every other path ends in resetLauncherAlias.
        val isIconChanged =
            com.app.mazade.ubuy.utils.PreferenceConnector.readBoolean(
                applicationContext,
                "is_icon_Change",
                false
            )
        if (isIconChanged) {
            // The restriction is a substring test on the raw preference. With "in,ae" stored and
            // country "ae", contains is true, so the code falls through to the reset.
            val currentCountryCode = com.app.mazade.ubuy.utils.PreferenceConnector.getCountryCode(applicationContext)
            // outside the restricted countries, apply the configured icon
            if (!countryCodeString.contains(currentCountryCode)) {
                val iconType = com.app.mazade.ubuy.utils.PreferenceConnector.readLong(applicationContext, "icon_type", 0L).toInt()
                applyIconForType(iconType)
                return
            }
        }
        resetLauncherAlias()
    }

    /**
     * Enables the alias equal to enabledAlias and disables every other alias in the list, using
     * DONT_KILL_APP so the process keeps running. A name outside the list leaves every alias
     * disabled. One try covers the whole loop, so an exception partway through leaves the earlier
     * components already changed.
     */
    fun setLauncherAlias(enabledAlias: String) {
        try {
            val pm = packageManager
            val aliases = listOf(
                "com.telsavio.SplashActivity", // default
                "com.app.mazade.ubuy.NewYearAlias",
                "com.app.mazade.ubuy.ChristmasAlias",
                "com.app.mazade.ubuy.CyberMondayAlias",
                "com.app.mazade.ubuy.RepublicDayAlias",
                "com.app.mazade.ubuy.ValentinesDayAlias",
                "com.app.mazade.ubuy.RamadanAlias"
            )
            for (alias in aliases) {
                val componentName = ComponentName(this, alias)
                val state =
                    if (alias == enabledAlias) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                pm.setComponentEnabledSetting(
                    componentName,
                    state,
                    PackageManager.DONT_KILL_APP
                )
            }
        } catch (e: java.lang.Exception) {
            logError("Exc", "Exception > $e")
        }
    }

    /**
     * The default alias is the SplashActivity component, so this re-enables the normal launcher
     * entry and disables every seasonal one.
     */
    fun resetLauncherAlias() {
        setLauncherAlias("com.telsavio.SplashActivity")
    }

    /**
     * Maps the stored icon_type to an alias. Unknown values behave like 0 and reset to the
     * default.
     */
    private fun applyIconForType(iconType: Int) {
        when (iconType) {
            // Type 1 resets to the default outside "in". In "in" it leaves the current component
            // states unchanged.
            1 -> {
                val currentCountry = com.app.mazade.ubuy.utils.PreferenceConnector.getCountryCode(this)
                if (currentCountry != "in") {
                    resetLauncherAlias()
                }
            }

            2 -> {
                // Cyber Monday
                setLauncherAlias("com.app.mazade.ubuy.CyberMondayAlias")
            }

            3 -> {
                // Christmas
                setLauncherAlias("com.app.mazade.ubuy.ChristmasAlias")
            }

            4 -> {
                // New Year
                setLauncherAlias("com.app.mazade.ubuy.NewYearAlias")
            }

            5 -> {
                // Republic Day (India only)
                val currentCountry = com.app.mazade.ubuy.utils.PreferenceConnector.getCountryCode(this)
                if (currentCountry == "in") {
                    setLauncherAlias("com.app.mazade.ubuy.RepublicDayAlias")
                } else {
                    resetLauncherAlias()
                }
            }

            6 -> {
                setLauncherAlias("com.app.mazade.ubuy.ValentinesDayAlias")
            }

            7 -> {
                setLauncherAlias("com.app.mazade.ubuy.RamadanAlias")
            }

            0 -> {
                // Default theme
                resetLauncherAlias()
            }

            else -> {
                // Fallback: reset
                resetLauncherAlias()
            }
        }
    }

    /**
     * Preference key for the last recorded version. It is also the attribute name for the current
     * version in the app_update event.
     */
    private val appVersionKey = "current_app_version"

    /**
     * On first run (nothing recorded) the version is only stored, and no event is sent. Equal
     * versions do nothing. Example: with "10.8.2" recorded and "10.8.3" current, the attributes
     * become current_app_version "10.8.3" and prev_app_version "10.8.2", plus the wifi state and
     * push token. The new version is then stored and an app_update event is sent.
     */
    fun checkAppVersionChange() {
        val current_app_version = "10.8.3"
        val recorded_current_app_version =
            com.app.mazade.ubuy.utils.PreferenceConnector.readString(this, appVersionKey, null)
        if (recorded_current_app_version == null) {
            com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                this,
                appVersionKey,
                current_app_version
            )
        } else if (recorded_current_app_version != current_app_version) {
            try {
                val wifi = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
                val appUpdateAttributes = JSONObject()
                appUpdateAttributes.put(appVersionKey, current_app_version)
                appUpdateAttributes.put("prev_app_version", recorded_current_app_version)
                appUpdateAttributes.put("wifi", wifi.isWifiEnabled)
                appUpdateAttributes.put("fcm_token", GCM.getRegistrationId(this))
                // The version is written after the attributes are built but before the event is
                // sent. A failure while building retries on the next launch, but a failed send
                // does not.
                com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                    this,
                    appVersionKey,
                    current_app_version
                )
                UbAnalyticsEvent.sendAnalyticsEvent(
                    this,
                    "analyticsDeviceRegistration", "app_update", appUpdateAttributes
                )
            } catch (e: java.lang.Exception) {
                logError("Exc", "Exception > $e")
            }
        }
    }

    /**
     * Requests the latest app version from the server.
     */
    fun serverRequestCheckUpdate() {
        try {
            // serviceRequest is reassigned here and in registerPushToken. refreshServerData calls
            // the two back to back, with this one last.
            serviceRequest = RequestedServiceDataModel(this, this)
            val requestData = BaseRequestData()
            requestData.setRequestCode(1000044)
            serviceRequest.setRequestData(requestData)
            // The anonymous TypeToken subclass keeps the generic argument, so Gson sees
            // BaseData<AppUpdateData> and not a raw BaseData.
            val token = object : TypeToken<BaseData<AppUpdateData>>() {}.type
            val url = com.app.mazade.ubuy.utils.Utils.getBaseUrl(this) + "getappversion"
            serviceRequest.setResponseType(token)
            serviceRequest.setEndpoint(url)
            serviceRequest.loadSilently()
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }

    /**
     * Builds a JSON parameter object from stored user, store, website, quote and getAmazonStore
     * values, encodes it with NativeUtils.getData and asks the view model to fetch. It then
     * collects generalUserData in the owner's lifecycleScope.
     */
    fun serverRequestForGeneralUserData(
        viewModel: AppViewModel,
        lifeCycleOwner: LifecycleOwner,
        onDataReady: (ApiResult<GeneralData>) -> Unit
    ) {
        try {
            val param = JSONObject()
            // user_id is added only when the stored id is neither null nor empty. store_id
            // defaults to "1" and website_id to an empty string.
            if (com.app.mazade.ubuy.utils.PreferenceConnector.getUserId(appContext) != null && com.app.mazade.ubuy.utils.PreferenceConnector.getUserId(
                    appContext
                ) != ""
            ) {
                param.put("user_id", com.app.mazade.ubuy.utils.PreferenceConnector.getUserId(appContext))
            }
            param.put(
                "store_id",
                com.app.mazade.ubuy.utils.PreferenceConnector.readString(appContext, "storeid", "1")
            )
            param.put(
                "website_id",
                com.app.mazade.ubuy.utils.PreferenceConnector.readString(appContext, "website_id", "")
            )
            param.put(
                "quote_id",
                com.app.mazade.ubuy.utils.PreferenceConnector.getQuoteId(appContext)
            )
            param.put(
                "amazon_store",
                com.app.mazade.ubuy.utils.PreferenceConnector.getAmazonStore(appContext)
            )
            val data = NativeUtils.getData(
                appContext,
                param.toString(),
                1
            )
            // The fetch is requested before collection starts.
            viewModel.fetchGeneralUserData(data)

            // The surrounding try covers only building the request and launching the coroutine.
            // The collector body runs later, outside it. The collection lasts as long as the
            // owner's lifecycleScope, so every later non-null emission is processed, not only the
            // first.
            lifeCycleOwner.lifecycleScope.launch {
                viewModel.generalUserData.filterNotNull().collect { result: ApiResult<GeneralData> ->
                    when (result) {
                        is ApiResult.Loading -> {}
                        is ApiResult.Success -> {
                            // Constants.generalData is set for every Success, even when its inner
                            // data is null.
                            Constants.generalData = result.data
                            val generalData = result.data!!
                            val userData = generalData.data
                            if (userData != null) {
                                GeneralDataRepository.getOrCreate().setData(result.data)
                                val cartData = userData.cartData
                                if (cartData != null) {
                                    val cartTotals = cartData.cartTotals
                                    if (cartTotals != null) {
                                        // The summary is the cart label, two spaces, then the
                                        // grand total as text. Nothing is written when cartTotals
                                        // is null.
                                        val cartSummary = cartData.cartLabel + "  " + cartTotals.grandTotal
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.CART_SUMMARY,
                                            cartSummary
                                        )
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                            appContext,
                                            "checkout_url",
                                            cartData.checkoutUrl
                                        )
                                        // A missing total item count is saved as 0.
                                        com.app.mazade.ubuy.utils.PreferenceConnector.saveCartItemsCount(
                                            appContext,
                                            cartData.totalItems ?: 0
                                        )
                                    }
                                    val shippingDiscount = cartData.shippingDiscount
                                    // Presence of discount text decides the branch. With text, the
                                    // text, label, code and amount are stored. Without it, all
                                    // four are reset to "" and 0.0f, so an earlier discount does
                                    // not linger.
                                    if (shippingDiscount != null && shippingDiscount.discountText != null) {
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.SHIPPING_DISCOUNT_TEXT,
                                            shippingDiscount.discountText
                                        )
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.SHIPPING_DISCOUNT_LABEL,
                                            shippingDiscount.discountLabel
                                        )
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.SHIPPING_DISCOUNT_CODE,
                                            shippingDiscount.discountCode
                                        )
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeFloat(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.SHIPPING_DISCOUNT_AMOUNT,
                                            shippingDiscount.discountAmount!!
                                        )
                                        // Posted to the main looper with a 5000 ms delay after the
                                        // discount values are written.
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            refreshToolbar()
                                        }, 5000)
                                    } else {
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.SHIPPING_DISCOUNT_TEXT,
                                            ""
                                        )
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.SHIPPING_DISCOUNT_LABEL,
                                            ""
                                        )
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.SHIPPING_DISCOUNT_CODE,
                                            ""
                                        )
                                        com.app.mazade.ubuy.utils.PreferenceConnector.writeFloat(
                                            appContext,
                                            com.app.mazade.ubuy.utils.PreferenceConnector.SHIPPING_DISCOUNT_AMOUNT,
                                            0.0f
                                        )
                                    }
                                }
                                val homepageRefresh = userData.homepageReferesh
                                // When the server sends a refresh time, the toolbar refreshes at
                                // once.
                                if (homepageRefresh != null) {
                                    val refreshTime = homepageRefresh.refereshedAt
                                    if (refreshTime != null) {
                                        refreshToolbar()
                                        val homeRefreshTime = com.app.mazade.ubuy.utils.PreferenceConnector.readString(
                                            appContext,
                                            "home_refresh_time",
                                            "0"
                                        ).toLong()
                                        // refresh_home is raised when the stored time is not later
                                        // than the server's. Example: stored "1700" with server
                                        // 1800 raises it, while stored "1900" does not. The stored
                                        // default "0" raises it for any non-negative server time.
                                        if (homeRefreshTime <= refreshTime.toLong()) {
                                            com.app.mazade.ubuy.utils.PreferenceConnector.writeBoolean(
                                                appContext,
                                                "refresh_home",
                                                true
                                            )
                                        }
                                        // Cart id and added-cart ids are stored only when
                                        // getAmazonStore is neither "KW" nor "GCC", ignoring case,
                                        // and only inside this refresh-time branch.
                                        if (!com.app.mazade.ubuy.utils.PreferenceConnector.getAmazonStore(appContext)
                                                .equals("KW", ignoreCase = true)
                                            && !com.app.mazade.ubuy.utils.PreferenceConnector.getAmazonStore(appContext)
                                                .equals("GCC", ignoreCase = true)
                                        ) {
                                            val storeCartData = userData.cartData
                                            if (storeCartData != null) {
                                                com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                                    appContext,
                                                    com.app.mazade.ubuy.utils.PreferenceConnector.CART_ID,
                                                    storeCartData.quoteId
                                                )
                                                // addedCartIds are joined with commas, so ids 11 and
                                                // 12 become "11,12". An empty list becomes an empty
                                                // string.
                                                com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                                    appContext,
                                                    "addedCartId",
                                                    TextUtils.join(",", storeCartData.addedCartIds)
                                                )
                                            }
                                        }
                                    }
                                }
                                // Cleared on every Success with inner data, before the time values
                                // are written.
                                com.app.mazade.ubuy.utils.PreferenceConnector.cachedData.clear()
                                val serverTime = userData.current_timestamp
                                // The server time is overwritten only when the response carries
                                // one. The device time below is written every time.
                                if (serverTime != null) {
                                    com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                        appContext,
                                        "server.current.time",
                                        serverTime
                                    )
                                }
                                // The device clock is formatted as yyyy-MM-dd HH:mm:ss, for
                                // example 2024-01-05 09:30:00.
                                val systemTime =
                                    DateFormats.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().time)
                                com.app.mazade.ubuy.utils.PreferenceConnector.writeString(
                                    appContext,
                                    "system.current.time",
                                    systemTime
                                )
                                val addressExit = userData.isAddressExit
                                // A null isAddressExit is stored as false.
                                com.app.mazade.ubuy.utils.PreferenceConnector.writeBoolean(
                                    appContext,
                                    "address_exit",
                                    addressExit == true
                                )
                            }
                            // onDataReady runs after all preference writes, for Success and Error
                            // alike.
                            onDataReady(result)
                        }
                        is ApiResult.Error -> {
                            val message = result.message
                            // A null message falls back to the fixed text. The toast uses
                            // appContext.
                            Toast.makeText(
                                appContext,
                                message ?: "Some thing went wrong.",
                                Toast.LENGTH_SHORT
                            ).show()
                            onDataReady(result)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }

    /**
     * A missing product.type opens ScrapDetailActivity, and any value opens ProductDetailActivity.
     * The type check accepts null, but copying the extras requires a non-null intent.
     */
    fun openProductActivity(extra: Intent?) {
        val productIntent: Intent = if (extra?.getStringExtra("product.type") == null) {
            Intent(this, ScrapDetailActivity::class.java)
        } else {
            Intent(this, ProductDetailActivity::class.java)
        }
        productIntent.putExtras(extra!!)
        startActivity(productIntent)
    }

    fun registerPushToken() {
        try {
            val gcmId =
                GCM.getRegistrationId(applicationContext)
            // Sends only when both the stored push token and the user id are non-blank after
            // trimming. Otherwise nothing happens.
            if (gcmId.trim().isNotEmpty() && com.app.mazade.ubuy.utils.PreferenceConnector.getUserId(
                    this
                ) != null && com.app.mazade.ubuy.utils.PreferenceConnector.getUserId(this)!!.trim()
                    .isNotEmpty()
            ) {
                serviceRequest = RequestedServiceDataModel(this, this)
                val dataModel = BaseRequestData()
                dataModel.setRequestCode(10000117)
                serviceRequest.setRequestData(dataModel)
                val url =
                    com.app.mazade.ubuy.utils.Utils.getBaseUrl(this) + "customer/updatetoken"
                serviceRequest.setEndpoint(url)
                serviceRequest.putObject(
                    "user_id",
                    com.app.mazade.ubuy.utils.PreferenceConnector.getUserId(this)
                )
                serviceRequest.putObject("token_id", GCM.getRegistrationId(this))
                serviceRequest.putObject(
                    "token_type",
                    "android"
                )
                serviceRequest.putObject(
                    "email",
                    com.app.mazade.ubuy.utils.PreferenceConnector.getEmail(this)
                )
                // website_id defaults to "1" here, while serverRequestForGeneralUserData defaults
                // it to an empty string.
                serviceRequest.putObject(
                    "website_id",
                    com.app.mazade.ubuy.utils.PreferenceConnector.readString(
                        this, "website_id", "1"
                    )
                )
                // The response is parsed as plain BaseData and the request runs silently.
                serviceRequest.setResponseClass(BaseData::class.java)
                serviceRequest.loadSilently()
            }
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }

    fun initAppUpdateManager() {
        // Registers this activity for install-state callbacks before creating the launcher that
        // startUpdateFlowForResult reports to. Results go to onUpdateResult.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.registerListener(this)

        // Create a launcher to handle the update flow
        appUpdateLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            onUpdateResult(result)
        }
    }

    /**
     * Starts the Play in-app update flow when an update is available.
     */
    private fun checkForAppUpdate(requestCode: Int) {
        // The info task is asynchronous. When it fails, or when no update is available, nothing
        // else happens.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // requestCode holds the stored last_low_version. Example: 170 gives 177-170=7,
                // which is at least 3, so IMMEDIATE. 175 gives 2, so FLEXIBLE. The default 0 gives
                // 177, so IMMEDIATE.
                val updateType = if ((177 - requestCode) >= 3) {
                    AppUpdateType.IMMEDIATE
                } else {
                    AppUpdateType.FLEXIBLE
                }

                // Recorded before the flow starts, so it reflects the requested type even when
                // startUpdateFlowForResult throws.
                isFlexibleUpdate = (updateType == AppUpdateType.FLEXIBLE)
                val options = AppUpdateOptions.newBuilder(updateType).build()
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        appUpdateLauncher,
                        options
                    )
                } catch (e: Exception) {
                    // A failure to start the flow is only logged, and the check ends there.
                    logError("checkUpdate", "Exception > $e")
                }
            }
        }
    }

    override fun onStateUpdate(state: InstallState) {
    }

    private fun onUpdateResult(result: ActivityResult) {
    }

    /**
     * A full refresh runs when last_fetch_value is 0 or at least 60*60*1000 = 3,600,000 ms old. A
     * value 30 minutes old skips it and only asks Play for an update. The full branch saves the
     * device type, registers the push token, requests the server version and applies remote
     * config, but never calls checkForAppUpdate.
     */
    private fun refreshServerData() {
        val lastFetchValue =
            com.app.mazade.ubuy.utils.PreferenceConnector.readLong(this, "last_fetch_value", 0L)
        val timeDiff = System.currentTimeMillis() - lastFetchValue
        val isRefresh = timeDiff >= 60 * 60 * 1000

        val gcmId = GCM.getRegistrationId(applicationContext)
        // With no stored token, a Firebase token is fetched asynchronously and stored when the
        // task succeeds. The listener runs later, so registerPushToken below can still see the
        // empty token on this pass and skip sending.
        if (gcmId.trim().isEmpty()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result
                    GCM.storeRegistrationId(this, token)
                }
            }
        }

        if (lastFetchValue == 0L || isRefresh) {
            com.app.mazade.ubuy.utils.Utils.saveDeviceType(this)
            registerPushToken()
            serverRequestCheckUpdate()

            // Apply remote config changes
            Utils.applyRemoteConfigChanges(this)

        } else {
            checkForAppUpdate(
                com.app.mazade.ubuy.utils.PreferenceConnector.readInteger(
                    this,
                    "last_low_version",
                    0
                )
            )
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Both shared item lists are emptied each time the activity comes to the foreground.
        Utils.tempItems.clear()
        Utils.collectedItems.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Needed because onCreate's early returns leave appUpdateManager unset, and reading an
        // unset lateinit property would throw.
        if (::appUpdateManager.isInitialized) {
            appUpdateManager.unregisterListener(this)
        }
        // Clears the same personalized keys that onCreate clears.
        com.app.mazade.ubuy.utils.PreferenceConnector.writeObject(appContext, "personalized_category_products", null)
        com.app.mazade.ubuy.utils.PreferenceConnector.writeObject(appContext, "personalized_brand_products", null)
        com.app.mazade.ubuy.utils.PreferenceConnector.writeObject(appContext, "personalized_category_products", null)
    }

    override fun onRestart() {
        super.onRestart()

        // Either flag clears only isChangeStore. ProductOpened keeps its value.
        if (com.app.mazade.ubuy.utils.PreferenceConnector.readBoolean(
                this,
                "isChangeStore",
                false
            ) || com.app.mazade.ubuy.utils.PreferenceConnector.readBoolean(this, "ProductOpened", false)
        ) {
            com.app.mazade.ubuy.utils.PreferenceConnector.writeBoolean(this, "isChangeStore", false)
        }
    }

    /**
     * Holds the latest GeneralData in a StateFlow that starts as null. Readers get the read-only
     * dataFlow, and setData replaces the value.
     */
    class GeneralDataRepository {
        private val mutableDataFlow: MutableStateFlow<GeneralData?> =
            MutableStateFlow<GeneralData?>(null)
        val dataFlow = mutableDataFlow.asStateFlow()

        fun setData(data: GeneralData?) {
            mutableDataFlow.value = data
        }

        companion object {
            /**
             * Created on the first getOrCreate call and reused afterwards, so data set before
             * recreate() is still visible to the new activity instance.
             */
            private var instance: GeneralDataRepository? = null

            fun getOrCreate(): GeneralDataRepository {
                var repo = instance
                if (repo == null) {
                    repo = GeneralDataRepository()
                    instance = repo
                }
                return repo
            }
        }
    }

    override fun onBackPressed() {
        // While Utils.hidden is true, the press goes only to BackPressBus listeners. Nothing
        // else here runs, not even the drawer check.
        if (Utils.hidden) {
            lifecycleScope.launch {
                Utils.Companion.BackPressBus.events.emit(Unit)
            }
            return
        }
        // With the drawer open, the press only closes it and does not count toward the
        // double-press exit.
        if (drawerLayout != null && drawerLayout!!.isOpen) {
            closeDrawerOnResult()
        } else {
            // Example: presses at 10,000 and 11,500 ms differ by 1,500, which is under 2,000, so
            // the second press exits. A gap of 2,500 shows the toast again and restarts the
            // window.
            if (java.lang.System.currentTimeMillis() - lastBackPressTime < 2000) {
                // restoreLauncherIcon runs only on this confirmed exit path.
                restoreLauncherIcon()
                // Last press is less than 2 seconds ago, so send the app to the background
                mainViewModel.clearDestination()
                // moveTaskToBack(true) keeps the activity alive rather than finishing it.
                // lastBackPressTime keeps its old value on this path.
                moveTaskToBack(true)
            } else {
                // Only the toast path updates the timestamp that the next press is compared
                // against.
                lastBackPressTime = java.lang.System.currentTimeMillis()
                Toast.makeText(
                    this,
                    getString(R.string.app_exit_toast),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
