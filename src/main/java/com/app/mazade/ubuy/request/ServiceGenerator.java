package com.app.mazade.ubuy.request;

import android.content.Context;

import com.app.mazade.ubuy.utils.LOG;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public abstract class ServiceGenerator {
    /**
     * for creating retrofit service
     *
     * @param serviceClass class designed for rest call
     * @param baseUrl      base url of backend service
     * @param context
     * @param model        model of the request, may be null
     * @return generated Interface Instance
     */
    public static <S> S createService(
            Class<S> serviceClass, String baseUrl, String encryptedKey, String customJWTToken, Context context, final RequestedServiceDataModel model, final String customuserAgent) {
        // No model, or no response type, gives StringBodyConverter; otherwise
        // GsonResponseBodyConverter is used.
        Retrofit.Builder builder = null;
        if (model == null) {
            builder = new Retrofit.Builder()
                    .addConverterFactory(
                            GsonConverterFactory.create(new StringBodyConverter(model)));
        } else if (model.getResponseType() == null) {
            builder = new Retrofit.Builder()
                    .addConverterFactory(
                            GsonConverterFactory.create(new StringBodyConverter(model)));
        } else {
            builder = new Retrofit.Builder()
                    .addConverterFactory(
                            GsonConverterFactory.create(new GsonResponseBodyConverter(model)));
        }

        // getting okhttpclient
        OkHttpClient httpClient = MySSLTrust.buildHttpClient(context, encryptedKey, customJWTToken, model, customuserAgent).build();

        // building retrofit with base url and required client
        LOG.logMessage("url" + "   " + baseUrl);
        // A null base URL falls back to the default shop host.
        if (baseUrl != null) {
            builder.baseUrl(baseUrl);
        } else {
            builder.baseUrl("https://www.shop.example");
        }
        // Every call builds a new OkHttpClient, so services share only the static logging
        // interceptor.
        builder.client(httpClient);
        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }
}
