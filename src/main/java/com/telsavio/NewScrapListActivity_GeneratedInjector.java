/*
 * Injection hook that Hilt_NewScrapListActivity casts its generated component to and calls once.
 */
package com.telsavio;

public interface NewScrapListActivity_GeneratedInjector {
    void injectActivity(NewScrapListActivity activity);
}
