/*
 * Receives push messages and turns each message's data map into an Intent. Plain-text messages
 * become notifications. A JSON payload carries a "tag" command number that can log the user out,
 * reload stores, clear data or cache, restart or exit the app, cancel notifications, or post an
 * update notice. Separately, handleIntent saves each incoming message in the local database and
 * raises a stored unread count. onMessageReceived keeps the current context, intent, message,
 * message_id and tag in fields. The network callbacks onSuccess and onFailure read those fields
 * later, so they must be set before serverRequestCheckUpdate or serverRequestForStores starts a
 * request.
 */
package com.telsavio.fbremote

import android.app.ActivityManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.app.mazade.ubuy.LanguegeCountaryActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.data.AppUpdateData
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.QuateData
import com.app.mazade.ubuy.data.StoresBaseData
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.ResponseDelegate
import com.app.mazade.ubuy.gcm.GCM
import com.app.mazade.ubuy.request.BaseRequestData
import com.app.mazade.ubuy.request.BaseResponseData
import com.app.mazade.ubuy.request.RequestedServiceDataModel
import com.app.mazade.ubuy.utils.ClearCache
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FirebaseTracking
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PackageUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.UtilityMarkerO1
import com.app.mazade.ubuy.utils.Utils
import app.notifications.channels.NotificationChannelFactory
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.reflect.TypeToken
import com.telsavio.R
import com.telsavio.SplashActivity
import com.telsavio.db.DatabaseViewModel

import java.io.InputStream
import java.lang.reflect.Type
import java.net.HttpURLConnection

import org.json.JSONException
import org.json.JSONObject

/**
 * The service is also the ResponseDelegate for the update-check and store-list requests it starts,
 * so their results arrive in the onSuccess, onFailure and onNoNetwork overrides below.
 */
class MyFirebaseMessagingService : FirebaseMessagingService(), ResponseDelegate {
    /**
     * The value "tag" is used both as the log tag and as the JSON key from which onMessageReceived
     * reads the command number.
     */
    val TAG = "tag"
    /**
     * LOW_VERSION and VERSION are keys in JSON payloads. VERSION is also a preference key: its
     * stored value is compared with 93, and the store-list response writes 93 to it.
     */
    val LOW_VERSION = "low_version"
    val VERSION = "version"
    /**
     * Set to baseContext at the start of onMessageReceived and reused by every later callback and
     * helper. It is null until the first message arrives.
     */
    var context: Context? = null
    /**
     * Holds the extras copied from the last message's data map. The callbacks pass it with !! to
     * createNotification, so onMessageReceived must have run first.
     */
    var intent: Intent? = null
    /**
     * Text of the message being handled. It starts as a fixed non-empty default and is overwritten
     * in onMessageReceived. onFailure and onSuccess reuse it as the notification body.
     */
    private var message: String? = "ubuy"
    /**
     * Command number taken from the last JSON payload, 0 when absent. onSuccess branches on it
     * after a request finishes, so it reflects the message that started the request.
     */
    var tag = 0
    /**
     * Each request method replaces this with a new model, so only the most recent request is held
     * here.
     */
    var requestDataModel: RequestedServiceDataModel? = null
    var appUpdateData: AppUpdateData? = null
    /**
     * Mirrors the stored unread count only while insertNotificationIntoDatabase increments it.
     * Preferences remain the source of truth between calls.
     */
    var notifictionCount = 0
    /**
     * Set from the RemoteMessage id in onMessageReceived or from the "google.message_id" extra in
     * handleIntent. It is forwarded into notification intents and database rows.
     */
    var message_id: String? = ""
    /**
     * Note that the NotificationEntity constructor takes destination before picture, the reverse
     * of this parameter list. The call below swaps them accordingly, with 0 as the leading value.
     */
    private fun addNotificationDataInDb(
        notificationTitle: String, notificationText: String, notificationPic: String,
        notificationDestination: String, getMessageStatus: String, timeStamp: Long, buttonTitle: String,
        type: String, currentMessage: String, couponCode: String, id: Int, layoutType: String, dealDuration: String, option: String
    ) {
        val notificationEntity = NotificationEntity(0, notificationTitle, notificationText, notificationDestination, notificationPic,
            getMessageStatus, timeStamp, buttonTitle, type, currentMessage, couponCode, id, layoutType, dealDuration, option)
        /*
         * Now storing the notification in database.
         * */
        insertNotificationIntoDatabase(notificationEntity)
    }

    /**
     * Persists the entity and raises the unread count. The count is stored as a string, defaults
     * to "0", and is parsed, incremented and written back; for example "4" becomes "5". A local
     * broadcast then tells in-app listeners that the count changed.
     */
    private fun insertNotificationIntoDatabase(notificationEntity: NotificationEntity) {
        // The factory's create builds a fresh view model on every call instead of taking a shared
        // one from a ViewModelStore.
        val databaseViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(DatabaseViewModel::class.java)
        val previous_count_str = PreferenceConnector.getString2(context, PreferenceConnector.keyNotificationCount, "0")
        val previous_count = previous_count_str.toInt()
        notifictionCount = previous_count
        databaseViewModel.insertNotification(notificationEntity)
        notifictionCount += 1
        PreferenceConnector.setString(context, PreferenceConnector.keyNotificationCount, notifictionCount.toString())
        // The broadcast carries no extras, so receivers have to read the new count from
        // preferences themselves.
        val intent = Intent("SaveNotificationCount");

        // Any exception while broadcasting is printed and swallowed. The row has already been
        // inserted and the count saved at that point.
        try {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Returns false only when some running process at IMPORTANCE_FOREGROUND lists this app's
     * package. A null process list is treated as background.
     */
    private fun isAppIsInBackground(context: Context): Boolean {
        var isInBackground = true
        val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = am.runningAppProcesses ?: return true
        for (processInfo in runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in processInfo.pkgList) {
                    if (activeProcess == context.packageName) {
                        isInBackground = false
                    }
                }
            }
        }
        return isInBackground
    }

