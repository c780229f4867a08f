/*
 * Builds an analytics parameter object holding only screen_name; a JSONException from put is
 * caught and printed, and the object is still returned.
 */
package com.app.mazade.ubuy.events;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UbAnalyticsEventParams {

    public static JSONObject createScreenParams(String screenName) {
        JSONObject screen_params = new JSONObject();
        try {
            screen_params.put("screen_name", screenName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return screen_params;
    }
}
