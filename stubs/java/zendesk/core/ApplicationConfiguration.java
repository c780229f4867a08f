/*
 * Stand-in for the Zendesk core SDK's ApplicationConfiguration
 * (zendesk.core), which no registry here serves; see CoreModule.java.
 * The address of the Zendesk account.
 */
package zendesk.core;

public class ApplicationConfiguration {

    private final String zendeskUrl;

    public ApplicationConfiguration(String zendeskUrl) {
        this.zendeskUrl = zendeskUrl;
    }

    public String getZendeskUrl() {
        return zendeskUrl;
    }
}
