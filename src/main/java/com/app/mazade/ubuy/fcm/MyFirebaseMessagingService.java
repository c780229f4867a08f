/*
 * Turns Firebase Cloud Messaging pushes into status-bar notifications, app-control actions or
 * server requests. onMessageReceived copies the data payload into messageIntent and either posts a
 * plain-text message or, when the message text is a JSON object, branches on its tag to log out,
 * refresh stores, clear preferences, restart, clear the cache, check versions, exit or cancel all
 * notifications. handleIntent calls the superclass first, which may reach onMessageReceived, then
 * saves the push as an unread row in the local database. The fields carry the last push's text,
 * intent, id and tag into the asynchronous onSuccess and onFailure callbacks, which use them to
 * post the notification later. Custom RemoteViews layouts are used when a layout_type extra is
 * present and Utils.Companion.canShowCustomNotification allows it; otherwise a standard big-text
 * or big-picture notification is built.
 */
package com.app.mazade.ubuy.fcm;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.mazade.ubuy.LanguegeCountaryActivity;
import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.data.AppUpdateData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.data.StoresBaseData;
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ClearCache;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PackageUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.SplashActivity;
import com.telsavio.db.DatabaseViewModel;
import com.telsavio.util.Utils;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements ResponseDelegate {
    /**
     * Text of the latest push. It is replaced on each push and read again by onSuccess and
     * onFailure when a server response arrives, so those callbacks show whatever push came last.
     */
    public String notificationText = "shopper";
    /**
     * Holds the request most recently built by logOut, serverRequestForStores or
     * serverRequestCheckUpdate; each call replaces it.
     */
    public RequestedServiceDataModel requestService;
    /**
     * JSON keys read from a message whose text is a JSON object.
     */
    public final String tagKey = "tag";
    public final String lowVersionKey = "low_version";
    public final String versionKey = "version";
    /**
     * Filled by onSuccess for request code 1000044 and compared with the installed version code
     * there.
     */
    public AppUpdateData appUpdateData;
    /**
     * Values compared with pushTag in onMessageReceived and onSuccess; a tag of 0 means a plain
     * displayable message, and a tag matching none of these does nothing.
     */
    public final int typeCode1 = 1, typeCode2 = 2, typeCode3 = 3, typeCode4 = 4, typeCode5 = 5, typeCode6 = 6, typeCode7 = 7, typeCode8 = 8, typeCode9 = 9;
    /**
     * Push data as string extras. It is later copied into each notification's open intent and
     * reused by the server callbacks.
     */
    public Intent messageIntent;
    /**
     * Tag from the latest JSON message. onSuccess branches on it, so a newer push arriving before
     * a response changes which branch the response takes.
     */
    public int pushTag = 0;
    /**
     * Set in onMessageReceived. Code reached without it, such as handleIntent, may see null;
     * createNotification and insertNotificationIntoDatabase then fall back to getBaseContext.
     */
    public Context appContext;
    /**
     * Reloaded from preferences before every increment, so this field only mirrors the stored
     * counter.
     */
    public int unreadCount=0;
    public String messageId="";
    /**
     * Set to true once onMessageReceived runs, and nothing in this class sets it back to false.
     * After any push reaches onMessageReceived, later handleIntent calls on the same service
     * instance skip their own createNotification call.
     */
    public Boolean foregroundMessage=false;

    // this method get called when push is recieved
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("InsideOnMessageRecieved", "called");

        // getBundelFromMap removes each entry from the map it is given while copying it into
        // extras.
        messageIntent = getBundelFromMap(remoteMessage.getData());
        // Set before any early return, so handleIntent knows this method ran even when nothing is
        // posted here.
        foregroundMessage=true;

        // When getMessageId() is null or empty, messageId keeps whatever value an earlier push or
        // handleIntent left in it.
        if (remoteMessage.getMessageId() != null && !remoteMessage.getMessageId().isEmpty()) {
            messageId = remoteMessage.getMessageId();

        }

        appContext=getBaseContext();

        // in background a push with a notification body and no "show_message" is left to the system
        if (messageIntent.getStringExtra("show_message") == null && isAppIsInBackground(appContext)
                && messageIntent.getStringExtra("gcm.notification.body") != null) {
            // foregroundMessage is already true, so handleIntent posts nothing for this push
            // either. It still saves the push to the database if the push carries message, image,
            // title or url data.
            return;
        }

        try {
            notificationText = messageIntent.getStringExtra("message");
            String titleText = messageIntent.getStringExtra("title");
            // The title falls back from the "title" extra, to getTitle() of the notification payload
            // when both exist, to "Shopper".
            titleText = titleText == null ? remoteMessage.getNotification() != null && (remoteMessage.getNotification().getTitle() != null) ? remoteMessage.getNotification().getTitle() : "Shopper" : titleText;
            // With neither "message" nor "body", notificationText is null and the try block below
            // does nothing, so no notification is shown.
            notificationText = notificationText == null ? messageIntent.getStringExtra("body") : notificationText;
            // A null or blank text skips every branch, including JSON tag handling.
            if (notificationText != null && !notificationText.trim().isEmpty()) {

                Log.e("tag", "data:" + notificationText);

                // Text that does not start with "{" is shown as is. It opens SplashActivity unless
                // the "start" preference is true and the stored "version" is at least 93. For
                // example, start=true with version 92 opens SplashActivity, and version 93 goes to
                // the five-argument overload, which targets MainActivity.
                if (!notificationText.startsWith("{")) {

                    if (PreferenceConnector.getBoolean(appContext, "start", false)) {
                        if (PreferenceConnector.getInt(appContext, "version", 0) < 93) {
                            createNotification(appContext, notificationText, titleText, messageIntent, messageId, SplashActivity.class);
                        } else {
                            Log.e("tag", "called from line 230");
                            createNotification(appContext, notificationText, titleText, messageIntent, messageId);
                        }
                    } else {
                        createNotification(appContext, notificationText, titleText, messageIntent, messageId, SplashActivity.class);
                    }

                    return;
                }

                // Text that starts with "{" but is not valid JSON throws here. The catch block
                // then posts the raw text under the fixed title.
                JSONObject messageObject = new JSONObject(notificationText);
                // this is message manage by server
                notificationText = messageObject.optString("message");

                // this is title manage by server when custom notification
                titleText = messageObject.optString("title");
                titleText = titleText.isEmpty() ? "Shopper" : titleText;

                // optInt gives 0 for missing or non-numeric values, so a JSON message without
                // "tag" takes the tag-0 display path.
                int lowVersion = messageObject.optInt(lowVersionKey, 0);
                int version = messageObject.optInt(versionKey, 0);
                pushTag = messageObject.optInt(tagKey, 0);

                // For tag 0, a required minimum version above the installed one replaces the
                // message with the update notification. For example, low_version 120 with
                // installed version code 110 shows the update prompt and nothing else.
                if (pushTag == 0) {
                    int currentVersion = com.app.mazade.ubuy.utils.Utils.getVersionCode(appContext);

                    // app update
                    if (lowVersion > currentVersion) {
                        createNotificationAppUpdateNotification(appContext, R.string.new_version_update, notificationText);
                        return;
                    }

                    // Same stored-version routing as the plain-text branch, before the "start"
                    // check below.
                    if (PreferenceConnector.getInt(appContext, "version", 0) < 93) {
                        createNotification(appContext, notificationText, titleText, messageIntent, messageId, SplashActivity.class);
                        return;
                    }

                    // shows the message, opening the language and country screen if not started yet
                    if (pushTag == 0) {
                        if (PreferenceConnector.getBoolean(appContext, "start", false)) {
                            createNotification(appContext, notificationText, titleText, messageIntent, messageId);
                        } else {
                            createNotification(appContext, notificationText, titleText, messageIntent, messageId, LanguegeCountaryActivity.class);
                        }
                        return;
                    }
                }



                // logout from app
                if (pushTag == typeCode1) {
                    logOut();
                }
                // refresh the stores list
                else if (pushTag == typeCode2) {
                    // The response goes to onSuccess case 100006. Because pushTag is 2, that case
                    // saves the stores and shows no notification.
                    serverRequestForStores();
                }
                // clear preferences and restart the app
                else if (pushTag == typeCode4) {
                    // Preferences are cleared before the restart so that SplashActivity starts
                    // from empty settings. FLAG_ACTIVITY_NEW_TASK is needed to start an activity
                    // from a service context.
                    PreferenceConnector.clearAll(appContext);
                    Intent in = new Intent(appContext, SplashActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(in);
                    return;
                }
                // restart the app
                else if (pushTag == typeCode3) {
                    Intent in = new Intent(appContext, SplashActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(in);
                    return;
                } else if (pushTag == typeCode5) {
                    // Tag 5 clears the cache and posts no notification.
                    ClearCache.clear(appContext);
                } else if (pushTag == typeCode6) {
                    // A version of 0, meaning the field is missing, asks the server instead.
                    // onSuccess then compares the server's version for tag 6.
                    if (version == 0) {
                        serverRequestCheckUpdate();
                    } else {
                        if (version > com.app.mazade.ubuy.utils.Utils.getVersionCode(appContext)) {
                            createNotificationAppUpdateNotification(appContext, R.string.new_version, notificationText);
                            return;
                        }
                    }
                } else if (pushTag == typeCode7) {
                    // Same as tag 6 but for the minimum version. A lowVersion at or below the
                    // installed code does nothing.
                    if (lowVersion == 0) {
                        serverRequestCheckUpdate();
                    } else {
                        if (lowVersion > com.app.mazade.ubuy.utils.Utils.getVersionCode(appContext)) {
                            createNotificationAppUpdateNotification(appContext, R.string.new_version_update, notificationText);
                        }
                    }
                }

                // It is for close the app without logout
                else if (pushTag == typeCode8) {
                    Intent in = new Intent(appContext, SplashActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Clearing the task removes every existing activity. The "Exit me" extra is
                    // the only difference from the tag-3 restart.
                    in.putExtra("Exit me", true);
                    appContext.startActivity(in);
                    return;
                } else if(pushTag == typeCode9){
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                    // cancelAll removes every notification this app has posted, including the
                    // ongoing update notification with id 2.
                    notificationManager.cancelAll();
                }

            }

        } catch (Exception e) {
            // Reached for JSON parse errors and any other runtime exception. notificationText then
            // holds either the raw push text or the value already taken from the JSON, and routing
            // matches the plain-text branch. A null or blank text posts nothing.
            ExceptionUtils.logExceptionWithFlag(e, false);
            if (PreferenceConnector.getBoolean(appContext, "start", false)) {
                if (PreferenceConnector.getInt(appContext, "version", 0) < 93) {
                    createNotification(appContext, notificationText, "Shopper", messageIntent, messageId, SplashActivity.class);
                } else {
                    createNotification(appContext, notificationText, "Shopper", messageIntent, messageId);
                }
            } else {
                createNotification(appContext, notificationText, "Shopper", messageIntent, messageId, SplashActivity.class);

            }
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Builds a notification with custom collapsed and expanded RemoteViews and posts it. The open
     * intent carries every push extra plus the message id and "notification"="notify". Blank
     * messages return before anything is built.
     */
    public void callMyNotification(Context context, String message, String title, Intent intent, String messageId, Class cls) {
        if (message == null || message.trim().isEmpty())
            return;
        Intent openIntent = new Intent(context, cls);
        openIntent.putExtras(intent);
        openIntent.putExtra("google.message_id", messageId);
        openIntent.putExtra("notification", "notify");
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means custom notifications targeting the same
        // class share one PendingIntent, whose extras are replaced by those of the latest
        // notification.
        android.app.PendingIntent openPendingIntent = android.app.PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String image = intent.getStringExtra("image");

        // Posted with id 1 and this millisecond-based tag, so each notification gets its own tag
        // and does not replace earlier ones unless two are posted in the same millisecond.
        String notificationTag = "" + System.currentTimeMillis();
        Bitmap bitmapImage = null;
        if (image != null && !image.isEmpty()) {
            // The download is synchronous, so posting waits for it. A failure returns null, and
            // the image views are then hidden.
            bitmapImage = getBitmapfromUrl(image);
        }

        String bottomLink = intent.getStringExtra("url");
        // separate intent for the Shop Now button
        Intent shopNowIntent = new Intent(context, MainActivity.class);
        shopNowIntent.putExtra("notificationId", 1);
        shopNowIntent.putExtra("tag", notificationTag);
        shopNowIntent.putExtra("url", bottomLink);

        // Request code 1 keeps this PendingIntent separate from openPendingIntent, even when both
        // target MainActivity.
        android.app.PendingIntent shopNowPendingIntent = android.app.PendingIntent.getActivity(context, 1, shopNowIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        String CHANNEL_ID = "Ubuy";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // In a vibration pattern the first value is an initial delay and the rest alternate
        // between on and off durations, in milliseconds.
        long[] pattern = {1000, 1000, 1000, 1000, 1000};

        long duration = 0;
        long timerTargetBase = 0;

        // On API 26 and above the channel id comes from the "channel" extra or the default id.
        // Creating a channel that already exists does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = intent.getStringExtra("channel");
            channel = channel != null ? channel : CHANNEL_ID;

            NotificationChannel notificationChannel = new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channel);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notificationChannel.setAllowBubbles(true);}
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channel);
        }


        // "1" selects the timer layout and "2" the split layout. Any other value, including null,
        // selects the base layout, which is the only one that adds the Shop Now action button.
        String layoutType = intent.getStringExtra("layout_type");

        // remote view for normal notification
        RemoteViews notificationLayoutExpanded;
        RemoteViews notificationLayoutCollapsed;

        if (Objects.equals(layoutType, "1")) { // Timer layout
            try {
                // Long.parseLong(null) also throws NumberFormatException, so a missing
                // deal_duration gives 0 and no timer.
                duration = Long.parseLong(intent.getStringExtra("deal_duration"));
            } catch (NumberFormatException e) {
                Log.e("FCM", "Invalid duration format", e);
                duration = 0;
            }
            if (duration != 0) {
                // deal_duration is in hours and the base uses the elapsedRealtime clock that
                // Chronometer counts against. For example, "2" sets the target 7,200,000 ms ahead.
                timerTargetBase = SystemClock.elapsedRealtime() + (duration * 3600000L);
            }
            notificationLayoutExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_timer_layout);
            notificationLayoutCollapsed = new RemoteViews(context.getPackageName(), R.layout.collapsed_custom_notification);
            // With a duration of 0 the timer views keep whatever visibility the layouts define.
            if (duration != 0) {
                notificationLayoutCollapsed.setViewVisibility(R.id.notificationTimerCol, View.VISIBLE);
                notificationLayoutExpanded.setViewVisibility(R.id.notificationTimerExp, View.VISIBLE);
                // The final true makes the chronometer count down toward timerTargetBase.
                notificationLayoutExpanded.setChronometer(R.id.notificationTimerExp, timerTargetBase, null, true);
                notificationLayoutCollapsed.setChronometer(R.id.notificationTimerCol,timerTargetBase, null, true);
            }
        } else if (Objects.equals(layoutType, "2")) { // Split view layout
            notificationLayoutExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_spit_view_layout);
            notificationLayoutCollapsed = new RemoteViews(context.getPackageName(), R.layout.collapsed_custom_notification);
        } else { // Base layout
            notificationLayoutExpanded = new RemoteViews(context.getPackageName(), R.layout.notification_layout_modern_card); // base layout
            notificationLayoutCollapsed = new RemoteViews(context.getPackageName(), R.layout.collapsed_custom_notification);
            builder.addAction(new NotificationCompat.Action(null, "Shop Now", shopNowPendingIntent));
        }

        // Set title and message
        notificationLayoutExpanded.setTextViewText(R.id.textmessage, message);
        notificationLayoutExpanded.setTextViewText(R.id.notificationTtl, title);

        // Image handling
        if (bitmapImage != null) {
            notificationLayoutCollapsed.setViewVisibility(R.id.notification_image,View.VISIBLE);
            notificationLayoutExpanded.setViewVisibility(R.id.notification_image, View.VISIBLE);
            notificationLayoutExpanded.setImageViewBitmap(R.id.notification_image, bitmapImage);
            notificationLayoutCollapsed.setImageViewBitmap(R.id.notification_image, bitmapImage);
        } else {
            notificationLayoutCollapsed.setViewVisibility(R.id.notification_image,View.GONE);
            notificationLayoutExpanded.setViewVisibility(R.id.notification_image, View.GONE);
            notificationLayoutExpanded.setImageViewBitmap(R.id.notification_image, bitmapImage);
            notificationLayoutCollapsed.setImageViewBitmap(R.id.notification_image, bitmapImage);
        }

        notificationLayoutCollapsed.setTextViewText(R.id.textmessage,message);
        notificationLayoutCollapsed.setTextViewText(R.id.notificationTtl,title);


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            if (duration != 0) {
                builder.setUsesChronometer(true);
            }
        }
        // Handle Shop Now button
        notificationLayoutExpanded.setOnClickPendingIntent(R.id.shopNowBtn, shopNowPendingIntent);

        // Build the notification
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentIntent(openPendingIntent)
                .setColor(context.getResources().getColor(R.color.app_color))
                .setVibrate(pattern)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSound(uri)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setCustomContentView(notificationLayoutCollapsed)
                .setCustomBigContentView(notificationLayoutExpanded)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);

        // Handle notification timer update
        if (duration != 0) {
            // The delay matches the countdown, 2 hours giving 7,200,000 ms. The callback reuses
            // the same builder, views and tag so that it rewrites this notification rather than
            // posting a new one.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> updateTimerNotification(context,1,layoutType,notificationLayoutExpanded ,notificationLayoutCollapsed, builder, notificationManager, notificationTag), duration * 60 * 60 * 1000);
        }

        // Posting happens after the delayed update has been scheduled.
        notificationManager.notify(notificationTag, 1, builder.build());
    }

    // Method to check if notification is still active
    public final boolean isNotificationStillActive(Context context, int notificationId) {
        // Matches active notifications by id alone, ignoring tag. Every notification from this
        // class except the update prompt uses id 1, so any such notification still showing makes
        // this true.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return java.util.Objects.requireNonNull(notificationManager.getActiveNotifications()).length > 0 &&
                java.util.Arrays.stream(notificationManager.getActiveNotifications())
                        .anyMatch(sbn -> sbn.getId() == notificationId);
    }

    // Method to update notification with timer set to zero
    public final void updateTimerNotification(Context context, int notificationId, String layoutType, RemoteViews notificationLayoutExpanded,RemoteViews notificationLayoutCollapsed, NotificationCompat.Builder builder, NotificationManager notificationManager, String notificationTag) {
        // From callMyNotification this always runs with layout type "1", because a non-zero
        // duration is only set in the timer branch. So only the activity check can end it early.
        if (!isNotificationStillActive(context, notificationId) || !Objects.equals(layoutType, "1")) {
            // Not active or not a timer layout: remove the notification
            notificationManager.cancel(notificationId);
            return;
        }

        // The running chronometer is hidden and a static zero text is shown in its place, in both
        // the expanded and collapsed layouts.
        notificationLayoutExpanded.setViewVisibility(R.id.notificationTimerExp,View.GONE);
        notificationLayoutExpanded.setViewVisibility(R.id.notiTimerSetZeroExp,View.VISIBLE);
        notificationLayoutExpanded.setTextViewText(R.id.notiTimerSetZeroExp,"00:00:00");

        notificationLayoutCollapsed.setViewVisibility(R.id.notificationTimerCol,View.GONE);
        notificationLayoutCollapsed.setViewVisibility(R.id.notiTimerSetZeroCol,View.VISIBLE);
        notificationLayoutCollapsed.setTextViewText(R.id.notiTimerSetZeroCol,"00:00:00");

        // The builder still has setUsesChronometer from the original post. Hiding the time stops
        // the header from showing a timestamp next to the frozen timer.
        builder.setShowWhen(false);
        builder.setCustomContentView(notificationLayoutCollapsed);
        builder.setCustomBigContentView(notificationLayoutExpanded);

        // Make sure to use the same notification ID to update the existing notification
        notificationManager.notify(notificationTag, notificationId, builder.build());
    }

    /**
     * Posts a custom-layout notification only when layout_type is present and custom notifications
     * are allowed; otherwise posts a standard one. Both open MainActivity.
     */
    public void createNotification(Context context, String message, String title, Intent intent, String messageId) {
        String layoutType = intent.getStringExtra("layout_type");
        if (Utils.Companion.canShowCustomNotification(getApplicationContext()) && layoutType != null ){
            callMyNotification(context, message, title, intent, messageId, MainActivity.class);
        }else {
            createNotification(context, message, title, intent, messageId, MainActivity.class);
        }
    }



    // final method for create notification in status bar
    public void createNotification(Context context, String message, String title, Intent intent, String messageId, Class cls) {
        // Blank messages post nothing. This is also how server callbacks with no stored text end
        // quietly.
        if (message == null || message.trim().isEmpty())
            return;
        if (context == null){
            context = getBaseContext();
        }
        Intent openIntent = new Intent(context, cls);
        openIntent.putExtras(intent);
        openIntent.putExtra("google.message_id", messageId);
        openIntent.putExtra("notification", "notify");
        openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Generate a unique request code
        int requestCode = (int) (System.currentTimeMillis() % 10000);

        // Print the generated unique number
        System.out.println("Unique Number: " + requestCode);

        android.app.PendingIntent openPendingIntent = android.app.PendingIntent.getActivity(context, requestCode, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // This constructor sets no channel. On API 26 and above the channel is set by setChannelId
        // below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setContentIntent(openPendingIntent);
        builder.setColor(context.getResources().getColor(R.color.app_color));
        builder.setSmallIcon(getNotificationIcon());
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] pattern = {1000, 1000, 1000, 1000, 1000};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = intent.getStringExtra("channel");
            channel = channel != null ? channel : "Ubuy";
            NotificationChannel notificationChannel = new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channel);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channel);
        }

        builder.setContentText(message);
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        // On API 26 and above, sound and vibration come from the channel's settings rather than
        // from these builder calls.
        builder.setVibrate(pattern);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setSound(uri);
        // This replaces the DEFAULT_SOUND set earlier; only the last setDefaults call takes
        // effect.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        String image = intent.getStringExtra("image");

        String notificationTag = "" + System.currentTimeMillis();
        if (image != null && !image.isEmpty()) {
            Bitmap bitmapImage = getBitmapfromUrl(image);
            // With an image, the big-picture style replaces the big-text style, and the downloaded
            // bitmap becomes the large icon while collapsed. bigLargeIcon(null) hides it when
            // expanded.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapImage).bigLargeIcon((Bitmap) null)).setLargeIcon(bitmapImage);
        }
        // Same id and tag scheme as callMyNotification, so standard and custom notifications stack
        // rather than replace each other.
        notificationManager.notify(notificationTag, 1, builder.build());
    }

    public final int getNotificationIcon() {
        return R.drawable.ic_notification_icon;
    }

    /**
     * Opens the market listing for com.telsavio. The expanded text always uses new_version_update,
     * while the collapsed text uses resId.
     */
    public void createNotificationAppUpdateNotification(Context context, int resId, String notificationText) {

        // Request code 0 with FLAG_UPDATE_CURRENT gives every update notification the same
        // PendingIntent to the store listing.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telsavio"));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        android.app.PendingIntent marketPendingIntent = android.app.PendingIntent.getActivity(context, 0, marketIntent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle("Shopper")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.new_version_update)));

        builder.setContentIntent(marketPendingIntent);
        builder.setColor(context.getResources().getColor(R.color.app_color));
        builder.setSmallIcon(getNotificationIcon());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("Ubuy", "Ubuy", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Ubuy");
            notificationChannel.setShowBadge(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notificationChannel.setAllowBubbles(true);
            }
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("Ubuy");
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        // For example, notificationText "Try it" gives the resource string followed by " and Try
        // it". An empty notificationText still adds " and ".
        builder.setContentText(context.getResources().getString(resId) + (notificationText == null ? "" : " and " + notificationText));
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setSound(uri);
        // Ongoing and not auto-cancelled, so tapping it does not dismiss it. Only a cancel such as
        // the tag-9 cancelAll removes it.
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        // A fixed id of 2 with no tag means each update notification replaces the previous one
        // instead of stacking.
        notificationManager.notify(2, builder.build());

    }

    /**
     * Blocking HTTP fetch decoded into a Bitmap. Any exception, such as a malformed URL, an I/O
     * error or a non-HTTP scheme failing the cast, returns null. decodeStream also returns null
     * for data it cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            java.net.URL url = new java.net.URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            java.io.InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;

        } catch (Exception e) {
            Log.e("awesome", "Error in getting notification image: " + e.getLocalizedMessage());
            return null;
        } finally {
            if (connection != null) {
                // Runs on both the success and the failure path.
                connection.disconnect();
            }
        }
    }

    /**
     * Copies each entry as a string extra using toString on key and value, so every extra read
     * elsewhere in this class is a String. Each pair is also printed to standard output.
     */
    public Intent getBundelFromMap(Map map) {
        Intent intent = new Intent();
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            System.out.println(pair.getKey() + " = " + pair.getValue());
            intent.putExtra(pair.getKey().toString(), pair.getValue().toString());
            //avoids a ConcurrentModificationException
            iterator.remove();
        }
        return intent;
    }

    @Override
    public void handleIntent(Intent intent) {
        LOG.log("onMessageReceived handleIntent >>> " );
        super.handleIntent(intent);

        String messageBody = "";
        String imageUrl = "";
        String title = "";
        String url = "";
        String notifyType = "";
        String buttonText = "";
        String couponCode = "";
        String layoutType = "";
        String dealDuration = "";
        String option = "";
        int notiId = 0;

        Bundle extras = intent.getExtras();
        if (extras != null) {

            // Overwrites any id set by onMessageReceived with the intent's own
            // "google.message_id", or "" when it is missing.
            messageId = extras.getString("google.message_id", "");

        }

        // An intent without extras throws here, before anything is saved.
        Objects.requireNonNull(extras);
        LOG.logMessageWithTag("BundleContents", extras.toString());


        // Only intents with a data string or at least one of message, image, title or url go on to
        // be shown or saved; others end here.
        if (intent.getDataString() != null ||
                intent.getStringExtra("message") != null
                || intent.getStringExtra("image") != null
                || intent.getStringExtra("title") != null
                || intent.getStringExtra("url") != null) {


            if (intent.getStringExtra("message") != null) {
                messageBody = intent.getStringExtra("message");
            }

            if (intent.getStringExtra("image") != null) {
                imageUrl = intent.getStringExtra("image");
            }
            if (intent.getStringExtra("title") != null && !intent.getStringExtra("title").equalsIgnoreCase("")) {
                title = intent.getStringExtra("title");
            }
            Objects.requireNonNull(title);
            // fall back to the title of the notification payload
            if(title.equalsIgnoreCase("")){
                title = intent.getStringExtra("gcm.notification.title");
            }

            if (intent.getStringExtra("url") != null) {
                url = intent.getStringExtra("url");
            }
            // A non-empty notify_type wins over type.
            if (intent.getStringExtra("notify_type") != null && !intent.getStringExtra("notify_type").equalsIgnoreCase("")) {
                notifyType = intent.getStringExtra("notify_type");
            } else if (intent.getStringExtra("type") != null) {
                notifyType = intent.getStringExtra("type");
            }

            if (intent.getStringExtra("button_text") != null) {
                buttonText = intent.getStringExtra("button_text");
            }
            if (intent.getStringExtra("coupon_code") != null) {
                couponCode = intent.getStringExtra("coupon_code");
            }
            if (intent.getStringExtra("push_id") != null && !intent.getStringExtra("push_id").equalsIgnoreCase("")) {
                // Non-numeric text throws NumberFormatException out of this method before anything
                // is saved. For example, "42" becomes 42.
                notiId = Integer.parseInt(intent.getStringExtra("push_id"));
            }

            if (intent.getStringExtra("layout_type") != null) {
                layoutType = intent.getStringExtra("layout_type");
            }
            if (intent.getStringExtra("deal_duration") != null) {
                dealDuration = intent.getStringExtra("deal_duration");
            }

            if (intent.getStringExtra("option") != null) {
                option = intent.getStringExtra("option");
            }

            String trimmedBody = messageBody.trim();
            if(title == null){
                title = "Shopper";
            }

            // strip a leading title from the body
            if(messageBody.contains(title) && trimmedBody.startsWith(title)){
                messageBody = trimmedBody.substring(title.length()).trim();
            }

            LOG.log("onMessageReceived handleIntent url >>> " + title + " " + messageBody + " " + imageUrl + " " + notifyType + " " + messageId + " " + notiId);

            // This path posts and saves whether or not onMessageReceived already ran, then returns
            // before the foregroundMessage check.
            if (Utils.Companion.canShowCustomNotification(getApplicationContext()) && intent.getStringExtra("layout_type") != null) {
                // create notification by custom layout
                callMyNotification(getApplicationContext(), messageBody, title, intent, messageId, MainActivity.class);
                saveNotification(title, messageBody, imageUrl, url, "unread", System.currentTimeMillis(), buttonText, notifyType, messageId, couponCode, notiId,layoutType,dealDuration,option);
                return;
            }

                // Posts only when onMessageReceived did not run for any push on this instance.
                // appContext may then be null, and createNotification substitutes the base
                // context.
                if (foregroundMessage == false) {

                        createNotification(appContext, messageBody, title, intent, messageId);
                    }


                // Saved as unread with the current time, whether or not a notification was posted
                // above.
                saveNotification(title, messageBody, imageUrl, url, "unread", System.currentTimeMillis(), buttonText, notifyType, messageId, couponCode, notiId,layoutType,dealDuration,option);
            }
    }

    // saving notification into local db,
    public final void saveNotification(String title, String body, String imageUrl, String url, String status, Long timestamp, String buttonText, String notifyType, String messageId, String couponCode, int pushId,String layoutType,String dealDuration,String option) {
        // The entity takes url before imageUrl, the reverse of this method's parameter order.
        NotificationEntity notification = new NotificationEntity(0L, title, body, url, imageUrl, status, timestamp, buttonText, notifyType, messageId, couponCode, pushId,layoutType,dealDuration,option);
        insertNotificationIntoDatabase(notification);
    }

    public final void insertNotificationIntoDatabase(NotificationEntity notification) {
        // A new DatabaseViewModel is created from the application on every call, since a service
        // has no ViewModelStore.
        DatabaseViewModel viewModel =  new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(DatabaseViewModel.class);
        if (appContext == null) {
            appContext = getBaseContext();
        }

        // The counter is stored as a string. A stored "4" becomes 5 and is written back as "5"; a
        // non-numeric stored value throws here before the insert.
        unreadCount=Integer.parseInt(PreferenceConnector.getString(appContext,PreferenceConnector.UNREAD_NOTIFICATION_COUNT,"0"));

        viewModel.insertNotification(notification);
        unreadCount++;
        PreferenceConnector.putString(appContext,PreferenceConnector.UNREAD_NOTIFICATION_COUNT,String.valueOf(unreadCount));
        Intent intent = new Intent("SaveNotificationCount");
        try {

            // Notifies in-process receivers registered for "SaveNotificationCount" that the
            // counter changed.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns false only when some foreground-importance process lists this app's package. A null
     * process list counts as background.
     */
    public final boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return true;
        }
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
     * Analytics failures are caught and logged, so GCM.storeRegistrationId always runs for a new token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("MyFirebase", "token > " + token);
        try {
            // Both analytics calls run while holding this service's monitor.
            synchronized (this) {
                AppEventsLogger.setPushNotificationsRegistrationId(token);
                try {
                    FirebaseTracking.setUserProperty(getApplicationContext(), "fcm_Id", token);
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
            }
        } catch (Exception e) {
            Log.e("MyFirebase", "Exception > ");
            ExceptionUtils.logException(e);
        }

        GCM.storeRegistrationId(getApplicationContext(), token);
    }

    public void logOut() {

        try {
            // Both the success and the failure callbacks log out of Facebook when enabled, clear
            // the session and user data, and restart MainActivity in a fresh task. No network, or
            // a plain success message, leaves the session untouched.
            requestService = new RequestedServiceDataModel(appContext, new ResponseDelegate() {
                @Override
                public void onSuccess(String successMessage,
                                      BaseRequestData baseData) {
                }

                @Override
                public void onSuccess(BaseResponseData baseResponseData,
                                      BaseRequestData baseRequestData) {

                    if (PackageUtils.isFacebookEnabled()) {
                        LoginManager.getInstance().logOut();
                    }

                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(appContext);
                    PreferenceConnector.clearSession(appContext);
                    databaseHelper.clearUserData();

                    Intent intent = new Intent(appContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(intent);

                }

                @Override
                public void onFailure(String failureMessage,
                                      BaseRequestData baseData) {
                    if (PackageUtils.isFacebookEnabled()) {
                        LoginManager.getInstance().logOut();
                    }
                    PreferenceConnector.clearSession(appContext);
                    DatabaseHelper.getInstance(appContext).clearUserData();

                    Intent intent = new Intent(appContext, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(intent);
                }

                @Override
                public void onNoNetwork(String noNetworkMessage,
                                        BaseRequestData baseData) {
                }
            });

            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000055);
            requestService.setRequestData(baseRequestData);
            requestService.setResponseType(new TypeToken<BaseData<QuateData>>() {
            }.getType());

            requestService.setPath(com.app.mazade.ubuy.utils.Utils.getBaseUrl(appContext) + "customer/logout");

            // User ids come from the stored user data. Any exception while building the request,
            // here or above, is logged by the outer catch and no request is sent.
            requestService.putParam("local_inventory_userid",PreferenceConnector.getUserData(appContext).getUser().getLocalInventoryUserId());
            requestService.putParam("order_from_amazon_id",PreferenceConnector.getUserData(appContext).getUser().getOrderFromAmazonId());

            // The current registration token is sent along with the logout request.
            requestService.putParam("token_id", GCM.getRegistrationId(appContext));
            requestService.putParam("token_type", "android");
            requestService.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public void serverRequestForStores() {
        try {
            // This service is the delegate, so the response reaches onSuccess case 100006 or
            // onFailure.
            requestService = new RequestedServiceDataModel(appContext, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100006);
            requestService.setRequestData(baseRequestData);
            baseRequestData.setStoreResponse(true);

            // The primary URL comes from a stored preference, with Constants.androidApiUrl as the
            // secondary.
            requestService.setPath(PreferenceConnector.getString(appContext, "weburl_amazon", "") + "allwebsitesdata");
            if (PreferenceConnector.getString(appContext, "weburl_amazon", "").isEmpty()) {
                requestService.setPath(Constants.androidApiUrl + "allwebsitesdata");
            }

            requestService.setResponseClass(StoresBaseData.class);
            requestService.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public void serverRequestCheckUpdate() {
        try {
            // Cached under "appservicess" with a cache duration of 24. The response reaches
            // onSuccess case 1000044, where pushTag decides the comparison.
            requestService = new RequestedServiceDataModel(appContext, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000044);
            baseRequestData.setCacheEnabled(true);
            baseRequestData.setCacheName("appservicess");
            baseRequestData.setCacheDuration(24);
            requestService.setRequestData(baseRequestData);
            requestService.setResponseType(new TypeToken<BaseData<AppUpdateData>>() {
            }.getType());
            requestService.setPath(com.app.mazade.ubuy.utils.Utils.getBaseUrl(appContext) + "getappversion");
            requestService.execute();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }


    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {

        // The helper is fetched for every response, though only case 100006 uses it.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(appContext);

        switch (baseRequestData.getRequestCode()) {
            case 1000044:
                // The cast relies on the TypeToken set in serverRequestCheckUpdate.
                appUpdateData = ((BaseData<AppUpdateData>) baseResponseData).getData();
                // In this class serverRequestCheckUpdate is only called for tags 6 and 7, so this
                // tag-0 branch runs only if a newer push has reset pushTag before the response
                // arrives.
                if (pushTag == 0) {
                    if (appUpdateData.getLowVersion() > com.app.mazade.ubuy.utils.Utils.getVersionCode(appContext)) {
                        createNotificationAppUpdateNotification(appContext, R.string.new_version_update, notificationText);
                        return;
                    }

                    if (PreferenceConnector.getInt(appContext, "version", 0) < 93) {
                        createNotification(appContext, notificationText, "Shopper", messageIntent, messageId, SplashActivity.class);
                        return;
                    }
                    // shows the message, opening the language and country screen if not started yet

                    if (pushTag == 0) {
                        if (PreferenceConnector.getBoolean(appContext, "start", false)) {
                            createNotification(appContext, notificationText, "Shopper", messageIntent, messageId);
                        } else {
                            createNotification(appContext, notificationText, "Shopper", messageIntent, messageId, LanguegeCountaryActivity.class);
                        }
                        return;
                    }
                } else if (pushTag == typeCode6) {
                    if (appUpdateData.getVersion() > com.app.mazade.ubuy.utils.Utils.getVersionCode(appContext)) {
                        createNotificationAppUpdateNotification(appContext, R.string.new_version, notificationText);
                        return;
                    }
                } else if (pushTag == typeCode7) {
                    if (appUpdateData.getLowVersion() > com.app.mazade.ubuy.utils.Utils.getVersionCode(appContext))
                        createNotificationAppUpdateNotification(appContext, R.string.new_version_update, notificationText);
                }
                break;

            case 100006:
                StoresBaseData storesData = (StoresBaseData) baseResponseData;
                // Storing 93 in "version" makes later pushes in onMessageReceived stop routing to
                // SplashActivity, once "start" is also true.
                PreferenceConnector.putInt(appContext, "version",93);
                if(pushTag == typeCode2) {
                    // The stores are cleared first so the saved list is exactly the server's list.
                    databaseHelper.clearStores();
                    databaseHelper.saveStoresData(storesData.getStores());
                    return;
                }
                databaseHelper.clearStores();
                databaseHelper.saveStoresData(storesData.getStores());
                // For tags other than 2, the stored stores are followed by the last push's text,
                // under the default title.
                if (PreferenceConnector.getBoolean(appContext, "start", false)) {
                    createNotification(appContext, notificationText, "Shopper", messageIntent, messageId);
                } else {
                    createNotification(appContext, notificationText,"Shopper", messageIntent, messageId, LanguegeCountaryActivity.class);
                }

                break;
        }

    }

    @Override
    public void onSuccess(String successMessage, BaseRequestData baseRequestData) {
    }

    @Override
    public void onFailure(String failureMessage, BaseRequestData baseRequestData) {
        // Any failed request sent with this service as delegate, whether the stores refresh or the
        // update check, shows the last push text opening MainActivity. logOut uses its own
        // delegate and never comes here.
        createNotification(appContext,notificationText,"Shopper",messageIntent,messageId,MainActivity.class);
    }

    @Override
    public void onNoNetwork(String noNetworkMessage, BaseRequestData baseRequestData) {
    }
}
