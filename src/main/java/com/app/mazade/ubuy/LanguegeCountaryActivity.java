/*
 * Lets the user pick a country and a store language before entering the app, then saves the choice
 * to preferences and moves on. onCreate builds the screen and sends a stores request. The response
 * returns through onSuccess, which records the device location and matches the saved country code
 * against the returned websites in applyCountryFromList. showCountryLanguages then fills the
 * language spinner. Spinner selections and submitSelection switch the app locale, relabel the
 * visible texts and persist website, store, URL and currency settings, and submitSelection opens
 * the next screen after a short delay. The shared state is websites, holding every site of the
 * response, and languageSites, holding one site entry per spinner row.
 */
package com.app.mazade.ubuy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.mazade.ubuy.adapter.LanguageAdapter;
import com.app.mazade.ubuy.data.CountryIpBaseData;
import com.app.mazade.ubuy.data.StoresBaseData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.delegates.StackGetData;
import com.app.mazade.ubuy.events.NetworkChange;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.events.UbAnalyticsEventParams;
import com.app.mazade.ubuy.onboarding.OnBoardingActivity;
import com.app.mazade.ubuy.play.AppInstallReferrer;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ResponseDelegate to receive request results and StackGetData to hand its dialogs and
 * request lists to RequestedServiceDataModel, which is built with this activity in both roles.
 */
public class LanguegeCountaryActivity extends AppCompatActivity implements ResponseDelegate, StackGetData {
    public ImageLoader imageLoader;

    public Context context;
    public Dialog networkDialog;
    public Dialog serverDialog;
    /**
     * Shown during the 800 ms wait at the end of submitSelection and dismissed in
     * navigateToNextScreen.
     */
    public TransparentProgressDialog progressDialog;
    /**
     * Replaced by each call to requestStores or requestGeoIp, so it refers only to the most recent
     * request.
     */
    public RequestedServiceDataModel requestModel;
    /**
     * Obtained in initViews; receives the stores data on a background thread and is queried in the
     * "KW" branch of submitSelection.
     */
    public DatabaseHelper databaseHelper;

    /**
     * English language names in the same order as languageCodes, 62 entries each, so index i of
     * one matches index i of the other; the saved user language index points into these arrays.
     * Lookups scan from the start and stop at the first match, so the repeated "Turkish" always
     * resolves to index 2.
     */
    public static String[] languageNames = new String[]{
            "English",
            "Arabic",
            "Turkish",
            "Spanish",
            "French",
            "Russian",
            "Malay",
            "Czech",
            "Danish",
            "Dutch",
            "German",
            "Indonesian",
            "Irish",
            "Italian",
            "Japanese",
            "Norwegian",
            "Portuguese",
            "Polish",
            "Chinese",
            "Finnish",
            "Icelandic",
            "Korean",
            "Persian",
            "Swedish",
            "Thai",
            "Ukrainian",
            "Vietnamese",
            "Shona", "Greek", "Khmer", "Malagasy", "Nepali", "Romanian", "Sinhala", "Slovak",
            "Albanian", "Turkish", "Uzbek", "Azerbaijani", "Bulgarian", "Bosnian", "Catalan", "Spanish (Mexico)", "Estonian",
            "Dari", "French (Canada)", "Hausa", "Croatian", "Hungarian", "Kurdish",
            "Lithuanian", "Latvian", "Macedonian", "Portuguese (Brazil)", "Slovenian", "Serbian",
            "Serbian(Cyrillic)", "Tajik", "Xhosa", "Yoruba", "Chinese (Hong Kong)", "Chinese (Traditional)"
    };
    /**
     * Maps the English store names to the label shown in the spinner; where a name has no key,
     * such as "Shona", the raw store name is shown and saved instead.
     */
    public static HashMap<String, String> nativeLanguageNames = new HashMap<>();

