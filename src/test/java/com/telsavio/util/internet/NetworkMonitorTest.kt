/*
 * Tests NetworkMonitor by taking the callback it registers with Robolectric's ConnectivityManager
 * shadow and calling that callback directly. The first test shows that the listener hears nothing
 * until the main looper runs, and then hears each event in order. The second test shows that
 * losing one network while another is up is not reported as lost.
 */
package com.telsavio.util.internet

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    @Test
    fun networkChangesReachTheListenerOnTheMainThread() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val events = mutableListOf<String>()
        val monitor = NetworkMonitor(context, object : NetworkMonitor.NetworkListener {
            override fun onAvailable() { events += "available" }
            override fun onLost() { events += "lost" }
        })
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The snapshot lets the set difference pick out only the callback that registerCallback
        // added. single() throws if there is none or more than one.
        val before = shadowOf(cm).networkCallbacks.toSet()
        monitor.registerCallback()

        val callback = (shadowOf(cm).networkCallbacks - before).single()
        val network = cm.activeNetwork!!
        callback.onAvailable(network)
        callback.onLost(network)
        // The callbacks were called on the test thread, so an empty list shows that the monitor
        // posts to the main looper instead of calling the listener directly.
        assertEquals(emptyList<String>(), events)

        ShadowLooper.idleMainLooper()
        assertEquals(listOf("available", "lost"), events)
    }

    @Test
    fun aHandOverToAnotherNetworkIsNotReportedAsLost() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val events = mutableListOf<String>()
        val monitor = NetworkMonitor(context, object : NetworkMonitor.NetworkListener {
            override fun onAvailable() { events += "available" }
            override fun onLost() { events += "lost" }
        })
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val before = shadowOf(cm).networkCallbacks.toSet()
        monitor.registerCallback()

        // Mobile data is up, Wi-Fi comes up, then mobile data goes: the device stays online.
        val callback = (shadowOf(cm).networkCallbacks - before).single()
        // Different ids give two distinct Network objects, so losing one can be told apart from
        // the other.
        val mobile = ShadowNetwork.newInstance(100)
        val wifi = ShadowNetwork.newInstance(101)
        callback.onAvailable(mobile)
        callback.onAvailable(wifi)
        callback.onLost(mobile)
        ShadowLooper.idleMainLooper()
        // Both onAvailable calls are reported, while onLost for mobile is dropped because Wi-Fi is
        // still available.
        assertEquals(listOf("available", "available"), events)
    }
}
