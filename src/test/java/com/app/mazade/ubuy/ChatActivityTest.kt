/*
 * Checks that a saved language index of 1 makes ChatActivity start in Arabic, by reading the
 * language of the first locale in the activity's own configuration.
 */
package com.app.mazade.ubuy

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    @Test
    fun chatOpensInTheLanguageTheUserChose() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Utils.saveUserLanguageIndex(context, 1)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, Intent(context, ChatActivity::class.java)).setup().get()
        assertEquals("ar", chat.resources.configuration.locales[0].language)
    }
}