    static {
        nativeLanguageNames.put("English", "English");
        nativeLanguageNames.put("Arabic", "عربى");
        nativeLanguageNames.put("Turkish", "Türkçe");
        nativeLanguageNames.put("Spanish", "Española");
        nativeLanguageNames.put("French", "Français");
        nativeLanguageNames.put("Russian", "Русский");
        nativeLanguageNames.put("Malay", "Bahasa Melayu");
        nativeLanguageNames.put("Czech", "čeština");
        nativeLanguageNames.put("Danish", "Dansk");
        nativeLanguageNames.put("Dutch", "Nederlands");
        nativeLanguageNames.put("German", "Deutsch");
        nativeLanguageNames.put("Indonesian", "Bahasa Indonesia");
        nativeLanguageNames.put("Irish", "Gaeilge");
        nativeLanguageNames.put("Italian", "Iodális");
        nativeLanguageNames.put("Japanese", "日本人");
        nativeLanguageNames.put("Norwegian", "Norsk");
        nativeLanguageNames.put("Portuguese", "Português");
        nativeLanguageNames.put("Polish", "Polski");
        nativeLanguageNames.put("Chinese", "中文");
        nativeLanguageNames.put("Finnish", "Suomi");
        nativeLanguageNames.put("Icelandic", "Íslensku");
        nativeLanguageNames.put("Korean", "한국어");
        nativeLanguageNames.put("Persian", "فارسی");
        nativeLanguageNames.put("Swedish", "Svenska");
        nativeLanguageNames.put("Thai", "ไทย");
        nativeLanguageNames.put("Ukrainian", "Українська");
        nativeLanguageNames.put("Vietnamese", "Tiếng Việt");
        nativeLanguageNames.put("Greek", "Ελληνικά");
        nativeLanguageNames.put("Khmer", "ខ្មែរ");
        nativeLanguageNames.put("Malagasy", "Malagasy");
        nativeLanguageNames.put("Nepali", "नेपाली");
        nativeLanguageNames.put("Romanian", "Românesc");
        nativeLanguageNames.put("Sinhala", "සිංහල");
        nativeLanguageNames.put("Slovak", "Slovenčina");
        nativeLanguageNames.put("Albanian", "Shqip");
        nativeLanguageNames.put("Uzbek", "O'zbek ");
        nativeLanguageNames.put("Azerbaijani", "Azərbaycanca");
        nativeLanguageNames.put("Bulgarian", "български");
        nativeLanguageNames.put("Bosnian", "Bosanski");
        nativeLanguageNames.put("Catalan", "català");
        nativeLanguageNames.put("Spanish (Mexico)", "Español (México)");
        nativeLanguageNames.put("Estonian", "eesti keel");
        nativeLanguageNames.put("Dari", "فارسی");
        nativeLanguageNames.put("French (Canada)", "Français (Canada)");
        nativeLanguageNames.put("Hausa", "Hausa");
        nativeLanguageNames.put("Croatian", "Hrvatski");
        nativeLanguageNames.put("Hungarian", "Magyar");
        nativeLanguageNames.put("Kurdish", "Kurdî");
        nativeLanguageNames.put("Lithuanian", "Lietuvių");
        nativeLanguageNames.put("Latvian", "Latvietis");
        nativeLanguageNames.put("Macedonian", "Македонски");
        nativeLanguageNames.put("Portuguese (Brazil)", "Português (Brasil)");
        nativeLanguageNames.put("Slovenian", "Slovenski");
        nativeLanguageNames.put("Serbian", "Srpski");
        nativeLanguageNames.put("Serbian (Cyrillic)", "Српски (ћирилица)");
        nativeLanguageNames.put("Tajik", "Тоҷикӣ");
        nativeLanguageNames.put("Xhosa", "IsiXhosa");
        nativeLanguageNames.put("Yoruba", "Yorùbá");
        nativeLanguageNames.put("Chinese (Hong Kong)", "中文（香港）");
        nativeLanguageNames.put("Chinese (Traditional)", "中文 ( 統的）");
    }

    /**
     * Codes passed to Utils.changeLanguage and Utils.setAppLocale; regional variants use the
     * Android resource-qualifier form, for example "es-rMX" at the same index as "Spanish
     * (Mexico)".
     */
    public static String[] languageCodes = {
            "en",
            "ar",
            "tr",
            "es",
            "fr",
            "ru",
            "ms",
            "cs",
            "da",
            "nl",
            "de",
            "in",
            "ga",
            "it",
            "ja",
            "no",
            "pt",
            "pl",
            "zh",
            "fi",
            "is",
            "ko",
            "fa",
            "sv",
            "th",
            "uk",
            "vi",
            "sn", "el", "km", "mg", "ne", "ro", "si", "sk", "sq", "tr", "uz", "az", "bg", "bs", "ca", "es-rMX", "et", "fa", "fr-rCA",
            "ha", "hr", "hu", "ku", "lt", "lv",
            "mk", "pt-rBR", "sl", "sr", "sr-rRS", "tg", "xh", "yo", "zh-rHK", "zh-rTW"

    };


    /**
     * Position in geoIpUrls of the lookup being tried; onFailure advances it after each failed
     * lookup.
     */
    public int geoIpUrlIndex = 0;


    /**
     * Lookup endpoints tried in order by onFailure; once the last one fails, the country id falls
     * back to "kw".
     */
    public String[] geoIpUrls =
            {
                    "http://ip-api.com/json/action=json",
                    "http://api.petabyet.com/geoip/action=json"
            };

