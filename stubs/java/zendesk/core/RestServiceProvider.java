/*
 * Stand-in for the Zendesk core SDK's RestServiceProvider
 * (zendesk.core), which no registry here serves; see CoreModule.java.
 * The OkHttp client the SDKs build theirs from.
 */
package zendesk.core;

import okhttp3.OkHttpClient;

public class RestServiceProvider {

    private final OkHttpClient coreOkHttpClient = new OkHttpClient();

    public OkHttpClient getCoreOkHttpClient() {
        return coreOkHttpClient;
    }
}
