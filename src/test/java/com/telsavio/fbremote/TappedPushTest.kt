package com.telsavio.fbremote

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.StoreChosen
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.SplashActivity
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
import org.robolectric.annotation.Config

/** A push with a link, delivered as Firebase delivers it to an installed app, then tapped. */
@RunWith(RobolectricTestRunner::class)
class TappedPushTest {

    @Test
    @Config(qualifiers = "w411dp-h891dp")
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

            // The tap: the system starts the notification's intent, the launcher hands the link to
            // the main screen, which opens it.
            shadowOf(manager).allNotifications.single().contentIntent.send()
            // `send()` starts the wrapped intent through the application, so the application's
            // next started activity is the launcher's intent.
            val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(context as android.app.Application).nextStartedActivity).setup().get()
            var main: Intent? = null
            // The launcher does not start the main screen during `setup()`, so the test polls for
            // it.
            waitFor("the main screen") { main = shadowOf(splash).nextStartedActivity; main != null }
            val home = Robolectric.buildActivity(com.app.mazade.ubuy.MainActivity::class.java, main).setup().get()
            // The main screen starts the product page from the link it was handed, while it is
            // being set up.
            val page = shadowOf(home).nextStartedActivity
            assertEquals(ScrapDetailActivity::class.java.name, page.component!!.className)
            val detail = Robolectric.buildActivity(ScrapDetailActivity::class.java, page).setup().get()
            waitFor("the product") { detail.binding.title.text.toString() == "Wireless Headphones" }
            // The page draws its texts one below another: the price under the name.
            fun top(v: android.view.View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
            // For example, a title at y 300 that is 60 high needs the price at y 360 or below.
            assertTrue(top(detail.binding.price) >= top(detail.binding.title) + detail.binding.title.height)
        } finally {
            server.stop()
            StoreChosen.forget()
        }
    }
}
