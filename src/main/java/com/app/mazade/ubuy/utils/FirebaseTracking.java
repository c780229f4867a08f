package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Wraps FirebaseAnalytics with a lazily created static instance that logEvent and setUserProperty
 * share. The first context passed creates it, and later contexts are ignored.
 */
public abstract class FirebaseTracking {

    public static FirebaseAnalytics analytics ;
    public static FirebaseAnalytics getAnalytics(Context context){
        if(analytics == null){
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }
    public static void logEvent(Context context, String eventName, Bundle parameters){
        getAnalytics(context).logEvent(eventName,parameters);
    }
    public static void setUserProperty(Context context,String propertyName,String propertyValue){
        getAnalytics(context).setUserProperty(propertyName,propertyValue);
    }
}
