package com.telsavio.api.di;

import android.content.Context;

import com.telsavio.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

public abstract class ApiModule_ProvideApiServiceFactory implements Factory<ApiService> {

    /**
     * All four clients are the same HttpClient type, so only argument order tells them apart;
     * swapping two still compiles.
     */
    public static ApiService provideApiService(HttpClient nodeClient,
            HttpClient saClient,
            HttpClient kwClient,
    HttpClient suggestionClient,
            Context context) {
        // Every argument goes straight through to ApiModule.INSTANCE, so the wiring choices live
        // there.
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideApiService(nodeClient, saClient, kwClient,
                suggestionClient, context));
    }
}
