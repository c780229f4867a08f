/*
 * Callback interface whose two no-argument methods signal that internet connectivity was gained or
 * lost.
 */
package com.telsavio.util.internet;

public interface InternetStatusListener {
    void onInternetConnected();
    void onInternetDisconnected();
}
