/*
 * Builds the OkHttpClient.Builder that ServiceGenerator uses, setting timeouts, header
 * interceptors, a persistent cookie jar, a debugging or logging interceptor, and hostname
 * verification. Application interceptors run in the order they are added: the UserAgentInterceptor
 * instances, S3InterceptorProvider, the lambda that adds fixed headers, then Chucker or the shared
 * logging interceptor. The logger therefore sees the final headers, while S3InterceptorProvider
 * sees the request before those headers are added. The network interceptor runs after the cookie
 * jar has supplied its cookies.
 */
package com.app.mazade.ubuy.request;

import android.content.Context;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.telsavio.util.Utils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * helper class to create and configure okhttpClient
 */
public abstract class MySSLTrust {

    /**
     * One instance is shared by all clients built here. At NONE it only passes requests through,
     * so raising its level turns on logging for all of them at once.
     */
    public static LogingInterceptor loggingInterceptor = new LogingInterceptor(message -> LOG.logErrorWithTag("OkHttp", message)).setLevel(LogingInterceptor.Level.NONE);

    /**
     * applies the default hostname verification
     *
     * @param builder
     * @return
     */
    public static OkHttpClient.Builder applyHostnameVerifier(OkHttpClient.Builder builder) {
        // Sets the platform's default hostname verifier; if that throws, the error is logged and
        // the builder is returned without it.
        try {

            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        return builder;
    }

    /**
     * create and configure the OkHttpClient builder used by ServiceGenerator.
     *
     * @param context
     * @param customEncryptedToken
     * @param customJWTToken
     * @return
     */
    public static OkHttpClient.Builder buildHttpClient(Context context, String customEncryptedToken, String customJWTToken, final RequestedServiceDataModel model, final String customuserAgent) {
        // The application context backs the cookie store and the stored-email lookup; it stays
        // null when no context is given.
        Context appContext = null;
        if (context != null)
            appContext = context.getApplicationContext();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();


        // OkHttp may retry silently after some connection failures, so one call can be attempted
        // more than once.
        httpClient.retryOnConnectionFailure(true);

        // Any non-null extended-timeout value, whatever it holds, gives 10-minute connect, read
        // and write timeouts; otherwise each is 60 seconds.
        if (model != null && model.getRequestData().getExtendedTimeout() != null) {
            httpClient.connectTimeout(10, TimeUnit.MINUTES);    // connect timeout
            httpClient.readTimeout(10, TimeUnit.MINUTES);       // socket timeout
            httpClient.writeTimeout(10, TimeUnit.MINUTES);
        } else {
            httpClient.connectTimeout(60, TimeUnit.SECONDS);    // connect timeout
            httpClient.readTimeout(60, TimeUnit.SECONDS);       // socket timeout
            httpClient.writeTimeout(60, TimeUnit.SECONDS);
        }


        // A custom user agent takes precedence over the header data's headers, so those two are
        // never both added. The getHeaders interceptor below is added in either case.
        if (customuserAgent != null) {
            httpClient.addInterceptor(new UserAgentInterceptor("Shop", "10.8.3", customuserAgent));
        } else {
            if (model != null && model.getRequestData() != null && model.getRequestData().getHeaderData() != null && model.getRequestData().getHeaderData().headers != null)
                httpClient.addInterceptor(new UserAgentInterceptor(model.getRequestData().getHeaderData().headers));
        }

        if (model != null && model.getRequestData() != null && model.getRequestData().getHeaders() != null) {
            httpClient.addInterceptor(new UserAgentInterceptor(model.getRequestData().getHeaders()));
        }


        // Added before the header lambda, so it sees the request without the fixed headers that
        // lambda adds.
        httpClient.addInterceptor(new S3InterceptorProvider(context, model));

        // Cookies persist in shared preferences and are attached at the network level, after all
        // application interceptors have run.
        httpClient.cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(appContext)));


        final String credentials = Credentials.basic("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");

        // addHeader appends rather than replaces, so Accept goes out twice, once for each value,
        // alongside any Accept the request already had.
        httpClient.interceptors().add((Interceptor) chain -> {
            Request original = chain.request();

            // Add headers to requests
            Request.Builder requestBuilder = original.newBuilder();

            requestBuilder.addHeader("Connection", "close");
            requestBuilder.addHeader("Accept", "application/json;versions=1");

            // Add cache-controll headers
            final int cacheDation = 60 * 1;

            requestBuilder.addHeader("pqbptloixcrmbaaoezkd", "jmubadlvhkxiyxqrghth");
            // With cacheDation at 60, this sends "public, max-age=60".
            requestBuilder.addHeader("Cache-Control", "public, max-age=" + cacheDation);

            // Rebuilds the URL unchanged, so requestBuilder.url keeps the request's address as it
            // was.
            HttpUrl url = original.url().newBuilder().build();


            requestBuilder.addHeader("Accept", "application/json");

            // Basic credentials are added only when Utils reports an allowed debug device; the
            // logging interceptor masks this header.
            if (Utils.Companion.isDebugDeviceAllowed(context)) {
                requestBuilder.addHeader("Authorization", credentials);
            }

            requestBuilder.url(url);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        // When the stored user email contains a fixed domain, requests are recorded by
        // ChuckerInterceptor; otherwise the shared logging interceptor is used. Each client gets
        // only one of the two.
        if (PreferenceConnector.getUserEmail(appContext) != null &&
                PreferenceConnector.getUserEmail(appContext).contains("@shop.example")
        ) {
            // Register ChuckerInterceptor to client builder

            httpClient.addInterceptor(new ChuckerInterceptor(appContext));
        } else {
            httpClient.addInterceptor(loggingInterceptor);
        }


        // The locale cookie goes to every host whose lower-cased name does not contain
        // "amazon". It is added after the cookie jar has set its cookies, alongside them.
        httpClient.addNetworkInterceptor(chain -> {
            Request request = chain.request();
            if (!(request.url().url().getHost().toLowerCase()).contains("amazon")) {
                String localeCookie = "intl_locale=en_US; aep_usuc_f=site=glo&c_tp=USD&region=US&b_locale=en_US;";
                String existing = request.header("Cookie");
                // An existing Cookie header is kept and the locale text appended, e.g. "sid=1"
                // becomes "sid=1; " followed by the locale pairs. header() replaces rather than
                // adds, so a single Cookie header remains.
                request = request.newBuilder()
                        .header("Cookie", existing == null || existing.isEmpty() ? localeCookie : existing + "; " + localeCookie)
                        .build();
            }
            return chain.proceed(request);
        });

        // Hostname verification is applied last, and the builder is returned unbuilt so callers
        // can still adjust it.
        return applyHostnameVerifier(httpClient);
    }
}
