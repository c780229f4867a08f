package com.telsavio

import com.telsavio.screen.answerOnTheMainThread
import com.telsavio.screen.pointAppAt
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.google.gson.Gson
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.api.model.newlogin.NLoginData
import com.telsavio.api.model.newlogin.NewLoginData
import org.json.JSONObject
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Test session of the cart, checkout, address, order and wishlist tests: the server stand-in, the
 * API URLs the splash screen sets from api_domain, and the demo customer (501) signed in as the
 * login screen saves it.
 */
class ShopSession(signedIn: Boolean = true) : AutoCloseable {
    val server: StoreServer = StoreServer().start(0)
    val context: Context = ApplicationProvider.getApplicationContext()

    init {
        answerOnTheMainThread()
        pointAppAt(context, server)
        // The splash screen's setup version, and the "weburl" that its one-time native setup stores
        // and BaseActivity wants: the session skips the splash, so it stores the API URL itself.
        PreferenceConnector.saveInt(context, "version", 93)
        PreferenceConnector.writeString(context, "weburl", Constants.androidApiUrl)
        // The server and device clocks the home screen stores from customer/generaldata.
        val now = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(java.util.Date())
        PreferenceConnector.saveString(context, "server.current.time", now)
        PreferenceConnector.saveString(context, "system.current.time", now)
        // The websites the country screen stores at the start.
        PreferenceConnector.setCountryId(context, "KW")
        DatabaseHelper.getInstance(context).saveStoresData(Gson().fromJson("""{"websites":{"international_shipping":[
            {"website_id":"19","country_code":"KW","country_name":"Kuwait","phone_code":"+965","store_id":"1"}]}}""", StoresData::class.java))
        PreferenceConnector.saveUserDataNew(
            context,
            if (signedIn) NewLoginData(false, "200", "Login successful", NLoginData(cid = 501, localInventoryUserid = "501",
                order_from_amazon_userid = "501", email = "demo@store.test", firstname = "Demo", lastname = "Shopper", quoteId = "u501"))
            else NewLoginData.logout()
        )
    }

    /** Sends a rest-apps request as the app encodes it (NativeUtils type 1) and returns the decoded answer. */
    fun call(path: String, request: JSONObject): JSONObject {
        val conn = URL(Constants.androidApiUrl + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        val body = JSONObject().put("data", NativeUtils.getData(context, request.toString(), 1))
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        val answer = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        return JSONObject(NativeUtils.getData(context, answer.trim(), 2))
    }

    /** Puts a catalog product in the signed-in customer's cart. */
    fun addToCart(sku: String, qty: Int = 1) =
        call("addtocart", JSONObject().put("user_id", "501").put("sku", sku).put("qty", qty))

    override fun close() {
        server.stop()
    }

    companion object {
        /** A tap as a person makes it: AbextView drops a click within 2 s of the clock's start or of the last one. */
        fun tap(view: android.view.View) {
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
            view.performClick()
        }

        /** Lets the main looper and the background requests run for about seconds. */
        fun idle(seconds: Int = 3) {
            repeat(seconds * 4) {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
                Thread.sleep(50)
            }
        }
    }
}
