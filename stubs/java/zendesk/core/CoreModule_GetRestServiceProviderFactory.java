/*
 * Stand-in for the Zendesk core SDK's CoreModule_GetRestServiceProviderFactory
 * (zendesk.core), which no registry here serves; see CoreModule.java.
 * Hands on the core module's RestServiceProvider.
 */
package zendesk.core;

import javax.inject.Provider;

public final class CoreModule_GetRestServiceProviderFactory implements Provider<RestServiceProvider> {

    private final CoreModule module;

    private CoreModule_GetRestServiceProviderFactory(CoreModule module) {
        this.module = module;
    }

    public static CoreModule_GetRestServiceProviderFactory create(CoreModule module) {
        return new CoreModule_GetRestServiceProviderFactory(module);
    }

    public static RestServiceProvider getRestServiceProvider(CoreModule module) {
        return module.getRestServiceProvider();
    }

    @Override
    public RestServiceProvider get() {
        return module.getRestServiceProvider();
    }
}
