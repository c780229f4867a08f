/*
 * Builds a CheckOutRepository for Dagger injection. The factory holds one Provider for
 * AppExecutors and one for CheckOutService. Each get() call asks both providers for a value and
 * passes the pair to newCheckOutRepository, so a new repository is constructed every time.
 * create() only wraps the two providers.
 */
package co.aldarix.sdk.repository;

import co.aldarix.sdk.AppExecutors;
import co.aldarix.sdk.api.CheckOutService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class CheckOutRepository_Factory implements Factory<CheckOutRepository> {
    private final Provider<AppExecutors> appExecutorsProvider;

    private final Provider<CheckOutService> serviceProvider;

    public CheckOutRepository_Factory(Provider<AppExecutors> appExecutorsProvider,
            Provider<CheckOutService> serviceProvider) {
        this.appExecutorsProvider = appExecutorsProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public CheckOutRepository get() {
        // Java evaluates arguments left to right, so the executors provider is queried before the
        // service provider, in the constructor's parameter order.
        return newCheckOutRepository(appExecutorsProvider.get(), serviceProvider.get());
    }

    public static CheckOutRepository_Factory create(Provider<AppExecutors> appExecutorsProvider,
            Provider<CheckOutService> serviceProvider) {
        return new CheckOutRepository_Factory(appExecutorsProvider, serviceProvider);
    }

    // Lets a caller that already holds both dependencies build a repository without going through
    // Providers.
    public static CheckOutRepository newCheckOutRepository(AppExecutors appExecutors,
            CheckOutService service) {
        return new CheckOutRepository(appExecutors, service);
    }
}
