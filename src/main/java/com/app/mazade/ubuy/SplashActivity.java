/*
 * Startup screen that prepares app state and decides which screen comes next. onCreate sets the
 * language and may wipe preferences and the database or call the native routine, depending on a
 * stored version number. With no base URL it clears app files and opens the language and country
 * screen. Otherwise it starts a Remote Config fetch and the security provider install, then runs
 * refreshStartup at once, or after a button press on debug-allowed devices. refreshStartup checks
 * the network: offline shows a retry dialog, and online opens MainActivity after a delay or the
 * language and country screen. The isUpdateRequired flag from Remote Config turns navigateToMain
 * into an update prompt.
 */
package com.app.mazade.ubuy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.mazade.ubuy.data.testdb.CallbackTest;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.StackGetData;
import com.app.mazade.ubuy.events.NetworkChange;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.telsavio.R;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements StackGetData, CallbackTest {

    /**
     * Request lists exposed through StackGetData. onNetworkChange retries each entry of
     * activeRequests and then empties both lists.
     */
    public ArrayList pendingRequests = new ArrayList();
    public ArrayList activeRequests = new ArrayList();

    public Context activityContext;
    /**
     * Time of the last accepted change-domain tap, in elapsedRealtime milliseconds. Further taps
     * within 2000 ms of it are ignored.
     */
    public long mLastClickTime;

    public ImageView pciLogo, secureLogo;
    public DatabaseHelper database;
    public Dialog networkDialog;
    public TransparentProgressDialog progressDialog;

    /**
     * Set only in applyRemoteConfig. It stays false until a fetch succeeds, so a navigation before
     * that goes straight to MainActivity.
     */
    public boolean isUpdateRequired;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * For a file, deletes it. For a directory, deletes each entry inside it recursively but leaves
     * the directory itself. Returns false if any deletion failed, and true for a null argument.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        boolean ok = true;
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory()) {
                String[] files = fileOrDirectory.list();
                for (int i = 0; i < files.length; i++) {
                    // The recursive call comes before && ok, so the remaining entries are still
                    // tried after a failure.
                    ok = (deleteRecursive(new File(fileOrDirectory, files[i]))) && ok;
                }
            } else {
                ok = fileOrDirectory.delete();
            }
        }
        return ok;
    }

    /**
     * Reached 1500 ms after checkNetworkAndNavigate. The launch intent's extras are copied onto
     * the MainActivity intent, so data that opened the app is passed on.
     */
    public final void navigateToMain() {
        if (isUpdateRequired) {
            showUpdateDialog();
        } else {
            trackThemeEvent();
            Intent intent = new Intent(activityContext, MainActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
    }

    /**
     * Logs one analytics event each time startup proceeds to MainActivity, with the theme property
     * set to "Dark_Mode" or "Light_Mode".
     */
    public final void trackThemeEvent() {
        try {
            JSONObject property = new JSONObject();

            if (Utils.isDarkModeEnabled(activityContext)) {
                property.put("theme", "Dark_Mode");
            } else {
                property.put("theme", "Light_Mode");
            }
            UbAnalyticsEvent.logEvent(activityContext, "analytics_screen_view", "user_theme", property);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs pciLogo and secureLogo, which onCreate binds before any call path reaches here.
     */
    public final void updateThemeIcons() {
        if (Utils.isDarkModeEnabled(activityContext)) {
            pciLogo.setImageResource(R.drawable.ic_pci_dark);
            secureLogo.setImageResource(R.drawable.ic_secure_dark);
        } else {
            pciLogo.setImageResource(R.drawable.ic_pci);
            secureLogo.setImageResource(R.drawable.splash_secure);
        }
    }

    /**
     * The selection value is ignored. Any confirm opens the store page and closes the splash, so
     * startup does not go on.
     */
    public final void onUpdateConfirmed(int selection) {
        Utils.openPlayStore(activityContext);
        finish();
    }

    public final void showUpdateDialog() {
        // Skips the dialog when the activity is finishing or destroyed, which can happen because
        // this is reached from a delayed callback.
        if (!isFinishing() && !isDestroyed()) {
            Utils.showOkDialog(getString(R.string.new_version_update), activityContext, i -> onUpdateConfirmed(i), R.string.ok_caps);
        }
    }

    private static void onDialogDismissed(DialogInterface dialogInterface) {

    }

    /**
     * Built once per launch. It fills the screen over a transparent background and is not
     * cancelable, so it closes only through its buttons or a network-change event.
     */
    private void createNetworkDialog() {
        networkDialog = new Dialog(activityContext);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = networkDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        networkDialog.setContentView(R.layout.dialog_network);
        networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        networkDialog.setCancelable(false);
        this.networkDialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));
    }

    /**
     * On failure, isUpdateRequired and the stored preferences keep the values they already had.
     */
    public final void onRemoteConfigFetched(Task task) {
        if (task.isSuccessful()) {
            applyRemoteConfig();
        } else {
            LOG.debug("splash", "mFirebaseRemoteConfig failed: ");
        }
    }

    /**
     * Copies the activated Remote Config values into preferences. Every value comes from the
     * shared FirebaseRemoteConfig instance activated in setupRemoteConfig.
     */
    public final void applyRemoteConfig() {
        PreferenceConnector.saveBoolean(activityContext, "is_icon_Change", FirebaseRemoteConfig.getInstance().getBoolean("is_icon_change"));
        PreferenceConnector.saveLong(activityContext, "icon_type", FirebaseRemoteConfig.getInstance().getLong("icon_type"));
        PreferenceConnector.saveLong(activityContext, "notification_timer", FirebaseRemoteConfig.getInstance().getLong("notification_timer"));
        PreferenceConnector.saveBoolean(activityContext, "is_log_show", FirebaseRemoteConfig.getInstance().getBoolean("is_log_show"));
        PreferenceConnector.saveBoolean(activityContext, "is_new_chat", FirebaseRemoteConfig.getInstance().getBoolean("is_new_chat"));
        PreferenceConnector.setString(activityContext, "device_id", FirebaseRemoteConfig.getInstance().getString("device_id"));
        PreferenceConnector.setString(activityContext, "restrict_icon_change_country", FirebaseRemoteConfig.getInstance().getString("restrict_icon_change_country"));
        PreferenceConnector.setString(activityContext, "test_user_agent", FirebaseRemoteConfig.getInstance().getString("test_user_agent"));
        PreferenceConnector.setString(activityContext, "api_version", FirebaseRemoteConfig.getInstance().getString("api_version"));
        PreferenceConnector.setString(activityContext, "one_search_store", FirebaseRemoteConfig.getInstance().getString("one_search_store"));
        LOG.debug("splash", "RemoteConfig remote json > " + FirebaseRemoteConfig.getInstance().getString("app_remote_changes"));

        PreferenceConnector.saveBoolean(activityContext, "is_remote_changes_apply", FirebaseRemoteConfig.getInstance().getBoolean("is_remote_changes_apply"));
        PreferenceConnector.saveEventChangeData(activityContext, FirebaseRemoteConfig.getInstance().getString("app_remote_changes"));

        // The long value is cast to int, so a value outside int range wraps.
        PreferenceConnector.saveInt(activityContext, "fresh_chat_active_time",
                (int) FirebaseRemoteConfig.getInstance().getLong("fresh_chat_active_time")
        );
        PreferenceConnector.saveBoolean(activityContext, "dl_country_change", FirebaseRemoteConfig.getInstance().getBoolean("dl_country_change"));
        PreferenceConnector.saveBoolean(activityContext, "is_new_ed", FirebaseRemoteConfig.getInstance().getBoolean("is_new_ed"));

        long minRequiredVersion = FirebaseRemoteConfig.getInstance().getLong("app_version");
        // An update is required only when is_update_show is true and app_version is above 169. For
        // example, app_version 170 with the flag on sets it, while 169 does not.
        isUpdateRequired = FirebaseRemoteConfig.getInstance().getBoolean("is_update_show") && minRequiredVersion > 169L;
    }

    public final void setupRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 lets each launch fetch from the server instead of reusing
        // a cached result. The XML defaults cover keys until the first fetch succeeds.
        firebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build());
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The listener is bound to this activity, so it is removed once the activity stops and a
        // late result is not applied.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, task -> onRemoteConfigFetched(task));
    }

    /**
     * Entered from refreshStartup, the retry button and onNetworkChange.
     */
    public final void checkNetworkAndNavigate() {
        if (Utils.isNetworkAvailable(this)) {
            try {
                Utils.applyDarkModeSetting(activityContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The main screen is chosen only when the database has store websites and the "start"
            // flag, which defaults to true, is set. Otherwise the language resets to index 0 and
            // English, and the language and country screen opens.
            if (!database.getStoreWebsites(0).isEmpty() && PreferenceConnector.getBoolean2(this, "start", true)) {
                // navigateToMain runs 1500 ms later and reads isUpdateRequired then, so a fetch
                // that finishes after that point does not affect this navigation.
                new Handler(Looper.getMainLooper()).postDelayed(() -> navigateToMain(), 1500);
            } else {
                Utils.saveUserLanguageIndex(activityContext, 0);
                Utils.changeLanguage(activityContext, "en");
                Intent intent = new Intent(activityContext, LanguegeCountaryActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
            }
        } else {
            getNetworkDialog().show();
            // The click listeners are set again on every show. Both handlers dismiss the dialog
            // first.
            getNetworkDialog().findViewById(R.id.retry).setOnClickListener(view -> onRetryClick(view));
            getNetworkDialog().findViewById(R.id.ok_enable).setOnClickListener(view -> onSettingsClick(view));
        }
    }

    public final void onRetryClick(View rootView) {
        getNetworkDialog().dismiss();
        checkNetworkAndNavigate();
    }

    public final void onSettingsClick(View rootView) {
        getNetworkDialog().dismiss();
        // No recheck runs here. The next check comes from the retry button or from
        // onNetworkChange.
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public Dialog getNetworkDialog() {
        return networkDialog;
    }

    @Override
    public ArrayList getPendingRequests() {
        return pendingRequests;
    }

    @Override
    public ArrayList getActiveRequests() {
        return activeRequests;
    }

    @Override
    public Dialog getServerDialog() {
        // This screen has no server dialog, so callers get null.
        return null;
    }

    public final void refreshStartup() {
        checkNetworkAndNavigate();
        updateThemeIcons();
        // Applies the dark-mode setting again. checkNetworkAndNavigate applies it only when
        // online, so this covers the offline path as well.
        initializeApp();
    }

    public final void initializeApp() {
        Utils.applyDarkModeSetting(this);
    }

    /**
     * Deletes every entry in the app's data directory, the parent of the cache directory, except
     * lib and databases, so the database survives. The results of deleteRecursive are not checked.
     */
    public void clearAppData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib") && !s.equals("databases")) {
                    deleteRecursive(new File(appDir, s));
                }
            }
        }
    }

    public final void installSecurityProvider(Activity activity) {
        // The install runs asynchronously, and both outcome callbacks are empty, so startup goes
        // on whatever the result.
        ProviderInstaller.installIfNeededAsync(activity, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstallFailed(int i, Intent intent) {
            }

            @Override
            public void onProviderInstalled() {

            }

        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_white);
        activityContext = this;
        progressDialog = new TransparentProgressDialog(activityContext);
        pciLogo = (ImageView) findViewById(R.id.img_pci);
        secureLogo = (ImageView) findViewById(R.id.img_secure);
        // Preference caches are cleared before any of the reads below.
        PreferenceConnector.clearCaches();
        // Registered before the early return below. onDestroy unregisters, and it also runs on
        // that finish path.
        EventBus.getDefault().register(this);
        database = DatabaseHelper.getInstance(this);
        // A launch whose "Exit me" extra is true just closes the splash without any setup.
        if (getIntent().getBooleanExtra("Exit me", false)) {
            Log.i("spp", "exit");
            finish();
            return;
        }
        try {
            // The stored language index picks a code. If this throws, for example on an index
            // outside languageCodes, the index is reset to 0 and the first code is used.
            Utils.changeLanguage(activityContext, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(this)]);
            Utils.setLocale(activityContext, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(this)]);
        } catch (Exception e) {
            Utils.saveUserLanguageIndex(activityContext, 0);
            Utils.changeLanguage(activityContext, LanguegeCountaryActivityNew.languageCodes[0]);
            Utils.setLocale(activityContext, LanguegeCountaryActivityNew.languageCodes[0]);
        }
        FacebookEvents.logEvent(activityContext, "fb_mobile_activate_app");
        // A stored version below 32 wipes every preference, then drops and reopens the database.
        // For example, a stored 20 runs this wipe and the block below, which saves 93, so neither
        // block runs on the next launch.
        if (PreferenceConnector.getInt2(
                activityContext, "version", 0) < 32) {
            PreferenceConnector.clearAll(activityContext);
            DatabaseHelper database = DatabaseHelper.getInstance(getApplicationContext());
            database.dropDatabase("ubuy");
            database.getWritableDatabase();
        }

        if (PreferenceConnector.readInteger
                (this, "version", 0) < 93) {
            nativeFunction(this);
            PreferenceConnector.saveInt(this, "version", 93);
        }

        // A null or empty base URL takes the reset path: app files are cleared, the native routine
        // runs, and the language and country screen replaces this one.
        if (Utils.getBaseUrl(this) == null || Utils.getBaseUrl(this).isEmpty()) {
            clearAppData();
            nativeFunction(this);
            Intent intent = new Intent(activityContext, LanguegeCountaryActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The network dialog is created only on this branch, before refreshStartup can show
            // it.
            createNetworkDialog();
            try {
                setupRemoteConfig();
                installSecurityProvider(this);
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            Button btnChangeDomain = findViewById(R.id.btnChangeDomain);
            Button btnContinue = findViewById(R.id.btnContinue);


            // On devices that isDebugDeviceAllowed accepts, startup waits for Continue or a domain
            // change. Other devices hide both buttons and start right away.
            if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(activityContext)) {
                btnChangeDomain.setOnClickListener(this::onChangeDomainClick);
                btnContinue.setOnClickListener(this::onContinueClick);
            } else {
                btnChangeDomain.setVisibility(View.GONE);
                btnContinue.setVisibility(View.GONE);
                refreshStartup();
            }
        }
    }

    private void onContinueClick(View view) {
        // Overrides the API versions and domains from saved test preferences, each falling back to
        // the current Constants value, then rebuilds the URLs from them. For example, domain D and
        // version V give androidApiUrl "D/rest-apps/android/V/".
        Constants.androidApiVersion = PreferenceConnector.getString2(activityContext,"api_version_test",Constants.androidApiVersion);
        Constants.iphoneApiVersion = PreferenceConnector.getString2(activityContext,"api_ios_version",Constants.iphoneApiVersion);
        Constants.nodeApiVersion = PreferenceConnector.getString2(activityContext,"api_onesearch_version",Constants.nodeApiVersion);
        Constants.oneSearchUrl = "/node-apps/api/"+Constants.nodeApiVersion+"/onesearch/";
        Constants.apiBaseUrl = PreferenceConnector.getString2(activityContext,"api_domain",Constants.apiBaseUrl);
        Constants.iphoneApiUrl = PreferenceConnector.getString2(activityContext,"api_domain",Constants.apiBaseUrl)+"/rest-apps/iphone/"+Constants.iphoneApiVersion;
        Constants.androidApiUrl = PreferenceConnector.getString2(activityContext,"api_domain",Constants.apiBaseUrl)+"/rest-apps/android/"+Constants.androidApiVersion+"/";
        Constants.storeWebUrl = PreferenceConnector.getString2(activityContext,"api_local_domain",Constants.storeWebUrl);
        Constants.androidWebUrl = PreferenceConnector.getString2(activityContext,"api_local_domain",Constants.storeWebUrl)+"/rest-apps/android/"+Constants.androidApiVersion+"/";

        // Shows the loader only while the activity is alive and the loader is not already showing.
        if (!isFinishing() && !isDestroyed() && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        refreshStartup();
    }

    private void onChangeDomainClick(View view) {
        // Ignores taps that come within 2000 ms of the last accepted one.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        DialogUtils.showApiTestDialog(activityContext, this);
    }

    @Override
    public void onRetryCallback(boolean isBackPress) {
        progressDialog.show();
        refreshStartup();
    }

    @Override
    public void onDestroy() {
        // The loader is dismissed before destruction so that its window is not left attached to a
        // finished activity.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onNetworkChange(NetworkChange event) {
        // The offline dialog is dismissed first. With no active requests the startup check runs
        // again and shows it again if still offline. Otherwise each request is retried. Both lists
        // are then cleared.
        this.getNetworkDialog().dismiss();
        if (this.getActiveRequests().isEmpty()) {
            checkNetworkAndNavigate();
        } else {
            for (int i = 0; i < this.getActiveRequests().size(); i++) {
                ((RequestedServiceDataModel) this.getActiveRequests().get(i)).retry();
            }
        }
        this.getPendingRequests().clear();
        this.getActiveRequests().clear();
    }

    /**
     * Provided by the native library loaded in the static block below. It is called on upgrade and
     * when no base URL is set.
     */
    private native void nativeFunction(Context mContext);

    static {
        // Runs once when the class is first loaded, before any nativeFunction call can happen.
        System.loadLibrary("service-data");
    }
}
