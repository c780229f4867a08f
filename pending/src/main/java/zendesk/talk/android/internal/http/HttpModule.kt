/*
 * Builds the Talk HTTP stack. provideUserAgentInterceptor makes the header interceptor.
 * provideOkHttpClient adds that interceptor to the core client and passes the result through the
 * logging hook. provideRetrofit then binds the resulting client and a Gson converter to the
 * configured Zendesk URL. Callers must create the interceptor first, then the client, then
 * Retrofit.
 */
package zendesk.talk.android.internal.http

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import zendesk.core.ApplicationConfiguration
import zendesk.core.RestServiceProvider

/**
 * Provides internal dependencies for the HTTP layers.
 */
internal abstract class HttpModule {

    companion object {

        @JvmStatic
        fun provideOkHttpClient(
            restServiceProvider: RestServiceProvider,
            interceptor: UserAgentAndClientHeadersInterceptor
        ): OkHttpClient {

            val baseClient = restServiceProvider.coreOkHttpClient

            // newBuilder starts from the core client's configuration, so adding the interceptor
            // here leaves the core client itself untouched.
            val newBuilder = baseClient.newBuilder()
                .addInterceptor(interceptor)

            // The builder returned by the logging hook is the one that gets built.
            val logged = HttpLoggerWrapper.applyLogging(newBuilder)

            return logged.build()
        }

        @JvmStatic
        fun provideRetrofit(
            gson: Gson,
            applicationConfiguration: ApplicationConfiguration,
            okHttpClient: OkHttpClient
        ): Retrofit {

            return Retrofit.Builder()
                .baseUrl(applicationConfiguration.zendeskUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }

        @JvmStatic
        fun provideUserAgentInterceptor(): UserAgentAndClientHeadersInterceptor {

            // Both header values are fixed here, so every request from this client carries the
            // same ones.
            return UserAgentAndClientHeadersInterceptor(
                "1.1.0",
                "Talk"
            )
        }
    }
}
