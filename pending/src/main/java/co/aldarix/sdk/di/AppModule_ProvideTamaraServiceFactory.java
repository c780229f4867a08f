/*
 * Dagger factory supplying the CheckOutService by calling provideTamaraService on the module it
 * was created with; get goes through the static proxy on every call, so any caching depends on
 * whatever wraps this factory.
 */
package co.aldarix.sdk.di;

import co.aldarix.sdk.api.CheckOutService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTamaraServiceFactory implements Factory<CheckOutService>
{
    private final AppModule module;
    
    public AppModule_ProvideTamaraServiceFactory(final AppModule module) {
        this.module = module;
    }
    
    public static AppModule_ProvideTamaraServiceFactory create(final AppModule appModule) {
        return new AppModule_ProvideTamaraServiceFactory(appModule);
    }
    
    public static CheckOutService proxyProvideTamaraService(final AppModule appModule) {
        // A null from the module throws here rather than reaching consumers.
        return Preconditions.checkNotNull(appModule.provideTamaraService(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    @Override
    public CheckOutService get() {
        return proxyProvideTamaraService(this.module);
    }
}
