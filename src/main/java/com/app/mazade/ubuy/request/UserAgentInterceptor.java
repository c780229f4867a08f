/*
 * An OkHttp interceptor that rewrites each outgoing request's headers before passing it down the
 * chain. The constructor chosen decides which fields are set, and intercept branches on which of
 * them is non-null.
 */
package com.app.mazade.ubuy.request;

import android.os.Build;

import com.app.mazade.ubuy.utils.LOG;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    public String userAgent ;
    public HashMap<String , String> headers ;

    /**
     * Leaves headers null, so intercept takes the User-Agent-only branch.
     */
    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Leaves userAgent null, so only the map's headers are added.
     */
    public UserAgentInterceptor(HashMap<String , String> headers){
        this.headers = headers ;
    }

    /**
     * Builds the agent string from app and device data. For example, "App", "1.0" and "aemail@x"
     * give "App/1.0 (Android <release>; <model>; <brand> <device>; <lang>; a@x)". Every "email"
     * substring is removed. A null clientEmail throws NullPointerException.
     */
    public UserAgentInterceptor(String clientName, String clientVersion, String clientEmail) {
        this(String.format(Locale.US, "%s/%s (Android %s; %s; %s %s; %s; %s)",
                clientName,
                clientVersion,
                Build.VERSION.RELEASE,
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Locale.getDefault().getLanguage(),
                clientEmail.replace("email" , "")));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest ;

        // header() replaces any existing User-Agent value rather than appending another.
        if (userAgent != null && headers ==null) {
            LOG.log(userAgent);
            originalRequest = chain.request();

            Request requestWithUserAgent = originalRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .build();
            originalRequest = requestWithUserAgent ;
        } else if (headers !=null){
            Request.Builder headersBuilder = chain.request().newBuilder() ;

            for (Map.Entry<String , String>set : headers.entrySet()){
                headersBuilder.addHeader(set.getKey() , set.getValue()) ;
            }

            if (userAgent !=null){
                headersBuilder.addHeader("User-Agent" ,userAgent) ;
            }

            originalRequest = headersBuilder.build() ;

        } else {

            // With neither field set, the request is rebuilt unchanged.
            originalRequest = chain.request();

            originalRequest = originalRequest.newBuilder().build();
        }

        Response response = chain.proceed(originalRequest);
        return response;

    }
}
