package com.app.mazade.ubuy.request

import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.SendCreditData
import com.app.mazade.ubuy.delegates.ResponseDelegate
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.DateFormats
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import java.util.Calendar
import com.google.gson.reflect.TypeToken
import com.telsavio.api.StandInSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.app.Activity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * The mazade request layer against the stand-in, built as the redeem screen builds its call: the
 * endpoint under Utils.getBaseUrl, the fields encoded by the layer, the answer decoded and parsed into
 * the response type; an answer with error true reaches the delegate as onFailure with its message.
 */
@RunWith(RobolectricTestRunner::class)
class RequestedServiceDataModelTest {

    private class Outcome : ResponseDelegate {
        var result: String? = null
        override fun onSuccess(response: BaseResponseData, requestData: BaseRequestData) {
            result = "ok: " + response.msg + " " + ((response as BaseData<*>).data != null)
        }
        override fun onSuccess(message: String?, requestData: BaseRequestData) { result = "text: $message" }
        override fun onFailure(message: String?, requestData: BaseRequestData) { result = "failed: $message" }
        override fun onNoNetwork(message: String?, requestData: BaseRequestData) { result = "offline: $message" }
    }

    private fun redeem(session: StandInSession, code: String): String? {
        val outcome = Outcome()
        // The layer parses answers only for a running screen, as every caller is one.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val model = RequestedServiceDataModel(screen, outcome)
        model.setRequestData(BaseRequestData().apply { requestCode = 1000073 })
        model.setResponseType(object : TypeToken<BaseData<SendCreditData>>() {}.type)
        model.setEndpoint(Utils.getBaseUrl(session.context) + "customer/redeemstorecredit")
        model.putObject("redeem_credit_code", code)
        model.putObject("store_id", "1")
        model.putObject("customer_id", "501")
        model.loadSilently()
        StandInSession.waitFor { outcome.result != null }
        return outcome.result
    }

    @Test
    fun answersReachTheDelegateParsedOrAsFailures() = StandInSession().use { session ->
        // The times the main screen stores from the general data answer; the layer's interceptor reads them.
        val now = DateFormats.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().time)
        PreferenceConnector.saveString(session.context, "server.current.time", now)
        PreferenceConnector.saveString(session.context, "system.current.time", now)
        assertEquals("ok: FLAT5 added KWD 5.00 to your credit true", redeem(session, "FLAT5"))
        assertEquals("failed: This code was already redeemed.", redeem(session, "FLAT5"))
    }

    @Test
    fun anHtmlErrorPageReachesTheDelegateAsTheServersError() = StandInSession().use { session ->
        val now = DateFormats.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().time)
        PreferenceConnector.saveString(session.context, "server.current.time", now)
        PreferenceConnector.saveString(session.context, "system.current.time", now)
        // A server in trouble that answers every request with its HTML error page.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        page.createContext("/") { ex ->
            val body = "<!DOCTYPE html><html><body><h1>Internal Server Error</h1></body></html>".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        page.start()
        val apiBaseUrl = Constants.apiBaseUrl
        try {
            Constants.apiBaseUrl = "http://127.0.0.1:${page.address.port}"
            assertEquals("failed: The server encountered an internal error or misconfiguration and was unable to complete your request.",
                redeem(session, "FLAT5"))
        } finally {
            Constants.apiBaseUrl = apiBaseUrl
            page.stop(0)
        }
    }
}
