package com.app.ubuyanalytics.service

import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.ubuyanalytics.utils.NotificationsUtils
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

/** The animated (GIF) notification keeps cycling its frames until the user dismisses it. */
@RunWith(RobolectricTestRunner::class)
class NotificationRemovedServiceTest {

    private val server = StoreServer().start(0)
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications = shadowOf(manager)

    /** The notification's image target updates app widget 1 too: a device ignores an id the app has not bound, Robolectric needs it bound. */
    @Before
    fun bindTheWidgetTheImageTargetNames() {
        check(shadowOf(AppWidgetManager.getInstance(context)).createWidget(AppWidgetProvider::class.java, android.R.layout.simple_list_item_1) == 1)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun dismissingTheAnimationStopsItsFrames() {
        val frames = arrayListOf("${server.baseUrl}/media/f1.png", "${server.baseUrl}/media/f2.png")
        NotificationsUtils.showGifNotification(context, 0, 7, frames)
        waitFor("the frames cycling") { NotificationsUtils.handler != null && notifications.getNotification(7) != null }
        // A few cycles more, so that every frame has been fetched once and the loop runs from Glide's cache.
        repeat(10) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }

        // Dismissing sends the notification's delete intent.
        notifications.getNotification(7).deleteIntent.send()
        val removed = generateSequence { shadowOf(context).nextStartedService }.last { it.component?.className == NotificationRemovedService::class.java.name }
        Robolectric.buildIntentService(NotificationRemovedService::class.java, removed).create().handleIntent()
        assertNull(NotificationsUtils.handler)
        manager.cancelAll()
        repeat(5) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        assertNull(notifications.getNotification(7))
    }
}