    /**
     * Requests currently running, handed out through getActiveRequests; onNetworkChange toggles
     * each one and empties the list.
     */
    public ArrayList requestModels;
    /**
     * Requests waiting to run, handed out through getPendingRequests and cleared on a network
     * change.
     */
    public ArrayList pendingCalls;
    /**
     * Every website from the last stores response; showCountryLanguages returns early while it is
     * still empty.
     */
    public ArrayList websites;
    /**
     * One entry per spinner row. A matched site with three stores is added three times, so row k
     * maps to languageSites.get(k) and, through it, to that site's k-th store.
     */
    public ArrayList languageSites;
    public AbextView countryNameView;
    public Spinner languageSpinner;
    public ImageView languageSpinnerIcon;
    /**
     * Set in submitSelection and used as the country key for the database lookup in the "KW"
     * branch.
     */
    public String currentCountryName;
    public RelativeLayout languageLayout;
    public LinearLayout countryView;
    public ImageView countrySpinnerIcon;
    /**
     * Spinner row selected when the language list is built, and the row whose language is applied
     * first in the selection listener.
     */
    public int selectedStoreIndex = 0;

    /**
     * Assigned in onCreate before initViews, because the spinner listener inflates rows with it.
     */
    public LayoutInflater layoutInflater;

    /**
     * Last stores response; saveStoresToDatabase writes its data, so it must be set before that
     * runs.
     */
    public StoresBaseData storesBaseData;

    /**
     * Allocates the lists up front so showCountryLanguages, the StackGetData getters and
     * onNetworkChange see empty lists rather than null before any response arrives.
     */
    public LanguegeCountaryActivity() {
        requestModels = new ArrayList();
        pendingCalls = new ArrayList();
        websites = new ArrayList();
        languageSites = new ArrayList();
    }

