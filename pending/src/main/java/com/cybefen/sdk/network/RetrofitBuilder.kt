/*
 * Builds a new Retrofit client for the payment endpoints each time paymentAPIs is called, reading
 * the base URL and the logging level from ConfigManager at that moment. The path constants are
 * relative to that base URL and carry a "v2" prefix, while API_LOAD_CONFIG is an absolute URL.
 * ConfigManager should hold a user config and countries first, or a placeholder host is used.
 */
package com.cybefen.sdk.network

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitBuilder {

    const val API_LOAD_CONFIG = "https://portal.example/Files/API/sdk-config.json"

    private const val versionPrefix = "v"
    const val mAPIVersion = "2"

    /**
     * Each path joins prefix, version and name, so "v" + "2" + "/InitiateSession" gives
     * "v2/InitiateSession".
     */
    const val API_INIT_SESSION = versionPrefix + mAPIVersion + "/InitiateSession"
    const val API_UPDATE_SESSION = versionPrefix + mAPIVersion + "/UpdateSession"
    const val API_EXECUTE_PAYMENT = versionPrefix + mAPIVersion + "/ExecutePayment"
    const val API_INITIATE_PAYMENT = versionPrefix + mAPIVersion + "/InitiatePayment"
    const val API_SEND_PAYMENT = versionPrefix + mAPIVersion + "/SendPayment"
    const val API_GET_PAYMENT_STATUS = versionPrefix + mAPIVersion + "/GetPaymentStatus"
    const val API_CANCEL_TOKEN = versionPrefix + mAPIVersion + "/CancelToken"
    const val API_CANCEL_RECURRING_PAYMENT =
        versionPrefix + mAPIVersion + "/CancelRecurringPayment"

    /**
     * Overwritten on every getRetrofit call, so it reflects only the most recent build.
     */
    var baseURL = ""


    private fun getRetrofit(): Retrofit {


        val interceptor = HttpLoggingInterceptor()
        // Full request and response bodies are logged only when ConfigManager reports a non-LIVE
        // environment.
        interceptor.level =
            if (ConfigManager.isTestingMode) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.NONE

        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .build()

        val gson = GsonBuilder().create()

        baseURL = ConfigManager.baseURL
        // Retrofit's baseUrl rejects an empty string, so the placeholder host keeps the build from
        // throwing.
        if (ConfigManager.baseURL.isEmpty()) {
            baseURL = "https://emptyurl"
        }

        return Retrofit.Builder()
            .baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()

    }

    fun paymentAPIs(): PaymentAPIs {
        // A new OkHttpClient and Retrofit are made on each call, so config changes apply on the
        // next call.
        return getRetrofit().create(PaymentAPIs::class.java)
    }

}
