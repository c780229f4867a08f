/*
 * Runs as a WorkManager job that turns its input data into a notification that opens MainActivity.
 * doWork reads the title, image, url and type. showNotification then picks the message text,
 * creates the channel, and builds the launch intent and pending intent. Only if an image URL is
 * present does it download and letterbox the image through downloadBitmap and post a big-picture
 * notification. The notification id and the pending-intent request code are both 7, so each run
 * replaces the previous notification and its intent extras.
 */
package com.app.mazade.ubuy.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.app.mazade.ubuy.MainActivity
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.telsavio.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.min
import kotlin.math.roundToInt

class NotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Downloads the image and centers it, scaled to fit, on a 512x256 white canvas. Any
     * IOException, including one from a malformed or empty URL, yields a 1x1 bitmap instead of
     * failing the work.
     */
    private fun downloadBitmap(url: String, context: Context): Bitmap {

        return try {
            val connection = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection).apply {
                doInput = true
                connect()
            }
            val originalBitmap = try {
                connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } finally {
                // The connection is closed before the null check, so it is released even when the
                // stream does not decode as an image.
                connection.disconnect()
            } ?: return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Return a 1x1 transparent bitmap

            // Calculate aspect ratio-preserving dimensions
            val targetWidth = 512
            val targetHeight = 256
            val widthRatio = targetWidth.toFloat() / originalBitmap.width
            val heightRatio = targetHeight.toFloat() / originalBitmap.height
            // The smaller ratio makes the whole image fit inside the target. Example: 1024x1024
            // gives ratios 0.5 and 0.25, so 0.25 scales it to 256x256.
            val ratio = min(widthRatio, heightRatio)

            val newWidth = (originalBitmap.width * ratio).roundToInt()
            val newHeight = (originalBitmap.height * ratio).roundToInt()

            // Scale with high-quality filtering
            val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)

            // Create wide target bitmap
            val resultBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)

            // Center image on a white background
            val left = (targetWidth - newWidth) / 2
            // Continuing the example, left is (512-256)/2 = 128 and top is 0, which leaves white
            // bands on both sides.
            val top = (targetHeight - newHeight) / 2
            canvas.drawColor(ContextCompat.getColor(context, R.color.white))
            canvas.drawBitmap(scaledBitmap, left.toFloat(), top.toFloat(), null)

            resultBitmap

        } catch (e: IOException) {
            e.printStackTrace()
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Return a 1x1 transparent bitmap
        }
    }

    /**
     * Reports success whenever showNotification returns; any exception it throws propagates out of
     * doWork.
     */
    override fun doWork(): Result {
        // Retrieve input data
        val title = inputData.getString("title")
        val imageUrl = inputData.getString("image")
        val rUrl = inputData.getString("url")
        val rType = inputData.getString("type")
        // Show notification
        showNotification(title, imageUrl, rUrl, rType)

        return Result.success()
    }

    private fun showNotification(title: String?, url: String?, rUrl: String?, rType: String?) {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The string template turns a null type into "null", so only the exact type
        // personalized_product gets one of three random messages. Every other type gets the
        // explore message.
        val message =
            if("${rType}" == "personalized_product"){
                when((1..3).random()) {
                    1 -> applicationContext.getString(R.string.hurry_grab_it_msg)
                    2 -> applicationContext.getString(R.string.dont_miss_out_msg)
                    else -> applicationContext.getString(R.string.your_deal_is_waiting_msg)
                }
            }else{
                applicationContext.getString(R.string.explore_and_uncover_msg)
            }

        // Create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing id is allowed, so this runs on every
            // notification.
            val channel = NotificationChannel(
                "personalized_notification",
                "Personalized Product Notification",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        val activityIntent = Intent(applicationContext, MainActivity::class.java).apply {
            putExtra("title", title)
            putExtra("message",message)
            putExtra("url", rUrl)
            putExtra("type", rType)
            putExtra("notification", "notify")
            // CLEAR_TASK combined with NEW_TASK starts MainActivity in a fresh task and drops that
            // task's existing activities.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The image extra is added only for a non-empty URL.
            if (url != null && url != "") {
                putExtra("image", url)
            }
        }

        // FLAG_UPDATE_CURRENT overwrites the extras of an existing pending intent with request
        // code 7 with this intent's extras.
        val activityPendingIntent = PendingIntent.getActivity(
            applicationContext, 7, activityIntent,

            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Download image and display notification if available
        if (url != null) {
            // With a null URL nothing is posted and no preferences are written. An empty URL still
            // gets here and shows the 1x1 fallback.
            val bitmapImage = downloadBitmap(url, applicationContext)
            val notification = NotificationCompat.Builder(applicationContext, "personalized_notification")
                .setContentTitle(if(rType == "personalized_product" )message else title)
                .setContentText(if(rType == "personalized_product" )title else message)
                .setContentIntent(activityPendingIntent)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setLargeIcon(bitmapImage)
                .setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmapImage)
                        .bigLargeIcon(null as android.graphics.Bitmap?) // Hide large icon when expanded
                )
                .setAutoCancel(true)
                .build()

                // The current-id key is set to a fixed value only for personalized products, while
                // the SKU key is overwritten on every posted notification.
                if ("${rType}" == "personalized_product") {
                  PreferenceConnector.setString(applicationContext, PreferenceConnector.keyCurrentWmId, "current_wm_id_done")
                }
                PreferenceConnector.setString(applicationContext, PreferenceConnector.keyProductSkuWm, "product_sku_wm")

                // The default passed to getString2 is what gets logged if the key was never
                // written.
                LOG.logMessageWithTag("TAG_WM","work done, current wm_id->${PreferenceConnector.getString2(applicationContext, PreferenceConnector.keyCurrentWmId, "current_w_id")}")

            notificationManager.notify(7, notification)

        }
    }
}
