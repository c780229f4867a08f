/*
 * Retrofit converter factory that pairs Gson writing of request bodies with one fixed converter
 * for every response. requestBodyConverter builds an adapter for the parameter's declared type and
 * wraps it in a GsonRequestBodyConverter. responseBodyConverter returns the converter given at
 * creation, whatever type is asked for.
 */
package com.app.mazade.ubuy.request;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Creates a factory that serializes request bodies with Gson and hands every response body
     * to the given converter.
     */
    public static GsonConverterFactory create(retrofit2.Converter c) {
        return new GsonConverterFactory(c);
    }

    public retrofit2.Converter converter;

    public GsonConverterFactory(retrofit2.Converter c) {
        // A null converter is refused at once, so responseBodyConverter never returns null.
        if (c == null) throw new NullPointerException("converter == null");
        this.converter = c;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        Gson g = new Gson();
        Gson gson = new Gson();
        // The adapter comes from a default Gson, so the type adapters registered on a request play
        // no part in writing bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(g, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return converter;
    }
}