    /**
     * Builds two full-screen, cancelable dialogs for network and server problems and exposes them
     * through getNetworkDialog and getServerDialog; their dismiss listeners take no action.
     */
    private void initDialogs() {
        networkDialog = new Dialog(this);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = networkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        networkDialog.setContentView(R.layout.dialog_network);
        // A transparent window background removes the default dialog frame, so only the inflated
        // layout is visible across the full screen.
        networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        networkDialog.setCancelable(true);

        serverDialog = new Dialog(this);
        serverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        window = serverDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        serverDialog.setContentView(R.layout.dialog_server);
        serverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        serverDialog.setCancelable(true);

        networkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        serverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    /**
     * setContentView must run before the findViewById calls, or they return null. context is also
     * assigned here, so onCreate can use it only after this method returns.
     */
    public void initViews() {
        setContentView(R.layout.activity_languge_country);
        imageLoader = ImageLoader.getInstance();
        context = this;
        progressDialog = new TransparentProgressDialog(context);
        databaseHelper = DatabaseHelper.getInstance(context);
        countryNameView = findViewById(R.id.country_name);
        languageSpinner = findViewById(R.id.language_view);
        languageSpinnerIcon = findViewById(R.id.spinner_icon);
        countryView = findViewById(R.id.country_view);
        languageLayout = findViewById(R.id.language_lay);
        countrySpinnerIcon = findViewById(R.id.country_spinner_icon);

        // The spinner stays empty until the response arrives in onSuccess, which fills it through
        // applyCountryFromList.
        requestStores();

        languageSpinnerIcon.setOnClickListener(view -> {
            openLanguageSpinner(view);
        });
        countryView.setOnClickListener(view -> {
            openCountryList(view);
        });


        findViewById(R.id.submit).setOnClickListener(view -> {
            submitSelection(view);
        });

        initDialogs();

    }

    /**
     * Builds the language rows for the website whose id equals websiteId, then applies the
     * language of the row at selectedStoreIndex and attaches the selection listener. Each row
     * shows the native label of a store name, or the raw name when there is none.
     */
    public void showCountryLanguages(String country, String websiteId) {

        // Before the stores response, for example when onResume runs first, the country label and
        // spinner are left unchanged.
        if (websites != null && websites.isEmpty()) {
            return;
        }

        countryNameView.setText(country);
        List<String> languages = new ArrayList<>();
        languageSites.clear();
        // Copies the raw list into a typed array so each element can be iterated as a WebSite.
        for (StoresData.WebSite site : (StoresData.WebSite[]) websites.toArray(new StoresData.WebSite[websites.size()])) {
            // A non-numeric id, including null, matches no site, so the list ends up with only the
            // placeholder row.
            if (isNumeric(websiteId)) {
                if (site.website_id.equalsIgnoreCase(websiteId)) {
                    for (int i = 0; i < site.getStores().size(); i++) {
                        if ((String) nativeLanguageNames.get(((StoresData.Store) site.getStores().get(i)).getName()) != null) {
                            languages.add((String) nativeLanguageNames.get(((StoresData.Store) site.getStores().get(i)).getName()));
                        } else
                            languages.add(((StoresData.Store) site.getStores().get(i)).getName());

                        // Adding the site once per store keeps languageSites the same length as
                        // languages, so one spinner position indexes both.
                        languageSites.add(site);
                    }

                }
            }
        }

        // Placeholder row for when no site matched; languageSites stays empty, which the later
        // loops and the listener check.
        if (languages.isEmpty()) {
            languages.add("English");
        }
        LanguageAdapter adapter = new LanguageAdapter(this, R.layout.language_spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter);


        languageSpinner.setSelection(selectedStoreIndex);

        // Finds the language of the selected row's store, saves its index and applies its code,
        // then reloads the five visible labels so they appear in the new language. For example, a
        // store named "Arabic" matches index 1, saving 1 and applying "ar".
        for (int i = 0; !languageSites.isEmpty() && i < languageNames.length; i++) {
            if (languageNames[i].
                    equalsIgnoreCase(
                            ((StoresData.Store) ((StoresData.WebSite) languageSites.get(
                                    selectedStoreIndex)).
                                    getStores().get(
                                    selectedStoreIndex)).getName())) {


                Utils.saveUserLanguageIndex(context, i);
                Utils.changeLanguage(context, languageCodes[i]);
                // Uses the same index into the language code table of LanguegeCountaryActivityNew.
                Utils.setAppLocale(context, LanguegeCountaryActivityNew.languageCodes[i]);
                ((TextView) findViewById(R.id.title_big)).setText(R.string.what_is_your_location);
                ((TextView) findViewById(R.id.title_small)).setText(R.string.get_everything_according_to_country);
                ((TextView) findViewById(R.id.tv_lang)).setText(R.string.select_language);
                ((TextView) findViewById(R.id.tv_country)).setText(R.string.select_country);
                ((TextView) findViewById(R.id.submit)).setText(R.string.submit);


                break;
            }
        }
        // Every selection reapplies the locale, relabels the screen, adjusts layout direction and,
        // after a delay, saves the site settings of the chosen row.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long n) {

                // Clears the flag so onResume does not rebuild the list again when the user
                // returns to this screen.
                PreferenceConnector.saveBoolean(context, "isCountryChange", false);

                // The placeholder row has no backing site, so there is nothing to apply or save.
                if (languageSites.isEmpty()) {
                    return;
                }

                // Starts at the row before the selection and is replaced by the index j of any
                // store whose id equals the site's default store id.
                int defaultStoreIndex = pos - 1;

                for (int i = 0; i < languageSites.size(); i++) {

                    View view2 = layoutInflater.inflate(R.layout.language_selectore_item, null);

                    for (int j = 0; ((StoresData.WebSite) languageSites.get(i)).getStores().size() > j; j++) {
                        TextView titleTv = (TextView) view2.findViewById(android.R.id.text1);
                        titleTv.setText(nativeLanguageNames.get(((StoresData.Store) ((StoresData.WebSite) languageSites.get(j)).getStores().get(j)).getName()) != null ? (CharSequence) nativeLanguageNames.get(((StoresData.Store) ((StoresData.WebSite) languageSites.get(j)).getStores().get(j)).getName()) : ((StoresData.Store) ((StoresData.WebSite) languageSites.get(j)).getStores().get(j)).getName());

                        if (((StoresData.WebSite) languageSites.get(j)).getDefaultStore().
                                equalsIgnoreCase(
                                        ((StoresData.Store) ((StoresData.WebSite) languageSites.get(
                                                j)).
                                                getStores().get(
                                                j)).getId())) {
                            defaultStoreIndex = j;
                        }
                    }

                }

                // Reapplies the language of the row at selectedStoreIndex; the loop after it then
                // applies the chosen row pos, so the chosen row's language is the one left in
                // effect.
                for (int i = 0; i < languageNames.length; i++) {
                    if (languageNames[i].
                            equalsIgnoreCase(
                                    ((StoresData.Store) ((StoresData.WebSite) languageSites.get(
                                            selectedStoreIndex)).
                                            getStores().get(
                                            selectedStoreIndex)).getName())) {


                        Utils.saveUserLanguageIndex(context, i);
                        Utils.changeLanguage(context, languageCodes[i]);
                        Utils.setAppLocale(context, LanguegeCountaryActivityNew.languageCodes[i]);
                        ((TextView) findViewById(R.id.title_big)).setText(R.string.what_is_your_location);
                        ((TextView) findViewById(R.id.title_small)).setText(R.string.get_everything_according_to_country);
                        ((TextView) findViewById(R.id.tv_lang)).setText(R.string.select_language);
                        ((TextView) findViewById(R.id.tv_country)).setText(R.string.select_country);
                        ((TextView) findViewById(R.id.submit)).setText(R.string.submit);


                        break;
                    }
                }

                for (int i = 0; i < languageNames.length; i++) {
                    if (languageNames[i].
                            equalsIgnoreCase(
                                    ((StoresData.Store) ((StoresData.WebSite) languageSites.get(
                                            pos)).
                                            getStores().get(
                                            pos)).getName())) {

                        Utils.saveUserLanguageIndex(context, i);
                        Utils.changeLanguage(context, languageCodes[i]);
                        Utils.setAppLocale(context, LanguegeCountaryActivityNew.languageCodes[i]);
                        ((TextView) findViewById(R.id.title_big)).setText(R.string.what_is_your_location);
                        ((TextView) findViewById(R.id.title_small)).setText(R.string.get_everything_according_to_country);
                        ((TextView) findViewById(R.id.tv_lang)).setText(R.string.select_language);
                        ((TextView) findViewById(R.id.tv_country)).setText(R.string.select_country);
                        ((TextView) findViewById(R.id.submit)).setText(R.string.submit);

                        // Reads the default locale after the switch above: a right-to-left
                        // language such as Arabic flips both layouts to RTL, aligns the country
                        // name to the end and mirrors the country icon with a scale of -1, and any
                        // other language restores left-to-right with scale 1.
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                            languageLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            countryView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            countryNameView.setGravity(Gravity.END);
                            countrySpinnerIcon.setScaleX(-1);

                        } else {
                            languageLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            countryView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            countryNameView.setGravity(Gravity.START);
                            countrySpinnerIcon.setScaleX(1);
                        }

                        break;
                    }
                }

                int selectedDefaultIndex = defaultStoreIndex;
                // Runs on the main thread 300 ms after the locale and labels above are applied. It
                // captures pos from this selection.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Both branches save the site settings for pos; they differ only in the
                        // stored userLanguageName, which is the native label when one exists and
                        // the raw store name otherwise. notifyDataSetChanged then rebinds the
                        // rows.
                        if (nativeLanguageNames.get(((StoresData.Store) ((StoresData.WebSite) languageSites.get(pos)).getStores().get(pos)).getName()) != null) {

                            saveSiteSettings(pos);
                            PreferenceConnector.setString(context, "userLanguageName", (String) nativeLanguageNames.get(((StoresData.Store) ((StoresData.WebSite) languageSites.get(pos)).getStores().get(pos)).getName()));

                        } else {

                            saveSiteSettings(pos);
                            PreferenceConnector.setString(context, "userLanguageName", ((StoresData.Store) ((StoresData.WebSite) languageSites.get(pos)).getStores().get(pos)).getName());
                        }

                        adapter.notifyDataSetChanged();
                    }

                }, 300);

            }

            // Clearing the flag here too keeps onResume from rebuilding the list when nothing was
            // picked.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                PreferenceConnector.saveBoolean(context, "isCountryChange", false);
            }
        });

    }


    /**
     * Runs before onCreate, so the resources used by setContentView already follow the saved
     * language; the saved index selects the code from the table of LanguegeCountaryActivityNew.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(
                Utils.setAppLocale(newBase,
                        LanguegeCountaryActivityNew.languageCodes[
                                Utils.getUserLanguageIndex(newBase)]));
    }

    /**
     * Sends an unencrypted location lookup to tempUrl with CountryIpBaseData as the response type.
     * onFailure recognises it by its request code and moves to the next URL. Errors thrown while
     * building or starting the request are logged, not rethrown.
     */
    public void requestGeoIp(String tempUrl) {
        try {
            requestModel = new
                    RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000046);
            requestData.setEncrypted(false);
            requestModel.setRequestData(requestData);

            requestModel.setPath(tempUrl);
            requestModel.setResponseClass(CountryIpBaseData.class);
            requestModel.loadWithProgress();

        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }
    }


    /**
     * Accepts only values Integer.parseInt can read: "12" and "-3" give true, while "1.5", "abc",
     * values beyond the int range and null give false, because parseInt throws
     * NumberFormatException for each of them.
     */
    public final boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);  //must not be a double
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }


    /**
     * Lets the arrow icon open the spinner's dropdown as if the spinner itself were tapped.
     */
    public final void openLanguageSpinner(View view) {
        languageSpinner.performClick();
    }
    /**
     * Passes every touch event to the default handling unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Clears the navigation preference and opens the country list; onResume rebuilds the language
     * rows when the isCountryChange preference is true on return.
     */
    public final void openCountryList(View view) {

        PreferenceConnector.saveBoolean(context, PreferenceConnector.keyIsNavigation, false);
        Intent intent = new Intent(this, CountryListActivity.class);
        startActivity(intent);
    }

    /**
     * An install URL preference longer than five characters sends the user straight to
     * MainActivity; otherwise onboarding opens with the extras of this activity's own launch
     * intent. finish removes this screen from the back stack, so Back does not return to it.
     */
    public final void navigateToNextScreen() {
        progressDialog.dismiss();
        if (PreferenceConnector.getString2(context, PreferenceConnector.keyInstallUrl, "").length() > 5) {
            startActivity(new Intent(context, MainActivity.class));
        } else {
            startActivity(new Intent(context, OnBoardingActivity.class).putExtras(getIntent()));
        }

        finish();


    }
    /**
     * Persists the country, language and store of the selected row, then opens the next screen
     * after 800 ms.
     */
    public final void submitSelection(View view) {
        // getSelectedItemPosition returns -1 when nothing is selected, giving langPos 0 and an
        // early return; row 0 gives langPos 1, which reads languageSites.get(0).
        int langPos = languageSpinner.getSelectedItemPosition() + 1;
        if (langPos < 1) {
            return;
        }
        // The country id of the selected row's site is stored before either branch below runs.
        PreferenceConnector.setCountryId(context, ((StoresData.WebSite)languageSites.get(langPos - 1)).getCountryCode());


        // The flag read here defaults to true, so on a first run this branch runs: it applies the
        // language matching the site's store name and records the site's country name for the
        // lookup further down.
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            PreferenceConnector.saveBoolean(context, "amazon", true);

            StoresData.WebSite websites =
                    (StoresData.WebSite) languageSites.get(langPos - 1);
            PreferenceConnector.setCountryId(context, websites.getCountryCode());

            for (int i = 0; i < languageNames.length; i++) {
                if (languageNames[i].
                        equalsIgnoreCase(websites.getStoreName())) {


                    Utils.saveUserLanguageIndex(context, i);

                    Utils.changeLanguage(context, LanguegeCountaryActivityNew.languageCodes[i]);
                    Utils.setAppLocale(context, LanguegeCountaryActivityNew.languageCodes[i]);
                    ((TextView) findViewById(R.id.title_big)).setText(R.string.what_is_your_location);
                    ((TextView) findViewById(R.id.title_small)).setText(R.string.get_everything_according_to_country);
                    ((TextView) findViewById(R.id.tv_lang)).setText(R.string.select_language);
                    ((TextView) findViewById(R.id.tv_country)).setText(R.string.select_country);
                    ((TextView) findViewById(R.id.submit)).setText(R.string.submit);

                    break;
                }
            }


            currentCountryName = websites.getCountryName();

            // The flag is set before saving the install referrer, so the save runs only on the
            // first submit for as long as preferences persist.
            if (!PreferenceConnector.getBoolean2(context, "appInstallReferrer", false)) {
                PreferenceConnector.saveBoolean(context, "appInstallReferrer", true);
                AppInstallReferrer.Companion.saveInstallReferrer(this);
            }

        }

        // A site whose default website store is "KW" in any letter case sets the flag above to
        // false and takes its settings from the database record instead of from the selected row.
        if (((StoresData.WebSite)languageSites.get(langPos - 1)).getDefaultWebsiteStore().toUpperCase().equalsIgnoreCase("KW")) {


            PreferenceConnector.saveBoolean(context, "amazon", false);
            // The language name comes from the index just saved, so the lookup uses the newly
            // applied language together with currentCountryName and 1.
            StoresData.WebSite webList =


                    databaseHelper.getWebSite(currentCountryName,
                            languageNames[Utils.getUserLanguageIndex(context)],
                            1);


            // Applies the language named by the database record, which can differ from the one
            // applied in the first branch.
            for (int i = 0; i < languageNames.length; i++) {
                if (languageNames[i].
                        equalsIgnoreCase(webList.getStoreName())) {


                    Utils.saveUserLanguageIndex(context, i);
                    Utils.changeLanguage(context, languageCodes[i]);
                    Utils.setAppLocale(context, LanguegeCountaryActivityNew.languageCodes[i]);
                    ((TextView) findViewById(R.id.title_big)).setText(R.string.what_is_your_location);
                    ((TextView) findViewById(R.id.title_small)).setText(R.string.get_everything_according_to_country);
                    ((TextView) findViewById(R.id.tv_lang)).setText(R.string.select_language);
                    ((TextView) findViewById(R.id.tv_country)).setText(R.string.select_country);
                    ((TextView) findViewById(R.id.submit)).setText(R.string.submit);

                    break;
                }
            }

            // Website id, country name, URLs and currency format from the database record
            // overwrite whatever the selection listener saved for this row.
            PreferenceConnector.setCurrencyFormat(context, webList.getCurrencyFormat());
            PreferenceConnector.setString(context, "website_id", webList.getWebsiteId());
            currentCountryName = webList.getCountryName();
            PreferenceConnector.setString(context, "country.name", currentCountryName);
            PreferenceConnector.setString(context, "url", webList.getUrl());

            PreferenceConnector.setCurrencyFormat(context, webList.getCurrencyFormat());

            PreferenceConnector.setString(context, "secure_url", webList.getSecureUrl());

            PreferenceConnector.setCurrentStore(context, "KW");
            PreferenceConnector.setAmazonStore(context, "KW");

        } else {

            // Other sites store their own default website store as both the current store and the
            // second store preference.
            PreferenceConnector.setCurrentStore(context, ((StoresData.WebSite)languageSites.get(langPos - 1)).
                    getDefaultWebsiteStore());
            PreferenceConnector.setAmazonStore(context, ((StoresData.WebSite)languageSites.get(langPos - 1)).
                    getDefaultWebsiteStore());
        }

        // Each stores response in onSuccess resets this flag to false.
        PreferenceConnector.saveBoolean(context, "start", true);

        // The progress dialog stays visible until navigateToNextScreen dismisses it 800 ms later
        // on the main thread.
        progressDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToNextScreen();
            }
        }, 800);
    }
    /**
     * Called from a background thread started in onSuccess, after storesBaseData has been
     * assigned.
     */
    public final void saveStoresToDatabase() {
        databaseHelper.saveStoresData(storesBaseData.getData());
    }

    /**
     * Sends the encrypted request for every website and store; its result comes back through
     * onSuccess under request code 100006. Errors thrown while building or starting the request
     * are logged, not rethrown.
     */
    public void requestStores() {
        try {
            Log.e("Spalsh screen", "serverRequestForStores > ");
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100006);
            requestData.setEncrypted(true);
            requestModel.setRequestData(requestData);
            requestModel.setPath(Constants.androidApiUrl + "allwebsitesdata");
            requestModel.setResponseClass(StoresBaseData.class);
            requestModel.loadWithProgress();
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }
    }
    /**
     * Shows the website whose country code equals the saved "country_code" preference, falling
     * back to "KW" when that preference is missing, and loads its languages. If several entries
     * match, each one is applied in turn and the last one stays.
     */
    public void applyCountryFromList(ArrayList list) {
        if (PreferenceConnector.getString2(this, "country_code", "") != null) {
            String countryCode = PreferenceConnector.getString2(this, "country_code", "KW");
            for (int i = 0; i < list.size(); i++) {
                if (countryCode.equalsIgnoreCase(((StoresData.WebSite)list.get(i)).country_code) && ((StoresData.WebSite)list.get(i)).getCountryName() != null) {
                    countryNameView.setText(((StoresData.WebSite)list.get(i)).getCountryName());

                    PreferenceConnector.setString(context, "country.name", ((StoresData.WebSite)list.get(i)).country_name);
                    PreferenceConnector.setString(context, "website_id", ((StoresData.WebSite)list.get(i)).website_id);
                    languageLayout.setVisibility(View.VISIBLE);
                    showCountryLanguages(((StoresData.WebSite)list.get(i)).getCountryName(), ((StoresData.WebSite)list.get(i)).getWebsiteId());
                }
            }

            // A "us" code, in any letter case, always ends with list entry 0, overriding any match
            // found in the loop.
            if (countryCode.equalsIgnoreCase("us")) {
                countryNameView.setText(((StoresData.WebSite)list.get(0)).getCountryName());

                PreferenceConnector.setString(context, "country.name", ((StoresData.WebSite)list.get(0)).country_name);
                PreferenceConnector.setString(context, "website_id", ((StoresData.WebSite)list.get(0)).website_id);
                languageLayout.setVisibility(View.VISIBLE);
                showCountryLanguages(((StoresData.WebSite)list.get(0)).getCountryName(), ((StoresData.WebSite)list.get(0)).getWebsiteId());

            }
            PreferenceConnector.setCountryId(context, countryCode);
            return;
        }
        // Reached only when getString2 returns null.
        PreferenceConnector.setCountryId(context, "kw");
    }
    @Override
    public Dialog getServerDialog() {
        return serverDialog;
    }

    /**
     * index is a spinner row: it selects the row's site in languageSites and the store at the same
     * position in that site's store list.
     */
    public void saveSiteSettings(int index) {

        PreferenceConnector.setString(context, "website_id", ((StoresData.WebSite)languageSites.get(index)).getWebsiteId());
        PreferenceConnector.setString(context, "storeid", ((StoresData.Store) ((StoresData.WebSite)languageSites.get(index)).getStores().get(index)).getId());

        PreferenceConnector.setCurrencyFormat(context, ((StoresData.WebSite)languageSites.get(index)).getCurrencyFormat());
        PreferenceConnector.setString(context, "url", ((StoresData.Store) ((StoresData.WebSite)languageSites.get(index)).getStores().get(index)).getUrl());
        PreferenceConnector.setString(context, "secure_url", ((StoresData.Store) ((StoresData.WebSite)languageSites.get(index)).getStores().get(index)).getSecureUrl());


    }

    /**
     * Through StackGetData this hands the live list out, so changes made by callers show up in
     * requestModels.
     */
    @Override
    public ArrayList getActiveRequests() {
        return this.requestModels;
    }

    /**
     * layoutInflater must be set before initViews, and EventBus registration happens before the
     * stores request so onNetworkChange can act on it; the analytics call comes last because
     * context is assigned inside initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getLayoutInflater();
        EventBus.getDefault().register(this);
        initViews();

        UbAnalyticsEvent.sendAnalyticsEvent(context,
                "analyticsScreenTracking",
                "screen_view",
                UbAnalyticsEventParams.createScreenParams(
                        "LanguageAndCountryScreen"));

    }

    /**
     * Pairs with the registration in onCreate, so no network events reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For the location lookup, with two URLs: a failure on index 0 retries index 1, and a failure
     * on index 1 raises the index to 2, which is out of range, so the country id falls back to
     * "kw". Failures of other requests are ignored here.
     */
    @Override
    public void onFailure(String msg, BaseRequestData requestData) {
        if (1000046 == requestData.getRequestCode()) {
            geoIpUrlIndex++;
            if (geoIpUrlIndex < geoIpUrls.length) {
                requestGeoIp(geoIpUrls[geoIpUrlIndex]);
            } else {
                PreferenceConnector.setCountryId(context, "kw");
            }
        }

    }

    @Override
    public Dialog getNetworkDialog() {
        return networkDialog;
    }

    /**
     * Subscribed through EventBus: on a network change every active request is toggled, then both
     * request lists are emptied and the network dialog is closed.
     */
    @Subscribe
    public void onNetworkChange(NetworkChange networkChange) {
        for (int i = 0; i < getActiveRequests().size(); i++) {
            ((RequestedServiceDataModel) getActiveRequests().get(i)).toggleRequest();
        }
        getPendingRequests().clear();
        getActiveRequests().clear();
        getNetworkDialog().dismiss();
    }

    /**
     * When the flag is set, reloads the language rows from the saved country name and website id,
     * using "1" when no id is stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceConnector.getBoolean2(context, "isCountryChange", false)) {

            languageLayout.setVisibility(View.VISIBLE);

            showCountryLanguages(PreferenceConnector.getCountryName(this), PreferenceConnector.getString2(context, "website_id", "1"));
        }
    }

    @Override
    public void onSuccess(String msg, BaseRequestData requestData) {
    }

    /**
     * Handles only the stores response: it saves the reported IP, country and country code when a
     * location is present, replaces websites, and selects the country before the data is saved.
     */
    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        if (100006 == requestData.getRequestCode()) {

            storesBaseData = (StoresBaseData) responseData;
            if (storesBaseData != null && storesBaseData.getData() != null && storesBaseData.getData().getLocation() != null) {
                PreferenceConnector.setString(this, "Ip", storesBaseData.getData().getLocation().getIp());
                PreferenceConnector.setString(this, PreferenceConnector.keyCountry, storesBaseData.getData().getLocation().getCountry());
                PreferenceConnector.setString(this, "country_code", storesBaseData.getData().getLocation().getCountryCode());
            }
            PreferenceConnector.saveInt(this, "version", 93);
            if (storesBaseData != null && storesBaseData.getData() != null) {
                PreferenceConnector.saveBoolean(this, "start", false);
                // Replacing websites here is what lets showCountryLanguages pass its early-return
                // check.
                websites = storesBaseData.getData().getWebsites().getWebsiteList();
                applyCountryFromList(websites);
            }

            PreferenceConnector.saveInt(this, "version", 93);

            // The database write runs off the main thread, so the screen is filled without waiting
            // for it.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    saveStoresToDatabase();

                }

            });
        }
    }

    @Override
    public void onNoNetwork(String msg, BaseRequestData requestData) {

    }

    /**
     * Through StackGetData this hands the live list out, so the request layer and onNetworkChange
     * work on pendingCalls.
     */
    @Override
    public ArrayList getPendingRequests() {
        return this.pendingCalls;
    }
}
