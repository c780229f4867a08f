/*
 * Gathers static helpers that the app's screens call directly: settings read from and written to
 * PreferenceConnector under fixed keys, locale and dark-mode setup, JSON array rebuilding for
 * request filters, network and input checks, and full-screen dialogs and snackbars. Several
 * helpers share stored state. setAppLocale and changeLanguage write "userLanguage", which
 * isNotArabic, isRtl, isEnglish and getUserLanguage read back. The "amazon" flag and the stored
 * store code decide what getStoreType, getBaseUrl and getAppUrl return. The dialogs report the
 * user's choice through one ImageChoose callback with integer codes: 1 camera, 2 gallery, 3
 * confirm, 4 cancel, 5 the scraping link.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.webkit.WebViewFeature;

import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.widget.TSnackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.telsavio.R;
import com.telsavio.screen.scrapProductList.ScrapListActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it is used through the class name and
 * never instantiated.
 */
public abstract class Utils {

    /**
     * Reads the rate stored as text under "currency_rate". When nothing is stored, the empty
     * default reaches Double.parseDouble, which throws NumberFormatException, so a rate must be
     * saved before this is called.
     */
    public static Double getCurrencyRate(Context context) {
        return Double.parseDouble(PreferenceConnector.getString2(context, "currency_rate", ""));
    }

    /**
     * Classifies the screen by its physical diagonal and stores "tablet" or "android" under
     * "device_type". Any exception is printed and leaves the previous value in place.
     */
    public static void saveDeviceType(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Pixels divided by dots per inch give inches along each axis. For example, 1080 by
            // 1920 pixels at 480 dpi gives 2.25 by 4 inches, a diagonal of about 4.59, stored as
            // "android". 1600 by 2560 at 320 dpi gives 5 by 8 inches, about 9.43, stored as
            // "tablet".
            float heightInches = metrics.heightPixels / metrics.ydpi;
            float widthInches = metrics.widthPixels / metrics.xdpi;
            double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
            Log.e("SplashActivity", "getDeviceMoreThan5Inch 0 > " + diagonalInches);
            // Seven inches is the cut-off, and a diagonal of exactly 7.0 counts as a tablet.
            if (diagonalInches >= 7.0) {
                PreferenceConnector.setString(context, "device_type", "tablet"); // its a tablet
            } else {
                PreferenceConnector.setString(context, "device_type", "android"); // it might be a phone
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String formatDate(long date, String pattern) {
        Date d = new Date(date);
        // The English locale keeps month names and digits Latin whatever language the app is
        // showing; the date is epoch milliseconds and pattern is a SimpleDateFormat pattern.
        return new SimpleDateFormat(pattern, new Locale("en")).format(d);

    }

    /**
     * Returns the language position saved by saveUserLanguageIndex under "userLanguageP", or 0
     * when none has been saved.
     */
    public static int getUserLanguageIndex(Context context) {
        return PreferenceConnector.getInt2(context, "userLanguageP", 0);
    }

    /**
     * Returns the stored language code, or the literal "language" when none is stored; isNotArabic
     * reads the same key with an empty default instead.
     */
    public static String getUserLanguage(Context context) {
        PreferenceConnector.getString2(context, "userLanguage", "language");
        return PreferenceConnector.getString2(context, "userLanguage", "language");
    }


    /**
     * Hashes the UTF-8 bytes of key with MD5 and returns 32 lowercase hex characters, or null when
     * the MD5 algorithm is unavailable.
     */
    public static String md5Hex(String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));

            StringBuffer hexString = new StringBuffer();
            for (int m = 0; m < bytes.length; m++) {
                // Adding 0x100 forces three hex digits, so substring(1, 3) keeps the low two with
                // a leading zero. Byte 0x0A becomes 0x10A, "10a", then "0a". Byte -1 masks to
                // 0xFF, becomes 0x1FF, "1ff", then "ff".
                hexString.append(Integer.toHexString(0x0100 + (bytes[m] & 0x00FF)).substring(1, 3));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionUtils.logException(e);
        }
        return null;
    }

    public static String getStringRes(Context mContext, int stringId) {
        return mContext.getResources().getString(stringId);
    }

