/*
 * Stand-in for the Zendesk core SDK's CoreModule_GetApplicationConfigurationFactory
 * (zendesk.core), which no registry here serves; see CoreModule.java.
 * Hands on the core module's ApplicationConfiguration.
 */
package zendesk.core;

import javax.inject.Provider;

public final class CoreModule_GetApplicationConfigurationFactory implements Provider<ApplicationConfiguration> {

    private final CoreModule module;

    private CoreModule_GetApplicationConfigurationFactory(CoreModule module) {
        this.module = module;
    }

    public static CoreModule_GetApplicationConfigurationFactory create(CoreModule module) {
        return new CoreModule_GetApplicationConfigurationFactory(module);
    }

    @Override
    public ApplicationConfiguration get() {
        return module.getApplicationConfiguration();
    }
}
