/*
 * App update settings: platform version numbers, a lower version bound and cache configuration
 * strings.
 */
package com.app.mazade.ubuy.data;

public class AppUpdateData {


    private int android_version;
    private int iphone_version;
    private int low_version;

    private String ubuy_cache_api_key;
    private String ubuy_cache_api_secret_key;
    private String ubuy_cache_foldername;




    public int getAndroidVersion() {
        return android_version;
    }

    public int getLowVersion() {
        return low_version;
    }

    /**
     * Returns the same android_version as getAndroidVersion.
     */
    public int getVersion() {
        return android_version;
    }
}
