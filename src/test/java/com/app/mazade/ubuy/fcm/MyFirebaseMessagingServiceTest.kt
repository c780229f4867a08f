package com.app.mazade.ubuy.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.app.mazade.ubuy.MainActivity
import com.telsavio.db.NotificationDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.app.mazade.ubuy.StoreChosen
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.screen.startStoreStandIn
import com.telsavio.screen.waitFor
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
    fun pushMessageIsShownOpeningTheMainScreenAndStoredForTheNotificationsScreen() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dao = NotificationDatabase.getDatabase(context).notificationDao()
        runBlocking(Dispatchers.IO) { dao.deleteAll() } // the database outlives a test in this JVM
        // What Firebase's receiver hands the service that owns the messaging event.
        val push = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", "0:42")
            .putExtra("message", "Flash sale on headphones")
            .putExtra("title", "Weekend")
            .putExtra("url", "catalog/headphones")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().get().handleIntent(push)

        val manager = context.getSystemService(NotificationManager::class.java)
        var stored: List<NotificationEntity>? = null
        dao.getAllNotifications().observeForever { stored = it }
        for (i in 0 until 200) {
            if (shadowOf(manager).allNotifications.isNotEmpty() && !stored.isNullOrEmpty()) break
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(25)
        }
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Flash sale on headphones", shadowOf(posted).contentText)
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("catalog/headphones", opens.getStringExtra("url"))

        val row = stored!!.single()
        assertEquals("Weekend", row.title)
        assertEquals("unread", row.status)
        assertTrue(row.messageId.isNotEmpty())
    }

    @Test
    fun tappedPushOfAProductOpensItsPage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val server = startStoreStandIn(context)
        try {
            StoreChosen.store(context, server.baseUrl)
            PreferenceConnector.saveBoolean(context, "start", true)
            val push = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "0:43")
                .putExtra("message", "Back in stock").putExtra("title", "Headphones")
                .putExtra("url", "https://www.shop.example/catalog/product/view/id/P1001")
            Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().get().handleIntent(push)
            val manager = context.getSystemService(NotificationManager::class.java)
            waitFor("the notification") { shadowOf(manager).allNotifications.isNotEmpty() }

            // The tap: the system starts the notification's intent, the main screen opens its link.
            shadowOf(manager).allNotifications.single().contentIntent.send()
            val tapped = shadowOf(context as android.app.Application).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
            val page = shadowOf(main).nextStartedActivity
            assertEquals(ScrapDetailActivity::class.java.name, page.component!!.className)
            val detail = Robolectric.buildActivity(ScrapDetailActivity::class.java, page).setup().get()
            waitFor("the product") { detail.binding.title.text.toString() == "Wireless Headphones" }
        } finally {
            server.stop()
            StoreChosen.forget()
        }
    }
}
