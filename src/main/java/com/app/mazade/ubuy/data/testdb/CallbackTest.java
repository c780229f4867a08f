package com.app.mazade.ubuy.data.testdb;

/**
 * Told when the API domain dialog (DialogUtils.showChangeDomainDialog) has saved new domains, so
 * the host reloads what it shows.
 */
public interface CallbackTest {
    void onRetryCallback(boolean reload);
}
