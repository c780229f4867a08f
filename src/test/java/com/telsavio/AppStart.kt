package com.telsavio

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.PreferenceConnector
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): opens the app from its launcher activity, as a person does,
 * against the store's server stand-in on 127.0.0.1, follows each screen the app opens next and
 * saves a PNG of each under app/target/screens. Not part of the test run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = StoreServer().start(0)
        val out = File("target/screens").apply { mkdirs() }
        try {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            PreferenceConnector.setString(context, "api_domain", server.baseUrl)
            PreferenceConnector.setString(context, "api_local_domain", server.baseUrl)
            var intent: Intent? = Intent(context, SplashActivity::class.java)
            var step = 0
            while (intent != null && step < 4) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                repeat(20) { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS) }
                save(activity.window.decorView, File(out, "%02d-%s.png".format(step, cls.simpleName)))
                println("screen $step: ${cls.name}")
                intent = shadowOf(activity).nextStartedActivity
                step++
            }
        } finally {
            server.stop()
        }
    }

    private fun save(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
