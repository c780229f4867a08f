/*
 * Checks what happens when a push reaches `MyFirebaseMessagingService`: it posts a system
 * notification whose tap intent targets a given activity, and the message is stored in the
 * notification database. The first test delivers the raw Firebase intent through `handleIntent`.
 * It then runs the main looper until both results show up, since the database write and the
 * `LiveData` update arrive asynchronously. The other two tests call `callMyNotification` directly
 * with a chosen intent and target activity. One covers a countdown layout that has no duration
 * extra; the other covers two pushes, where each notification must keep its own tap extras.
 */
package com.telsavio.fbremote

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.app.mazade.ubuy.MainActivity
import com.telsavio.SplashActivity
import com.telsavio.db.NotificationDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun pushMessageIsShownOpeningTheStartAndStoredForTheNotificationsScreen() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dao = NotificationDatabase.getDatabase(context).notificationDao()
        runBlocking(Dispatchers.IO) { dao.deleteAll() } // the database outlives a test in this JVM
        // What Firebase's receiver hands the service that owns the messaging event.
        val push = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "0:42")
            .putExtra("message", "Flash sale on headphones")
            .putExtra("title", "Deals")
            .putExtra("url", "catalog/headphones")
        // Hands the intent straight to the service's handler, as a delivery from the platform
        // would.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().get().handleIntent(push)

        val manager = context.getSystemService(NotificationManager::class.java)
        var stored: List<NotificationEntity>? = null
        // `LiveData` delivers only while it has an active observer, and it delivers on the main
        // looper, which the loop below advances.
        dao.getAllNotifications().observeForever { stored = it }
        // Waits for both results, at most 200 rounds of 100 ms of main-looper time plus 25 ms of
        // real sleep (about 25 s of wall time).
        for (i in 0 until 200) {
            if (shadowOf(manager).allNotifications.isNotEmpty() && !stored.isNullOrEmpty()) break
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        // `single()` fails if the push posted no notification or more than one.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Flash sale on headphones", shadowOf(posted).contentText)
        // `savedIntent` is the intent that the notification's `PendingIntent` wraps, which is what
        // a tap would start.
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
        assertEquals("catalog/headphones", opens.getStringExtra("url"))

        // The row comes from the observer; `!!` fails here if nothing was stored within the wait.
        val row = stored!!.single()
        assertEquals("Deals", row.title)
        assertEquals("unread", row.status)
        assertTrue(row.messageId.isNotEmpty())
    }

    @Test
    fun countdownPushWithoutADealDurationIsShownWithoutTimers() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Only a layout type of "1" is given, with no duration extra; the test passes if the
        // notification is posted anyway, with its text.
        val push = Intent().putExtra("layout_type", "1")
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The argument order is message text, title, extras intent, message id, and the activity
        // the tap opens.
        service.callMyNotification(context, "Deal of the day", "Deals", push, "0:43", MainActivity::class.java)

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Deal of the day", shadowOf(posted).contentText)
    }

    @Test
    fun aSecondPushKeepsTheFirstNotificationsTapTarget() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.callMyNotification(context, "Flash sale on headphones", "Deals",
            Intent().putExtra("url", "catalog/headphones"), "0:44", SplashActivity::class.java)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the second push comes a second later
        service.callMyNotification(context, "Laptops half price", "Deals",
            Intent().putExtra("url", "catalog/laptops"), "0:45", SplashActivity::class.java)

        // Finds the first push by its text. If its `PendingIntent` had matched the second one
        // (same request code and an equal `Intent`) under `FLAG_UPDATE_CURRENT`, it would now
        // carry "catalog/laptops", and this assertion would fail.
        val first = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .single { shadowOf(it).contentText == "Flash sale on headphones" }
        assertEquals("catalog/headphones", shadowOf(first.contentIntent).savedIntent.getStringExtra("url"))
    }
}
