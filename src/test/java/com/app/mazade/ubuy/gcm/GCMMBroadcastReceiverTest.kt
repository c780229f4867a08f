/*
 * Calls GCMMBroadcastReceiver.onReceive directly with hand-built RECEIVE intents and checks what
 * each push leaves behind: the signed-in state and the next started activity, or the
 * notifications, channels and tap intents on the shadowed NotificationManager. Each intent carries
 * show_message "1" and a JSON message whose tag, version fields or text choose what the receiver
 * does. Only the sign-out test needs a running StoreServer, which it sets as the chosen store and
 * then stops and forgets in finally.
 */
package com.app.mazade.ubuy.gcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.StoreChosen
import com.app.mazade.ubuy.data.LoginData
import com.google.gson.Gson
import com.app.mazade.ubuy.utils.PreferenceConnector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GCMMBroadcastReceiverTest {

    @Test
    fun logoutTagSignsTheUserOutAndRestartsTheMainScreen() {
        // Port 0 lets the system pick a free port; baseUrl carries whichever port was chosen, and
        // StoreChosen.store points the app's requests there.
        val server = StoreServer().start(0)
        try {
            val context = ApplicationProvider.getApplicationContext<android.app.Application>()
            StoreChosen.store(context, server.baseUrl)
            // The demo customer of the stand-in, signed in.
            PreferenceConnector.saveUserData(context, Gson().fromJson(
                """{"cid":"501","local_inventory_userid":"501","email":"demo@store.test"}""", LoginData::class.java))
            // Checked first, so the assertFalse at the end shows a change made by the push rather
            // than a user who was never signed in.
            assertTrue(PreferenceConnector.isLoggedIn(context))

            val push = Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("show_message", "1")
                .putExtra("message", """{"tag":1,"message":"Signed out"}""")
            GCMMBroadcastReceiver().onReceive(context, push)

            // Polls up to 200 times, each round idling 100 ms of main-looper time and sleeping 25
            // ms of real time for background work, so about 5 s of real time pass before it gives
            // up; nextStartedActivity hands out each started intent only once, so the elvis keeps
            // an intent once it is found.
            var started: Intent? = null
            for (i in 0 until 200) {
                started = started ?: shadowOf(context).nextStartedActivity
                if (started != null) break
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                Thread.sleep(25)
            }
            // If no activity was started, the double-bang throws here instead of the assertion
            // failing.
            assertEquals(MainActivity::class.java.name, started!!.component!!.className)
            assertFalse(PreferenceConnector.isLoggedIn(context))
        } finally {
            // The finally stops the server and clears the chosen store even when an assertion
            // fails, so later tests do not reach a stopped port.
            server.stop()
            StoreChosen.forget()
        }
    }

    @Test
    fun anUpdateNoticeOpensThisAppsStoreListing() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A version-check push naming a version above the installed one (177).
        val push = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("show_message", "1")
            .putExtra("message", """{"tag":6,"version":178,"message":"20% off"}""")
        GCMMBroadcastReceiver().onReceive(context, push)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // contentIntent is a PendingIntent, and its shadow's savedIntent gives the wrapped Intent
        // without sending it; the notification is looked up under id 2.
        val tapped = shadowOf(shadowOf(manager).getNotification(2).contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, tapped.action)
        // The expected listing link is built from packageName, so it matches whatever application
        // id the test runs with.
        assertEquals("market://details?id=" + context.packageName, tapped.dataString)
    }

    @Test
    fun anUpdateNoticeIsPostedInAChannelTheDeviceHas() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // A push whose required minimum (low_version) is above the installed version (177).
        val push = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("show_message", "1")
            .putExtra("message", """{"tag":7,"low_version":178,"message":"20% off"}""")
        GCMMBroadcastReceiver().onReceive(context, push)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).getNotification(2)
        // A null channelId skips the let and yields null, so a notification with no channel fails
        // just as one that names a channel never created does.
        assertNotNull(posted.channelId?.let { manager.getNotificationChannel(it) })
    }

    @Test
    fun aPushMessageIsPostedInAChannelTheDeviceHas() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val push = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("show_message", "1")
            .putExtra("message", """{"message":"Flash sale on headphones"}""")
        GCMMBroadcastReceiver().onReceive(context, push)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() throws on none or several, so this also proves that exactly one notification
        // was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Flash sale on headphones", shadowOf(posted).contentText)
        assertNotNull(posted.channelId?.let { manager.getNotificationChannel(it) })
    }

    @Test
    fun aSecondPushKeepsTheFirstNotificationsTapExtras() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        for (item in listOf("headphones", "laptops")) {
            GCMMBroadcastReceiver().onReceive(context, Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("show_message", "1").putExtra("url", "catalog/$item")
                .putExtra("message", """{"message":"Sale on $item"}"""))
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the next push comes a second later
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Picks the first push's notification by its text; single throws if none or both match.
        val first = shadowOf(manager).allNotifications.single { shadowOf(it).contentText == "Sale on headphones" }
        // If the two notifications shared one PendingIntent whose extras the second push replaced,
        // this would read catalog/laptops.
        assertEquals("catalog/headphones", shadowOf(first.contentIntent).savedIntent.getStringExtra("url"))
    }
}
