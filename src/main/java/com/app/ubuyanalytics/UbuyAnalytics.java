/*
 * Builds analytics events and hands each one to ApiCall.postEvent, which sends it in the
 * background. The constructor is private, so an instance comes only from initialize, init or
 * getInstance; all three end in the same synchronized null check and return one shared object.
 * setUserProperties writes a JSON string that every later logEvent reads back, so properties must
 * be set before an event is logged if that event is to carry them. The UUID stays empty until
 * ApiCall stores one from a registration answer.
 */
package com.app.ubuyanalytics;

import android.content.Context;

import com.app.ubuyanalytics.retrofit.ApiCall;
import com.app.ubuyanalytics.utils.CommonUtils;
import com.app.ubuyanalytics.utils.PreferenceConnector;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The analytics client: one instance per process, made by the application's start. Each event is
 * sent through ApiCall.postEvent with the stored UUID, the device and the last user properties.
 */
public class UbuyAnalytics {

    private static UbuyAnalytics instance;

    private UbuyAnalytics() {
    }

    /**
     * The context is not used here; synchronized keeps two threads that call first at the same
     * time from each making an instance.
     */
    public static synchronized UbuyAnalytics initialize(Context context) {
        if (instance == null) {
            instance = new UbuyAnalytics();
        }
        return instance;
    }

    /**
     * Same result as initialize and getInstance: the shared instance, with the context ignored.
     */
    public static UbuyAnalytics init(Context context) {
        return initialize(context);
    }

    public static UbuyAnalytics getInstance(Context context) {
        return initialize(context);
    }

    public void setUserProperties(Context context, HashMap<String, Object> userProperties) {
        // Replaces any earlier properties whole, so each later event carries only the map from the
        // most recent call.
        PreferenceConnector.saveString(context, "user_properties", new JSONObject(userProperties).toString());
    }

    public void logUserEvent(HashMap<String, Object> userProperties, String actionName, Context context) {
        logEvent(new JSONObject(userProperties), actionName, context);
    }

    /**
     * If a JSONException is raised while the event is built, the stack trace is printed and
     * nothing is sent.
     */
    public void logEvent(JSONObject eventParameters, String actionName, Context context) {
        try {
            JSONObject event = new JSONObject();
            event.put("action_name", actionName);
            // Empty string until ApiCall has saved a UUID from a registration answer.
            event.put("uud_id", PreferenceConnector.getString(context, "UUID", ""));
            event.put("event_parameters", eventParameters);
            // Falls back to "{}" when no properties were saved; a stored string that is not a JSON
            // object throws here, and the event is dropped.
            event.put("user_properties", new JSONObject(PreferenceConnector.getString(context, "user_properties", "{}")));
            event.put("device_id", CommonUtils.getDeviceId(context));
            event.put("device_name", CommonUtils.getDeviceName());
            event.put("app_version", CommonUtils.getAppVersion(context));
            ApiCall.postEvent(event, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
