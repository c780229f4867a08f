package com.app.mazade.ubuy

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.telsavio.R
import com.telsavio.screen.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StoreServer

/** The referral screen as the drawer's refer item opens it (DrawerConfig and BaseActivity, item 30). */
@RunWith(RobolectricTestRunner::class)
class ReferToShareActivityTest {

    private val server = StoreServer().start(0)
    private val context = ApplicationProvider.getApplicationContext<Application>()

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
}
