package com.telsavio

import com.telsavio.screen.tapWhereDrawn
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.widget.Spinner
import androidx.viewpager2.widget.ViewPager2
import com.app.mazade.ubuy.CountryListActivity
import com.app.mazade.ubuy.data.StoresData
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import com.telsavio.screen.languagecountry.LanguageCountryActivity
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.pointAppAt
import com.telsavio.screen.tapOnScreen
import com.telsavio.screen.waitFor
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
@Config(qualifiers = "w411dp-h891dp") // a phone's size
class AppStart {

    @Test
    fun start() {
        val server = StoreServer().start(0)
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            pointAppAt(context, server)
            answerOnTheMainThread()
            var step = 0
            val out = File("target/screens").apply { mkdirs() }
            val run = AppRun { save(it.window.decorView, File(out, "%02d-%s.png".format(step++, it.javaClass.simpleName))) }
            val main = run.firstRun(context, System.getProperty("start.country", "KW")).get()
            println("main screen: ${main.javaClass.name}")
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

/** Opens the app's screens as the system does, each from the Intent the screen before started; shown sees each once loaded. */
@Suppress("UNCHECKED_CAST")
class AppRun(private val shown: (Activity) -> Unit = {}) {

    /**
     * The first run as a person takes it: the splash (launched as the launcher does) opens the
     * language and country screen; its country row opens the country list, where the country of
     * that code (Kuwait unless named) is tapped; back on the first screen a language is chosen and
     * Continue pressed; onboarding is paged through to "explore now", which opens the main screen,
     * returned here. The country row, Submit and onboarding's buttons are tapped where drawn.
     */
    fun firstRun(context: Context, country: String = "KW"): ActivityController<out Activity> {
        val splash = open(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, SplashActivity::class.java))
        val language = open(next(splash.get())) as ActivityController<LanguageCountryActivity>
        waitFor("the countries") { language.get().countryList.isNotEmpty() }
        tapOnScreen(language.get(), language.get().findViewById(R.id.country_view))
        val list = open(next(language.get())) as ActivityController<CountryListActivity>
        waitFor("the country list") { (list.get().adapter?.count ?: 0) > 0 }
        val row = (0 until list.get().adapter.count).first { (list.get().countries[it] as StoresData.WebSite).country_code == country }
        list.get().listView.performItemClick(null, row, 0)
        language.pause().stop().restart().resume()
        idle()
        language.get().findViewById<Spinner>(R.id.language_view).setSelection(0)
        idle()
        tapOnScreen(language.get(), language.get().findViewById(R.id.submit))
        idle()
        val onboarding = open(next(language.get())).get()
        val pager = onboarding.findViewById<ViewPager2>(R.id.on_boarding_view_pager)
        repeat(pager.adapter!!.itemCount - 1) { // to the last page
            tapWhereDrawn(onboarding, onboarding.findViewById(R.id.on_board_next))
        }
        tapOnScreen(onboarding, onboarding.findViewById(R.id.on_board_skip))
        return open(next(onboarding))
    }

    /** Starts the activity the intent names, lets it load. */
    fun open(intent: Intent): ActivityController<out Activity> {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        idle()
        shown(controller.get())
        println("screen: ${cls.name}")
        return controller
    }

    /** The Intent of the screen the activity starts next (a request with no component, such as a permission request, is passed over). */
    fun next(activity: Activity): Intent {
        var intent: Intent? = null
        waitFor("the screen after ${activity.javaClass.simpleName}") { intent = shadowOf(activity).nextStartedActivity; intent?.component != null }
        return intent!!
    }

    fun idle() = repeat(20) { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); Thread.sleep(20) }
}
