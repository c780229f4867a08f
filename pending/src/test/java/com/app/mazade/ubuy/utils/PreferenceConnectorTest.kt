package com.app.mazade.ubuy.utils

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.telsavio.api.model.newlogin.NLoginData
import com.telsavio.api.model.newlogin.NewLoginData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// MainApp is not in the build yet: the plain Application stands in until it is.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceConnectorTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun freshProcess() {
        // The connector keeps its file, editor and caches in statics: start each test as a new process would.
        PreferenceConnector.sharedPreferences = null
        PreferenceConnector.preferencesEditor = null
        PreferenceConnector.newLoginDataCache = null
        PreferenceConnector.loginDataCache = null
        PreferenceConnector.clearCaches()
    }

    @Test
    fun aValueSavedUnderOneNameIsReadUnderTheOthersAfterARestart() {
        PreferenceConnector.saveString(context, PreferenceConnector.SEARCH_KEYWORD, "shoes")
        PreferenceConnector.writeBoolean(context, "amazon", false)
        PreferenceConnector.clearCaches()

        assertEquals("shoes", PreferenceConnector.readString(context, PreferenceConnector.SEARCH_KEYWORD, ""))
        assertFalse(PreferenceConnector.getBoolean(context, "amazon", true))
    }

    @Test
    fun aSignedInUserSurvivesARestartAndClearSessionSignsOut() {
        val user = NLoginData(cid = 42, email = "a@b.c")
        PreferenceConnector.saveUserDataNew(context, NewLoginData(false, "200", null, user))
        PreferenceConnector.setQuoteId(context, "q1")
        PreferenceConnector.newLoginDataCache = null
        PreferenceConnector.clearCaches()

        assertTrue(PreferenceConnector.isLoggedIn(context))
        assertEquals("42", PreferenceConnector.getUserId(context))
        assertEquals("a@b.c", PreferenceConnector.getEmail(context))

        PreferenceConnector.clearSession(context)
        assertFalse(PreferenceConnector.isLoggedIn(context))
        assertEquals("", PreferenceConnector.getQuoteId(context))
    }

    @Test
    fun putMapKeepsEachValueOnceNewestFirst() {
        PreferenceConnector.putMap(context, PreferenceConnector.RECOMMEND_KEYWORDS, "tv")
        PreferenceConnector.putMap(context, PreferenceConnector.RECOMMEND_KEYWORDS, "phone")
        PreferenceConnector.putMap(context, PreferenceConnector.RECOMMEND_KEYWORDS, "tv")

        assertEquals("tv,phone", PreferenceConnector.readString(context, PreferenceConnector.RECOMMEND_KEYWORDS, ""))
    }
}
