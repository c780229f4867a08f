package com.app.mazade.ubuy

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.telsavio.R
import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import com.telsavio.screen.tapOnScreen
import org.junit.Assert.assertTrue
import stubs.server.StoreServer

/** The referral screen, which nothing in the app opens (its drawer code 30 is in no drawer list), started as the system would. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReferToShareActivityTest {

    private val server = StoreServer().start(0)
    private val context = ApplicationProvider.getApplicationContext<Application>()

    init {
        answerOnTheMainThread() // as on a device (answered off it, the drawer's data failed in Glide and showed the server-error banner)
    }

    @After
    fun stop() {
        server.stop()
        StoreChosen.forget()
    }

    @Test
    fun theProgrammesCodeAndCommissionAreShown() {
        StoreChosen.store(context, server.baseUrl)
        val activity = Robolectric.buildActivity(ReferToShareActivity::class.java, Intent(context, ReferToShareActivity::class.java)).setup().get()
        val code = activity.findViewById<TextView>(R.id.share_code)
        waitFor("the share code") { code.text.contains("SAVE10") }
        assertEquals(activity.getString(R.string.give_you_friend_commission, "10%", "10%"), activity.findViewById<TextView>(R.id.give_you).text.toString())
    }

    /** The code and the WhatsApp button are drawn and answer a finger; the terms line names its terms. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theCodeIsSharedFromWhereItIsDrawn() {
        StoreChosen.store(context, server.baseUrl)
        val activity = Robolectric.buildActivity(ReferToShareActivity::class.java, Intent(context, ReferToShareActivity::class.java)).setup().get()
        val code = activity.findViewById<TextView>(R.id.share_code)
        waitFor("the share code") { code.text.contains("SAVE10") }
        assertTrue(activity.findViewById<TextView>(R.id.desc).text.endsWith(activity.getString(R.string.txt_term_condition)))
        tapOnScreen(activity, code)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("SAVE10"))
        tapOnScreen(activity, activity.findViewById(R.id.whats_app_share))
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast()) // no WhatsApp on this device
    }
}
