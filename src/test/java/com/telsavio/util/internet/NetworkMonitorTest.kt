package com.telsavio.util.internet

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// MainApp is not in the build yet: the plain Application stands in until it is.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkMonitorTest {

    @Test
    fun networkChangesReachTheListenerOnTheMainThread() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val events = mutableListOf<String>()
        val monitor = NetworkMonitor(context, object : NetworkMonitor.NetworkListener {
            override fun onAvailable() { events += "available" }
            override fun onLost() { events += "lost" }
        })
        monitor.registerCallback()

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = shadowOf(cm).networkCallbacks.single()
        val network = cm.activeNetwork!!
        callback.onAvailable(network)
        callback.onLost(network)
        assertEquals(emptyList<String>(), events)

        ShadowLooper.idleMainLooper()
        assertEquals(listOf("available", "lost"), events)
    }
}
