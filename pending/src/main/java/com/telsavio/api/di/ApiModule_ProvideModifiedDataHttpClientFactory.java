package com.telsavio.api.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

public abstract class ApiModule_ProvideModifiedDataHttpClientFactory implements Factory<HttpClient> {

    /**
     * Delegates to ApiModule.INSTANCE with the given Context; nothing in this class caches the
     * client.
     */
    public static HttpClient provideModifiedDataHttpClient(Context context) {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideModifiedDataHttpClient(context));
    }
}
