/*
 * Builds Ktor HttpClients on the OkHttp engine. They all share one setup of logging, default
 * headers, the network interceptor, JSON decoding, timeouts and retries, and each points at its
 * own base URL. The public provide functions call createHttpClient, which applies
 * configureHttpClient and then the base URL, and provideApiService hands four such clients to
 * ApiServiceImpl. The network interceptor reads the current activity from CurrentActivityProvider
 * at request time, so that object must be registered with the Application before it can return
 * anything.
 */
package com.telsavio.api.di

import android.app.Activity
import android.content.Context
import android.util.Log

import com.app.mazade.ubuy.utils.Constants
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.telsavio.api.ApiService
import com.telsavio.api.ApiServiceImpl
import com.telsavio.api.interceptor.NetworkInterceptor
import com.telsavio.util.Utils

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.serialization.kotlinx.json.json

import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

import okhttp3.Credentials
import okhttp3.OkHttpClient

object ApiModule {

    fun provideDispatcher(): CoroutineDispatcher = Dispatchers.Default

    private fun configureHttpClient(applicationContext: Context, config: HttpClientConfig<OkHttpConfig>) {
        config.install(Logging) {
            configureLogging(this)
        }

        config.install(DefaultRequest) {
            configureDefaultRequest(applicationContext, this)
        }

        config.install(NetworkInterceptor) {
            configureNetworkInterceptor(applicationContext, this)
        }

        config.install(ContentNegotiation) {
            configureContentNegotiation(this)
        }

        config.install(HttpTimeout) {
            configureHttpTimeout(this)
        }

        config.install(HttpRequestRetry) {
            configureRequestRetry(this)
        }

        config.engine {
            configureOkHttpEngine(applicationContext, this)
        }
    }

    private fun configureLogging(config: Logging.Config) {
        // With LogLevel.NONE Ktor passes nothing to this logger, so the Log.d call below only runs
        // if the level is raised.
        config.level = LogLevel.NONE
        config.logger = object : Logger {
            override fun log(message: String) {
                Log.d("KtorClient", message)
            }
        }
    }

    private fun configureDefaultRequest(applicationContext: Context, builder: DefaultRequest.DefaultRequestBuilder) {
        // The Basic Authorization header is added only when Utils.isDebugDeviceAllowed returns
        // true for this context, while the Cache-Control header goes on every request.
        if (Utils.isDebugDeviceAllowed(applicationContext)) {
            val credentials = Credentials.basic("BASIC_AUTH_USER", "BASIC_AUTH_PASSWORD")
            builder.header("Authorization", credentials)
        }
        builder.header("Cache-Control", "public, max-age=60")
    }

    private fun configureOkHttpEngine(applicationContext: Context, config: OkHttpConfig) {
        // Each client gets its own OkHttpClient with a cookie jar whose in-memory cache is backed
        // by SharedPreferences, so cookies outlast the process. The 45-second OkHttp timeouts
        // match the HttpTimeout values below.
        val okHttpClientBuilder = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(45L, TimeUnit.SECONDS)
            .readTimeout(45L, TimeUnit.SECONDS)
            .writeTimeout(45L, TimeUnit.SECONDS)
            .cookieJar(
                PersistentCookieJar(
                    SetCookieCache(),
                    SharedPrefsCookiePersistor(applicationContext)
                )
            )

        // Chucker records traffic only under the same debug-allowed check used for the auth
        // header.
        if (Utils.isDebugDeviceAllowed(applicationContext)) {
            okHttpClientBuilder.addInterceptor(ChuckerInterceptor(applicationContext))
        }

        config.preconfigured = okHttpClientBuilder.build()
    }

    private fun configureNetworkInterceptor(applicationContext: Context, config: NetworkInterceptor.Config) {
        config.context = applicationContext
        // The lambda is evaluated whenever the interceptor asks, so it returns whatever activity
        // is resumed at that moment, or null.
        config.activityProvider = { getCurrentActivity() }
    }

    private fun getCurrentActivity(): Activity? {
        return CurrentActivityProvider.getCurrentActivity()
    }

    private fun configureContentNegotiation(config: ContentNegotiation.Config) {
        config.json(Json {
            configureJson(this)
        })
    }

    private fun configureJson(builder: JsonBuilder) {
        // ignoreUnknownKeys lets responses carry fields the models lack without failing to decode,
        // and isLenient accepts looser JSON such as unquoted strings. prettyPrint only shapes
        // encoded output.
        builder.prettyPrint = true
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }

    private fun configureHttpTimeout(config: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
        config.requestTimeoutMillis = Long.MAX_VALUE // Effectively no request timeout
        config.connectTimeoutMillis = 45_000 // 45 seconds connection timeout
        config.socketTimeoutMillis = 45_000 // 45 seconds socket timeout
    }

    private fun configureRequestRetry(config: HttpRequestRetry.Configuration) {
        // maxRetries counts retries after the first try, so a request that keeps failing is sent
        // at most four times, 500 ms apart.
        config.maxRetries = 3
        config.retryOnExceptionIf { request, cause ->
            shouldRetryOnException(this, request, cause)
        }
        config.delayMillis { retry ->
            retryDelayMillis(this, retry)
        }
    }

    private fun shouldRetryOnException(
        retryContext: HttpRequestRetry.ShouldRetryContext,
        request: HttpRequestBuilder,
        cause: Throwable
    ): Boolean {
        Log.d("KtorRetry", "Retry triggered due to: ${cause::class.java.simpleName}")
        // Only I/O failures and cancellations are retried, so any other exception reaches the
        // caller on the first try.
        return cause is IOException || cause is CancellationException
    }

    private fun retryDelayMillis(delayContext: HttpRequestRetry.DelayContext, retry: Int): Long {
        return 500L // Fixed delay of 500ms between retries
    }

    fun provideGetDetailNodeHttpClient(context: Context): HttpClient {
        return createHttpClient({ Constants.apiBaseUrlBackup }, context)
    }

    fun provideHttpClient(context: Context): HttpClient {
        return createHttpClient({ Constants.apiBaseUrl }, context)
    }

    /**
     * Uses the same base URL as provideHttpClient, but builds a separate client with its own
     * connection pool and cookie cache.
     */
    fun provideModifiedDataHttpClient(context: Context): HttpClient {
        return createHttpClient({ Constants.apiBaseUrl }, context)
    }

    fun provideSearchSuggestionHttpClient(context: Context): HttpClient {
        return createHttpClient({ Constants.amazonCompletionUrl }, context)
    }

    private fun createHttpClient(baseUrl: () -> String, applicationContext: Context): HttpClient {
        // DefaultRequest ends up installed twice, once in configureHttpClient and once by
        // defaultRequest here. Ktor runs both configuration blocks, so both the headers and the
        // base URL apply.
        return HttpClient(OkHttp) {
            configureHttpClient(applicationContext, this)
            // Each client is built on its own base URL; relative paths resolve against it. The URL
            // is read at each request, so a client made before the start applies the domain
            // settings follows them (an http URL would otherwise take the old base's https).
            defaultRequest { url(baseUrl().trimEnd('/') + "/") }
        }
    }

    /**
     * The four clients are passed by position, so swapping two of them still compiles but sends
     * their calls to a different base URL.
     */
    fun provideApiService(mainClient: HttpClient, modifiedDataClient: HttpClient, detailDataClient: HttpClient, searchSuggestionClient: HttpClient, context: Context): ApiService {
        return ApiServiceImpl(mainClient, modifiedDataClient, detailDataClient, searchSuggestionClient, context)
    }
}
