/*
 * Checks PreferenceConnector and Utils against Robolectric's stored preferences. After a saved
 * login and a cache clear, the user id and login state are read back. The id for each store
 * follows the amazon flag, and clearing the session empties it all. A language switch changes the
 * resource locale and the stored language.
 */
package com.app.mazade.ubuy.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.telsavio.api.model.newlogin.NLoginData
import com.telsavio.api.model.newlogin.NewLoginData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the screens rest on: the signed-in user and the store they shop in, and the language. */
@RunWith(RobolectricTestRunner::class)
class PreferenceConnectorTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theSignedInUserIsKeptAndItsIdFollowsTheStore() {
        // A login whose cid 501 and three store-specific user ids are what the lookups below
        // return.
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "200", "ok",
            NLoginData(cid = 501, order_from_amazon_userid = "A501", it_userid = "I501", tech_userid = "T501")))
        PreferenceConnector.setQuoteId(context, "q1")
        // Clears in-memory values, so the getters read from the stored preferences.
        PreferenceConnector.clearCaches() // read back from the stored preferences, as after a restart
        assertEquals("501", PreferenceConnector.getUserId(context))
        assertTrue(PreferenceConnector.isLoggedIn(context))

        // For each store the id is read with the amazon flag on, then off, and both are joined
        // with a slash: US gives A501/I501, UK A501/T501, and KW A501/501, the plain customer id.
        val ids = listOf("US", "UK", "KW").map { store ->
            PreferenceConnector.setAmazonStore(context, store)
            PreferenceConnector.saveBoolean(context, "amazon", true)
            val abroad = PreferenceConnector.getAmazonStoreValue(context)
            PreferenceConnector.saveBoolean(context, "amazon", false)
            abroad + "/" + PreferenceConnector.getAmazonStoreValue(context)
        }
        assertEquals(listOf("A501/I501", "A501/T501", "A501/501"), ids)

        // One call drops login, quote id and store id together.
        PreferenceConnector.clearSession(context)
        assertFalse(PreferenceConnector.isLoggedIn(context))
        assertEquals("", PreferenceConnector.getQuoteId(context))
        assertEquals("", PreferenceConnector.getAmazonStoreValue(context))
    }

    @Test
    fun theChosenLanguageSetsTheLocaleAndTheDirection() {
        // Arabic switches the resource locale, and isNotArabic then reports false.
        Utils.changeLanguage(context, "ar")
        assertEquals("ar", context.resources.configuration.locales[0].language)
        assertFalse(Utils.isNotArabic(context))
        Utils.changeLanguage(context, "en")
        // Switching back is also stored as the language preference.
        assertEquals("en", PreferenceConnector.getLanguge(context))
        assertTrue(Utils.isNotArabic(context))
    }
}
