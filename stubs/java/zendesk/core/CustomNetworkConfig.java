/*
 * Stand-in for the Zendesk core SDK's CustomNetworkConfig
 * (zendesk.core), which no registry here serves; see CoreModule.java.
 * A hook that changes an SDK's OkHttp client.
 */
package zendesk.core;

import okhttp3.OkHttpClient;

public abstract class CustomNetworkConfig {

    public abstract void configureOkHttpClient(OkHttpClient.Builder builder);
}
