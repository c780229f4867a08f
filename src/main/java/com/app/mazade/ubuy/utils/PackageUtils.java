package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.facebook.FacebookSdk;

import java.util.Locale;

/**
 * Checks and launches that depend on what the device and the build hold.
 */
public class PackageUtils {

    /** Whether the Facebook SDK is set up, so its login session may be used or cleared. */
    public static boolean isFacebookEnabled() {
        try {
            return FacebookSdk.isInitialized();
        } catch (Throwable e) {
            return false;
        }
    }

    /** Opens the system speech recogniser; its text comes back to onActivityResult with requestCode. */
    public static void startVoiceInput(Activity activity, String prompt, int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LOG.logMessage("no speech recogniser");
        }
    }
}
