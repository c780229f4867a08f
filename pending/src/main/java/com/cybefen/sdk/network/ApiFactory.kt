/*
 * Builds Retrofit clients for RetrofitInterface and holds the relative endpoint paths that are
 * resolved against the chosen base URL. Each create() call builds a new OkHttp client with
 * three-minute connect, write and read timeouts and logging set to NONE. It then picks FULL_URL if
 * set, otherwise BASE_URL. FULL_URL is cleared after one use, so set it right before the create()
 * call that needs it.
 */
package com.cybefen.sdk.network

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {

    /**
     * Must be set to a valid URL before create() runs, since Retrofit's baseUrl rejects an empty
     * or malformed string.
     */
    var BASE_URL = ""

    // Used once instead of BASE_URL, then cleared
    var FULL_URL = ""

    const val LOGIN_API = "Token"

    /** Payment API
     */
    const val API_INITIATE_PAYMENT = "v2/InitiatePayment"
    const val API_EXECUTE_PAYMENT = "v2/ExecutePayment"

    /** Direct Payment API
     */
    const val API_EXECUTE_DIRECT_PAYMENT =
        "?"

    const val API_VISA_MASTER_PAYMENT = "ApiInvoices/ManageDirectPayment"


    /** Get Payment Status API
     */
    const val API_GET_PAYMENT_STATUS = "v2/GetPaymentStatus"

    /** Invoices API
     */
    const val API_SEND_PAYMENT = "v2/SendPayment"
    const val API_CANCEL_TOKEN = "v2/CancelToken"

    /** Cancel recurring API
     */
    const val API_CANCEL_RECURRING_PAYMENT = "v2/CancelRecurringPayment"

    /**
     * Invoices/Transactions API
     */
    const val API_INVOICES_TRANSACTION = "ApiInvoices/Transaction/{payment_id}"

    const val API_INVOICES_CREATE = "ApiInvoices/CreateInvoiceIso"

    fun create(): RetrofitInterface {

        //Setup logging interceptor
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)

        val okClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .build()

        val baseUrl = if (FULL_URL.isEmpty()) BASE_URL else FULL_URL
        if (FULL_URL.isNotEmpty()) {
            FULL_URL = ""
        }


        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okClient)
            .build()


        return retrofit.create(RetrofitInterface::class.java)
    }
}
