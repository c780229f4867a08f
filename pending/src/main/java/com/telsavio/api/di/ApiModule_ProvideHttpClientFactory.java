package com.telsavio.api.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

public abstract class ApiModule_ProvideHttpClientFactory implements Factory<HttpClient> {

    /**
     * Delegates to ApiModule.INSTANCE; nothing in this class keeps the returned client between
     * calls.
     */
    public static HttpClient provideHttpClient(Context context) {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideHttpClient(context));
    }
}
