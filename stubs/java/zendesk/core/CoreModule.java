/*
 * Stand-in for the Zendesk core SDK (zendesk.core), which no registry here serves: what the
 * in-tree Talk SDK pieces take from it (context, account address, HTTP client). A support service
 * is not rebuilt; these only hold what they are given.
 */
package zendesk.core;

import android.content.Context;

public class CoreModule {

    private final Context applicationContext;
    private final ApplicationConfiguration applicationConfiguration;
    private final RestServiceProvider restServiceProvider;

    public CoreModule(Context context, ApplicationConfiguration applicationConfiguration,
                      RestServiceProvider restServiceProvider) {
        this.applicationContext = context.getApplicationContext();
        this.applicationConfiguration = applicationConfiguration;
        this.restServiceProvider = restServiceProvider;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public ApplicationConfiguration getApplicationConfiguration() {
        return applicationConfiguration;
    }

    public RestServiceProvider getRestServiceProvider() {
        return restServiceProvider;
    }
}
