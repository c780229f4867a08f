package com.telsavio.api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

/**
 * The server stand-in for the network and base-screen tests, with the API settings pointed at it as
 * the splash screen sets them from api_domain / api_local_domain.
 */
class StandInSession(val server: StoreServer = StoreServer()) : AutoCloseable {
    val context: Context = ApplicationProvider.getApplicationContext()

    init {
        server.start(0)
        val base = server.baseUrl
        PreferenceConnector.writeString(context, "api_domain", base)
        PreferenceConnector.writeString(context, "api_local_domain", base)
        Constants.apiBaseUrl = base
        Constants.apiBaseUrlBackup = base
        Constants.storeWebUrl = base
        Constants.amazonCompletionUrl = "$base/"
        Constants.oneSearchUrl = "/node-apps/api/" + Constants.nodeApiVersion + "/onesearch/"
        Constants.iphoneApiUrl = base + "/rest-apps/iphone/" + Constants.iphoneApiVersion
        Constants.androidApiUrl = base + "/rest-apps/android/" + Constants.androidApiVersion + "/"
        Constants.androidWebUrl = base + "/rest-apps/android/" + Constants.iphoneApiVersion + "/"
    }

    override fun close() = server.stop()

    companion object {
        /** Runs the main looper while background requests work, until done() or about 20 s. */
        fun waitFor(done: () -> Boolean): Boolean {
            repeat(200) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                if (done()) return true
                Thread.sleep(100)
            }
            return false
        }
    }
}
