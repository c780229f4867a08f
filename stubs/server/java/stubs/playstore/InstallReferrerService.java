/*
 * Stand-in for the Play Store's install referrer service (the service of com.android.vending that
 * the served installreferrer library binds to). The host's start (com.telsavio.TestMainApp)
 * installs it: it answers every app as an organic install from Google Play, begun now.
 */
package stubs.playstore;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public class InstallReferrerService extends IGetInstallReferrerService.Stub {
    public static final String PACKAGE = "com.android.vending";
    public static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    public static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    /** The oldest Play Store version whose service the library binds to. */
    public static final int VERSION = 80837300;

    /** The library's getInstallReferrer: the referrer of the package the request names. */
    @Override
    public Bundle c(Bundle request) {
        long now = System.currentTimeMillis() / 1000;
        Bundle answer = new Bundle();
        answer.putString("install_referrer", "utm_source=google-play&utm_medium=organic");
        answer.putLong("referrer_click_timestamp_seconds", 0);
        answer.putLong("install_begin_timestamp_seconds", now);
        return answer;
    }
}