    /**
     * The checks run in order, so a true "amazon" flag, which is also the default when it was
     * never saved, yields "abroad" before the store code is looked at.
     */
    public static String getStoreType(Context context) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "abroad";
        } else if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("US")) {
            return "ustech";
        } else if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("UK")) {
            return "uktech";
        }
        // for local store
        return "local";
    }

    /**
     * The context is not read, so every caller receives the same code and can match results
     * against this method's value.
     */
    public static int getRequestCode(Context context) {
        return 93;
    }

    /**
     * With the "amazon" flag true or unsaved, the API url is returned ending in "?action=", so
     * callers append the action name. Otherwise the stored "weburl" is returned, or an empty
     * string when none was saved.
     */
    public static String getBaseUrl(Context mContext) {
        if (PreferenceConnector.getBoolean2(mContext, "amazon", true)) {
            return Constants.androidApiUrl + "?action=";
        }
        return PreferenceConnector.getString2(mContext, "weburl", "");
    }

    /**
     * Does nothing when no view in the activity has focus, because the keyboard is closed through
     * the focused view's window token.
     */
    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * True when text holds at least one character from the Arabic, Arabic Supplement or Arabic
     * Extended-A Unicode blocks; null gives false.
     */
    public static boolean containsArabic(String text) {
        return text != null && text.matches(".*[\\u0600-\\u06FF\\u0750-\\u077F\\u08A0-\\u08FF].*");
    }

    /**
     * Reports whether the system is in night mode, but only where the WebView library supports
     * FORCE_DARK. Every other case, including an undefined night mode or an exception, yields
     * false.
     */
    public static boolean isDarkModeEnabled(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // using api 26 or above
                // WebView.getCurrentWebViewPackage exists from API 26, so only this branch can
                // check that a WebView provider is installed before asking about the feature.
                if (WebView.getCurrentWebViewPackage() != null && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) { // has dark mode capability
                    switch (context.getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            return true;
                        case Configuration.UI_MODE_NIGHT_NO:
                            return false;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            return false;
                        default:
                    }
                    return false;
                } else {
                    return false;
                }
            } else { // using api below 26
                // Below API 26 the provider check is skipped and only feature support is asked.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            return true;
                        case Configuration.UI_MODE_NIGHT_NO:
                            return false;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            return false;
                        default:
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Logs the named debug entry, on devices allowed to show debug data only. */
    public static void showDebugData(Context context, String name) {
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context)) {
            LOG.logMessageWithTag("debug", name);
        }
    }

    /**
     * Whitespace-only input counts as empty because the text is trimmed first.
     */
    public static boolean isTextEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    /**
     * True for every stored code except "ar" in any case, including when no language is stored;
     * isRtl and isEnglish are built on this test.
     */
    public static boolean isNotArabic(Context mContext) {
        return !PreferenceConnector.getString2(mContext, "userLanguage", "").equalsIgnoreCase("ar");
    }

    /**
     * Needs an active network that is both available and connected. A null context, a missing
     * ConnectivityManager or no active network all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            final NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {

                return true;
            }
        }
        return false;
    }

    /**
     * After the @ there must be one or more labels each ending in a dot, then 2 to 10 letters,
     * matched case-insensitively, so a domain with no dot fails. A null target makes matcher throw
     * NullPointerException.
     */
    public static boolean isValidEmail(String target) {
        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$";
        Pattern patt = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        return patt.matcher(target).matches();
    }

    /**
     * Returns a new array, leaving source untouched. Every object containing key is removed and a
     * single {key: value} object is appended last, so the key appears once. For source
     * [{"color":"red"},{"size":"M"}], key "color" and value "blue", the result is
     * [{"size":"M"},{"color":"blue"}].
     */
    public static JSONArray replaceJsonString(JSONArray source, String key, String value) {
        JSONArray finalList = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            try {

                JSONObject jsonObject = source.getJSONObject(i);
                // An object holding key is dropped whole, even if it carries other keys too.
                if (!jsonObject.has(key))
                    finalList.put(jsonObject);
            } catch (JSONException e) {
                // An element that is not an object makes getJSONObject throw; it is logged and
                // left out of the result.
                ExceptionUtils.logException(e);
            }

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            finalList.put(jsonObject);
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
        return finalList;
    }

    /**
     * Same rebuild as replaceJsonString, but the new {key: value} entry is added only when
     * condition is true. With false, the call just removes every object holding key.
     */
    public static JSONArray putJsonStringIf(JSONArray source, String key, String value, boolean condition) {
        JSONArray finalList = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            try {

                JSONObject jsonObject = source.getJSONObject(i);
                if (!jsonObject.has(key))
                    finalList.put(jsonObject);
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

        }
        if (condition) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
                finalList.put(jsonObject);
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }
        }
        return finalList;
    }

    /**
     * Same rebuild as replaceJsonString with a nested object as the value: objects holding key are
     * dropped and {key: updateObject} is appended last.
     */
    public static JSONArray putJsonObject(JSONArray source, String key, JSONObject updateObject) {
        JSONArray finalList = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            try {
                JSONObject jsonObject = source.getJSONObject(i);
                if (!jsonObject.has(key))
                    finalList.put(jsonObject);
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, updateObject);
            finalList.put(jsonObject);
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
        return finalList;
    }

    /**
     * Keeps the elements whose id differs from id, compared ignoring case, and returns them in a
     * new array. Objects are compared by their "id" field and any other element by its string
     * form. For ["12","13"] and id "12" the result is ["13"].
     */
    public static JSONArray removeJsonItemById(JSONArray source, String id) {
        JSONArray finalList = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            try {
                if (source.get(i) instanceof JSONObject) {
                    JSONObject jsonObject = source.getJSONObject(i);
                    // An object with no "id" makes get throw JSONException, which is logged, so
                    // such objects are left out as well.
                    if (jsonObject.get("id") != null && !jsonObject.getString("id").equalsIgnoreCase(id))
                        finalList.put(jsonObject);
                } else {
                    if (source.getString(i) != null && !source.getString(i).equalsIgnoreCase(id))
                        finalList.put(source.getString(i));
                }
            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

        }
        return finalList;
    }


    /**
     * Applies the locale to this context's Resources and saves the code under "userLanguage". The
     * same context is returned, not a wrapped one, so the change is seen only through these
     * Resources. On a failure it is logged and the stored language is not updated.
     */
    public static Context setAppLocale(Context context, String locale) {
        try {
            Locale myLocale = new Locale(locale);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = new Configuration();
            // From API 24 the JVM default locale is also switched, so formatting that relies on
            // Locale.getDefault follows the app language.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                conf.setLocale(myLocale);
                Locale.setDefault(myLocale);
                conf.setLocale(myLocale);
                res.updateConfiguration(conf, dm);

            } else {
                conf.setLocale(myLocale);
                res.updateConfiguration(conf, dm);

            }

            PreferenceConnector.setString(context, "userLanguage", locale);
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }
        return context;
    }


    /**
     * Runs setAppLocale, then applies the locale again through the Configuration.locale field and
     * stores the code once more.
     */
    public static Context changeLanguage(Context context, String locale) {
        setAppLocale(context, locale);
        try {
            Locale myLocale = new Locale(locale);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = new Configuration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);

            PreferenceConnector.setString(context, "userLanguage", locale);
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
            // On failure the method calls itself with the first entry of
            // LanguegeCountaryActivityNew.languageCodes as the fallback language.
            changeLanguage(context, LanguegeCountaryActivityNew.languageCodes[0]);

        }
        return context;
    }

    /**
     * Stores the language position that getUserLanguageIndex reads back under the same key.
     */
    public static void saveUserLanguageIndex(Context context, int lang) {
        PreferenceConnector.saveInt(context, "userLanguageP", lang);
    }

    public static void setRatingByLanguage(Context mContext, RatingBar ratingBar, float rating) {
        if (Utils.isNotArabic(mContext)) {
            ratingBar.setRating(rating);
        } else {
            // In RTL layouts the rating bar mirrors itself, so the rating is set as is.
            ratingBar.setRating(rating);
        }
    }

    /**
     * Sends the text followed by " = " and MainActivity.lastRequestUrl through the system share
     * chooser. Nothing happens when the context is not valid.
     */
    public static void shareText(Context mContext, String textToShare) {
        if (com.telsavio.util.Utils.Companion.isContextValid(mContext)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, textToShare + " = " + MainActivity.lastRequestUrl);
            mContext.startActivity(Intent.createChooser(share, mContext.getString(R.string.share)));
        }
    }

    /**
     * Shows a full-screen, title-less dialog that only its two buttons can close. Confirm reports
     * 3 and cancel reports 4, each after the dialog is dismissed. A null imageChoose is allowed
     * and just closes the dialog.
     */
    public static void showProfileSetupDialog(Context context, final ImageChoose imageChoose) {
        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first here and in every dialog below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_setup_profile);
        // The transparent window background leaves only the layout's own views visible over the
        // full-screen window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.ok_two).setOnClickListener(view -> {
            dialog.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });
        dialog.findViewById(R.id.cancel_two).setOnClickListener(view -> {
            dialog.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(4);
        });


        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Shows the image source picker at the top of the screen; back or an outside touch closes it
     * with no callback. Camera reports 1 and gallery reports 2. imageChoose must not be null here,
     * and the callback runs before the dialog is dismissed.
     */
    public static void showCameraGalleryDialog(Context mContext, final ImageChoose imageChoose) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_Transparent_dim);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.camera_gallery_dialog);
        dialog.findViewById(R.id.on_camera).setOnClickListener(v -> {
            imageChoose.onChoose(1);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.on_gallery).setOnClickListener(v -> {
            imageChoose.onChoose(2);
            dialog.dismiss();
        });


        dialog.show();
    }

    /**
     * Builds the shared full-screen confirm dialog from dialog_ok_cancel with string-resource
     * labels and returns it, so the caller can dismiss it itself. Confirm reports 3, cancel
     * reports 4, and back does not close it.
     */
    public static Dialog showOkCancelDialog(String message, Context m, final ImageChoose imageChoose, int okLabel, int cancelLabel) {
        final Dialog d = new Dialog(m);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setContentView(R.layout.dialog_ok_cancel);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) d.findViewById(R.id.message)).setText(message);
        ((TextView) d.findViewById(R.id.ok_two)).setText(okLabel);
        ((TextView) d.findViewById(R.id.cancel_two)).setText(cancelLabel);
        d.findViewById(R.id.ok_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });
        d.findViewById(R.id.cancel_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(4);
        });

        d.setCancelable(false);
        d.show();

        return d;
    }

    /**
     * Same dialog as showOkCancelDialog with the message given as a string resource id, and
     * nothing returned.
     */
    public static void showOkCancelDialogByRes(int message, Context m, final ImageChoose imageChoose, int okLabel, int cancelLabel) {
        final Dialog d = new Dialog(m);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setContentView(R.layout.dialog_ok_cancel);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) d.findViewById(R.id.message)).setText(message);
        ((TextView) d.findViewById(R.id.ok_two)).setText(okLabel);
        ((TextView) d.findViewById(R.id.cancel_two)).setText(cancelLabel);
        d.findViewById(R.id.ok_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });
        d.findViewById(R.id.cancel_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(4);
        });

        d.setCancelable(false);
        d.show();
    }

    /**
     * Confirm dialog with a title line; confirm reports 3 and cancel 4.
     */
    public static void showTitledOkCancelDialog(String message, String title, Context m, final ImageChoose imageChoose, int okLabel, int cancelLabel) {
        final Dialog d = new Dialog(m);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setContentView(R.layout.dialog_ok_cancel);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) d.findViewById(R.id.message)).setText(message);
        ((TextView) d.findViewById(R.id.title)).setText(title);
        ((TextView) d.findViewById(R.id.ok_two)).setText(okLabel);
        ((TextView) d.findViewById(R.id.cancel_two)).setText(cancelLabel);
        d.findViewById(R.id.ok_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });
        d.findViewById(R.id.cancel_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(4);
        });

        // Back press closes the dialog only when it is shown from ScrapListActivity, and then no
        // callback runs.
        d.setCancelable(m instanceof ScrapListActivity);
        d.show();
    }

    /**
     * context must be an Activity whose layout holds R.id.container, or the cast or lookup fails.
     * The callback gets 4 right after show, not when the snackbar goes away.
     */
    public static void showSuccessSnackbar(String text, Context context, ImageChoose imageChoose) {
        // duration 0: long
        TSnackbar snackbar = TSnackbar.make(((Activity) context).findViewById(R.id.container), text, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundResource(R.color.green_button_background);
        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.show();
        if (imageChoose != null)
            imageChoose.onChoose(4);
    }

    /**
     * Shows the quantity limit message formatted with Constants.pageSize. The confirm button is
     * hidden, so only the cancel button closes the dialog, and it reports 3, not 4.
     */
    public static void showQuantityDialog(int okLabel, Context m, final ImageChoose imageChoose, int cancelLabel) {
        final Dialog d = new Dialog(m);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setContentView(R.layout.dialog_ok_cancel);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) d.findViewById(R.id.message)).setText(StringUtils.format(m.getResources().getString(R.string.quantity_message), Constants.pageSize));
        ((TextView) d.findViewById(R.id.cancel_two)).setText(cancelLabel);
        d.findViewById(R.id.ok_two).setVisibility(View.GONE);
        d.findViewById(R.id.ok_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });
        d.findViewById(R.id.cancel_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });

        d.setCancelable(false);
        d.show();

    }

    /**
     * Single-button message dialog built from dialog_ok. The cancel view is hidden, so in practice
     * only the confirm button closes it, reporting 3.
     */
    public static void showOkDialog(String message, Context m, final ImageChoose imageChoose, int okLabel) {
        final Dialog d = new Dialog(m);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setContentView(R.layout.dialog_ok);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) d.findViewById(R.id.message)).setText(message);
        ((TextView) d.findViewById(R.id.ok_two)).setText(okLabel);
        d.findViewById(R.id.cancel_two).setVisibility(View.GONE);
        d.findViewById(R.id.ok_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });
        d.findViewById(R.id.cancel_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(4);
        });

        d.setCancelable(false);
        d.show();
    }

    /**
     * Same confirm dialog as showOkCancelDialog without returning it; the int overload further
     * down resolves a string resource and calls this.
     */
    public static void showConfirmDialog(String message, Context m, final ImageChoose imageChoose, int okLabel, int cancelLabel) {
        final Dialog d = new Dialog(m);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setContentView(R.layout.dialog_ok_cancel);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) d.findViewById(R.id.message)).setText(message);
        ((TextView) d.findViewById(R.id.cancel_two)).setText(cancelLabel);
        ((TextView) d.findViewById(R.id.ok_two)).setText(okLabel);
        d.findViewById(R.id.ok_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });
        d.findViewById(R.id.cancel_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(4);
        });

        d.setCancelable(false);
        d.show();
    }

    /**
     * Titled confirm dialog with a third clickable text, labelled by the scarping resource, that
     * reports 5. Confirm reports 3 and cancel 4, and back closes it only from ScrapListActivity.
     */
    public static void showScrapDialog(String message, String title, Context m, final ImageChoose imageChoose, int okLabel, int cancelLabel, int scarping) {
        final Dialog d = new Dialog(m);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = d.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setContentView(R.layout.dialog_ok_cancel);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) d.findViewById(R.id.message)).setText(message);
        ((TextView) d.findViewById(R.id.title)).setText(title);
        ((TextView) d.findViewById(R.id.ok_two)).setText(okLabel);
        ((TextView) d.findViewById(R.id.cancel_two)).setText(cancelLabel);
        ((TextView) d.findViewById(R.id.kt_scarping)).setText(scarping);
        ((TextView) d.findViewById(R.id.kt_scarping)).setVisibility(View.VISIBLE);


        d.findViewById(R.id.ok_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(3);
        });
        d.findViewById(R.id.cancel_two).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(4);
        });
        d.findViewById(R.id.kt_scarping).setOnClickListener(view -> {
            d.dismiss();
            if (imageChoose != null)
                imageChoose.onChoose(5);
        });

        d.setCancelable(m instanceof ScrapListActivity);
        d.show();
    }

    /**
     * Resolves the string resource first, then shows it through MyToast the same way showToastText
     * shows ready text.
     */
    public static void showToast(Context context, int res) {
        MyToast.show(context, context.getResources().getString(res), false);
    }

    public static void showToastText(Context context, String str) {
        MyToast.show(context, str, false);
    }

    /**
     * Opens this app's store page. It prefers the Play Store app, then any handler of the market
     * link, then the web page in a browser.
     */
    public static void openPlayStore(Context context) {
        final String appPackageName = "com.telsavio";

        final String urlAppPage = "market://details?id=" + appPackageName;

        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAppPage));

        boolean marketFound = false;

        //Check if the Play Store app is available on this device
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateAppIntent, 0);
        for (ResolveInfo otherApp : otherApps) {

            //App has been found
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );

                // NEW_TASK lets the launch work from a non-Activity context, and the explicit
                // component keeps another market app from taking the link.
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rateAppIntent.setComponent(componentName);
                marketFound = true;
                context.startActivity(rateAppIntent);
                break;

            }
        }

        //If Play Store was not found, open the market link, falling back to the store page in a browser
        if (!marketFound) {
            try {
                // Without the Play Store app, any other app that handles market links may open it.
                // ActivityNotFoundException means none exists, and the https store page is opened
                // instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telsavio")));

            } catch (ActivityNotFoundException ex) {
                ExceptionUtils.logException(ex);
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.telsavio")));
            }
        }
    }

    /**
     * Creates the in-app update snackbar on the first call and updates it on later ones, so
     * callers pass the returned snackbar back in. updating true hides the action and shows the
     * progress bar. false shows the action, which calls completeUpdate.
     */
    public static TSnackbar showUpdateSnackbar(String text, Context context, AppUpdateManager mAppUpdateManager, TSnackbar snackbar, boolean updating) {

        // Only a new snackbar gets the action and grey background, so the action keeps the manager
        // passed on that first call.
        if (snackbar == null) {
            // duration -2: indefinite
            snackbar = TSnackbar.make(((Activity) context).findViewById(R.id.container), text, TSnackbar.LENGTH_INDEFINITE);

            snackbar.setActionTextColor(Color.WHITE);
            snackbar.setAction(R.string.update,
                    view -> mAppUpdateManager.completeUpdate());
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundResource(R.color.grey_text);
        }
        View snackbarView = snackbar.getView();
        // The snackbar layout must contain snackbar_text, snackbar_action and progress views,
        // since each is used without a null check.
        TextView tvMsg = snackbarView.findViewById(R.id.snackbar_text);
        tvMsg.setText(text);
        Button tvAction = snackbarView.findViewById(R.id.snackbar_action);
        ProgressBar progressBar = snackbarView.findViewById(R.id.progress);
        if (updating) {
            tvAction.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            tvAction.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        tvMsg.setTextColor(Color.WHITE);
        snackbar.show();
        return snackbar;

    }

    /**
     * Stored "is_dark_mode" values work as follows: 3 follows the system and 2 forces dark. 1, the
     * default when unset, or any other value forces light.
     */
    public static void applyDarkModeSetting(final Context context) {
        int isDarkModeEnabled = PreferenceConnector.getInt2(context, "is_dark_mode", 1);
        if (isDarkModeEnabled == 3) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else if (isDarkModeEnabled == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: 16 dp at 480 dpi is a scale of 3 and gives
     * 48 px.
     */
    public static float dpToPixels(float sizeInDp, Context context) {
        float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return (sizeInDp * scale);
    }

    /**
     * Returns the API base url when the "amazon" flag is true or unset, and for any store other
     * than "KW" or "GCC". Those two get the store web url while the context is valid, or else the
     * stored "app_url", which is empty when never saved.
     */
    public static String getAppUrl(Context context) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return Constants.apiBaseUrl;
        }
        if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW") ||
                PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) {
            if (com.telsavio.util.Utils.Companion.isContextValid(context)) {
                return Constants.storeWebUrl;
            } else {
                return PreferenceConnector.getString2(context, "app_url", "");
            }
        }
        return Constants.apiBaseUrl;
    }


    /**
     * Parses strDate with an English-locale format into a Calendar. It returns null, without
     * logging, when the text does not match the format or parsing yields no date.
     */
    public static Calendar parseCalendar(String strDate, String format) {
        DateFormat inputFormatter =
                new SimpleDateFormat(format, Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();

        try {
            Date date = inputFormatter.parse(strDate);
            cal.setTime(Objects.requireNonNull(date));
            return cal;
        } catch (Exception e) {
            return null;
        }
    }
    
    // The same helpers under the names the callers use.
    public static boolean isRtl(Context context) { return !isNotArabic(context); }
    /**
     * Returns the same context setAppLocale received, after the language is stored.
     */
    public static Context setLocale(Context context, String locale) { return setAppLocale(context, locale); }
    public static float dpToPx(float dp, Context context) { return dpToPixels(dp, context); }
    public static Calendar parseDate(String strDate, String format) { return parseCalendar(strDate, format); }
    /**
     * Single-button dialog whose button reports 3, as in showOkDialog.
     */
    public static void showAlertDialog(String message, Context m, ImageChoose imageChoose, int okLabel) { showOkDialog(message, m, imageChoose, okLabel); }
    public static void showMessageDialog(String message, Context m, ImageChoose imageChoose, int okLabel) { showOkDialog(message, m, imageChoose, okLabel); }
    /**
     * Uses R.string.ok_caps as the button label.
     */
    public static void showMessageDialog(String message, Context m, ImageChoose imageChoose) { showOkDialog(message, m, imageChoose, R.string.ok_caps); }
    public static void showAlert(String message, Context m, ImageChoose imageChoose, int okLabel) { showOkDialog(message, m, imageChoose, okLabel); }
    /**
     * Resolves the message resource to text before the dialog is built.
     */
    public static void showAlertDialogRes(int message, Context m, ImageChoose imageChoose, int okLabel) { showOkDialog(m.getString(message), m, imageChoose, okLabel); }
    /**
     * Returns the dialog so the caller can dismiss it; confirm reports 3 and cancel 4.
     */
    public static Dialog showActionDialog(String message, Context m, ImageChoose imageChoose, int okLabel, int cancelLabel) { return showOkCancelDialog(message, m, imageChoose, okLabel, cancelLabel); }
    public static Dialog showChoiceDialog(String message, Context m, ImageChoose imageChoose, int okLabel, int cancelLabel) { return showOkCancelDialog(message, m, imageChoose, okLabel, cancelLabel); }
    /**
     * This overload takes a title and so goes to the titled dialog, which back can close only in
     * ScrapListActivity.
     */
    public static void showChoiceDialog(String message, String title, Context m, ImageChoose imageChoose, int okLabel, int cancelLabel) { showTitledOkCancelDialog(message, title, m, imageChoose, okLabel, cancelLabel); }
    /** After an add to cart: "go to cart" answers 3, "continue shopping" answers 4. */
    public static Dialog showAddToCartDialog(String message, Context m, ImageChoose imageChoose) { return showOkCancelDialog(message, m, imageChoose, R.string.go_to_cart, R.string.continue_shopping); }
    /**
     * imageChoose must be non-null, since showCameraGalleryDialog calls it without a check.
     */
    public static void showImageSourceDialog(Context context, ImageChoose imageChoose) { showCameraGalleryDialog(context, imageChoose); }
    
    /**
     * The installed version code, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flag 0 asks for no extra package data, because only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            ExceptionUtils.logException(e);
            return 0;
        }
    }
    
    /**
     * Same test as isNotArabic, so every language other than "ar", including none stored, counts
     * as English here.
     */
    public static boolean isEnglish(Context context) { return isNotArabic(context); }
    /**
     * Goes to the titled confirm dialog: confirm reports 3 and cancel 4.
     */
    public static void showConfirmationDialog(String message, String title, Context m, ImageChoose imageChoose, int okLabel, int cancelLabel) { showTitledOkCancelDialog(message, title, m, imageChoose, okLabel, cancelLabel); }

    /**
     * Run once at start by the application and the first screens: applies the stored dark mode.
     */
    public static void initialize(Context context) {
        applyDarkModeSetting(context);
    }

    /**
     * Stores what the general user data response tells every screen: the cart total shown in the
     * drawer, the checkout url, the free-shipping message and its values (blanked when there is
     * none), the web checkout and added cart ids, and the server and device times.
     */
    public static void storeGeneralDataToPreference(com.telsavio.api.model.generaldata.GeneralData generalData, Context context) {
        // Returns without writing anything, so the values from the last stored response remain.
        if (generalData == null || generalData.getData() == null) {
            return;
        }
        com.telsavio.api.model.generaldata.Data data = generalData.getData();
        com.telsavio.api.model.generaldata.CartData cartData = data.getCartData();
        if (cartData != null && cartData.getCartTotals() != null) {
            // The drawer total is stored as currency, two spaces and the subtotal, such as "KWD
            // 12.500".
            PreferenceConnector.setString(context, PreferenceConnector.keySaveTotalAmount, cartData.getCurrency() + "  " + cartData.getCartTotals().getSubtotal());
            PreferenceConnector.setString(context, "checkout_url", cartData.getCheckoutUrl());
        }
        // A missing cartData leads to the else branch below, which blanks the shipping values.
        com.telsavio.api.model.generaldata.ShippingDiscount discount = cartData != null ? cartData.getShippingDiscount() : null;
        if (discount != null && discount.getMessage() != null) {
            PreferenceConnector.setString(context, PreferenceConnector.keyShippingMessage, discount.getMessage());
            PreferenceConnector.setString(context, PreferenceConnector.keyFirstSub, discount.getFirst_subtotal());
            PreferenceConnector.setString(context, PreferenceConnector.keyDiscountAppeared, discount.getDiscount_appeared());
            // A missing percent is stored as 0.
            PreferenceConnector.saveFloat(context, PreferenceConnector.keyDiscountPercent, discount.getPercent() != null ? discount.getPercent() : 0f);
        } else {
            // Blanking keeps a message from an earlier response from staying visible when the new
            // response has none.
            PreferenceConnector.setString(context, PreferenceConnector.keyShippingMessage, "");
            PreferenceConnector.setString(context, PreferenceConnector.keyFirstSub, "");
            PreferenceConnector.setString(context, PreferenceConnector.keyDiscountAppeared, "");
            PreferenceConnector.saveFloat(context, PreferenceConnector.keyDiscountPercent, 0f);
        }
        // For the "KW" store the web checkout and added cart id keys are not written and keep
        // their previous values.
        if (cartData != null && !PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW")) {
            PreferenceConnector.setString(context, PreferenceConnector.keyWebCheckout, cartData.getWebcheckout());
            // Cart item ids are joined with commas into one string for all items.
            PreferenceConnector.setString(context, "addedCartId", StringUtils.joinCartItemIds(",", cartData.getCartItems()));
        }
        if (data.getCurrent_timestamp() != null) {
            PreferenceConnector.setString(context, "server.current.time", data.getCurrent_timestamp());
        }
        // The device time is stored in the same pattern beside the server time so the two can be
        // compared.
        PreferenceConnector.setString(context, "system.current.time", DateFormats.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
    }
    
    /**
     * Resolves the message resource and delegates to the string version.
     */
    public static void showConfirmDialog(int message, Context m, final ImageChoose imageChoose, int okLabel, int cancelLabel) { showConfirmDialog(m.getString(message), m, imageChoose, okLabel, cancelLabel); }
    
    // The finish hook of the support and chat screens: the keyboard is closed before they finish.
    
    
    // The request's filters array: one {code: value} entry per filter code.
    public static JSONArray addFilter(JSONArray items, String code, String value) { return replaceJsonString(items, code, value); }
    
    /**
     * Replaces any entry for code with a single new {code: value} entry, as replaceJsonString
     * does.
     */
    public static JSONArray addFilter(JSONArray items, String code, String value, String current) { return replaceJsonString(items, code, value); }
    
    /**
     * Same replacement as addFilter: any entry for code gives way to one new {code: value} entry.
     */
    public static JSONArray updateFilter(JSONArray items, String code, String value, String current) { return replaceJsonString(items, code, value); }
    
    /**
     * With the condition false, every object holding code is dropped and no entry is added, so the
     * filter is cleared whatever value is given.
     */
    public static JSONArray removeFilter(JSONArray items, String code, String value) { return putJsonStringIf(items, code, value, false); }
    
    // A configurable product's chosen option: one {attribute id: option value} entry per attribute.
    
}
