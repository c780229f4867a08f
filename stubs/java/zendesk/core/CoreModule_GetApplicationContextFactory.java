/*
 * Stand-in for the Zendesk core SDK's CoreModule_GetApplicationContextFactory
 * (zendesk.core), which no registry here serves; see CoreModule.java.
 * Hands on the core module's ApplicationContext.
 */
package zendesk.core;

import android.content.Context;

import javax.inject.Provider;

public final class CoreModule_GetApplicationContextFactory implements Provider<Context> {

    private final CoreModule module;

    private CoreModule_GetApplicationContextFactory(CoreModule module) {
        this.module = module;
    }

    public static CoreModule_GetApplicationContextFactory create(CoreModule module) {
        return new CoreModule_GetApplicationContextFactory(module);
    }

    public static Context getApplicationContext(CoreModule module) {
        return module.getApplicationContext();
    }

    @Override
    public Context get() {
        return module.getApplicationContext();
    }
}
