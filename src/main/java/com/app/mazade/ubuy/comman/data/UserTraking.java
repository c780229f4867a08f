package com.app.mazade.ubuy.comman.data;

import android.content.Context;

import com.app.mazade.ubuy.events.UbAnalyticsEvent;

import org.json.JSONObject;

/**
 * Records a visit of the calling screen as an analytics screen view named after its class.
 */
public abstract class UserTraking {

    public static void track(Context context) {
        UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_screen_view", context.getClass().getSimpleName(), new JSONObject());
    }
}
