/*
 * Builds campaign tracking identifiers from the stored site and store type, and sends tracking
 * events to the app's own analytics as JSON.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public abstract class UtilAppsFlyer {

    /**
     * Only the "abroad" store type changes the id. The site defaults to "US" and is upper-cased,
     * so with campaign "c1" site "uk" gives "UKubuyuk_c1" and "hk" gives "ubuych_c1". Category
     * "42" gives "ubuy42_c1", and site "ae" without a category gives "ubuyae_c1". Other store
     * types return campaignId unchanged.
     */
    public static String buildTrackingId(Context context, String categoryId, String campaignId) {

        String af_siteid = PreferenceConnector.getLocalInventoryOtherStoreUrl(context);

        if (af_siteid == null || af_siteid.trim().length() == 0) {
            af_siteid = "US";
        }
        af_siteid = af_siteid.toUpperCase();

        if (Utils.getStoreType(context).equalsIgnoreCase("abroad")) {
            if (af_siteid.equalsIgnoreCase("hk")) {
                return "ubuych_" + campaignId;
            } else if (af_siteid.equalsIgnoreCase("uk")) {
                return af_siteid + "ubuyuk_" + campaignId;
            } else if (categoryId != null && categoryId.trim().length() > 0) {
                return "ubuy" + categoryId + "_" + campaignId;
            } else {
                return "ubuy" + af_siteid.toLowerCase() + "_" + campaignId;
            }
        } else {
            return campaignId;
        }
    }

    /** No attribution SDK is in the build, so the event goes to the app's own analytics. */
    public static void trackEvent(Context context, String eventName, Map<String, Object> params) {
        UbuyAnalyticsUtils.trackEvent(context, eventName, new JSONObject(params));
    }
}
