package com.app.mazade.ubuy

import android.content.ContentValues
import android.content.Context
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector

/**
 * What the start leaves behind once a country and store are chosen, for tests that open a screen
 * of the mazade BaseActivity (which sends a fresh install back to the splash screen): the server
 * (the stand-in), the setup version and web URL, the chosen country's website row and the clocks
 * the main screen stores.
 */
object StoreChosen {
    private val apiBaseUrl = Constants.apiBaseUrl
    private val androidApiUrl = Constants.androidApiUrl

    /** Constants outlive a test in this JVM: the next test starts from the code's values. */
    fun forget() {
        Constants.apiBaseUrl = apiBaseUrl
        Constants.androidApiUrl = androidApiUrl
    }

    fun store(context: Context, baseUrl: String) {
        PreferenceConnector.writeString(context, "api_domain", baseUrl)
        PreferenceConnector.writeString(context, "api_local_domain", baseUrl)
        // As the mazade SplashActivity points the request layer at api_domain.
        Constants.apiBaseUrl = baseUrl
        Constants.androidApiUrl = baseUrl + "/rest-apps/android/" + Constants.androidApiVersion + "/"
        PreferenceConnector.saveInt(context, "version", 93)
        PreferenceConnector.writeString(context, "weburl", "$baseUrl/")
        PreferenceConnector.writeString(context, "url", "$baseUrl/")
        PreferenceConnector.writeString(context, "country_id", "KW")
        PreferenceConnector.saveString(context, "server.current.time", "2026-01-01 10:00:05")
        PreferenceConnector.saveString(context, "system.current.time", "2026-01-01 10:00:00")
        DatabaseHelper.getInstance(context).writableDatabase.insert("websites", null, ContentValues().apply {
            put("type", 0); put("website_id", "1"); put("country_code", "KW"); put("country_name", "Kuwait")
            put("json", """{"website_id":"1","country_code":"KW","country_name":"Kuwait","flag":"$baseUrl/media/kw.png"}""")
        })
    }
}
