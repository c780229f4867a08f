/*
 * Runs app start-up behind the AndroidX splash screen, then routes the user to the main screen,
 * the language and country picker, a store update prompt or a no-network dialog. The shared
 * `readyFlow` flag links the parts: while it is false the system splash stays up, and once it is
 * true the Compose content fades in. A coroutine launched from `onCreate` sets the locale, runs
 * native setup once, loads remote config, then calls `refreshStartup`. That call checks the
 * network, reads stored websites and the "start" preference off the main thread, and navigates
 * once the activity is resumed. The API-test dialog feeds back in through `onRetryCallback` and
 * the Compose continue button.
 */
package com.telsavio

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.data.testdb.CallbackTest
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.StackGetData
import com.app.mazade.ubuy.events.NetworkChange
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FacebookEvents
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.telsavio.compos.MainActivity
import com.telsavio.screen.languagecountry.LanguageCountryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Activity that runs the start-up sequence; it implements `StackGetData` to hand its network
 * dialog to shared helpers, and `CallbackTest` to be told when the API-test dialog wants a retry.
 */
class SplashActivity : AppCompatActivity(), StackGetData, CallbackTest {
    /**
     * Set in `onCreate` to this activity; every helper call that takes a context here receives it.
     */
    private lateinit var contextInternal: Context
    /**
     * Built by `createNetworkDialog` only when a base URL is stored; shown by
     * `checkConnectionAndStart` when offline and returned by `getNetworkDialog`.
     */
    private var networkDialog: Dialog? = null
    // ── Compose splash ─────────────────────────────────────────────────
    private val readyFlow = MutableStateFlow(false)
    /**
     * Result of the remote-config version check; when true, `navigateAfterStart` shows the update
     * dialog instead of leaving the splash.
     */
    private var updateAvailable = false
    /**
     * Keeps the update dialog to one showing, because `navigateAfterStart` runs again on every
     * resume.
     */
    private var isUpdateDialogShown = false
    /**
     * Shared database instance fetched in `onCreate`; `checkConnectionAndStart` reads stored
     * websites from it through `getDatabaseHelper`.
     */
    private var databaseHelper: DatabaseHelper? = null
    /**
     * Progress overlay shown while `applyApiConstants` or `onRetryCallback` restarts start-up;
     * dismissed in `onDestroy`.
     */
    private var progressDialog: TransparentProgressDialog? = null

    /**
     * Order matters: the splash must be installed before `super.onCreate`, the EventBus
     * registration must come before any early `finish` so `onDestroy` can unregister, and content
     * is set before background loading starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before `super.onCreate` so the system splash attaches to this activity's
        // window.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // Force white status bar icons
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // Other methods use `contextInternal` as their context, so it must be set before any of
        // them run.
        contextInternal = this@SplashActivity
        progressDialog = TransparentProgressDialog(contextInternal)
        // Registration is undone in `onDestroy`; EventBus rejects a subscriber with no
        // `@Subscribe` method, which is why `onNetworkChange` exists.
        EventBus.getDefault().register(this@SplashActivity)
        databaseHelper = DatabaseHelper.getInstance(this@SplashActivity)
        setTheme(R.style.Theme_UbuyAndroid)

        // An intent carrying the boolean extra "Exit me" closes the app at once, before any UI or
        // loading is set up.
        if (intent.getBooleanExtra("Exit me", false)) {
            Log.i("spp", "exit")
            finish()
            return
        }

        // ── Compose UI path ──
        splashScreen.setKeepOnScreenCondition { isLoadingData() }
        // Set to true by the splash exit animation or by data finishing, whichever happens first;
        // the Compose effects below watch it to start the fade-in.
        val isComposeContentShown = mutableStateOf(false)
        // Replaces the default splash exit with a 500 ms accelerating fade, and removes the splash
        // view only after the fade ends.
        splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
            val splashScreenView = splashScreenViewProvider.view
            val fadeOut = ObjectAnimator.ofFloat(
                splashScreenView, View.ALPHA, 1f, 0f,
            )
            fadeOut.interpolator = AccelerateInterpolator()
            fadeOut.duration = 500L
            fadeOut.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    splashScreenViewProvider.remove()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            fadeOut.start()
            // Set when the fade starts, not when it ends, so the Compose fade-in overlaps the
            // splash fade-out.
            isComposeContentShown.value = true
        }
        // Decides both the splash mode and whether the Compose splash shows its loading state.
        val useCustomSplash = com.telsavio.util.Utils.isDebugDeviceAllowed(this)
        // On Android 12 and later without the custom splash, the mode is `SystemOnly` and the
        // Compose tree below draws nothing.
        val splashScreenMode = getSplashScreenMode(useCustomSplash)
        setContent {
            // Collects `readyFlow`, so the content recomposes when the background work sets it to
            // true.
            val isDataLoaded by readyFlow.collectAsState()
            // Drives the alpha target: false keeps the Compose splash invisible, and true fades it
            // to fully opaque over 400 ms.
            var isAnimateComposeIn = remember { mutableStateOf(false) }

            /**
             * Force visual handoff if data loads before the exit animation callback fires.
             */
            LaunchedEffect(isDataLoaded) {
                if (isDataLoaded) {
                    isComposeContentShown.value = true
                    isAnimateComposeIn.value = true
                }
            }

