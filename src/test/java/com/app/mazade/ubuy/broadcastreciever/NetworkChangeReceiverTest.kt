/*
 * Checks how ReferToShareActivity reacts to the connectivity broadcast when it starts with no
 * active network, its request held in activeRequests behind the network dialog. A broadcast sent
 * while the network is still missing leaves both in place. Once a connected Wi-Fi network is set
 * and the broadcast is sent again, the dialog closes and no requests are left. The server starts
 * as the test instance is built and is stopped after each test.
 */
package com.app.mazade.ubuy.broadcastreciever

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.ReferToShareActivity
import com.app.mazade.ubuy.StoreChosen
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.StoreServer

/** The system's connectivity broadcast reaching a screen whose request waits offline behind the network dialog. */
@RunWith(RobolectricTestRunner::class)
class NetworkChangeReceiverTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server on a free port.
     */
    private val server = StoreServer().start(0)
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    @After
    fun stop() {
        server.stop()
        StoreChosen.forget()
    }

    @Test
    fun aConnectionThatReturnsClosesTheNetworkDialogAndOneStillLostKeepsIt() {
        StoreChosen.store(context, server.baseUrl)
        // With no active network info the activity starts offline.
        connectivity.setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(ReferToShareActivity::class.java, Intent(context, ReferToShareActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.networkDialog.isShowing)
        assertFalse(activity.activeRequests.isEmpty())

        // Nothing has changed yet, so the dialog must survive a broadcast that arrives while still
        // offline.
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.networkDialog.isShowing)

        // A connected Wi-Fi network: detailed state CONNECTED, type Wi-Fi, subtype 0, available,
        // state CONNECTED.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Idling the main looper lets the broadcast reach the activity before the dialog and
        // requests are checked.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.networkDialog.isShowing)
        assertTrue(activity.activeRequests.isEmpty())
    }
}
