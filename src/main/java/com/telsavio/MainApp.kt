/*
 * Sets up the application process by applying the saved UI language to the base context, again on
 * configuration changes and in onCreate, each time falling back to the first language code when
 * the lookup throws. onCreate then starts analytics, crash reporting, the Facebook and Freshchat
 * SDKs and the image loader, the last three on a background coroutine scope, and stores the
 * instance in a static context. A NetworkMonitor callback keeps isOnline current and passes
 * connect and disconnect events to every registered listener. Activity lifecycle callbacks make
 * the status bar transparent whenever any activity is created or resumed.
 */
package com.telsavio

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate

import com.app.mazade.ubuy.LanguegeCountaryActivityNew
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.AuthImageDownloader
import com.app.mazade.ubuy.utils.Utils
import com.app.ubuyanalytics.UbuyAnalytics
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dranora.nano.log.ALog
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.telsavio.api.di.CurrentActivityProvider
import com.telsavio.util.internet.InternetStatusListener
import com.telsavio.util.internet.NetworkMonitor

import dagger.hilt.android.HiltAndroidApp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@HiltAndroidApp
open class MainApp : Hilt_MainApp(), InternetStatusListener {
    /**
     * SupervisorJob keeps a failure in one launched SDK setup from cancelling the other jobs, and
     * Default runs them off the main thread alongside the rest of onCreate.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    lateinit var networkMonitor: NetworkMonitor
    /**
     * Starts false and turns true only after the monitor reports an available network, so reading
     * it before then reports offline.
     */
    var isOnline: Boolean = false
    /**
     * The notify methods walk this list in insertion order, so a listener added twice receives
     * each event twice.
     */
    val listeners: MutableList<InternetStatusListener > = ArrayList()

    override fun attachBaseContext(base: Context) {
        // If the stored-language lookup fails, the fallback below still wraps base, so the super
        // call gets a localized context rather than the raw one.
        var localizedContext = base
        try {
            localizedContext =
                Utils.setAppLocale(
                    base,
                    LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(base)]
                )
        } catch (e: Exception) {
            // Any exception from the lookup, such as a stored index outside languageCodes, lands
            // here and uses the first code instead.
            localizedContext = Utils.setAppLocale(base, LanguegeCountaryActivityNew.languageCodes[0])
        }


        super.attachBaseContext(localizedContext)
    }

    override fun onInternetConnected() {
    }

    override fun onInternetDisconnected() {
    }

     /**
      * The callback updates isOnline before notifying listeners, so a listener that reads isOnline
      * during the event sees the new state.
      */
     fun startNetworkMonitoring() {
        networkMonitor = NetworkMonitor(this, object : NetworkMonitor.NetworkListener {
            override fun onAvailable() {
                isOnline = true
                notifyConnectedListeners()
            }

            override fun onLost() {
                isOnline = false
                notifyDisconnectedListeners()
            }
        })
        networkMonitor.registerCallback()
    }

    private  fun notifyConnectedListeners() {
        for (listener in listeners) {
            listener.onInternetConnected()
        }
    }

    private fun notifyDisconnectedListeners() {
        for (listener in listeners) {
            listener.onInternetDisconnected()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            Utils.setAppLocale(
                applicationContext,
                LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(
                    applicationContext
                )]
            )
        } catch (e: Exception) {
            Utils.setAppLocale(
                applicationContext,
                LanguegeCountaryActivityNew.languageCodes[0]
            )
        }
    }

    override fun onCreate() {
        // Runs before super.onCreate so the night mode setting is in place before anything else in
        // the app starts.
        Utils.applyDarkModeSetting(applicationContext)
        super.onCreate()
        CurrentActivityProvider.register(this)
        try {
            Utils.changeLanguage(
                applicationContext,
                LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(applicationContext)]
            )
        } catch (e: Exception) {
            Utils.changeLanguage(
                applicationContext,
                LanguegeCountaryActivityNew.languageCodes[0]
            )
        }
        UbuyAnalytics.initialize(this)
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Assigned before the coroutines below start because the Freshchat job reads appContext;
        // reading the companion context before this line throws, since the property is lateinit.
        appContext = this
        // The three launches have no fixed order relative to each other or to the code after them,
        // so Facebook, Freshchat and the image loader may still be initializing when the first
        // activity opens.
        scope.launch {
            val fb = applicationContext.resources.getString(R.string.facebook_app_id)
            FacebookSdk.setApplicationId(fb)
            FacebookSdk.sdkInitialize(applicationContext)
        }

        scope.launch {
            try {
                val appId = "YOUR_FRESHCHAT_APP_ID"

                val appKey: String?
                appKey = "YOUR_FRESHCHAT_APP_KEY"

                val config = FreshchatConfig(appId, appKey)
                config.setDomain("msdk.in.freshchat.com")
                config.setCameraCaptureEnabled(true)
                config.setGallerySelectionEnabled(true)
                config.setResponseExpectationEnabled(true)
                config.setFileSelectionEnabled(true)

                config.setTeamMemberInfoVisible(true)
                config.setUserEventsTrackingEnabled(true)
                Freshchat.getInstance(appContext).init(config)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }



        scope.launch {
            initImageLoader(applicationContext)
        }
        startNetworkMonitoring()
        DatabaseHelper.initialize(this)
        ALog.setDebugLevel(ALog.DebugLevel.NONE)
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Setting the colors again on resume restores them whenever an activity returns to
                // the front.
                com.telsavio.util.Utils.setStatusBarColor2(activity,R.color.transparent,R.color.transparent)

            }

            override fun onActivityResumed(activity: Activity) {
                com.telsavio.util.Utils.setStatusBarColor2(activity,R.color.transparent,R.color.transparent)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }
        })

    }

    companion object {
        private lateinit var appContext: Context
        val context: Context
            get() = appContext

        /**
         * Configures the global ImageLoader singleton so that images are cached in memory and on
         * disk, scaled to the exact target size and decoded as ARGB_8888, with the no_media
         * drawable shown while loading, on failure and for an empty URI.
         */
        fun initImageLoader(context: Context) {
            val defaultOptions: DisplayImageOptions = DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.no_media)
                .showImageOnFail(R.drawable.no_media)
                .showImageOnLoading(R.drawable.no_media)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build()
            // Disk cache file names are MD5 hashes of the URI, and the disk cache is capped at 40
            // * 1024 * 1024 = 41,943,040 bytes. Tasks run first in, first out, and only one
            // decoded size per image is kept in memory.
            val config: ImageLoaderConfiguration = ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(defaultOptions)
                .imageDownloader(AuthImageDownloader(context, 500 * 1000, 500 * 1000))
                .diskCacheFileNameGenerator(Md5FileNameGenerator())
                .diskCacheSize(40 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build()
            ImageLoader.getInstance().init(config)
        }
    }
}
