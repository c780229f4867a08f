package com.app.ubuyanalytics.service

import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StoreServer

/** The image slider notification: each arrow tap runs the service, which shows the next picture under the same notification. */
@RunWith(RobolectricTestRunner::class)
class NotificationIntentServiceTest {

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

    /** The arrow the shown slide carries (NotificationsUtils.updateImageNotification: request 0 left, 1 right). */
    private fun arrow(action: String): PendingIntent = PendingIntent.getService(context, if (action == "left") 0 else 1,
        Intent(context, NotificationIntentService::class.java).setAction(action), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)

    private fun indexOf(action: String) = shadowOf(arrow(action)).savedIntent.getIntExtra("currIndex", -1)

    private fun run(service: Intent) {
        manager.cancelAll()
        Robolectric.buildIntentService(NotificationIntentService::class.java, service).create().handleIntent()
        waitFor("the slide") { notifications.getNotification(5) != null }
    }

    private fun tap(action: String) {
        arrow(action).send()
        // The arrow's start, among the services the app starts or binds (the Facebook SDK binds the Play Store's referrer service).
        run(generateSequence { shadowOf(context).nextStartedService }.last { it.component?.className == NotificationIntentService::class.java.name })
    }

    @Test
    fun theArrowsStepThroughThePicturesAndWrapAround() {
        val pictures = arrayListOf("${server.baseUrl}/media/a.png", "${server.baseUrl}/media/b.png", "${server.baseUrl}/media/c.png")
        // The right arrow of a slide showing the first picture.
        run(Intent(context, NotificationIntentService::class.java).setAction("right").putExtra("currIndex", 0).putStringArrayListExtra("array", pictures))
        assertEquals(1, indexOf("right"))

        tap("right")
        assertEquals(2, indexOf("right"))
        tap("right")
        assertEquals(0, indexOf("left"))
        tap("left")
        assertEquals(2, indexOf("right"))
        assertEquals(pictures, shadowOf(arrow("right")).savedIntent.getStringArrayListExtra("array"))
    }
}
