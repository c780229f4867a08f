/*
 * An Application subclass holding process-wide state for the plugin. onCreate stores the
 * application context for static access through getAppContext, and public static fields hold
 * customer details and flags next to constant key names. setDefaultFont loads two asset fonts and
 * uses reflection to overwrite Typeface's static default fields, so later reads of those defaults
 * return the loaded fonts. getAppContext returns null until onCreate has run, and each static
 * field keeps whatever value was last assigned for as long as the process lives.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.selvetor.android.fawryplugin.utils.Logger;

import java.lang.reflect.Field;

/**
 * The Class FawryPluginAppClass.
 */
public class FawryPluginAppClass extends Application {

    /* constants */
    public static final int    SUCCESS_CODE  = 200;
    /**
     * Derived from the success code: 200 - 1 gives 199.
     */
    public static final int    FAILURE_CODE  = SUCCESS_CODE - 1;

    /* codes */
    public static final String EXPIRY_DATE_KEY = "expiry_date_key";
    public static final String TRX_ID_KEY = "trx_id";
    public static final String CARD_TOKEN_KEY = "card_token";

    public static final String REQUEST_RESULT = "request_result";
    public static final String ERROR_MESSAGE_KEY = "error_message";

    public static final String ERROR_OBJECT = "error_object";

    public static String        customerId;
    public static String customerCIF;
    public static String        username;
    public static String        email;
    public static String        customerTypeCode;
    public static boolean       enableMockups;
    public static String customerBirthDate;

    public static final String  CUSTOM_PARAMS = "custom_param";
    /**
     * The context.
     */
    private static Context      context;
    public static boolean       enableLogging;
    public static  boolean skipCustomerInput;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The only assignment of the static context in this class, so getAppContext returns null
        // if called before the framework runs onCreate.
        context = this.getApplicationContext();
    }


    public void setDefaultFont(String regularTypeface, String boldTypeface) {
        // createFromAsset takes paths relative to the assets folder; ITALIC reuses the bold file
        // and BOLD_ITALIC the regular file, so only two distinct fonts are loaded.
        final Typeface BOLD = Typeface.createFromAsset(getAssets(), boldTypeface);
        final Typeface REGULAR = Typeface.createFromAsset(getAssets(), regularTypeface);
        final Typeface ITALIC = Typeface.createFromAsset(getAssets(), boldTypeface);
        final Typeface BOLD_ITALIC = Typeface.createFromAsset(getAssets(), regularTypeface);
        // Each field is replaced in its own try block so that a field missing on one platform
        // version does not stop the others; these first three catches ignore failures silently,
        // while the last three log them.
        try {
            Field staticField = Typeface.class
                    .getDeclaredField("DEFAULT");
            staticField.setAccessible(true);
            staticField.set(null, BOLD_ITALIC);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
        try {
            Field staticField = Typeface.class
                    .getDeclaredField("DEFAULT_BOLD");
            staticField.setAccessible(true);
            staticField.set(null, BOLD);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
        try {
            Field staticField = Typeface.class.getDeclaredField("sDefaults");
            staticField.setAccessible(true);
            // Typeface.defaultFromStyle indexes sDefaults by style constant (NORMAL 0, BOLD 1,
            // ITALIC 2, BOLD_ITALIC 3), so indices 0 and 2 get the regular file and indices 1 and
            // 3 get the bold file.
            staticField.set(null, new Typeface[] {BOLD_ITALIC, BOLD, REGULAR, ITALIC});
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
        try {
            Field staticField = Typeface.class.getDeclaredField("MONOSPACE");
            staticField.setAccessible(true);
            // MONOSPACE, SERIF and SANS_SERIF all receive BOLD_ITALIC, which was loaded from
            // regularTypeface, so every generic family ends up with the regular font.
            staticField.set(null, BOLD_ITALIC);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            Logger.log(e);
        }
        try {
            Field staticField = Typeface.class.getDeclaredField("SERIF");
            staticField.setAccessible(true);
            staticField.set(null, BOLD_ITALIC);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            Logger.log(e);
        }
        try {
            Field staticField = Typeface.class.getDeclaredField("SANS_SERIF");
            staticField.setAccessible(true);
            staticField.set(null, BOLD_ITALIC);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            Logger.log(e);
        }
    }
}
