package com.telsavio.api.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class ApiModule_ProvideDispatcherFactory implements Factory<CoroutineDispatcher> {

    /**
     * Takes no arguments; which dispatcher comes back is decided entirely by ApiModule.INSTANCE.
     */
    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideDispatcher());
    }
}