    /**
     * These command numbers are matched against the "tag" value of a JSON payload in
     * onMessageReceived. A value of 0 means no command, only a notification.
     */
    val LOGOUT = 1
    val CLEAR_STORE = 2
    val EXIT_APP_RESTART = 3
    val CLEAR_DATA = 4
    val CLEAR_CACHE = 5
    val APP_UPDATE = 6
    val FORCE_UPDATE = 7
    val EXIT_APP = 8
    val REMOVE_PUSH = 9
    /**
     * Set to true on every received message.
     */
    var isReciverCall = false

    /**
     * Scans the app's currently shown notifications by id alone and ignores their tag. Any shown
     * notification with that id counts as still active.
     */
    private fun isNotificationStillActive(context: Context, notificationId: Int): Boolean {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications
        for (notification in activeNotifications) {
            if (notification.id == notificationId) {
                return true
            }
        }
        return false
    }


    /**
     * Builds a custom-layout notification whose RemoteViews are chosen by the "layout_type" extra.
     * "1" gives a countdown timer, "2" a split view, and anything else a card with a Shop Now
     * action. For timer layouts it also schedules an expiry update on the main looper.
     */
    fun callMyNotification(
        context: Context,
        message: String?,
        messageTitle: String?,
        intentmesssage: Intent,
        message_id: String?,
        activity: Class<*>?
    ) {
        // Every notification from this method uses id 1. The per-call timestamp tag below keeps
        // each (tag, id) pair distinct, so posts do not replace one another.
        val notificationId = 1
        // A null message or one that trims to nothing posts nothing. The trim drops spaces and
        // control characters.
        if (message == null || message.trim { it <= ' ' }.isEmpty()) return

        // Tapping the body opens the given activity with all message extras, the message id and a
        // "notification" = "notify" marker. NEW_TASK is required to start an activity from a
        // service, and CLEAR_TASK makes it the only activity in its task.
        val activityIntent = Intent(context, activity)
        activityIntent.putExtras(intentmesssage)
        activityIntent.putExtra("google.message_id", message_id)
        activityIntent.putExtra("notification", "notify")
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val currentapiVersion = Build.VERSION.SDK_INT

        var notificationChannelId = "Ubuy"

        // FLAG_IMMUTABLE exists from API 23 onward, and API 31 and above reject PendingIntents
        // that declare neither mutability flag.
        var pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            pendingIntentFlags = pendingIntentFlags or PendingIntent.FLAG_IMMUTABLE
        }
        // Request codes taken from the post time (the tag below) keep each notification's
        // PendingIntents apart; with a shared code, FLAG_UPDATE_CURRENT would overwrite an
        // earlier notification's extras with a later one's.
        val contentIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            activityIntent, pendingIntentFlags
        )

        // The image is downloaded synchronously on this thread before anything is built. A failed
        // download leaves icon null.
        val notificationPicture = intentmesssage.getStringExtra("image")
        var icon: Bitmap? = null
        if (notificationPicture != null && notificationPicture.isNotEmpty()) {
            icon = getBitmapfromUrl(notificationPicture)
        }


        val tag = "" + System.currentTimeMillis()

        // This second intent, to MainActivity, backs both the Shop Now action and the shopNowBtn
        // view. It carries the notification id, the tag and the "url" extra.
        val openAppIntent = Intent(context, MainActivity::class.java)
        // Pass the notification data to the app using Intent extras
        openAppIntent.putExtra("notificationId", notificationId)
        openAppIntent.putExtra("tag", tag)
        val urlintent = intentmesssage.getStringExtra("url")
        openAppIntent.putExtra("url", urlintent)

        // Using the tag's hash as the request code gives this PendingIntent its own slot per post.
        val openPendingIntent = PendingIntent.getActivity(context, tag.hashCode(), openAppIntent, pendingIntentFlags)

        val notificationBuilder = NotificationCompat.Builder(context, notificationChannelId)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On API 26 and above, the channel id comes from the "channel" extra, otherwise the
        // default. Recreating an existing channel updates only its name and description, so an
        // importance set earlier by the user survives.
        if (currentapiVersion >= Build.VERSION_CODES.O) {
            val channelimpc = intentmesssage.getStringExtra("channel")
            if (channelimpc != null) notificationChannelId = channelimpc
            UtilityMarkerO1.noOp()
            val mChannel = NotificationChannelFactory.createNotificationChannel(
                notificationChannelId, (notificationChannelId), NotificationManager.IMPORTANCE_HIGH
            )
            mChannel.description = notificationChannelId
            if (currentapiVersion >= Build.VERSION_CODES.Q) {
                mChannel.setAllowBubbles(true)
            }

            notificationManager.createNotificationChannel(mChannel)
            notificationBuilder.setChannelId(notificationChannelId)
        }
        val smallView: RemoteViews
        val expandedView: RemoteViews
        // Only the exact strings "1" and "2" select the timer or split layouts; a null or any
        // other value falls to the card layout.
        val layoutType = intentmesssage.getStringExtra("layout_type")
        var dealDurationHorsIsEmpty = false

        // Initialize
        var dealDuration = 0L
        var expiryTime = 0L
        if (layoutType == "1") {
            // Handle layout type 1 (Timer/Countdown)
            try {
                // A missing or non-numeric deal_duration fails to parse and becomes 0, which hides
                // the timers and schedules no expiry check.
                dealDuration = java.lang.Long.valueOf(intentmesssage.getStringExtra("deal_duration"))
            } catch (e: NumberFormatException) {
                Log.e("FCM", "Invalid duration format", e)
                dealDuration = 0
            }

            // Only calculate expiryTime if duration is not zero; the duration is given in hours
            if (dealDuration != 0L) {
                val minutesPerHour: Long = 60
                // The duration is in hours. For example, deal_duration "3" gives 1000 × 3 × 60 ×
                // 60 = 10,800,000 ms after the current elapsedRealtime, which is the timebase
                // setChronometer expects for its base.
                expiryTime =
                    SystemClock.elapsedRealtime() + (1000 * dealDuration * minutesPerHour * minutesPerHour)
                dealDurationHorsIsEmpty = false
            } else {
                dealDurationHorsIsEmpty = true
                expiryTime = 0
            }

            // In every branch, smallView is later installed as the big (expanded) content and
            // expandedView as the collapsed content.
            smallView = RemoteViews(context.packageName, R.layout.notification_timer_layout)
            expandedView = RemoteViews(context.packageName, R.layout.collapsed_custom_notification)

            // Show the timers only when a duration is set
            if (!dealDurationHorsIsEmpty) {
                expandedView.setViewVisibility(R.id.notificationTimerCol, View.VISIBLE)
                smallView.setViewVisibility(R.id.notificationTimerExp, View.VISIBLE)
                // With countDown set to true, each chronometer shows the time remaining until
                // expiryTime.
                smallView.setChronometer(R.id.notificationTimerExp, expiryTime, null, true)
                expandedView.setChronometer(R.id.notificationTimerCol, expiryTime, null, true)
            }
        } else if (layoutType == "2") {
            // Handle layout type 2 (Split view)
            smallView = RemoteViews(context.packageName, R.layout.notification_spit_view_layout)
            expandedView = RemoteViews(context.packageName, R.layout.collapsed_custom_notification)
        } else {
            smallView = RemoteViews(context.packageName, R.layout.notification_layout_modern_card)
            expandedView = RemoteViews(context.packageName, R.layout.collapsed_custom_notification)
            val shopNow = androidx.core.app.NotificationCompat.Action(
                null,
                "Shop Now",
                openPendingIntent
            )
            notificationBuilder.addAction(shopNow)
        }

        smallView.setTextViewText(R.id.textmessage, message)
        smallView.setTextViewText(R.id.notificationTtl, messageTitle)

        // When there is no image, both views hide the image slot and also get a null bitmap, so
        // neither shows a stale picture.
        if (icon != null) {
            expandedView.setViewVisibility(R.id.notification_image, View.VISIBLE)
            smallView.setViewVisibility(R.id.notification_image, View.VISIBLE)
            smallView.setImageViewBitmap(R.id.notification_image, icon)
            expandedView.setImageViewBitmap(R.id.notification_image, icon)
        } else {
            expandedView.setViewVisibility(R.id.notification_image, View.GONE)
            smallView.setViewVisibility(R.id.notification_image, View.GONE)
            smallView.setImageViewBitmap(R.id.notification_image, icon)
            expandedView.setImageViewBitmap(R.id.notification_image, icon)
        }

        expandedView.setTextViewText(R.id.textmessage, message)
        expandedView.setTextViewText(R.id.notificationTtl, messageTitle)

        // The count-down flag on the builder needs API 24. It is set only when a duration parsed
        // to a nonzero value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (dealDuration != 0L) {
                notificationBuilder.setChronometerCountDown(true)
            }
        }

        // The shopNowBtn click target is bound on smallView for all three layouts.
        smallView.setOnClickPendingIntent(R.id.shopNowBtn, openPendingIntent)

        // DecoratedCustomViewStyle wraps both custom views in the system header with the small
        // icon and app name. The chain also makes the notification auto-cancel on tap and sets
        // maximum priority.
        notificationBuilder.setContentTitle(messageTitle).setContentText(message).setSmallIcon(R.drawable.ic_notification_icon).setContentIntent(contentIntent)

            .setColor(context.getResources().getColor(R.color.app_color))
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000)).setAutoCancel(true).setOngoing(false).setSound(sound)
            .setDefaults(NotificationCompat.DEFAULT_ALL).setCustomContentView(expandedView)
            .setCustomBigContentView(smallView).setStyle(
                androidx.core.app.NotificationCompat.DecoratedCustomViewStyle()
            ).setPriority(NotificationCompat.PRIORITY_MAX).setCategory(
                NotificationCompat.CATEGORY_RECOMMENDATION
            )

        // Same offset as the expiry calculation: for example, 2 hours gives 7,200,000 ms. It is
        // used below as the delay before the expiry check.
        val notificationDurationMilli = (1000 * dealDuration * 60 * 60)
        if (dealDuration != 0L) {
            // The delayed check exists only in this process's message queue, so it runs only if
            // the process is still alive when the delay ends.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                // Check if the notification is still present in the notification tray
                val isNotificationPresent = isNotificationStillActive(context, notificationId)
                // At expiry, if a notification with id 1 is still shown and the layout is the
                // timer layout, both chronometers are hidden and replaced by static "00:00:00"
                // text. The notification is then reposted under the same tag and id, replacing the
                // running timer.
                if (isNotificationPresent && layoutType == "1") {
                    smallView.setViewVisibility(R.id.notificationTimerExp, View.GONE)
                    smallView.setViewVisibility(R.id.notiTimerSetZeroExp, View.VISIBLE)
                    smallView.setTextViewText(R.id.notiTimerSetZeroExp, "00:00:00")

                    expandedView.setViewVisibility(R.id.notificationTimerCol, View.GONE)
                    expandedView.setViewVisibility(R.id.notiTimerSetZeroCol, View.VISIBLE)
                    expandedView.setTextViewText(R.id.notiTimerSetZeroCol, "00:00:00")

                    notificationBuilder.setUsesChronometer(false)
                    notificationBuilder.setCustomContentView(expandedView)
                    notificationBuilder.setCustomBigContentView(smallView)
                    notificationManager.notify(tag, notificationId, notificationBuilder.build())
                } else {
                    // In every other case, cancel is called with the id alone.
                    notificationManager.cancel(notificationId)
                }
            }, notificationDurationMilli.toLong())
        }

        // This is the initial post. The delayed block above only runs later, if it was scheduled.
        notificationManager.notify(tag, notificationId, notificationBuilder.build())
    }

    /**
     * Convenience overload that always opens MainActivity on tap.
     */
    fun createNotification(
        context: Context,
        message: String?,
        messageTitle: String?,
        intentmesssage: Intent,
        message_id: String?
    ) {
        createNotification(context, message, messageTitle, intentmesssage, message_id, MainActivity::class.java)
    }

    /**
     * Posts a standard notification: big text, or big picture when an "image" extra is present.
     * The channel comes from the "channel" extra on API 26 and above. A null context falls back to
     * the service's baseContext.
     */
    fun createNotification(
        context: Context?,
        message: String?,
        messageTitle: String?,
        intentmesssage: Intent,
        message_id: String?,
        activity: Class<*>?
    ) {
        // A message that is null or blank after trimming posts nothing. onMessageReceived relies
        // on this when a JSON payload has an empty "message".
        if (message == null || message.trim { it <= ' ' }.isEmpty()) {
            return
        }
        var notificationContext = context
        if (notificationContext == null) {
            notificationContext = baseContext
        }

        // The tap intent carries all message extras, the message id and the "notification" marker,
        // and starts the activity as the only one in a new task.
        val activityIntent = Intent(notificationContext, activity)
        activityIntent.putExtras(intentmesssage)
        activityIntent.putExtra("google.message_id", message_id)
        activityIntent.putExtra("notification", "notify")
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The id is the current time in milliseconds modulo 10000. For example, 1700000012345
        // gives 2345. Ids fall in 0–9999 and repeat every 10,000 ms, and a post whose id matches
        // one still shown replaces it.
        val notificationId = (System.currentTimeMillis() % 10000).toInt()

        val notificationUniqueNumber = "Unique Number: $notificationId"
        println(notificationUniqueNumber)

        val currentapiVersion = Build.VERSION.SDK_INT

        var pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            pendingIntentFlags = pendingIntentFlags or PendingIntent.FLAG_IMMUTABLE
        }
        // The id doubles as the request code, so each PendingIntent is kept separate unless two
        // ids coincide.
        val contentIntent = PendingIntent.getActivity(
            notificationContext, notificationId, activityIntent, pendingIntentFlags
        )

        // The builder starts with BigTextStyle so long messages expand. The channel is attached
        // further down only on API 26 and above.
        val mBuilder = androidx.core.app.NotificationCompat.Builder(notificationContext).setContentTitle(messageTitle).setStyle(
            androidx.core.app.NotificationCompat.BigTextStyle().bigText(message)
        )

        mBuilder.setContentIntent(contentIntent)
        mBuilder.setColor(notificationContext.getResources().getColor(R.color.app_color))
        mBuilder.setSmallIcon(notificationIcon)
        // The launcher icon is the default large icon. A downloaded image replaces it below.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(notificationContext.getResources(), R.mipmap.ic_launcher))


        val mNotificationManager = notificationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        if (currentapiVersion >= Build.VERSION_CODES.O) {
            // A missing "channel" extra falls back to the default channel id. The channel is
            // recreated with high importance on each post.
            var channelimpc = intentmesssage.getStringExtra("channel")
            if (channelimpc == null) channelimpc = "Ubuy"
            UtilityMarkerO1.noOp()
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannelFactory.createNotificationChannel(
                channelimpc, channelimpc, importance
            )
            mChannel.description = channelimpc
            mNotificationManager.createNotificationChannel(mChannel)
            mBuilder.setChannelId(channelimpc)
        }
        mBuilder.setContentText(message)
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND)
        mBuilder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setAutoCancel(true).setOngoing(false).setSound(sound)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_MAX).setCategory(
                NotificationCompat.CATEGORY_RECOMMENDATION
            )
        val timeStamp = System.currentTimeMillis()
        val notificationPicture = intentmesssage.getStringExtra("image")
        var icon: Bitmap? = null
        var isBigPicture = false
        if (notificationPicture != null && notificationPicture.isNotEmpty()) {
            icon = getBitmapfromUrl(notificationPicture)
            isBigPicture = true
        }
        // With an image, BigPictureStyle replaces the big-text style. bigLargeIcon(null) hides the
        // large icon while expanded, and setLargeIcon(icon) shows the image as the large icon
        // while collapsed.
        if (isBigPicture) {
            mBuilder.setStyle(
                androidx.core.app.NotificationCompat.BigPictureStyle().bigPicture(icon).bigLargeIcon(null as android.graphics.Bitmap?)
            ).setLargeIcon(icon)
        }
        mNotificationManager.notify(notificationId, mBuilder.build())
    }

    /**
     * Posts an update notice that opens the store details page for this app's package. The text is
     * the given string resource followed by " and " plus extramessage when that is non-null. For
     * example, "Bug fixes" gives "<resource text> and Bug fixes".
     */
    fun createNotificationAppUpdateNotification(context: Context, message: Int, extramessage: String?) {
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telsavio"))
        marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val currentapiVersion = Build.VERSION.SDK_INT

        var pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            pendingIntentFlags = pendingIntentFlags or PendingIntent.FLAG_IMMUTABLE
        }

        // Request code 0 and a fixed intent mean every update notice shares one PendingIntent,
        // which FLAG_UPDATE_CURRENT refreshes.
        val contentIntent = PendingIntent.getActivity(
            context, 0, marketIntent, pendingIntentFlags
        )

        // notification builder
        val mBuilder = androidx.core.app.NotificationCompat.Builder(context).setContentTitle("Ubuy").setStyle(
            androidx.core.app.NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.new_version_update))
        )
        mBuilder.setContentIntent(contentIntent)
        mBuilder.setColor(context.getResources().getColor(R.color.app_color))
        mBuilder.setSmallIcon(notificationIcon)
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // notification ringtone
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        //If android version is O or greater than O means(android8 or greater than android 8)
        if (currentapiVersion >= Build.VERSION_CODES.O) {
            UtilityMarkerO1.noOp()
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannelFactory.createNotificationChannel(
                "Ubuy", "Ubuy", importance
            )
            mChannel.description = "Ubuy"
            // On the default channel, the badge is shown, and bubbles are allowed from API 29.
            mChannel.setShowBadge(true)
            if (currentapiVersion >= Build.VERSION_CODES.Q) {
                mChannel.setAllowBubbles(true)
            }

            mNotificationManager.createNotificationChannel(mChannel)
            mBuilder.setChannelId("Ubuy")
        }
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
        mBuilder.setContentText(context.getResources().getString(message) + if (extramessage == null) "" else " and $extramessage")
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND)
        // Marked ongoing and not auto-cancelled, so the notice stays in the tray until it is
        // replaced or cancelled; REMOVE_PUSH cancels it.
        mBuilder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setSound(sound)
            .setAutoCancel(false).setOngoing(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_MAX).setCategory(
                NotificationCompat.CATEGORY_RECOMMENDATION
            )
        // The fixed id 2 means each new update notice replaces the previous one instead of
        // stacking.
        mNotificationManager.notify(2, mBuilder.build())
    }

    /**
     * Performs a blocking HTTP fetch on the calling thread and decodes the body as a bitmap.
     * decodeStream returns null for data it cannot decode. Any exception, such as a malformed URL
     * or a network error, is logged and yields null. The connection is always disconnected in
     * finally, and use closes the stream.
     */
    fun getBitmapfromUrl(imageUrl: String): Bitmap? {
        var connection: HttpURLConnection? = null
        return try {
            val url: java.net.URL = java.net.URL(imageUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input: InputStream = connection.inputStream
            input.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Log.e("awesome", "Error in getting notification image: " + e.localizedMessage)
            null
        } finally {
            connection?.disconnect()
        }
    }

    private val notificationIcon: Int
        get() = R.drawable.ic_notification_icon

    /**
     * Copies each map entry into a string extra of a new Intent and prints each pair to standard
     * output. Every entry is removed through the iterator as it is copied, so the map passed in is
     * empty afterwards.
     */
    fun getBundelFromMap(mp: MutableMap<String, String>): Intent {
        val intent = Intent()
        val it = mp.entries.iterator()
        while (it.hasNext()) {
            val pair = it.next()
            println(pair.key.toString() + " = " + pair.value)
            intent.putExtra(pair.key.toString(), pair.value.toString())
            it.remove()
        }
        return intent
    }


    //Override function handleIntent to create any behaviour we want right after getting notification
    override fun handleIntent(intent: Intent) {
        // The base handling runs first. Afterwards, the raw intent's extras are normalised into
        // one database row per message, independently of whether onMessageReceived showed a
        // notification.
        super.handleIntent(intent)
        LOG.logMessage("onMessageReceived handleIntent >>> ")
        val remoteMessage = intent.extras

        // When extras exist, the field takes the "google.message_id" extra, or "" if the extra is
        // absent.
        if (remoteMessage != null) {
            message_id = remoteMessage.getString("google.message_id", "")
        }

        LOG.logMessageWithTag("BundleContents", remoteMessage!!.toString())
        // Returns without storing anything when the intent has no data string and none of message,
        // image, title or url.
        if (intent.getDataString() == null && intent.getStringExtra("message") == null && intent.getStringExtra(
                "image"
            ) == null && intent.getStringExtra("title") == null && intent.getStringExtra(
                "url"
            ) == null
        ) return

        var message: String = if (intent.getStringExtra("message") != null) intent.getStringExtra("message")!! else ""

        val image: String = if (intent.getStringExtra("image") != null) intent.getStringExtra("image")!! else ""

        // The title is taken from "title" unless it is empty, then from "gcm.notification.title",
        // and otherwise a fixed default is applied below.
        var title: String? = if ((intent.getStringExtra("title") != null) && !intent.getStringExtra("title")!!.equals("", ignoreCase = true)) intent.getStringExtra("title") else ""
        if (title!!.equals("", ignoreCase = true)) title = intent.getStringExtra("gcm.notification.title")

        val url = if (intent.getStringExtra("url") != null) intent.getStringExtra("url") else ""

        // "notify_type" is preferred when it is non-empty. Otherwise "type" is used, and if both
        // are missing the value is "".
        val type = if ((intent.getStringExtra("notify_type") != null) && !intent.getStringExtra("notify_type")!!.equals("", ignoreCase = true)) intent.getStringExtra(
            "notify_type"
        )!! else if (intent.getStringExtra("type") != null) intent.getStringExtra("type")!! else ""

        val buttonText: String = if (intent.getStringExtra("button_text") != null) intent.getStringExtra("button_text")!! else ""

        val couponCode: String = if (intent.getStringExtra("coupon_code") != null) intent.getStringExtra("coupon_code")!! else ""

        val is_local: CharSequence? = if (intent.getStringExtra("is_local") != null) intent.getStringExtra("is_local") else ""

        // A push_id that is missing or empty becomes 0; any other value is parsed as an integer.
        val push_id: Int = if ((intent.getStringExtra("push_id") != null) && !intent.getStringExtra("push_id")!!.equals("", ignoreCase = true)) intent.getStringExtra("push_id")!!.toInt() else 0

        val layoutType = if (intent.getStringExtra("layout_type") != null) intent.getStringExtra("layout_type") else ""

        val dealDuration = if (intent.getStringExtra("deal_duration") != null) intent.getStringExtra("deal_duration") else ""

        val option = if (intent.getStringExtra("option") != null) intent.getStringExtra("option") else ""

        // A leading copy of the title is removed from the message text. For example, title "Deal"
        // and message "Deal today" give "Deal today".substring(4) = " today", which trims to
        // "today".
        val processed_message_for_print = message.trim { it <= ' ' }
        if (title == null) title = "Ubuy"

        // Strip a leading title from the message text
        if (message.startsWith(title)) {
            if (processed_message_for_print.contains(title)) {
                val newS = processed_message_for_print.substring(title.length)
                message = newS.trim { it <= ' ' }
            }
        }
        LOG.logMessage(
            "onMessageReceived handleIntent " +
                    "url >>> " + "$title $message $image $type $message_id $push_id"
        )
        // Any non-empty "is_local" value ends handling here, so such messages are never stored or
        // counted.
        if (is_local != null && is_local.isNotEmpty()) {
            return
        }
        val currentDateTime = System.currentTimeMillis()
        // Each stored row is marked "unread" and stamped with the time of receipt.
        addNotificationDataInDb(
            title, message, image, url!!, "unread", currentDateTime, buttonText,
            type, message_id!!, couponCode, push_id, layoutType!!, dealDuration!!, option!!
        )
    }

    /**
     * Not an override, and it has an empty body.
     */
    fun sendRequest(requestCode: Int, data: BaseRequestData?) {
    }

    fun onResponseFromCache(data: BaseResponseData?, requestData: BaseRequestData?) {
    }


    /**
     * When this delegate's request fails, a plain notification is posted with the stored message
     * and a fixed title, and tapping it opens MainActivity. The stored intent must already be set.
     */
    override fun onFailure(errorMessage: String?, data: BaseRequestData?) {
        createNotification(context, message, "Ubuy", intent!!, message_id, MainActivity::class.java)
    }

    override fun onSuccess(errorMessage: String?, data: BaseRequestData?) {}
    /**
     * Main dispatcher for received messages. It copies the data map into the intent field, decides
     * whether to act, and then either posts a plain-text notification or parses the message as
     * JSON and runs the command in its "tag".
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("InsideOnMessageRecieved", "called")


        val data = remoteMessage.data

        // After this call, the RemoteMessage's data map has been emptied by getBundelFromMap.
        intent = getBundelFromMap(data)
        isReciverCall = true

        // A non-empty RemoteMessage id overrides whatever message_id held before.
        if (remoteMessage.messageId != null && remoteMessage.messageId!!.isNotEmpty()) {
            message_id = remoteMessage.messageId
        }

        // The block below runs only when "show_message" is present, the app is in the foreground,
        // or there is no "gcm.notification.body" extra. Otherwise nothing further happens here.
        context = baseContext

        //Checking if notification has to be shown or not
        if (intent!!.getStringExtra("show_message") != null || !isAppIsInBackground(
                (context!!)
            ) || null == intent!!.getStringExtra("gcm.notification.body")
        ) {

            try {
                // The message comes from the "message" extra, then from "body". The title comes
                // from "title", then from the notification payload's title, then from a fixed
                // default.
                message = intent!!.getStringExtra("message")
                var messageTitle = intent!!.getStringExtra("title")
                if (messageTitle == null) {
                    messageTitle =
                        if (remoteMessage.notification != null && remoteMessage.notification!!.title != null) remoteMessage.notification!!.title
                    else "Ubuy"
                }
                if (message == null) message = intent!!.getStringExtra("body")
                //Condition to check if the message is empty or not
                if (message != null && message!!.trim { it <= ' ' }.isNotEmpty()) {
                    // Only a non-blank data message reaches this point. If the notification
                    // payload has a non-empty body, it then replaces that message.
                    if (remoteMessage.notification?.body != null && remoteMessage.notification!!.body!!.isNotEmpty()) message = remoteMessage.notification!!.body
                    Log.e(TAG, "data:$message")
                    // Text without "{" is treated as plain. If the "start" preference is false,
                    // the tap opens SplashActivity. If it is true, the tap opens SplashActivity
                    // when the stored VERSION is below 93, and MainActivity otherwise.
                    if (!message!!.contains("{")) {
                        if (PreferenceConnector.getBoolean2(context, "start", false)) {
                            if (PreferenceConnector.getInt2(context, VERSION, 0) < 93) {
                                createNotification(
                                    context,
                                    message,
                                    messageTitle,
                                    intent!!,
                                    message_id,
                                    SplashActivity::class.java
                                )
                            } else {
                                Log.e(TAG, "called from line 230")
                                createNotification(
                                    context!!,
                                    message,
                                    messageTitle,
                                    intent!!,
                                    message_id
                                )
                            }
                        } else {
                            createNotification(
                                context,
                                message,
                                messageTitle,
                                intent!!,
                                message_id,
                                SplashActivity::class.java
                            )
                        }
                        return
                    }
                    // Otherwise the text is parsed as JSON. A parse error goes to the catch below,
                    // which posts the raw text instead. Missing "message" and "title" fields
                    // become "", and the title then gets the default.
                    val objData = JSONObject(message)
                    message = objData.optString("message")
                    messageTitle = objData.optString("title")
                    if (messageTitle.length == 0) messageTitle = "Ubuy"
                    // Missing or non-numeric version fields read as 0.
                    val lowVersion = objData.optInt(LOW_VERSION, 0)
                    val version = objData.optInt(VERSION, 0)
                    //tag = 1 for logoutuser
                    //tag = 2 for clear stores
                    //tag = 3 for exit app and restart
                    //tag = 4 for clear data and restart
                    //tag = 6 for appupdate
                    //tag = 7 for force update
                    //tag = 8 for exit app
                    //tag = 5 for clear cache
                    //tag = 9 for clear all notifications
                    tag = objData.optInt(TAG, 0)
                    if (tag == 0) {
                        // With no command, an update notice is posted instead of the message when
                        // lowVersion exceeds Utils.getRequestCode. For example, 120 against 110
                        // posts the notice, while 100 falls through to the normal routing.
                        if (lowVersion > Utils.getRequestCode(context)) {
                            createNotificationAppUpdateNotification(
                                (context)!!,
                                R.string.new_version_update,
                                message
                            )
                            return
                        } else {
                            // Below version 93, the tap opens SplashActivity. From 93 onward, it
                            // opens MainActivity when "start" is true, and
                            // LanguegeCountaryActivity when it is false.
                            if (PreferenceConnector.getInt2(context, VERSION, 0) < 93) {
                                createNotification(
                                    context,
                                    message,
                                    messageTitle,
                                    intent!!,
                                    message_id,
                                    SplashActivity::class.java
                                )
                                return
                            } else {
                                if (tag == 0) {
                                    if (PreferenceConnector.getBoolean2(context, "start", false)) {
                                        createNotification(
                                            (context)!!,
                                            message,
                                            messageTitle,
                                            intent!!,
                                            message_id
                                        )
                                    } else {
                                        createNotification(
                                            context,
                                            message,
                                            messageTitle,
                                            intent!!,
                                            message_id,
                                            LanguegeCountaryActivity::class.java
                                        )
                                    }
                                }
                                return
                            }
                        }
                    } else if (tag == LOGOUT) {
                        // Any non-JSON exception thrown while logging out propagates to the catch
                        // below.
                        logOut()
                    } else if (tag == CLEAR_STORE) {
                        // The store list is replaced when the response arrives in onSuccess.
                        serverRequestForStores()
                    } else if (tag == CLEAR_DATA) {
                        // Wipes all preferences, then restarts at SplashActivity as the only
                        // activity in a new task.
                        PreferenceConnector.clearPreferences(context)
                        val intent = Intent(context, SplashActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        (context)!!.startActivity(intent)
                    } else if (tag == EXIT_APP_RESTART) {
                        val intent = Intent(context, SplashActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        (context)!!.startActivity(intent)
                    } else if (tag == CLEAR_CACHE) {
                        ClearCache.clearAppData(context)
                    } else if (tag == APP_UPDATE) {
                        // A nonzero "version" in the payload decides immediately; a version above
                        // Utils.getRequestCode posts the notice. When it is 0, the server is
                        // asked, and onSuccess compares androidVersion instead.
                        if (version != 0) {
                            if (version > Utils.getRequestCode(context)) {
                                createNotificationAppUpdateNotification(
                                    (context)!!,
                                    R.string.new_version,
                                    message
                                )
                            } else {
                                return
                            }
                        } else {
                            serverRequestCheckUpdate()
                        }
                    } else if (tag == FORCE_UPDATE) {
                        // Same pattern as APP_UPDATE, but using lowVersion and the
                        // new_version_update string. Without a lowVersion, onSuccess compares the
                        // server's lowVersion.
                        if (lowVersion != 0) {
                            if (lowVersion > Utils.getRequestCode(context)) {
                                createNotificationAppUpdateNotification(
                                    (context)!!,
                                    R.string.new_version_update,
                                    message
                                )
                            } else {
                                return
                            }
                        } else {
                            serverRequestCheckUpdate()
                        }
                    } else if (tag == EXIT_APP) {
                        val intent = Intent(context, SplashActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The "Exit me" extra tells SplashActivity to close rather than continue
                        // normally.
                        intent.putExtra("Exit me", true)
                        (context)!!.startActivity(intent)
                    } else if (tag == REMOVE_PUSH) {
                        // Cancels every notification this app is showing, including the ongoing
                        // update notice.
                        val manager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                        manager.cancelAll()
                    }
                }
            } catch (e: Exception) {
                // Any exception in the block above is logged, and then the raw message is posted
                // with a fixed title. The same start-flag and version-93 routing applies, and the
                // exception is logged a second time.
                ExceptionUtils.logExceptionWithFlag(e, false)
                if (PreferenceConnector.getBoolean2(context, "start", false)) {
                    if (PreferenceConnector.getInt2(context, VERSION, 0) < 93) createNotification(
                        context,
                        message,
                        "Ubuy",
                        intent!!,
                        message_id,
                        SplashActivity::class.java
                    )
                    else createNotification((context)!!, message, "Ubuy", intent!!, message_id)
                } else {
                    createNotification(
                        context,
                        message,
                        "Ubuy",
                        intent!!,
                        message_id,
                        SplashActivity::class.java
                    )
                }
                ExceptionUtils.logException(e)
            }
        }
    }

    /**
     * Sends a silent request to the logout endpoint with the user ids and push token. Its own
     * delegate clears the local session on both success and failure: it logs out of Facebook when
     * enabled, clears user preferences and database data, and restarts MainActivity. onNoNetwork
     * does nothing, so without a network the user stays logged in locally.
     */
    fun logOut() {
        try {
            requestDataModel = RequestedServiceDataModel(context, object :
                ResponseDelegate {
                fun sendRequest(requestCode: Int, data: BaseRequestData?) {}
                fun onResponseFromCache(
                    data: BaseResponseData?,
                    requestData: BaseRequestData?
                ) {
                }

                override fun onSuccess(errorMessage: String?, data: BaseRequestData?) {}

                override fun onFailure(errorMessage: String?, data: BaseRequestData?) {
                    if (PackageUtils.isFacebookEnabled()) {
                        LoginManager.getInstance().logOut()
                    }

                    PreferenceConnector.clearUserData(context)
                    val databaseHelper = DatabaseHelper.getInstance(context)
                    databaseHelper.clearUserData()
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    (context)!!.startActivity(intent)
                }

                override fun onNoNetwork(
                    errorMessage: String?,
                    data: BaseRequestData?
                ) {
                }

                override fun onSuccess(
                    errorMessage: BaseResponseData?,
                    requestData: BaseRequestData?
                ) {

                    if (PackageUtils.isFacebookEnabled()) {
                        LoginManager.getInstance().logOut()
                    }

                    val databaseHelper = DatabaseHelper.getInstance(context)
                    PreferenceConnector.clearUserData(context)
                    databaseHelper.clearUserData()
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    (context)!!.startActivity(intent)
                }
            })
            val requestData = BaseRequestData()
            // The TypeToken keeps the generic BaseData<QuateData> type at runtime so the response
            // can be parsed into it.
            val type: Type = object : TypeToken<BaseData<QuateData>>() {}.type
            // This request code never reaches the class-level onSuccess, because the anonymous
            // delegate above receives the result.
            requestData.requestCode = 1000055
            requestDataModel!!.requestData = requestData
            requestDataModel!!.responseType = type
            requestDataModel!!.setEndpoint(Utils.getBaseUrl(context) + "customer/logout")
            requestDataModel!!.putInt(
                "local_inventory_userid",
                PreferenceConnector.getUserDataNew(
                    context
                ).data!!.localInventoryUserid!!.toInt()
            )
            requestDataModel!!.putObject(
                "order_from_amazon_id",
                PreferenceConnector.getUserDataNew(context).data!!.order_from_amazon_userid
            )
            requestDataModel!!.putObject("token_id", GCM.getRegistrationId(context))
            requestDataModel!!.putObject("token_type", "android")
            requestDataModel!!.loadSilently()
        } catch (e: JSONException) {
            // Only JSONException is caught here. Other exceptions, for example from missing user
            // data, reach onMessageReceived's catch.
            ExceptionUtils.logException(e)
        }
    }

    /**
     * Routes responses by request code. 1000044 comes from serverRequestCheckUpdate and 100006
     * from serverRequestForStores. Decisions use this.tag, the command of the message that started
     * the request.
     */
    override fun onSuccess(data: BaseResponseData?, tag: BaseRequestData) {
        val databaseHelper = DatabaseHelper.getInstance(context)
        when (tag.requestCode) {
            1000044 -> {
                val responseData = data as BaseData<AppUpdateData>
                appUpdateData = responseData.getData()
                // The no-command case follows the same routing as onMessageReceived, but uses the
                // server's lowVersion and a fixed title.
                if (this.tag == 0) {
                    if (appUpdateData!!.lowVersion > Utils.getRequestCode(context)) {
                        createNotificationAppUpdateNotification(
                            (context)!!,
                            R.string.new_version_update,
                            message
                        )
                        return
                    } else {
                        if (PreferenceConnector.getInt2(context, VERSION, 0) < 93) {
                            createNotification(
                                context,
                                message,
                                "Ubuy",
                                intent!!,
                                message_id,
                                SplashActivity::class.java
                            )
                            return
                        } else {
                            if (this.tag == 0) {
                                if (PreferenceConnector.getBoolean2(context, "start", false)) {
                                    createNotification(
                                        (context)!!,
                                        message,
                                        "Ubuy",
                                        intent!!,
                                        message_id
                                    )
                                } else {
                                    createNotification(
                                        context,
                                        message,
                                        "Ubuy",
                                        intent!!,
                                        message_id,
                                        LanguegeCountaryActivity::class.java
                                    )
                                }
                            }
                        }
                    }
                } else if (this.tag == APP_UPDATE) {
                    // Neither update branch has an else: when the installed code is current,
                    // nothing is posted.
                    if (appUpdateData!!.androidVersion > Utils.getRequestCode(context)) createNotificationAppUpdateNotification(
                        (context)!!,
                        R.string.new_version,
                        message
                    )
                } else if (this.tag == FORCE_UPDATE) {
                    if (appUpdateData!!.lowVersion > Utils.getRequestCode(context)) createNotificationAppUpdateNotification(
                        (context)!!,
                        R.string.new_version_update,
                        message
                    )
                }
            }

            // VERSION is saved as 93 before anything else, so every later message takes the
            // version-93-and-above routes. The stored store list is always cleared and replaced;
            // only a non-CLEAR_STORE tag goes on to post the message.
            100006 -> {
                val storesBaseData = data as StoresBaseData
                PreferenceConnector.saveInt(context, VERSION, 93)
                if (this.tag == CLEAR_STORE) {
                    databaseHelper.clearStores()
                    databaseHelper.saveStoresData(storesBaseData.getData())
                    return
                } else {
                    databaseHelper.clearStores()
                    databaseHelper.saveStoresData(storesBaseData.getData())
                    if (PreferenceConnector.getBoolean2(context, "start", false)) {
                        createNotification((context)!!, message, "Ubuy", intent!!, message_id)
                    } else {
                        createNotification(
                            context,
                            message,
                            "Ubuy",
                            intent!!,
                            message_id,
                            LanguegeCountaryActivity::class.java
                        )
                    }
                }
            }

        }
    }

    /**
     * Requests started by this class end silently when there is no network.
     */
    override fun onNoNetwork(errorMessage: String?, data: BaseRequestData?) {}
    override fun onNewToken(token: String) {
        // The new token is passed to the Facebook app-events registration and set as the analytics
        // user property "fcm_Id", each guarded so a failure is only logged. The synchronized block
        // serialises these calls on this instance. Storing the token through GCM happens outside
        // the try, so its exceptions are not caught here.
        super.onNewToken(token)
        Log.e("MyFirebase", "token > $token")
        try {
            synchronized(this) {
                AppEventsLogger.setPushNotificationsRegistrationId(token)
                try {
                    FirebaseTracking.setUserProperty(applicationContext, "fcm_Id", token)
                } catch (e: Exception) {
                    ExceptionUtils.logException(e)
                }
            }
        } catch (e: Exception) {
            Log.e("MyFirebase", "Exception > ")
            ExceptionUtils.logException(e)
        }
        GCM.storeRegistrationId(applicationContext, token)
    }

    /**
     * Starts a silent app-version request with this class as delegate. Its code 1000044 is what
     * onSuccess matches, and the TypeToken types the response as BaseData<AppUpdateData>. Setup
     * failures are only logged, so no notification follows.
     */
    fun serverRequestCheckUpdate() {
        try {
            requestDataModel = RequestedServiceDataModel(context, this)
            val requestData = BaseRequestData()
            val type: Type = object : TypeToken<BaseData<AppUpdateData>>() {}.type
            requestData.requestCode = 1000044
            requestData.sticky = true
            requestData.setSearchText("appservicess")
            requestData.pageSize = 24
            requestDataModel!!.requestData = requestData
            requestDataModel!!.responseType = type
            requestDataModel!!.setEndpoint(Utils.getBaseUrl(context) + "getappversion")
            requestDataModel!!.loadSilently()
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }

    /**
     * Requests the full store list, parsed into StoresBaseData and handled under code 100006 in
     * onSuccess. The endpoint base comes from a stored web URL preference whose default is "". The
     * path comes from Constants. Failures are only logged.
     */
    fun serverRequestForStores() {
        try {
            requestDataModel = RequestedServiceDataModel(context, this)
            val requestData = BaseRequestData()
            requestData.requestCode = 100006
            requestDataModel!!.requestData = requestData
            requestData.encrypted = true
            requestDataModel!!.setEndpoint(PreferenceConnector.getString2(context, "weburl_amazon", "") + "allwebsitesdata")
            requestDataModel!!.setPath(Constants.androidApiUrl + "allwebsitesdata")
            requestDataModel!!.setResponseClass(StoresBaseData::class.java)
            requestDataModel!!.loadSilently()
        } catch (e: Exception) {
            ExceptionUtils.logException(e)
        }
    }
}
