/*
 * Stand-in for novoda's simple-chrome-custom-tabs (com.novoda.simplechromecustomtabs), which no
 * registry here serves. It binds the browser's custom tabs service (androidx.browser) while a
 * screen is in front, so a page opened from it starts warm; with no such browser it binds nothing.
 */
package com.novoda.simplechromecustomtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

public class SimpleChromeCustomTabs {

    private static SimpleChromeCustomTabs instance;

    private final Context context;
    private CustomTabsServiceConnection connection;

    private SimpleChromeCustomTabs(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new SimpleChromeCustomTabs(context);
        }
    }

    public static SimpleChromeCustomTabs getInstance() {
        return instance;
    }

    public void connectTo(Activity activity) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null || connection != null) {
            return;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                client.warmup(0);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                connection = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
    }

    public void disconnectFrom(Activity activity) {
        if (connection != null) {
            activity.unbindService(connection);
            connection = null;
        }
    }
}
