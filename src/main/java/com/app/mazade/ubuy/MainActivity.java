/*
 * Acts as the app's launch and home screen: on creation it either hands the intent to a splash
 * flow or, once the "start" preference is set, handles the launch intent, builds the drawer and
 * attaches a home fragment chosen by store code. Alongside that it drives Play in-app updates,
 * where a server-supplied low version is compared with a constant to pick a flexible or immediate
 * flow, and it reports updates and version changes to analytics. Server calls share the inherited
 * serviceRequest field and come back through onSuccess, keyed by the request code set when each
 * was built. Preferences such as "isChangeStore" and "ProductOpened" carry state between store
 * switching, deep-link handling, restart and fragment setup. For stores other than KW and GCC, the
 * exiting back press may also swap the launcher icon by toggling activity aliases.
 */
package com.app.mazade.ubuy;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.WorkManager;

import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.AppUpdateData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.data.StoresBaseData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.demo.JwtExample;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.HomeFragment;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.newhome.NewHomeFragment;
import com.app.mazade.ubuy.play.AppInstallReferrer;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.reflect.TypeToken;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.models.LogLevel;
import com.telsavio.R;
import com.telsavio.db.DatabaseViewModel;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;
import com.telsavio.util.FragmentUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends DeepLinkActivity implements InstallStateUpdatedListener {

    /**
     * Static, so one value is shared by every instance of this activity and outlives a recreation
     * within the same process.
     */
    public static String lastDeepLink = "";
    /**
     * The last request the home, detail and cart screens sent, shown and shared in debug builds.
     */
    public static String lastRequestUrl = "";

    /**
     * Request code checked in onActivityResult for update results; flows started through
     * updateLauncher report to onUpdateResult instead.
     */
    public final int updateRequestCode = 10010;
    /**
     * Starts true and is set false only in handleUpdateInfo when an immediate flow is chosen;
     * cancel handling, the reported update type and the post-update restart all read it, and
     * nothing in this class sets it back to true.
     */
    public boolean isFlexibleUpdate = true;
    /**
     * Created in onCreate and used by checkForUpdate, handleUpdateInfo and the install snackbar;
     * it stays null when onCreate shows the update dialog instead.
     */
    public AppUpdateManager appUpdateManager;

    /**
     * Registered in onCreate with onUpdateResult as its callback, and handed to Play each time an
     * update flow starts.
     */
    public ActivityResultLauncher<IntentSenderRequest> updateLauncher;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it, since any current time minus 0 exceeds 2500 ms.
     */
    public long lastBackPressTime = 0;
    /**
     * Preference key holding the app version last seen, compared against the hard-coded version
     * string in trackVersionChange and sendUpdateAnalytics.
     */
    public String appVersionKey = "current_app_version";

    /**
     * Millisecond timestamp of the last successful app update data fetch, loaded from
     * "last_fetch_value" in fetchAppConfig; 0 means no fetch has been recorded yet.
     */
    public long lastFetchTime = 0;

    /**
     * Built in onCreate on the normal path only.
     */
    public DatabaseViewModel databaseViewModel;

    /**
     * Set in onCreate from DatabaseHelper.getInstance and read by openInitialScreen, onSuccess and
     * switchToStore; it stays null when onCreate takes the update dialog path.
     */
    public DatabaseHelper databaseHelper5;
    /**
     * Set true at the start of onCreate so the first openInitialScreen adds a new home fragment
     * instead of showing one already held under its tag; openInitialScreen clears it when it adds.
     */
    public boolean shouldReplaceFragment = false;
    /**
     * Holds the last store list taken from a 100006 response in onSuccess.
     */
    public StoresBaseData storesResponse;
    /**
     * Set together with lastIntentKey when onNewIntent processes an intent, and cleared two
     * seconds later, or sooner by onStop, which also empties lastIntentKey.
     */
    public boolean isNewIntentPending = false;
    public String lastIntentKey = "";

    /**
     * Assigned to this in onCreate and onNewIntent; onStateUpdate skips its work while it is still
     * null.
     */
    public Context context;
    /**
     * Only one of homeFragment and newHomeFragment is built per openInitialScreen call, chosen by
     * store code, and onSuccess places the matching one in the container.
     */
    public HomeFragment homeFragment;
    public NewHomeFragment newHomeFragment;

    /**
     * Static accessor used by the store-switch callback to reach this activity's helper through
     * MainActivity.this.
     */
    public static DatabaseHelper getDatabaseHelper(MainActivity activity) {
        return activity.databaseHelper5;
    }

    /**
     * Makes NewYearAlias the single enabled launcher entry among the seven components toggled
     * here: SplashActivity and the other five aliases are disabled first and NewYearAlias is
     * enabled last. DONT_KILL_APP keeps the process running while component states change, and any
     * exception is logged so a failed toggle never propagates to the caller. applyIconType calls
     * this for icon type 4.
     */
    public final void enableNewYearIcon(Context context) {
        try {
            // Components are named by string, so a name that matches no declared component only
            // shows up at run time, as an exception logged in the catch below.
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.telsavio.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.ChristmasAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.CyberMondayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.RepublicDayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.ValentinesDayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.RamadanAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            // Enabled only after all the others are off; every icon method here follows the same
            // disable-then-enable order.
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.NewYearAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        } catch (Exception e) {
            logError("Exc", "Exception > " + e);
        }
    }

    /**
     * Same pattern as enableNewYearIcon, with ChristmasAlias as the single enabled entry;
     * applyIconType calls it for icon type 3.
     */
    public final void enableChristmasIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.telsavio.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.NewYearAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );

            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.CyberMondayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );

            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.RepublicDayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.ValentinesDayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.RamadanAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.ChristmasAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        } catch (Exception e) {
            logError("Exc", "Exception > " + e);
        }
    }

    /**
     * Same pattern with RepublicDayAlias as the enabled entry; applyIconType reaches it for icon
     * type 5, and only when the country id is "in".
     */
    public final void enableRepublicDayIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.telsavio.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.NewYearAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.ChristmasAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP

            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.CyberMondayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.ValentinesDayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.RamadanAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.RepublicDayAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        } catch (Exception e) {
            logError("Exc", "Exception > " + e);
        }
    }

    /**
     * Same pattern with ValentinesDayAlias as the enabled entry, selected by icon type 6 in any
     * country.
     */
    public final void enableValentinesDayIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.telsavio.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.NewYearAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.app.mazade.ubuy.ChristmasAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP

            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.app.mazade.ubuy.CyberMondayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.app.mazade.ubuy.RepublicDayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.app.mazade.ubuy.RamadanAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.app.mazade.ubuy.ValentinesDayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        } catch (Exception e) {
            logError("Exc", "Exception > " + e);
        }
    }

    /**
     * Same pattern with RamadanAlias as the enabled entry, selected by icon type 7 in any country.
     */
    public final void enableRamadanIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(
                    new ComponentName(context, "com.telsavio.SplashActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.app.mazade.ubuy.NewYearAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.app.mazade.ubuy.ChristmasAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP

            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.CyberMondayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.RepublicDayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.app.mazade.ubuy.ValentinesDayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.RamadanAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        } catch (Exception e) {
            logError("Exc", "Exception > " + e);
        }
    }

    /**
     * Same pattern with CyberMondayAlias as the enabled entry, selected by icon type 2 in any
     * country.
     */
    public final void enableCyberMondayIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.telsavio.SplashActivity"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.NewYearAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.ChristmasAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP

            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.RepublicDayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.ValentinesDayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.RamadanAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.CyberMondayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        } catch (Exception e) {
            logError("Exc", "Exception > " + e);
        }
    }

    /**
     * Reverses the alias methods: all six aliases are disabled and SplashActivity is enabled again
     * as the launcher entry. updateAppIcon and applyIconType fall back to it whenever no alias
     * applies, including icon type 0 when no type is stored.
     */
    public final void enableDefaultIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.NewYearAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.ChristmasAlias"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP

            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.CyberMondayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.RepublicDayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.ValentinesDayAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );

            packageManager.setComponentEnabledSetting(new ComponentName(
                            context,
                            "com.app.mazade.ubuy.RamadanAlias"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
            packageManager.setComponentEnabledSetting(
                    new ComponentName(
                            context,
                            "com.telsavio.SplashActivity"
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        } catch (Exception e) {
            logError("Exc", "Exception > " + e);
        }
    }

    /**
     * Asks Play for update info asynchronously and passes the server's low version on to
     * handleUpdateInfo. Only the success path is handled, so a failed query starts no flow and
     * logs nothing here. appUpdateManager must already exist, which holds only after the normal
     * onCreate path.
     */
    public final void checkForUpdate(int version) {
        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(info -> handleUpdateInfo(version, info));
    }

    /**
     * Runs only while the stored "UUID" value is empty; initClarity reads the same value as the
     * Clarity user id.
     */
    public final void fetchInstallReferrer() {
        String uuId = com.app.ubuyanalytics.utils.PreferenceConnector.getString(context, "UUID", "");
        if (uuId.equalsIgnoreCase("")) {
            AppInstallReferrer.Companion.saveInstallReferrer(this);
        }
    }

    /**
     * Picks the flow from how far the server's low version lies below the constant 177: a
     * difference of 3 or more means immediate, anything less means flexible. For example, a low
     * version of 174 gives 3 and an immediate flow, while 175 gives 2 and a flexible one; a low
     * version above 177 gives a negative difference and is flexible too. Nothing happens unless
     * Play reports UPDATE_AVAILABLE.
     */
    public final void handleUpdateInfo(int version, AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            int updateVersion = 177 - version;
            logVerbose("spp", "Version diff: > " + updateVersion);
            boolean isImmediate = updateVersion >= 3;
            if (isImmediate) {
                // Recorded before the flow starts, so onUpdateResult, onActivityResult and
                // sendUpdateAnalytics all treat the coming result as immediate.
                isFlexibleUpdate = false;
            }

            AppUpdateOptions options = AppUpdateOptions
                    .newBuilder(isImmediate ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE)
                    .build();

            try {

                // Results arrive through updateLauncher at onUpdateResult; an exception while
                // starting is only logged and no flow is shown.
                appUpdateManager.startUpdateFlowForResult(info, updateLauncher, options);

            } catch (Exception e) {
                logError("checkUpdate", "Exception > " + e);
            }
        }
    }

    /**
     * Callback registered with updateLauncher in onCreate. A cancel closes the activity only for
     * an immediate update, so declining one leaves the screen, while a flexible cancel just logs;
     * any other result code is logged as a failure with no further action.
     */
    public final void onUpdateResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            logVerbose("Update", "Update flow completed.");
            sendUpdateAnalytics();

        } else if (result.getResultCode() == RESULT_CANCELED) {
            logError("Update", "Update flow canceled");
            if (!isFlexibleUpdate) {
                finish();
            }
        } else {
            logError("Update", "Update flow failed.");
        }
    }

    /**
     * Install progress listener registered in onCreate. Each listed status replaces the snackbar
     * field with what Utils.showUpdateSnackbar returns, passing the current snackbar in; INSTALLED
     * unregisters this listener so no later states are shown, and statuses not listed are ignored.
     */
    @Override
    public void onStateUpdate(@NonNull InstallState state) {
        if (context != null) {

            switch (state.installStatus()) {
                case InstallStatus.PENDING:
                    snackbar = Utils.showUpdateSnackbar("Download Pending", context, appUpdateManager, snackbar, true);
                    break;
                case InstallStatus.DOWNLOADING:
                    snackbar = Utils.showUpdateSnackbar("Downloading...", context, appUpdateManager, snackbar, true);
                    break;
                case InstallStatus.INSTALLING:
                    snackbar = Utils.showUpdateSnackbar("Installing...", context, appUpdateManager, snackbar, true);
                    break;
                case InstallStatus.INSTALLED:
                    appUpdateManager.unregisterListener(this);
                    break;
                case InstallStatus.DOWNLOADED:
                    // Only DOWNLOADED passes false as the last argument, unlike the in-progress
                    // states above.
                    snackbar = Utils.showUpdateSnackbar("Download complete", context, appUpdateManager, snackbar, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Records a version change as an app_update analytics event. On first run the key is seeded
     * with the current version string, so the comparison that follows finds no difference and
     * nothing is sent. When an older value is saved, the event carries it as prev_app_version with
     * the Wi-Fi state and FCM token, and the key is then overwritten so each change is reported
     * once.
     */
    public final void trackVersionChange() {
        if (PreferenceConnector.getString2(context, appVersionKey, null) == null) {
            PreferenceConnector.setString(context, appVersionKey, "10.8.3");
        }
        if (PreferenceConnector.getString2(context, appVersionKey, null) != null && !PreferenceConnector.getString2(context, appVersionKey, null).equalsIgnoreCase("10.8.3")) {
            try {
                JSONObject userData = new JSONObject();
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                userData.put(appVersionKey, "10.8.3");
                // Read before the key is overwritten below; swapping these steps would report the
                // new version as the previous one.
                userData.put("prev_app_version", PreferenceConnector.getString2(context, appVersionKey, null));
                userData.put("wifi", wifiManager.isWifiEnabled());
                userData.put("fcm_token", GCM.getRegistrationId(context));
                PreferenceConnector.setString(context, appVersionKey, "10.8.3");
                UbAnalyticsEvent.sendAnalyticsEvent(
                        context,
                        "analyticsDeviceRegistration",
                        "app_update",
                        userData);

            } catch (Exception e) {
                logError("Exc", "Exception > " + e);
            }
        }
    }


    /**
     * Sends an analytics event for app update completion.
     * <p>
     * This method is called after a successful app update to track the event with Firebase Analytics
     * and the app's own analytics. For an immediate update it also restarts the app.
     */
    public final void sendUpdateAnalytics() {
        try {
            // The Firebase bundle and the JSON payload overlap only partly: both get the update
            // type, only the bundle gets country, store and timestamp, and only the JSON gets
            // screen name and user type.
            Bundle event = new Bundle();
            JSONObject screenData = new JSONObject();
            Date currentDate = new Date();
            // Uses the device's default locale and time zone, so the timestamp text varies between
            // devices.
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String formattedDate = dateFormat.format(currentDate);
            // Both the country_name and store keys take the country name.
            event.putString("country_name", PreferenceConnector.getCountryName(context));
            event.putString("store", PreferenceConnector.getCountryName(context));
            event.putString("app_version", "10.8.3");
            event.putString("timestamp", formattedDate);

            // Check if the app version is already saved, and save it if it's not present
            if (PreferenceConnector.getString2(context, appVersionKey, null) == null) {
                PreferenceConnector.setString(context, appVersionKey, "10.8.3");
            }

            // Check if the current app version is different from the saved version
            if (PreferenceConnector.getString2(context, appVersionKey, null) != null
                    && !PreferenceConnector.getString2(context, appVersionKey, null).equalsIgnoreCase("10.8.3")) {
                // If there's a difference, save the previous version to screenData
                screenData.put("prev_app_version", PreferenceConnector.getString2(context, appVersionKey, null));
            }

            screenData.put(appVersionKey, "10.8.3");
            screenData.put("user_type ", PreferenceConnector.defaultUserType);
            screenData.put("screen_Name", "HomeScreen");

            // Determine the update type based on 'isFlexibleUpdate' flag
            if (isFlexibleUpdate) {
                event.putString("type_of_update", "Flexible");
                screenData.put("type_of_update", "Flexible");
            } else {
                event.putString("type_of_update", "Immediate");
                screenData.put("type_of_update", "Immediate");
            }

            // Log the event to Firebase Analytics and the app's analytics
            FirebaseTracking.logEvent(context, "in_app_update", event);
            UbAnalyticsEvent.sendAnalyticsEvent(
                    context,
                    "analytics_click_action",
                    "in_app_update",
                    screenData);

            // If it's not a flexible update, restart the app
            if (!isFlexibleUpdate) {
                // Relaunches through the package's launch intent; when no launch intent exists the
                // app keeps running without a restart.
                String packageName = getPackageName();
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);
                    // Ends the whole process right after the new task is started, so nothing after
                    // this line runs.
                    System.exit(0);
                }
            }

        } catch (Exception e) {
            logError("Exe", "Exception > " + e);
        }
    }

    /**
     * Resets the store change flag, opens the initial screen and
     * records an app version change.
     */
    public void startUp() {
        PreferenceConnector.setChangeStoreRunning(context, false);
        openInitialScreen();
        trackVersionChange();
    }

    /**
     * Fetches app update data from the server.
     */

    public void fetchAppUpdateData() {
        // Request code 1000044 routes the response to onSuccess, which stores the fetch time and
        // low version and then calls checkForUpdate.
        try {
            // serviceRequest is shared with updateFcmToken and switchToStore; each caller replaces
            // it and starts loading before the next one assigns it.
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000044);
            serviceRequest.setRequestData(requestData);
            serviceRequest.setResponseType(new TypeToken<BaseData<AppUpdateData>>() {
            }.getType());

            // Sent only when the base URL is non-null and starts with "http"; otherwise nothing is
            // sent, last_fetch_value stays unchanged and a later fetchAppConfig tries again.
            if (Utils.getBaseUrl(this) != null && Utils.getBaseUrl(this).startsWith("http")) {
                serviceRequest.setEndpoint(Utils.getBaseUrl(this) + "getappversion");
                serviceRequest.loadSilently();
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Update the Firebase Cloud Messaging (FCM) token on the server.
     */
    public void updateFcmToken() {
        // Posts the token only when both the stored FCM token and the user id from
        // getAmazonStoreValue are non-blank; otherwise the current token is just stored again
        // locally. A 10000117 response makes onSuccess store the token once more.
        try {
            if (!GCM.getRegistrationId(context.getApplicationContext()).trim().isEmpty() && PreferenceConnector.getAmazonStoreValue(this) != null && !PreferenceConnector.getAmazonStoreValue(this).trim().isEmpty()) {
                serviceRequest = new RequestedServiceDataModel(this, this);
                BaseRequestData requestData = new BaseRequestData();
                requestData.setRequestCode(10000117);
                serviceRequest.setRequestData(requestData);
                serviceRequest.setEndpoint(Utils.getBaseUrl(context) + "customer/updatetoken");

                // Add required parameters to the request
                serviceRequest.putObject("user_id", PreferenceConnector.getAmazonStoreValue(this));
                serviceRequest.putObject("token_id", GCM.getRegistrationId(this));
                serviceRequest.putObject("token_type", "android");
                serviceRequest.putObject("email", PreferenceConnector.getUserEmail(this));
                // website_id falls back to "1" when unset, the same default the store-switch
                // callback uses.
                serviceRequest.putObject("website_id", PreferenceConnector.getString2(this, "website_id", "1"));
                serviceRequest.setResponseClass(StoresBaseData.class);
                serviceRequest.loadSilently();
            } else {
                GCM.storeRegistrationId(this, GCM.getRegistrationId(this));
            }

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Runs unless the "microsoft_clarity" preference holds something other than "yes", so a
     * missing value counts as yes. The stored UUID becomes the user id even when it is empty.
     * Debug-allowed devices get error-level SDK logs, all other devices none.
     */
    public final void initClarity() {

        if (PreferenceConnector.getString2(context, "microsoft_clarity", "yes").equalsIgnoreCase("yes")) {

            String uuId = com.app.ubuyanalytics.utils.PreferenceConnector.getString(context, "UUID", "");
            ClarityConfig config = new ClarityConfig("YOUR_CLARITY_PROJECT_ID");
            config.setUserId(uuId);

            if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context)) {
                config.setLogLevel(LogLevel.Error);
            } else {
                config.setLogLevel(LogLevel.None);
            }
            Clarity.initialize(getApplicationContext(), config);
        }
    }

    /**
     * Sets the Firebase user properties for country, language and user.
     */
    public final void trackUserProperties() {
        // country and country_code carry the same getCountryId value, and email and user_id both
        // carry the user email.
        FirebaseTracking.setUserProperty(this, "country", PreferenceConnector.getCountryId(getApplicationContext()));
        FirebaseTracking.setUserProperty(this, "language", PreferenceConnector.getString2(this, "userLanguage", "en"));
        FirebaseTracking.setUserProperty(this, "country_code", PreferenceConnector.getCountryId(this));
        FirebaseTracking.setUserProperty(this, "email", PreferenceConnector.getUserEmail(this));
        FirebaseTracking.setUserProperty(this, "user_id", PreferenceConnector.getUserEmail(this));
    }


    /**
     * Initializes the activity with viewModel instance
     *
     * @param savedInstanceState The saved instance state bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before anything else so the first openInitialScreen after creation adds a fresh home
        // fragment.
        shouldReplaceFragment = true;
        // Runs before super.onCreate and before the context field is assigned, so it relies only
        // on this and the application context.
        trackUserProperties();

        super.onCreate(savedInstanceState);
        context = this;
        LOG.logMessageWithTag("TAG_MAIN_ACTIVITY", "");

        // When the update dialog is shown, none of the setup below runs: appUpdateManager,
        // updateLauncher and databaseHelper5 stay null, and later code such as onDestroy must
        // allow for that.
        if (shouldCheckForUpdate()) {
            showUpdateDialog();
        } else {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.registerListener(this);
            // Activity result launchers must be registered before the activity reaches STARTED,
            // which is why this stays in onCreate.
            updateLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onUpdateResult);
            // Created straight from the factory rather than through a ViewModelProvider bound to
            // this activity, so the instance is not kept in the activity's ViewModelStore.
            databaseViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(DatabaseViewModel.class);
            databaseHelper5 = DatabaseHelper.getInstance(context);
            initClarity();

            DatabaseHelper.getInstance(context).getWritableDatabase();

            // The referrer fetch is deferred by one second, while the app config fetch starts at
            // once.
            scheduleReferrerCheck();
            fetchAppConfig();

            // Until "start" is true, every launch goes to the splash flow with the original intent
            // and none of the home setup runs.
            boolean isStart = PreferenceConnector.getBoolean2(context, "start", false);
            if (!isStart) {
                openSplashActivity(getIntent());
            } else {
                // The launch intent is handled before the layout and drawer exist and before
                // startUp attaches the home fragment.
                handleLaunchIntent(getIntent());
                setContentView(-1);
                setupNavigationDrawer(2, new Intent(context, MainActivity.class));
                // show the fragment container instead of the compose view
                rootView.findViewById(R.id.compose_view).setVisibility(View.GONE);
                rootView.findViewById(R.id.container).setVisibility(View.VISIBLE);
                startUp();
            }
        }
    }

    /**
     * Handles intents delivered to an existing instance. Without the "start" flag they go to the
     * splash flow as in onCreate. Otherwise the intent key is recorded and the pending flag set;
     * an "oncreate" extra of true sends the intent through handleLaunchIntent, anything else goes
     * straight to handleDeepLink, and startUp rebuilds the home screen either way.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        context = this;
        boolean isStart = PreferenceConnector.getBoolean2(this, "start", false);
        if (!isStart) {
            openSplashActivity(intent);
        } else {
            String intentKey = buildIntentKey(intent);

            isNewIntentPending = true;
            lastIntentKey = intentKey;

            // The reset is posted from finally, so the pending flag clears two seconds later even
            // when handling throws; onStop clears it sooner if the activity stops first.
            try {
                // Handle the intent based on purpose
                if (!intent.getBooleanExtra("oncreate", false)) {
                    handleDeepLink(intent);
                } else {
                    handleLaunchIntent(intent);
                }

                startUp();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            } finally {
                // Reset the pending flag after processing
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    resetNewIntentFlag();
                }, 2000);
            }
        }
    }

    /**
     * Joins the data string and the url, deep_store and google.message_id extras with underscores,
     * skipping null parts, and always ends with the oncreate flag. For example, data "a" plus url
     * "b" gives "a_b_oncreate_false", while an intent with none of them gives "_oncreate_false",
     * so two bare intents share one key.
     */
    public final String buildIntentKey(Intent intent) {
        StringBuilder keyBuilder = new StringBuilder();

        if (intent.getDataString() != null) {
            keyBuilder.append(intent.getDataString());
        }
        if (intent.getStringExtra("url") != null) {
            keyBuilder.append("_").append(intent.getStringExtra("url"));
        }
        if (intent.getStringExtra("deep_store") != null) {
            keyBuilder.append("_").append(intent.getStringExtra("deep_store"));
        }
        if (intent.getStringExtra("google.message_id") != null) {
            keyBuilder.append("_").append(intent.getStringExtra("google.message_id"));
        }
        keyBuilder.append("_oncreate_").append(intent.getBooleanExtra("oncreate", false));

        return keyBuilder.toString();
    }

    /**
     * Fetches the app configuration data from the server.
     */
    public final void fetchAppConfig() {
        // The default of 0 makes a launch with no recorded fetch take the full refresh below.
        lastFetchTime = PreferenceConnector.getLong2(context, "last_fetch_value", 0);

        // Fetch the FCM token if none is stored.
        if (GCM.getRegistrationId(context.getApplicationContext()).trim().isEmpty()) {
            // The token arrives asynchronously, so updateFcmToken below may still see an empty
            // token on this pass and skip the server call.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(this::saveFcmToken);
        }

        // Full refresh at most once an hour: a fetch saved 30 minutes ago takes the else branch,
        // one saved 61 minutes ago fetches again. The hour counts from the last successful 1000044
        // response, since only onSuccess saves last_fetch_value. Remote config changes are applied
        // on the same schedule.
        if (lastFetchTime == 0 || isUpdateCheckDue()) {
            Utils.saveDeviceType(this);
            updateFcmToken();
            fetchAppUpdateData();
            com.telsavio.util.Utils.Companion.applyRemoteConfigChanges(context);

        } else {
            // Reuses the low version saved by the last successful fetch; if none is saved, the
            // default 0 gives a difference of 177 in handleUpdateInfo, so any available update
            // would run as immediate.
            checkForUpdate(PreferenceConnector.getInt2(context, "last_low_version", 0));
            refreshFcmToken();
        }
    }

    /**
     * Saves the FCM token received from Firebase.
     *
     * @param task The task representing the asynchronous retrieval of the FCM token.
     */
    public final void saveFcmToken(Task<String> task) {
        if (task.isSuccessful()) {
            // A failed task stores nothing, so the token stays blank and the next fetchAppConfig
            // requests it again.
            GCM.storeRegistrationId(this, task.getResult());
        }
    }

    /**
     * Fetches the FCM token for logging.
     */
    public final void refreshFcmToken() {
        // Only debug-allowed devices request the token; on all others this does nothing.
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context)) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(this::logFcmToken);
        }
    }

    /**
     * Logs the retrieval of the FCM token.
     *
     * @param task The task representing the asynchronous retrieval of the FCM token.
     */
    public final void logFcmToken(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(
                    "MainActivity Firebase ",
                    "Fetching FCM registration token failed",
                    task.getException()
            );
            return;
        }

        // Only the fact of receipt is logged, not the token value.
        Log.d("Fire_Token ", "FCM token received");

        // On API 26 and above, and only on debug-allowed devices, a JWT is generated and verified
        // through JwtExample; requireNonNull throws if generation returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context)) {
            String jwtToken = JwtExample.generateToken();
            Objects.requireNonNull(jwtToken);
            Log.d("JWT_Token ", "JWT token generated");
            JwtExample.verifyToken();
        }

    }

    /**
     * Decides whether a launch intent opens a deep link. Debug-allowed devices first log the state
     * of the tracked WorkManager job from its stored id. A data string or url extra counts as a
     * link unless the ProductOpened flag shows a deep_store link was already handled, in which
     * case the activity intent is cleared and the method returns. A local search notification can
     * also supply a url, and at most one intent reaches handleDeepLink.
     */
    public final void handleLaunchIntent(Intent intent) {
        try {
            WorkManager workManager = WorkManager.getInstance(this);
            if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(context)) {

                // The stored id is compared in turn against empty, "current_wm_id" and
                // "current_wm_id_done"; only a value matching none of them is parsed as a UUID.
                if (PreferenceConnector.getString2(context, PreferenceConnector.keyCurrentWmId, "").equalsIgnoreCase("")) {
                    LOG.logMessageWithTag("TAG_WM", "null value");

                } else if (PreferenceConnector.getString2(context, PreferenceConnector.keyCurrentWmId, "current_wm_id").equalsIgnoreCase("current_wm_id")) {
                    LOG.logMessageWithTag("TAG_WM", "No pending work.");

                } else if (PreferenceConnector.getString2(context, PreferenceConnector.keyCurrentWmId, "current_wm_id").equalsIgnoreCase("current_wm_id_done")) {
                    LOG.logMessageWithTag("TAG_WM", "Work is completed.");

                } else {
                    LOG.logMessageWithTag("TAG_WM", "work id -> " + PreferenceConnector.getString2(context, PreferenceConnector.keyCurrentWmId, "No Work"));

                    // get() waits for the result of the WorkInfo lookup before the state is read.
                    if (workManager.getWorkInfoById(UUID.fromString(PreferenceConnector.getString2(context, PreferenceConnector.keyCurrentWmId, ""))).get() != null) {
                        LOG.logMessageWithTag("TAG_WM", "work status -> " + workManager.getWorkInfoById(UUID.fromString(PreferenceConnector.getString2(context, PreferenceConnector.keyCurrentWmId, ""))).get().getState());
                    }

                    LOG.logMessageWithTag("TAG_WM", "assigned at -> " + new Date(PreferenceConnector.getLong2(context, PreferenceConnector.keyWmLastAssignAt, 0L)));
                }
            }

            // Extras for the notification steps are read from getIntent(), the activity's current
            // intent, while the link test uses the intent argument; they are the same object only
            // when the caller passes getIntent().
            boolean shouldOpenFromIntent = false;
            Intent toFor = null;

            // Set home page for notification if available

            if (getIntent().getExtras() != null && getIntent().getExtras().getString("url") != null && getIntent().getExtras().getString("message") != null) {
                // A notification carrying both url and message extras marks the home page source
                // as "isFromNotification" in a static field.
                PreferenceConnector.keyHomePage = "isFromNotification";
            }

            // Handle deep link or notification intent
            if (intent.getDataString() != null || intent.getStringExtra("url") != null) {
                // Cancel notification if needed
                int notificationId = getIntent().getIntExtra("notificationId", -1);
                // The notification is cancelled only when both an id other than -1 and a tag are
                // present, since cancel needs the same tag and id the notification was posted
                // with.
                String notificationTag = getIntent().getStringExtra("tag");
                if (notificationId != -1 && notificationTag != null) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notificationTag, notificationId);
                }

                // Skip the deep link when the product was already opened
                boolean isProductOpened = PreferenceConnector.getBoolean2(context, "ProductOpened", false);
                boolean isStoreChangeMode = PreferenceConnector.getBoolean2(context, "isChangeStore", false);
                String deepStore = getIntent().getStringExtra("deep_store");

                // In store-change mode the ProductOpened flag is cleared along with the intent, so
                // a later link is handled again; the next branch drops only the intent and leaves
                // the flag set.
                if (isProductOpened && isStoreChangeMode && deepStore != null) {
                    LOG.logMessageWithTag("MainActivity", "Product already opened with store change - clearing intent");
                    setIntent(new Intent());
                    PreferenceConnector.saveBoolean(context, "ProductOpened", false);
                    return;
                }

                if (isProductOpened && deepStore != null && !isStoreChangeMode) {
                    LOG.logMessageWithTag("MainActivity", "Product already opened without store change - clearing intent");
                    setIntent(new Intent());
                    return;
                }

                // Reset product opened flag for new deep link
                PreferenceConnector.saveBoolean(context, "ProductOpened", false);
                // Reached by any link not skipped above, including every link without a deep_store
                // extra, which can never take either early return.
                toFor = intent;
                shouldOpenFromIntent = true;
            }

            // Handle notification-specific intent
            if (getIntent().getStringExtra("notification") != null) {
                Intent notificationIntent = getIntent();
                // Applies only when website is "local" and type is "search"; the id extra becomes
                // the query appended to a search URL.
                if (notificationIntent.getStringExtra("website") != null && notificationIntent.getStringExtra("website").equalsIgnoreCase("local") && notificationIntent.getStringExtra("type") != null && notificationIntent.getStringExtra("type").equalsIgnoreCase("search")) {
                    notificationIntent.putExtra("url", "https://www.shop.example/catalogsearch/result/?q=" + notificationIntent.getStringExtra("id"));
                    // A deep link, if any, takes precedence over the search notification
                    if (!shouldOpenFromIntent) {
                        // A deep link chosen above takes precedence, so toFor changes only when no
                        // link was found.
                        toFor = notificationIntent;
                    }
                    // Set true even when a deep link already chose toFor, leaving that choice in
                    // place.
                    shouldOpenFromIntent = true;
                }
            }

            // Open product from deep link if needed
            if (shouldOpenFromIntent && toFor != null) {
                // Runs at most once per call, with either the deep-link intent or the search
                // notification.
                handleDeepLink(toFor);
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Opens the initial screen based on available data.
     */

    public final void openInitialScreen() {
        // A product.id extra on the current intent opens a product screen and creates no home
        // fragment. ScrapDetailActivity is chosen when product.type is null and
        // ProductDetailActivity otherwise, and each receives both extras.
        if (getIntent().getStringExtra("product.id") != null) {
            if (getIntent().getStringExtra("product.type") == null) {
                Intent intent = new Intent(context, ScrapDetailActivity.class);
                intent.putExtra("product.id", getIntent().getStringExtra("product.id"));
                intent.putExtra("product.type", getIntent().getStringExtra("product.type"));
                startActivity(intent);
            } else {

                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("product.id", getIntent().getStringExtra("product.id"));
                intent.putExtra("product.type", getIntent().getStringExtra("product.type"));
                startActivity(intent);
            }

        } else {
            // With no stores saved, the fragment is only constructed, not added; a later 100006
            // response in onSuccess places that same instance in the container.
            if (databaseHelper5.getStoresData().isEmpty()) {
                // KW and GCC stores use HomeFragment and every other store uses NewHomeFragment;
                // onSuccess and onBackPressed use the same split.
                if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) {
                    homeFragment = new HomeFragment();
                } else {
                    newHomeFragment = new NewHomeFragment();
                }
            } else {
                if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) {
                    homeFragment = new HomeFragment();

                    // A fragment already held under the "home" tag is shown again unless
                    // shouldReplaceFragment demands a fresh add; in the show case homeFragment
                    // still refers to the new, unattached instance.
                    HomeFragment existing = (HomeFragment) fragmentManager.findFragmentByTag("home");

                    if (existing != null && !shouldReplaceFragment) {
                        // Fragment already exists, reuse it
                        fragmentManager.beginTransaction().show(existing).commit();
                    } else {

                        shouldReplaceFragment = false;
                        // Fragment doesn't exist yet
                        fragmentManager.beginTransaction()
                                .add(R.id.container, homeFragment, "home")
                                .commit();
                    }
                } else {

                    newHomeFragment = new NewHomeFragment();
                    NewHomeFragment existing = (NewHomeFragment) fragmentManager.findFragmentByTag("newHomeFragment");

                    // A pending store change always replaces the container with the new fragment
                    // and clears the flag, so later calls fall back to show or add.
                    if (PreferenceConnector.getBoolean2(context, "isChangeStore", false)) {

                        PreferenceConnector.saveBoolean(context, "isChangeStore", false);
                        FragmentUtils.Companion.replaceFragment(this, fragmentManager, newHomeFragment, R.id.container, false);
                    } else {
                        if (existing != null && !shouldReplaceFragment) {
                            // Fragment already exists, reuse it
                            FragmentUtils.Companion.showFragment(this, fragmentManager, existing, true);
                        } else {
                            // Cleared so that the next call, such as from onNewIntent, shows the
                            // added fragment instead of adding another.
                            shouldReplaceFragment = false;
                            FragmentUtils.Companion.addToContainer(this, fragmentManager, newHomeFragment, R.id.container, true);
                        }
                    }
                }
            }

        }
    }

    /**
     * Checks if it's time to perform an update check.
     *
     * @return {@code true} if it's time to update check, {@code false} otherwise.
     */
    public final boolean isUpdateCheckDue() {
        long currentTime = System.currentTimeMillis();
        // 60 * 60 * 1000 is 3,600,000 ms; a clock set backwards gives a negative difference, so no
        // check happens until an hour past the saved time.
        return currentTime - lastFetchTime >= 60 * 60 * 1000; // 1 hour in milliseconds
    }

    // Helper method to reset flag if needed
    public final void resetNewIntentFlag() {
        isNewIntentPending = false;
    }

    /**
     * Fetches the install referrer once, one second from now.
     */
    public final void scheduleReferrerCheck() {
        // Posted to the main looper, so it runs only after onCreate has returned and the context
        // field has been set.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            fetchInstallReferrer();
        }, 1000);
    }

    /**
     * Inflates the menu, and adds items to the action bar if it is present.
     *
     * @param menu The menu to inflate.
     * @return {@code true} if the options menu should be displayed, {@code false} otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the update dialog path in onCreate, where no manager is created or
        // registered.
        AppUpdateManager manager = appUpdateManager;
        if (manager != null) {
            manager.unregisterListener(this);
        }
        Log.d("ActivityLifecycle", "onDestroy called - Activity removed from Recents");
    }

    /**
     * Handle the press of the back button.
     * Closes the navigation drawer if it is open, otherwise asks for quit confirmation
     * and exits on a second press.
     */
    @Override
    public void onBackPressed() {
        try {
            // close the navigation drawer if it is open
            if (drawerLayout.isOpen()) {
                drawerLayout.close();
            } else {
                long currentTime = System.currentTimeMillis();
                // Presses more than 2500 ms apart only show the toast: a press at time t shows it,
                // a second press at t + 2000 leaves, and one at t + 3000 shows the toast again and
                // restarts the window.
                if (currentTime - lastBackPressTime > 2500L) {
                    Toast.makeText(context, getString(R.string.app_exit_toast), Toast.LENGTH_LONG).show();
                    lastBackPressTime = currentTime;
                } else {

                    // KW and GCC stores leave without touching the launcher icon; every other
                    // store updates it only on the exiting press, just before super.onBackPressed.
                    if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) {
                    } else {
                        updateAppIcon();
                    }
                    super.onBackPressed();

                }
            }
        } catch (Exception e) {
            logError("Exc", "Exception > " + e);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the department view is handled here; other clicks do nothing.
        if (view.getId() == R.id.department) {
            onNavigationItemClicked(3, null);
        }
    }

    /**
     * Handles the response for navigation-related data requests.
     *
     * @param responseData The base response data.
     * @param errorCode    The error code.
     * @param requestCode  The request code.
     */

    @Override
    public void onNavigationResponse(BaseResponseData responseData, int position, int level) {
        super.onNavigationResponse(responseData, position, level);
    }

    /**
     * Handles the success response for various data requests.
     *
     * @param responseData The base response data.
     * @param requestData  The base request data.
     */
    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        super.onSuccess(responseData, requestData);
        // Branches on the request code set when each request was built: 10000117 from
        // updateFcmToken, 1000044 from fetchAppUpdateData, and 100006 for store data.
        int reqCode = requestData.getRequestCode();
        switch (reqCode) {

            case 10000117:
                /*token update successfully*/
                GCM.storeRegistrationId(MainActivity.this, GCM.getRegistrationId(MainActivity.this));
                break;

            // Saving the time first starts the one-hour window of isUpdateCheckDue from this
            // response.
            case 1000044:
                // last time fetch latest data
                PreferenceConnector.saveLong(context, "last_fetch_value", System.currentTimeMillis());
                BaseData<AppUpdateData> baseData = (BaseData<AppUpdateData>) responseData;
                // The low version is cached so launches inside the hour can run checkForUpdate
                // without fetching again.
                PreferenceConnector.saveInt(context, "last_low_version", baseData.getData()
                        .getLowVersion());
                checkForUpdate(baseData.getData()
                        .getLowVersion());
                break;

            case 100006:
                // The saved stores are replaced completely, then the container is replaced with
                // the home fragment that openInitialScreen built for the current store type.
                storesResponse = (StoresBaseData) responseData;
                databaseHelper5.clearStores();
                databaseHelper5.saveStoresData(storesResponse.getData());
                if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) {
                    FragmentUtils.Companion.replaceFragment(this, fragmentManager, homeFragment, R.id.container, false);
                    break;
                } else {
                    FragmentUtils.Companion.replaceFragment(this, fragmentManager, newHomeFragment, R.id.container, false);
                    break;
                }

            default:
                break;
        }
    }

    /**
     * Handles no network scenarios for specific data requests.
     *
     * @param errorMsg    The error message.
     * @param requestData The base request data.
     */
    @Override
    public void onNoNetwork(String errorMsg, BaseRequestData requestData) {
        super.onNoNetwork(errorMsg, requestData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 109 carries speech recognition results; only the first result is used, and
        // it is passed as the search term under both keys.
        if (resultCode == RESULT_OK && requestCode == 109 && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Intent intent;
            // An "onesearch_on" value of "yes" selects NewProductListActivity; any other value,
            // including an unset one, selects ScrapListActivity.
            if (PreferenceConnector.getString2(context, "onesearch_on", "no").equals("yes")) {
                intent = new Intent(context, NewProductListActivity.class);
            } else {
                intent = new Intent(context, ScrapListActivity.class);
            }
            if (result != null) {
                intent.putExtra(Constants.searchKeyPref, result.get(0));
                intent.putExtra("key.word", result.get(0));
                startActivity(intent);
            }
        }

        // Because 109 differs from updateRequestCode, a speech result is also passed to super
        // below.
        if (requestCode == updateRequestCode) {
            if (resultCode == RESULT_OK) {
                logVerbose("spp", "update RESULT_OK");
                sendUpdateAnalytics();
            } else if (resultCode == RESULT_CANCELED) {
                logVerbose("spp", "RESULT_CANCELED");
                if (!isFlexibleUpdate) {
                    finish();
                }
            } else if (resultCode == com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                // A failed in-app update closes the activity even for a flexible flow, unlike a
                // cancel.
                logVerbose("spp", "RESULT_IN_APP_UPDATE_FAILED");
                finish();
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called when an item in the navigation drawer is selected.
     *
     * @param item The selected item.
     * @return {@code true} if the item selection is handled, {@code false} otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings is consumed with no action; every other item goes to super.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Acts only when a store change or an opened product is flagged. It then clears the
        // activity intent, so later getIntent() reads find no extras, and resets isChangeStore
        // while leaving ProductOpened for handleLaunchIntent.
        if (!PreferenceConnector.getBoolean2(context, "isChangeStore", false)
                && !PreferenceConnector.getBoolean2(context, "ProductOpened", false)) {
            return;
        }
        setIntent(new Intent());
        PreferenceConnector.saveBoolean(context, "isChangeStore", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both shared item lists are emptied each time the activity returns to the foreground.
        com.telsavio.util.Utils.Companion.getTempItems().clear();
        com.telsavio.util.Utils.Companion.getCollectedItems().clear();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the new-intent state at once instead of waiting for the delayed reset posted in
        // onNewIntent.
        isNewIntentPending = false;
        lastIntentKey = "";
    }

    /**
     * Updates the launcher icon from the stored icon type (1-7).
     */
    public final void updateAppIcon() {
        String disabledCountries = PreferenceConnector.getString2(getApplicationContext(), "restrict_icon_change_country", "");
        // The server-driven path, "yes" under keyIsAppIconChange, applies the stored type in every
        // country; the is_icon_Change path skips countries found in restrict_icon_change_country.
        // That list is searched as a substring, so with "ae,in" stored, country "in" is blocked.
        if (PreferenceConnector.getString2(getApplicationContext(), PreferenceConnector.keyIsAppIconChange, "no")
                .equalsIgnoreCase("yes")) {
            // icon_type is stored as a long and narrowed to int; it reads 0 when unset, which
            // applyIconType maps to the default icon.
            int iconType = (int) PreferenceConnector.getLong2(getApplicationContext(), "icon_type", 0);
            LOG.logMessageWithTag("Icon type", "api iconType > " + iconType);
            applyIconType(iconType);
        } else if (PreferenceConnector.getBoolean2(getApplicationContext(), "is_icon_Change", false) && !disabledCountries.contains(PreferenceConnector.getCountryId(getApplicationContext()))) {
            int iconType = (int) PreferenceConnector.getLong2(getApplicationContext(), "icon_type", 0);
            LOG.logMessageWithTag("Icon type", "firebase iconType > " + iconType);
            applyIconType(iconType);
        } else {
            enableDefaultIcon(getApplicationContext());
        }

    }

    /**
     * Maps types 2, 3, 4, 6 and 7 to their aliases in any country, and types 1 and 5 only when the
     * country id is "in". Type 1 there only logs and leaves the current icon unchanged, while type
     * 1 or 5 elsewhere and any other number restore the default. For example, type 5 with country
     * "ae" enables SplashActivity.
     */
    public final void applyIconType(int iconType) {

        if (iconType == 1 && PreferenceConnector.getCountryId(context).equalsIgnoreCase("in")) {
            logVerbose("iconType", "Diwali");
        } else if (iconType == 2) {
            enableCyberMondayIcon(getApplicationContext());
        } else if (iconType == 3) {
            enableChristmasIcon(getApplicationContext());
        } else if (iconType == 4) {
            enableNewYearIcon(getApplicationContext());
        } else if (iconType == 5 && PreferenceConnector.getCountryId(context).equalsIgnoreCase("in")) {
            enableRepublicDayIcon(getApplicationContext());

        } else if (iconType == 6) {
            enableValentinesDayIcon(getApplicationContext());

        } else if (iconType == 7) {
            enableRamadanIcon(getApplicationContext());
        } else {
            enableDefaultIcon(getApplicationContext());
        }
    }

    /**
     * Switching the store and renewing store's data.
     *
     * @param storeCode the store they want to switch to.
     */
    @Override
    public void switchToStore(final String storeCode, String originStore, final Intent intent) {
        // When isStoreCodeNew is true for the requested code, nothing is switched and the fallback
        // at the end does not run either.
        if (isStoreCodeNew(storeCode))
            return;

        // stores is an inherited field, replaced here by every store in the database. The loop
        // stops at the first store whose code matches ignoring case and whose active value is
        // non-null and not "no".
        stores = DatabaseHelper.getInstance(this).getAllStores();
        for (int i = 0; i < stores.size(); i++)
            if (((AllStores) stores.get(i)).active != null && !((AllStores) stores.get(i)).active.equalsIgnoreCase("no") && ((AllStores) stores.get(i)).code.equalsIgnoreCase(storeCode)) {
                try {
                    // The response goes to this delegate; its failure and no-network callbacks are
                    // empty, so those outcomes do nothing here.
                    serviceRequest = new RequestedServiceDataModel(context, new ResponseDelegate() {
                        @Override
                        public void onSuccess(String response, BaseRequestData requestData) {
                        }

                        @Override
                        public void onSuccess(BaseResponseData baseData, BaseRequestData requestData) {
                            // Cached brand data is cleared before any store preference changes.
                            PreferenceConnector.saveStoredProducts(context, PreferenceConnector.keyBrandData, null);
                            BaseData<QuateData> quoteResponse = (BaseData<QuateData>) baseData;
                            // The response's quote id is saved and written to the database for the
                            // current website id, then overwritten in preferences further down by
                            // the new website's quote id.
                            PreferenceConnector.setLoginDataValue(context, quoteResponse.getData()
                                    .getQuoteId());
                            getDatabaseHelper(MainActivity.this).updateQuoteId(PreferenceConnector.getString2(context,
                                    "website_id", "1"), quoteResponse.getData()
                                    .getQuoteId(), 0);
                            // The store code and the current store both become the new code, while
                            // originStore is kept as the inner store and its temporary copy.
                            PreferenceConnector.setAmazonStore(context, storeCode);
                            PreferenceConnector.setCurrentStore(context, storeCode);
                            PreferenceConnector.setString(context, "local.inventry.other.store.url", null);
                            PreferenceConnector.setCurrentInnerStore(context, originStore);
                            PreferenceConnector.setCurrentInnerStoreTemp(context, originStore);
                            // The website is looked up again after the switch, by country id and
                            // the user's language name, and its ids, URLs, currency format and
                            // quote id replace the stored ones.
                            StoresData.WebSite site = getDatabaseHelper(MainActivity.this)
                                    .getWebSite(PreferenceConnector.getCountryId(context),
                                            LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(context)], 0);
                            PreferenceConnector.setString(context, "website_id", site.getWebsiteId());
                            PreferenceConnector.setString(context, "storeid", site.getStoreId());
                            PreferenceConnector.setString(context, "url", site.getUrl());
                            PreferenceConnector.setString(context, "secure_url", site.getSecureUrl());
                            PreferenceConnector.setCurrencyFormat(context, site.getCurrencyFormat());
                            PreferenceConnector.setLoginDataValue(context, site.getQuoteId());
                            PreferenceConnector.saveBoolean(context, "amazon", true);
                            // Clearing baseUserData and setting isChangeStore make the next
                            // openInitialScreen replace the home fragment instead of reusing it;
                            // onRestart also reacts to this flag.
                            NavigationFragment.baseUserData = null;
                            PreferenceConnector.saveBoolean(context, "isChangeStore", true);
                            openMainActivity(intent);
                        }

                        @Override
                        public void onFailure(String errorMsg, BaseRequestData requestData) {
                        }

                        @Override
                        public void onNoNetwork(String errorMsg, BaseRequestData requestData) {
                        }
                    });
                    BaseRequestData requestData = new BaseRequestData();
                    requestData.setRequestCode(100006);
                    serviceRequest.setRequestData(requestData);
                    serviceRequest.setResponseType(new TypeToken<BaseData<QuateData>>() {
                    }.getType());
                    serviceRequest.setEndpoint(Utils.getBaseUrl(context) + "changeamazonstores");
                    // user_id is sent only when the "abroad" store value is non-null and not
                    // empty.
                    if ((PreferenceConnector.getStoreValueForType(context, "abroad") != null)
                            && !(PreferenceConnector.getStoreValueForType(context, "abroad")
                            .equalsIgnoreCase(""))) {
                        serviceRequest.putObject("user_id", PreferenceConnector.getStoreValueForType(context,
                                "abroad"));
                    }
                    // The request ids come from the website record for the current country and
                    // language, looked up before the switch takes effect.
                    StoresData.WebSite site = databaseHelper5.getWebSite(PreferenceConnector.getCountryId(context),
                            LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(context)], 0);
                    serviceRequest.putObject("store_id", site.getStoreId());
                    serviceRequest.putObject("website_id", site.getWebsiteId());
                    serviceRequest.putObject("quote_id", site.getQuoteId());
                    serviceRequest.putObject("amazon_store", storeCode);
                    serviceRequest.loadWithProgress();
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
                // Only the first matching store is tried, and the method returns even when
                // building the request threw.
                return;
            }
        // Reached when the store is not active or not in the list
        switchToStoreCode(PreferenceConnector.getQuoteAmazonStore(getApplicationContext()), null);
    }

}