            // Covers the other order of events, where the exit animation sets the flag before or
            // after the data is loaded.
            LaunchedEffect(isComposeContentShown.value) {
                if (isComposeContentShown.value) {
                    isAnimateComposeIn.value = true
                }
            }
            // Animates between 0 and 1 over 400 ms; the value is applied through `graphicsLayer`,
            // so only the drawing changes and layout stays the same.
            val composeAlpha by animateFloatAsState(
                targetValue = if (isAnimateComposeIn.value) 1f else 0f,
                animationSpec = tween(durationMillis = 400),
                label = "ComposeSplashAlpha",
            )

            // Compose content is shown only in custom splash mode
            val showCompose = when (splashScreenMode) {
                SplashScreenMode.Custom -> true
                SplashScreenMode.SystemOnly -> false
            }

            if (showCompose) {
                Box(
                    modifier = Modifier.graphicsLayer { alpha = composeAlpha },
                    contentAlignment = Alignment.Center,
                ) {
                    // The domain-change button opens the API-test dialog; the continue button
                    // re-reads API settings and restarts the start-up check.
                    UbuySplashScreen(
                        loading = useCustomSplash,
                        onDomainChangeClick = { showNetworkError() },
                        onContinueClick = { applyApiConstants() },
                    )
                }
            }
        }

        // Background work
        PreferenceConnector.clearCaches()
        // Starts the language, remote config and navigation sequence; the security provider update
        // it also starts runs alongside it.
        loadDataAndProceed()
    }

    // ═══════════════════════════════════════════════════════════════
    // Core data loading
    // ═══════════════════════════════════════════════════════════════

    private fun loadDataAndProceed() {
        // Runs on the main dispatcher through `lifecycleScope`, so it is cancelled if the activity
        // is destroyed mid-way.
        lifecycleScope.launch {
            try {
                // Indexes `legacyLanguageCodes` with the saved language index; an index beyond the
                // array's end throws, and the catch resets the index to 0.
                Utils.changeLanguage(
                    contextInternal,
                    com.telsavio.util.Utils.legacyLanguageCodes[Utils.getUserLanguageIndex(this@SplashActivity)],
                )
                Utils.setAppLocale(
                    contextInternal,
                    com.telsavio.util.Utils.legacyLanguageCodes[Utils.getUserLanguageIndex(this@SplashActivity)],
                )
            } catch (e: Exception) {
                // Fallback path: saves index 0 and applies `legacyLanguageCodes[0]` to both the
                // language and the app locale.
                Utils.saveUserLanguageIndex(contextInternal, 0)
                Utils.changeLanguage(contextInternal, com.telsavio.util.Utils.legacyLanguageCodes[0])
                Utils.setAppLocale(contextInternal, com.telsavio.util.Utils.legacyLanguageCodes[0])
            }

            FacebookEvents.logEvent(contextInternal, "fb_mobile_activate_app")

            // One-time native setup guarded by a stored version value. A fresh install reads the
            // default 0, which is less than 93, so setup runs and 93 is saved; later launches read
            // 93 and skip it.
            if (PreferenceConnector.getInt2(this@SplashActivity, "version", 0) < 93) {
                invokeNativeSetup(this@SplashActivity)
                PreferenceConnector.saveInt(this@SplashActivity, "version", 93)
            }

            // A stored non-empty base URL sends start-up down the normal path; otherwise the user
            // is sent to language and country selection after native setup.
            if (Utils.getBaseUrl(this@SplashActivity) != null && Utils.getBaseUrl(this@SplashActivity).isNotEmpty()) {
                // Must come before `refreshStartup`, which shows this dialog with `!!` when there
                // is no network.
                createNetworkDialog()
                try {
                    setupFirebaseConfig()
                } catch (e: Exception) {
                    ExceptionUtils.logException(e)
                }

                // Signal Compose to fade out
                readyFlow.value = true

                com.telsavio.util.Utils.isDebugDeviceAllowed(this@SplashActivity)
                refreshStartup()
            } else {
                invokeNativeSetup(this@SplashActivity)
                // Set before leaving so the splash keep-on-screen condition clears.
                readyFlow.value = true
                startActivity(Intent(contextInternal, LanguageCountryActivity::class.java))
                finish()
            }
        }
        // Called right after the coroutine is launched, so it runs before the coroutine's
        // suspended work completes.
        updateSecurityProvider(this@SplashActivity)
    }

    /** Apply API domain/version constants from PreferenceConnector and trigger DB load. */
    private fun applyApiConstants() {
        // Each value falls back to the current constant when its preference key is absent. Order
        // matters: versions are read before the URLs that embed them are built.
        Constants.androidApiVersion =
            PreferenceConnector.getString2(contextInternal, "api_version_test", Constants.androidApiVersion)
        Constants.iphoneApiVersion =
            PreferenceConnector.getString2(contextInternal, "api_ios_version", Constants.iphoneApiVersion)
        Constants.nodeApiVersion =
            PreferenceConnector.getString2(contextInternal, "api_onesearch_version", Constants.nodeApiVersion)
        // Example: with `nodeApiVersion` "v2" this gives "/node-apps/api/v2/onesearch/".
        Constants.oneSearchUrl = "/node-apps/api/" + Constants.nodeApiVersion + "/onesearch/"
        Constants.apiBaseUrl =
            PreferenceConnector.getString2(contextInternal, "api_domain", Constants.apiBaseUrl)
        // Falls back to `apiBaseUrl`, which was updated on the line above, so a missing
        // "api_domain" reuses the current base URL.
        Constants.iphoneApiUrl =
            PreferenceConnector.getString2(contextInternal, "api_domain", Constants.apiBaseUrl) + "/rest-apps/iphone/" + Constants.iphoneApiVersion
        Constants.androidApiUrl =
            PreferenceConnector.getString2(contextInternal, "api_domain", Constants.apiBaseUrl) + "/rest-apps/android/" + Constants.androidApiVersion + "/"
        Constants.storeWebUrl =
            PreferenceConnector.getString2(contextInternal, "api_local_domain", Constants.storeWebUrl)
        Constants.androidWebUrl =
            PreferenceConnector.getString2(contextInternal, "api_local_domain", Constants.storeWebUrl) + "/rest-apps/android/" + Constants.androidApiVersion + "/"

        // Showing a dialog on a finishing or destroyed activity throws, hence the guard.
        if (!this@SplashActivity.isFinishing && !this@SplashActivity.isDestroyed) {
            progressDialog?.let { if (!it.isShowing) it.show() }
        }
        // Restarts the connectivity check and navigation with the new constants.
        refreshStartup()
    }

    /**
     * Passes this activity as the callback, so a retry in the dialog arrives at `onRetryCallback`.
     */
    private fun showNetworkError() {
        DialogUtils.showApiTestDialog(this@SplashActivity, this@SplashActivity)
    }

    /**
     * Receives network change events from EventBus; it performs no work here.
     */
    @Subscribe
    fun onNetworkChange(event: NetworkChange) {}

    /**
     * Fetches and activates remote config and copies it to preferences; if the fetch fails, update
     * checks are turned off and "is_new_chat" is taken from whatever values are already active.
     */
    private suspend fun setupFirebaseConfig() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A zero minimum interval lets every launch fetch from the server instead of using cached
        // values.
        val configUpdate = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0L)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configUpdate)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        try {
            val task = firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        LOG.logMessageWithTag("splash", "mFirebaseRemoteConfig failed: ")
                    }
                }

            // Suspends until the fetch and activate finish; a failed task throws here and lands in
            // the catch below.
            task.await()

            // Runs only after a successful fetch, so preferences get the newly activated values.
            applyRemoteConfig()

        } catch (e: Exception) {
            ExceptionUtils.logException(e)
            LOG.logMessageWithTag("spp", "Firebase Remote Config fetch failed: ${e.message}")

            // Set default values if fetch fails
            updateAvailable = false
            // Clearing the flag stops an update prompt left over from an earlier launch.
            PreferenceConnector.saveBoolean(this@SplashActivity, "check_for_update", false)
            PreferenceConnector.saveBoolean(this@SplashActivity, "is_new_chat", firebaseRemoteConfig.getBoolean("is_new_chat"))
        }
    }

    /**
     * Copies remote config values into preferences for later screens, and works out
     * `updateAvailable`.
     */
    private fun applyRemoteConfig() {
        val rc = FirebaseRemoteConfig.getInstance()

        PreferenceConnector.saveBoolean(this, "is_icon_Change", rc.getBoolean("is_icon_change"))
        PreferenceConnector.saveLong(this, "icon_type", rc.getLong("icon_type"))
        PreferenceConnector.saveLong(this, "notification_timer", rc.getLong("notification_timer"))
        PreferenceConnector.saveBoolean(this, "is_log_show", rc.getBoolean("is_log_show"))
        PreferenceConnector.saveBoolean(this, "is_new_chat", rc.getBoolean("is_new_chat"))
        PreferenceConnector.setString(this, "device_id", rc.getString("device_id"))
        PreferenceConnector.setString(this, "restrict_icon_change_country", rc.getString("restrict_icon_change_country"))
        PreferenceConnector.setString(this, "test_user_agent", rc.getString("test_user_agent"))
        PreferenceConnector.setString(this, "api_version", rc.getString("api_version"))
        PreferenceConnector.setString(this, "one_search_store", rc.getString("one_search_store"))

        LOG.logMessageWithTag("splash", "RemoteConfig remote json > ${rc.getString("app_remote_changes")}")
        PreferenceConnector.saveBoolean(this, "is_remote_changes_apply", rc.getBoolean("is_remote_changes_apply"))
        PreferenceConnector.saveCdChangeData(this, rc.getString("app_remote_changes"))
        PreferenceConnector.saveInt(this, "fresh_chat_active_time", rc.getLong("fresh_chat_active_time").toInt())
        PreferenceConnector.saveBoolean(this, "dl_country_change", rc.getBoolean("dl_country_change"))
        PreferenceConnector.saveBoolean(this, "is_new_ed", rc.getBoolean("is_new_ed"))
        PreferenceConnector.saveBoolean(this, "is_native_category", rc.getBoolean("is_native_category"))

        // Both conditions must hold. Example: "is_update_show" true and "app_version" 180 gives
        // true; "app_version" 177 gives false, since the comparison is strict.
        updateAvailable = rc.getBoolean("is_update_show") && 177L < rc.getLong("app_version")
        if (updateAvailable) {
            PreferenceConnector.saveBoolean(this, "check_for_update", true)
        } else {
            PreferenceConnector.saveBoolean(this, "check_for_update", false)
        }

        // Stored through a dedicated saver rather than a plain string preference.
        PreferenceConnector.saveEventChangeData(this, rc.getString("event_data"))
        LOG.logMessageWithTag("splash", "RemoteConfig event json > ${rc.getString("event_data")}")
    }

    /** Navigation: go to MainActivity when stores exist and start is set, to LanguageCountryActivity otherwise. */
    private fun navigateAfterStart(
        webSites: java.util.ArrayList<StoresData.WebSite>,
        booleanStart: Boolean,

        ) {
        // Exceptions are logged and not rethrown, so a failed start leaves the user on the splash.
        try {
            // An empty website list or a false "start" preference both lead to the language and
            // country picker.
            if (webSites.isNotEmpty() && booleanStart) {
                if (updateAvailable) {
                    showUpdateDialog()
                } else {
                    // Picks between two activities both named `MainActivity`, one in each package,
                    // based on `isComposeVersion`.
                    val switchActivity = if (com.telsavio.util.Utils.isComposeVersion(this)) {
                        // Launch extras and the link the app was opened with are forwarded to the next activity.
                        Intent(this, MainActivity::class.java).apply { putExtras(intent); data = intent.data }
                    } else {
                        Intent(this, com.app.mazade.ubuy.MainActivity::class.java).apply { putExtras(intent); data = intent.data }
                    }
                    // Because `repeatOnLifecycle` calls this on every resume, the guard stops a
                    // second launch once `finish` has been called.
                    if (!isFinishing && !isDestroyed) {
                        startActivity(switchActivity)
                        finish()
                    }
                }
            } else {
                // Resets the language to index 0 and "en" before the picker opens.
                Utils.saveUserLanguageIndex(this, 0)
                Utils.changeLanguage(this, "en")
                val switchActivity = Intent(this@SplashActivity, LanguageCountryActivity::class.java).apply { putExtras(intent) }
                if (!isFinishing && !isDestroyed) {
                    startActivity(switchActivity)
                    finish()
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("SplashActivity", "Navigation failed", e)
        }
    }

    /**
     * Unregisters from EventBus and dismisses both dialogs so neither outlives the activity's
     * window.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@SplashActivity)
        progressDialog?.dismiss()
        networkDialog?.dismiss()
    }

    /**
     * Used by `checkConnectionAndStart` on an IO thread; it is null only before `onCreate` assigns
     * it.
     */
    fun getDatabaseHelper(): DatabaseHelper? {
        return databaseHelper
    }

    /**
     * Only a true value from the dialog restarts start-up, with the progress overlay shown.
     */
    override fun onRetryCallback(isLoading: Boolean) {
        if (isLoading) {
            progressDialog?.show()
            refreshStartup()
        }
    }

    /**
     * This activity supplies no server dialog or request lists to shared helpers; only the network
     * dialog is returned.
     */
    override fun getServerDialog(): Dialog? {
        return null
    }

    override fun getActiveRequests(): java.util.ArrayList<com.app.mazade.ubuy.request.RequestedServiceDataModel>? {
        return null
    }

    override fun getPendingRequests(): java.util.ArrayList<com.app.mazade.ubuy.delegates.ResponseDelegate>? {
        return null
    }

    override fun getNetworkDialog(): Dialog? {
        return networkDialog
    }

    /**
     * The system splash stays on screen while this returns true, that is, until `readyFlow`
     * becomes true.
     */
    private fun isLoadingData(): Boolean {
        return !readyFlow.value
    }

    /**
     * Entry point for every retry path, including remote config, the continue button and the
     * dialog callback; it checks connectivity, then saves the device type.
     */
    fun refreshStartup() {
        checkConnectionAndStart()
        applyWindowInsets()
    }

    /**
     * Offline: releases the splash and shows the network dialog with retry and settings buttons.
     * Online: applies dark mode, loads data and navigates.
     */
    fun checkConnectionAndStart() {
        if (!Utils.isNetworkAvailable(this)) {
            // Set before the dialog shows so the system splash does not hide it.
            readyFlow.value = true
            if (!this@SplashActivity.isDestroyed && !this@SplashActivity.isFinishing) {
                // Retry dismisses the dialog and calls this method again; the other button opens
                // the wireless settings.
                networkDialog!!.show()
                networkDialog?.findViewById<View>(R.id.retry)?.setOnClickListener { view: View? ->
                    networkDialog?.dismiss()
                    this@SplashActivity.checkConnectionAndStart()
                }
                networkDialog?.findViewById<View>(R.id.ok_enable)
                    ?.setOnClickListener { view: View? ->
                        networkDialog?.dismiss()
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
            }
            return
        } else {
            try {
                Utils.applyDarkModeSetting(contextInternal)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Both reads run on `Dispatchers.IO` in turn; the code after them resumes on the main
            // thread.
            lifecycleScope.launch {
                // Reads stored store websites with argument 0; an empty list sends the user to the
                // picker.
                val webSites = withContext(Dispatchers.IO) {
                    getDatabaseHelper()!!.getStoreWebsites(0)
                }
                // "start" defaults to true when never saved.
                val booleanStart = withContext(Dispatchers.IO) {
                    PreferenceConnector.getBoolean2(this@SplashActivity, "start", true)
                }

                // navigate when safe
                readyFlow.value = true
                // Navigation runs only while the activity is at least resumed, and again on each
                // later resume, so an activity start is never attempted while the app is in the
                // background.
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        navigateAfterStart(webSites, booleanStart)
                    }
                }
            }
        }
    }

    /**
     * Only saves the device type through `Utils`; no insets are changed here.
     */
    fun applyWindowInsets() {
        Utils.saveDeviceType(this@SplashActivity)
    }

    /**
     * Failures are only logged with their error code; the recovery intent is not used and start-up
     * continues either way.
     */
    fun updateSecurityProvider(activity: Activity) {
        // Install an up-to-date security provider asynchronously through Play Services.
        ProviderInstaller.installIfNeededAsync(
            activity,
            object : ProviderInstaller.ProviderInstallListener {
                override fun onProviderInstalled() {
                    LOG.logMessageWithTag("spp", "Security Provider installed.")
                }

                override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
                    LOG.logMessageWithTag("spp", "Security Provider installation failed, error: $errorCode")
                }
            }
        )
    }

    /**
     * Builds a full-screen, untitled, non-cancelable dialog with a transparent background;
     * `requestWindowFeature` must come before `setContentView`.
     */
    private fun createNetworkDialog() {
        networkDialog = Dialog(contextInternal)
        networkDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        networkDialog!!.window?.setGravity(Gravity.CENTER)
        networkDialog!!.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        networkDialog!!.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
        )
        networkDialog!!.setContentView(R.layout.dialog_network)
        networkDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so the user has to choose retry or settings to close it.
        networkDialog!!.setCancelable(false)
    }

    /**
     * Two fixed modes: `Custom` shows the Compose splash and `SystemOnly` leaves only the system
     * splash.
     */
    sealed class SplashScreenMode {
        object Custom : SplashScreenMode()
        object SystemOnly : SplashScreenMode()
    }

    /**
     * Example: API 31 without the debug flag gives `SystemOnly`; API 30, or any level with the
     * flag, gives `Custom`.
     */
    fun getSplashScreenMode(useCustomSplash: Boolean): SplashScreenMode {
        // Android 12+ (S) uses the system splash unless the custom splash is requested
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !useCustomSplash) {
            SplashScreenMode.SystemOnly
        } else {
            // Custom Compose splash otherwise
            SplashScreenMode.Custom
        }
    }

    /**
     * Shown at most once per activity instance; its button opens the Play Store and closes this
     * activity.
     */
    private fun showUpdateDialog() {
        if (!isUpdateDialogShown && !this@SplashActivity.isFinishing && !this@SplashActivity.isDestroyed) {
            isUpdateDialogShown = true
            Utils.showOkDialog(
                this.getString(R.string.new_version_update),
                this,
                { i: Int ->
                    Utils.openPlayStore(this)
                    this.finish()
                },
                R.string.ok_caps,
            )
        }
    }

    /**
     * The native library loads when the companion object is first used, so it is loaded before
     * `nativeFunction` can be called.
     */
    companion object {
        init {
            System.loadLibrary("service-data")
        }

        /**
         * Called from `loadDataAndProceed` when there is no base URL or when the stored version
         * value is below 93.
         */
        fun invokeNativeSetup(context: Context) {
            nativeFunction(context)
        }

        @JvmStatic
        external fun nativeFunction(context: Context)
    }
}
