/*
 * Turns each push broadcast into either a notification or an app action. onReceive reads a JSON
 * payload from the message or body extra and takes its tag, low_version and version numbers. It
 * also stores the context, message, incoming intent and tag in fields. Tag 0 posts a notification
 * whose target activity depends on stored preferences, while tags 1 to 8 log out, refresh stores,
 * restart, reset, clear cache, check versions or exit. Server requests started here report back to
 * the ResponseDelegate methods, which read those same fields, so onReceive must set them first. A
 * payload that fails to parse still produces a notification from the raw text.
 */
package com.app.mazade.ubuy.gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.mazade.ubuy.LanguegeCountaryActivity;
import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.SplashActivity;
import com.app.mazade.ubuy.data.AppUpdateData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.data.StoresBaseData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ClearCache;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PackageUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.facebook.login.LoginManager;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMMBroadcastReceiver extends BroadcastReceiver implements ResponseDelegate
{

    /**
     * Set at the start of onReceive; the request helpers and the response callbacks all use it.
     */
    public Context context;
    /**
     * Holds the raw extra text first, then the parsed JSON message field; the response callbacks
     * reuse it as notification text.
     */
    public String message = "storely";
    /**
     * The incoming push intent, kept so the callbacks can copy its extras into the notification
     * they post.
     */
    public Intent intent;
    /**
     * Replaced by each request method, so only the latest request stays referenced.
     */
    public RequestedServiceDataModel request;
    public AppUpdateData updateData;

    /**
     * JSON keys read from the push payload; a missing key reads as 0.
     */
    public final String tagKey = "tag";
    public final String lowVersionKey = "low_version";
    public final String versionKey = "version";

    /**
     * Tag values matched in onReceive: tag 0 means a plain message, and any value outside 0 to 8
     * does nothing.
     */
    public final int logoutType = 1;
    public final int storesType = 2;
    public final int restartType = 3;
    public final int resetType = 4;
    public final int clearCacheType = 5;
    public final int versionCheckType = 6;
    public final int newVersionType = 7;
    public final int exitType = 8;

    /**
     * Tag of the latest parsed push; onSuccess branches on it to decide what a server reply
     * triggers.
     */
    public int pushTag = 0;

    /**
     * From Android 8 (API 26) a notification without a channel is not shown; the notices post in
     * this one, which is created before each post (a no-op when it exists or below API 26).
     */
    public final String channelId = "messages";

    private void createChannel(Context context) {
        // The channel gets default importance and the notification string as its visible name;
        // once a channel exists, Android keeps its importance as first created.
        NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannelCompat.Builder(channelId,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(context.getString(R.string.notification)).build());
    }

    public void showMainNotification(Context context, String currentTickerStrings, String moneyMsg, Intent intent)
    {
        // Posts only on API 23 and above; older versions get no notification from here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            showNotification(context, currentTickerStrings, moneyMsg, intent, MainActivity.class);
    }

    public void showNotification(Context context, String currentTickerStrings, String moneyMsg, Intent intent, Class<?> clazz)
    {

        // The target activity receives every extra from the push plus notification=notify, and
        // CLEAR_TASK together with NEW_TASK starts it in a fresh task, finishing any activities
        // already in the app's task.
        Intent notificationIntent = new Intent(context, clazz);
        notificationIntent.putExtras(intent);

        notificationIntent.putExtra("notification", "notify");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A request code taken from the post time gives each notification its own PendingIntent;
        // with a shared code, FLAG_UPDATE_CURRENT would overwrite an earlier push's extras. An
        // explicit mutability flag is required when targeting Android 12 (API 31) and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        createChannel(context);
        // The title is the second argument and the big text the first, so callers pass the app
        // name as the title and the push text as the body.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setContentTitle(moneyMsg)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(currentTickerStrings));


        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setColor(context.getResources().getColor(R.color.app_color));
        mBuilder.setSmallIcon(getNotificationIcon());
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_notification);
        mBuilder.setLargeIcon(icon);


        mBuilder.setContentText(currentTickerStrings);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        // Vibration pattern in milliseconds: wait 50, vibrate 100, pause 200.
        long[] pattern = new long[]{50, 100, 200};
        mBuilder.setVibrate(pattern);
        // Tapping the notification dismisses it.
        mBuilder.setAutoCancel(true);

        Notification notification = mBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is the current time, so each push gets its own entry instead of replacing the
        // previous one under id 1.
        notificationManager.notify("" + System.currentTimeMillis(), 1, notification);
    }

    public void showUpdateNotification(Context context, int msgId, String moneyMsg)
    {

        // Opens this app's own store listing through the market scheme, built from the running
        // package name.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every update notice shares request code 0 and the same store page target.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        createChannel(context);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setContentTitle("Storely")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(context.getResources().getString(R.string.new_version_update)));


        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setColor(context.getResources().getColor(R.color.app_color));
        mBuilder.setSmallIcon(getNotificationIcon());
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_notification);
        mBuilder.setLargeIcon(icon);


        // Example: message text X with moneyMsg Y reads X and Y, and a null moneyMsg leaves only
        // X; a payload message read with optString is an empty string when the field is missing,
        // so the separator is then followed by nothing.
        mBuilder.setContentText(context.getResources().getString(msgId) + (moneyMsg == null ? "" : " and " + moneyMsg));
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        long[] pattern = new long[]{50, 100, 200};
        mBuilder.setVibrate(pattern);
        mBuilder.setAutoCancel(true);

        Notification notification = mBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 2, so a newer update notice replaces the previous one instead of stacking.
        notificationManager.notify(2, notification);

    }

    /**
     * Debug aid that logs the data URI and then each extra as a key=value line; when there are no
     * extras only the URI is logged.
     */
    public void logIntentExtras(Intent intent)
    {
        Bundle extras = intent.getExtras();
        LOG.debug("idGCM", "data " + intent.getDataString());
        if (extras != null)
        {
            LOG.debug("idGCM", "Dumping Intent start");
            for (String key : extras.keySet())
            {
                LOG.debug("idGCM", "[" + key + "=" + extras.get(key) + "]");
            }
            LOG.debug("idGCM", "Dumping Intent end");
        }

    }

    /**
     * Returns false only when a process at foreground importance lists this package; a null
     * process list counts as background.
     */
    public final boolean isAppInBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return true;
        }
        boolean isInBackground = true;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * Reports the logout to the server and clears local state from its own anonymous delegate
     * rather than this receiver's callbacks. With no network, nothing is cleared.
     */
    public void logoutUser()
    {
        try
        {
            request = new RequestedServiceDataModel(context, new ResponseDelegate()
            {
                @Override
                public void onSuccess(String dataKey, BaseRequestData requestData)
                {
                }

                @Override
                public void onSuccess(BaseResponseData data,
                                      BaseRequestData requestData)
                {
                    // Success and failure run the same steps: Facebook logout when enabled, the
                    // stored session, the user's database data, then MainActivity in a fresh task.
                    // The user is signed out locally even when the server call fails.
                    if (PackageUtils.isFacebookEnabled())
                        LoginManager.getInstance().logOut();

                    DatabaseHelper dataHelper = DatabaseHelper.getInstance(context);

                    PreferenceConnector.clearSession(context);

                    dataHelper.clearUserData();

                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(String dataKey, BaseRequestData requestData)
                {
                    if (PackageUtils.isFacebookEnabled())
                        LoginManager.getInstance().logOut();

                    PreferenceConnector.clearSession(context);

                    DatabaseHelper.getInstance(context).clearUserData();

                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onNoNetwork(String dataKey, BaseRequestData requestData)
                {

                }
            });

            BaseRequestData requestData = new BaseRequestData();
            // Code 1000055 is answered through the anonymous delegate above, not through this
            // receiver's onSuccess switch.
            requestData.setRequestCode(1000055);
            request.setRequestData(requestData);
            request.setResponseType(new TypeToken<BaseData<QuateData>>()
            {
            }.getType());
            request.setPath(Utils.getBaseUrl(context) + "customer/logout");

            request.addParam("local_inventory_userid", PreferenceConnector.getUserData(context).getLocalInventoryUserId());
            request.addParam("order_from_amazon_id", PreferenceConnector.getUserData(context).getOrderFromAmazonId());
            request.addParam("token_id", GCM.getRegistrationId(context));
            request.addParam("token_type", "android");


            request.execute();

        }
        catch (JSONException e)
        {
            // A JSONException while building or sending the request is only logged.
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Fetches version data from the server under code 1000044; the reply reaches onSuccess, which
     * compares it with the installed version code using the pushTag and message that onReceive
     * saved.
     */
    public void checkAppUpdate()
    {

        try
        {

            request = new RequestedServiceDataModel(context, this);

            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000044);
            request.setRequestData(requestData);
            request.setResponseType(new TypeToken<BaseData<AppUpdateData>>()
            {
            }.getType());

            request.setPath(Utils.getBaseUrl(context) + "getappversion");
            request.execute();
        }
        catch (Exception e)
        {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Downloads the store list from a fixed full URL under code 100006 and parses it as
     * StoresBaseData; onSuccess then replaces the stored stores.
     */
    public void fetchStoresData()
    {
        try
        {
            request = new RequestedServiceDataModel(context, this);

            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100006);
            requestData.setUseFullUrl(true);
            request.setRequestData(requestData);
            request.setPath("https://www.storely.example/rest-apps/android/v17/allwebsitesdata");
            request.setResponseClass(StoresBaseData.class);
            request.execute();
        }
        catch (Exception e)
        {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent gcmIntent)
    {
        // Set first because the request helpers and callbacks read this field.
        this.context = context;
        // Registration broadcasts are ignored.
        if (gcmIntent.getAction().equalsIgnoreCase("com.google.android.c2dm.intent.REGISTRATION"))
        {
        }
        else
        {
            // Skips the push entirely when it has no show_message extra, the app is not in the
            // foreground, and it carries a gcm.notification.body extra.
            if (gcmIntent.getStringExtra("show_message") == null && isAppInBackground(context)
                    && gcmIntent.getStringExtra("gcm.notification.body") != null)
            {
                return;
            }

            try
            {
                // The payload comes from the message extra, with body as the fallback.
                message = gcmIntent.getStringExtra("message");

                intent = gcmIntent;
                logIntentExtras(gcmIntent);
                if (message == null)
                    message = gcmIntent.getStringExtra("body");
                JSONObject jsonObject;
                // Throws when the text is not a JSON object or is null; the catch below then posts
                // the notification with message still holding the raw text.
                jsonObject = new JSONObject(message);
                // From here, message holds only the inner message field, or an empty string when
                // that field is missing.
                message = jsonObject.optString("message");

                // Missing numbers read as 0, and a low_version of 0 never exceeds a positive
                // installed version code.
                int low_version = jsonObject.optInt(lowVersionKey, 0);
                int version = jsonObject.optInt(versionKey, 0);

                pushTag = jsonObject.optInt(tagKey, 0);


                if (pushTag == 0)
                {
                    // Example: low_version 120 with installed version code 110 posts the update
                    // notice instead of the message; with 130 installed, the message is shown.
                    if (low_version > Utils.getVersionCode(context))
                    {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            showUpdateNotification(context, R.string.new_version_update, message);
                    }
                    else
                    {
                        // The stored version becomes 93 only after a store download succeeds.
                        // Before that, the notification opens SplashActivity; afterwards it opens
                        // MainActivity when the start flag is set, else LanguegeCountaryActivity.
                        if (PreferenceConnector.getInt2(context, "version", 0) < 93)
                        {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                showNotification(context, message, "Storely", gcmIntent, SplashActivity.class);
                        }
                        else
                        {
                            if (pushTag == 0)
                            {
                                if (PreferenceConnector.getBoolean2(context, "start", false))
                                    showMainNotification(context, message, "Storely", gcmIntent);
                                else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    showNotification(context, message, "Storely", gcmIntent, LanguegeCountaryActivity.class);
                            }
                        }
                    }
                }
                else
                {
                    // Nonzero tags run an action and post no plain message notification.
                    if (pushTag == logoutType)
                    {
                        logoutUser();
                    }
                    else if (pushTag == storesType)
                    {
                        fetchStoresData();
                    }
                    else if (pushTag == resetType)
                    {
                        // Clears the preferences through clearAll, then restarts from
                        // SplashActivity in a fresh task.
                        PreferenceConnector.clearAll(context);
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                    else if (pushTag == restartType)
                    {
                        // Restarts from SplashActivity, clearing the current task.
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                    else if (pushTag == clearCacheType)
                    {
                        ClearCache.clear(context);
                    }
                    else if (pushTag == versionCheckType)
                    {
                        // A nonzero version in the payload is compared right away; 0 asks the
                        // server and leaves the comparison to onSuccess.
                        if (version != 0)
                        {
                            if (version > Utils.getVersionCode(context))
                            {
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    showUpdateNotification(context, R.string.new_version, message);
                            }
                        }
                        else
                        {
                            checkAppUpdate();
                        }
                    }
                    else if (pushTag == newVersionType)
                    {

                        // Works like the version check but compares low_version and uses the
                        // update-required text.
                        if (low_version != 0)
                        {
                            if (low_version > Utils.getVersionCode(context))
                            {
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    showUpdateNotification(context, R.string.new_version_update, message);
                            }
                        }
                        else
                        {
                            checkAppUpdate();

                        }
                    }
                    else if (pushTag == exitType)
                    {
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Restarts SplashActivity in a fresh task with the Exit me extra set to
                        // true.
                        intent.putExtra("Exit me", true);
                        context.startActivity(intent);
                    }
                }

            }
            catch (Exception e)
            {
                ExceptionUtils.logException(e);

                // Fallback notification: with the start flag set, a stored version below 93 opens
                // SplashActivity and otherwise MainActivity; without the flag, SplashActivity is
                // used. Example: a body of plain non-JSON text fails parsing and is shown as is.
                if (PreferenceConnector.getBoolean2(context, "start", false))
                {
                    if (PreferenceConnector.getInt2(context, "version", 0) < 93)
                    {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            showNotification(context, message, "Storely", gcmIntent, SplashActivity.class);
                    }
                    else
                        showMainNotification(context, message, "Storely", gcmIntent);
                }
                else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    showNotification(context, message, "Storely", gcmIntent, SplashActivity.class);

                ExceptionUtils.logException(e);
            }
        }
    }

    /**
     * Always returns the same small icon drawable.
     */
    public final int getNotificationIcon()
    {
        int drawable = R.drawable.ic_notification;
        return drawable;
    }

    @Override
    public void onSuccess(String dataKey, BaseRequestData requestData)
    {
    }

    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData)
    {
        // Reached by the requests that use this receiver as delegate: the store download and the
        // version check.
        DatabaseHelper dataHelper = DatabaseHelper.getInstance(context);
        int reqType = requestData.getRequestCode();

        switch (reqType)
        {
            case 100006:
                StoresBaseData baseData = (StoresBaseData) data;
                // Marks the store list as downloaded; onReceive and its fallback compare this
                // stored 93 to choose the notification target.
                PreferenceConnector.saveInt(context, "version", 93);

                // Both branches replace the stored stores; only a push not tagged as a store
                // refresh also posts the saved message.
                if (pushTag == storesType)
                {
                    dataHelper.clearStores();
                    dataHelper.saveStoresData(baseData.getStores());
                }
                else
                {
                    dataHelper.clearStores();
                    dataHelper.saveStoresData(baseData.getStores());
                    if (PreferenceConnector.getBoolean2(context, "start", false))
                        showMainNotification(context, message, "Storely", intent);
                    else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        showNotification(context, message, "Storely", intent, LanguegeCountaryActivity.class);
                }

                break;

            case 1000044:

                // The server's version data; the branches below mirror onReceive but use these
                // numbers in place of the payload's.
                updateData = (AppUpdateData) (((BaseData) data).getData());
                if (pushTag == 0)
                {
                    // Tag 0: a server low version above the installed code posts the update
                    // notice; otherwise the message goes out as it does in onReceive.
                    if (updateData.getLowVersion() > Utils.getVersionCode(context))
                    {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            showUpdateNotification(context, R.string.new_version_update, message);
                    }
                    else
                    {
                        if (PreferenceConnector.getInt2(context, "version", 0) < 93)
                        {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                showNotification(context, message, "Storely", intent, SplashActivity.class);
                        }
                        else
                        {
                            if (pushTag == 0)
                            {
                                if (PreferenceConnector.getBoolean2(context, "start", false))
                                    showMainNotification(context, message, "Storely", intent);
                                else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    showNotification(context, message, "Storely", intent, LanguegeCountaryActivity.class);
                            }
                        }
                    }
                }
                else
                {
                    if (pushTag == versionCheckType)
                    {
                        // Tag 6 compares the server's version and uses the new-version text; tag 7
                        // compares its low version and uses the update-required text.
                        if (updateData.getVersion() > Utils.getVersionCode(context))
                        {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                showUpdateNotification(context, R.string.new_version, message);
                        }
                    }
                    else if (pushTag == newVersionType)
                    {
                        if (updateData.getLowVersion() > Utils.getVersionCode(context))
                        {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                showUpdateNotification(context, R.string.new_version_update, message);
                        }
                    }
                }
                break;

            // Any other request code is ignored.
            default:
                break;
        }
    }

    @Override
    public void onFailure(String dataKey, BaseRequestData requestData)
    {
        // Any failed request through this delegate still shows the saved message, opening
        // MainActivity, on API 23 and above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            showNotification(context, message, "Storely", intent, MainActivity.class);
    }

    @Override
    public void onNoNetwork(String dataKey, BaseRequestData requestData)
    {
    }
}
