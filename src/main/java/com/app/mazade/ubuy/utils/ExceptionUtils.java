package com.app.mazade.ubuy.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reporting never throws back to the caller; a Crashlytics failure is only printed.
 */
public abstract class ExceptionUtils {
    public static void logException(Exception e){
        try{
            FirebaseCrashlytics.getInstance().recordException(e);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }
    public static void logExceptionWithFlag(Exception e,boolean resetFlag){
        try{
            FirebaseCrashlytics.getInstance().recordException(e);
        }catch (Exception ee){
            ee.printStackTrace();
        }
    }
    
    public static void handleException(Exception e) { logException(e); }
}
