/*
 * Runs UbuyAnalytics against a JDK HttpServer on a free local port. The first event's body is
 * checked for its action name and parameters. The uud_id from the server's answer is then awaited
 * in preferences, and the second event must carry it. A blocking queue hands request bodies from
 * the server's thread to the test in arrival order.
 */
package com.app.ubuyanalytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.app.ubuyanalytics.retrofit.ApiCall
import com.app.ubuyanalytics.utils.PreferenceConnector
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UbuyAnalyticsTest {

    @Test
    fun eventsReachTheServerOfTheSettingsAndTheRegistrationUuidIsKept() {
        val bodies = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free port, which is read back when api_domain is set.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext(ApiCall.EVENTS_PATH) { exchange ->
            bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            // Every request gets this answer, so uuid-1 is the only id the app can store.
            val answer = """{"uud_id":"uuid-1"}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            PreferenceConnector.saveString(context, "api_domain", "http://127.0.0.1:${server.address.port}")
            val analytics = UbuyAnalytics.initialize(context)

            analytics.logEvent(JSONObject().put("product_id", "7"), "analyticsAddToCartTracking", context)
            // poll waits up to 10 s and returns null on timeout, which !! turns into a failure.
            val first = JSONObject(bodies.poll(10, TimeUnit.SECONDS)!!)
            assertEquals("analyticsAddToCartTracking", first.getString("action_name"))
            assertEquals("7", first.getJSONObject("event_parameters").getString("product_id"))

            // The answer's UUID is stored before the next event is built from it.
            var uuid = ""
            // Up to 100 checks 50 ms apart, about 5 s in all, for the UUID taken from the first
            // answer.
            for (i in 0 until 100) {
                uuid = PreferenceConnector.getString(context, "UUID", "")
                if (uuid.isNotEmpty()) break
                Thread.sleep(50)
            }
            analytics.logUserEvent(hashMapOf<String, Any>("user_id" to "u1"), "analyticsUserLoginTracking", context)
            val second = JSONObject(bodies.poll(10, TimeUnit.SECONDS)!!)
            // uuid-1 can only come from the first event's stored answer.
            assertEquals("uuid-1", second.getString("uud_id"))
            assertEquals("u1", second.getJSONObject("event_parameters").getString("user_id"))
        } finally {
            server.stop(0)
        }
    }
}
