/*
 * Builds and posts notifications on channel "channel_1": a plain one, a big-picture one, a
 * two-image one, and custom-layout image notifications that serve either as a manual slider or as
 * an auto-cycling "gif". The image variants load bitmaps with Glide and post only once a bitmap
 * arrives. The auto loop shares the static handler and index: the first "gifImage" bitmap starts
 * startAutoSlide, which calls showGifNotification with the next index every 100 ms until
 * NotificationRemovedService clears the handler on dismissal. The slider's arrow buttons send
 * intents to NotificationIntentService, which calls showSlideNotification again with the moved
 * index.
 */
package com.app.ubuyanalytics.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.app.ubuyanalytics.R;
import com.app.ubuyanalytics.service.NotificationIntentService;
import com.app.ubuyanalytics.service.NotificationRemovedService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class NotificationsUtils {


    /**
     * Non-null while an auto loop is running. The image callback checks it so that frames posted
     * by the loop do not start further loops.
     */
    public static Handler handler;
    /**
     * Current frame position of the auto loop, wrapped back to 0 after the last URL.
     */
    public static int index;

    public static String[] imageUrls = new String[]{"https://www.shinyshiny.tv/asus-android-smartphone-thumb-200x200.jpg",
            "https://images.example/public/upload/avatar.jpg",
            "https://photos.example/uploads/testimonials/200x200-CAR.jpg"};

    /**
     * header, content and imageUrls must each hold at least two entries, since items 0 and 1 are
     * read directly.
     */
    public static void showDoubleImageNotification(final Context context, ArrayList<String> imageUrls, ArrayList<String> header, ArrayList<String> content, final int notificationId) {

        final NotificationCompat.Builder builder = createBaseBuilder(context);

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(manager);
        }

        final RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_double_img_layout);
        expandedView.setTextViewText(R.id.head1, header.get(0));
        expandedView.setTextViewText(R.id.head2, header.get(1));
        expandedView.setTextViewText(R.id.content1, content.get(0));
        expandedView.setTextViewText(R.id.content2, content.get(1));

        builder.setCustomBigContentView(expandedView);

        // super.onResourceReady writes the bitmap into the shared RemoteViews before notify
        // rebuilds the notification. Each image therefore posts under the same id, first with one
        // picture and then with both.
        AppWidgetTarget imageTarget1 = new AppWidgetTarget(context, R.id.img1, expandedView, 1) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                manager.notify(notificationId, builder.build());
            }

        };

        AppWidgetTarget imageTarget2 = new AppWidgetTarget(context, R.id.img2, expandedView, 1) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                manager.notify(notificationId, builder.build());
            }
        };

        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(imageUrls.get(0))
                .into(imageTarget1);

        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(imageUrls.get(1))
                .into(imageTarget2);

    }


    /**
     * Each call draws a single frame. Repeated calls from the loop replace the same notification
     * id, and setOnlyAlertOnce keeps them from alerting again.
     */
    public static void showGifNotification(final Context context, int index, int notificationId, ArrayList<String> imageUrls) {

        final NotificationCompat.Builder builder = createBaseBuilder(context);

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(manager);
        }


        //intent service for when notification gets dismissed.

        PendingIntent deletePendingIntent;
        // Dismissing the notification fires NotificationRemovedService under request code 123,
        // which is what stops the loop.
        Intent deleteIntent = new Intent(context, NotificationRemovedService.class);
        // FLAG_IMMUTABLE exists only from API 23, so older versions fall back to
        // FLAG_UPDATE_CURRENT.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            deletePendingIntent = PendingIntent.getService(context, 123, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            deletePendingIntent = PendingIntent.getService(context, 123, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setDeleteIntent(deletePendingIntent);

        // Below API 23 no image is loaded, so nothing is posted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            updateImageNotification("gifImage", context, manager, builder, notificationId, index, imageUrls);
        }
    }

    /**
     * Called before each post on API 26 and up. The id "channel_1" must match the one in
     * createBaseBuilder, or the notification has no channel to go to.
     */
    public static void createNotificationChannel(NotificationManager manager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_1",
                    "my_notifications", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300});
            manager.createNotificationChannel(channel);
        }
    }


    /**
     * The message is set only when the title is non-null. The notification is posted only after
     * the image loads, so a failed load posts nothing.
     */
    public static void showBigPictureNotification(final Context context, Intent intent, final int notificationId, String imageUrl, String title, String message) {

        final NotificationCompat.Builder builder = createBaseBuilder(context);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(manager);
        }

        if (title != null) {
            builder.setContentTitle(title).setContentText(message);
        }

        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Request code 0 is also used by showSimpleNotification. With FLAG_UPDATE_CURRENT, a
            // later matching intent replaces the extras of the earlier pending intent.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);

        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .listener(new RequestListener<Bitmap>() {
                    // Returning false from both listener callbacks lets Glide go on to notify the
                    // target below.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The picture is shown as the large icon while collapsed, and bigLargeIcon(null)
                // hides that icon once the notification is expanded.
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource)
                        .bigLargeIcon((Bitmap) null))
                        .setLargeIcon(resource);
                manager.notify(notificationId, builder.build());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Builds a fresh builder on each call, so every arrow tap reposts under the same id with only
     * the slide at the given index.
     */
    public static void showSlideNotification(final Context context, final int index, final int notificationId, ArrayList<String> imageUrls) {

        final NotificationCompat.Builder builder = createBaseBuilder(context);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(manager);
        }

        updateImageNotification("slideImage", context, manager, builder, notificationId, index, imageUrls);
    }

    /**
     * Posts at once with no image, using the same content-intent setup as
     * showBigPictureNotification.
     */
    public static void showSimpleNotification(final Context context, Intent intent, final int notificationId, String title, String message) {

        final NotificationCompat.Builder builder = createBaseBuilder(context);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel(manager);
        }

        if (title != null) {
            builder.setContentTitle(title).setContentText(message);
        }


        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(pendingIntent);


        manager.notify(notificationId, builder.build());
    }

    /**
     * setOnlyAlertOnce lets the 100 ms frame updates replace the notification without sounding or
     * vibrating each time, and auto-cancel removes it on tap.
     */
    public static NotificationCompat.Builder createBaseBuilder(Context context) {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new NotificationCompat.Builder(context, "channel_1")
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setSound(sound)
                .setAutoCancel(true);
    }


    /**
     * type selects the layout: "gifImage" gets a bare image view, and "slideImage" also wires
     * arrow buttons. Only urls.get(index) is loaded, so index must be within the list.
     */
    public static void updateImageNotification(String type, final Context context, final NotificationManager manager, final NotificationCompat.Builder builder,
                                                final int notificationId, final int index, final ArrayList<String> urls) {

        RemoteViews expandedView = null;
        switch (type) {
            case "gifImage":
                expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_gif_layout);
                break;

            case "slideImage":
                expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_slider_layout);

                Intent intent = new Intent(context, NotificationIntentService.class);
                intent.setAction("left");
                // Each arrow carries the index currently shown along with the whole list;
                // NotificationIntentService works out the move from these.
                intent.putExtra("currIndex", index);
                intent.putStringArrayListExtra("array", urls);
                PendingIntent pending1;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // The arrows are the same intents on every slide: only an update carries the new index.
                    pending1 = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pending1 = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                expandedView.setOnClickPendingIntent(R.id.btn_left, pending1);


                Intent intent2 = new Intent(context, NotificationIntentService.class);
                intent2.setAction("right");
                intent2.putExtra("currIndex", index);
                intent2.putStringArrayListExtra("array", urls);
                PendingIntent pending2;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Request code 1 keeps the right arrow's pending intent apart from the left
                    // arrow's request code 0.
                    pending2 = PendingIntent.getService(context, 1, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pending2 = PendingIntent.getService(context, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                expandedView.setOnClickPendingIntent(R.id.btn_right, pending2);


                break;

        }

        // The view is attached before the image loads; the target below fills img_main and then
        // reposts.
        builder.setCustomBigContentView(expandedView);

        final String finalType = type;
        AppWidgetTarget imageTarget = new AppWidgetTarget(context, R.id.img_main, expandedView, 1) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                manager.notify(notificationId, builder.build());

                // Only gif frames reach this branch, and the handler check starts a single loop.
                // The first frame at index 0 starts it, and later frames from the loop find the
                // handler set and skip this branch.
                if (finalType.equals("gifImage") && handler == null) {
                    resumeAutoSlide(context, index, urls.size(), notificationId, urls);
                }

            }

        };

        RequestBuilder<Bitmap> builder1 = Glide.with(context.getApplicationContext()).asBitmap();
        if (type.equals("gifImage")) {
            builder1.load(urls.get(index)).into(imageTarget);
        } else {
            builder1.load(urls.get(index)).into(imageTarget);
        }
    }

    // cycles through the frames every 100 ms until the handler is cleared
    public static void startAutoSlide(final Context context, final int index, final int size, final int notificationId, final ArrayList<String> imageUrls) {
        // new Handler() binds to the calling thread's looper. This is reached from a Glide target
        // callback, which Glide delivers on the main thread.
        handler = new Handler();
        NotificationsUtils.index = index;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Advances before drawing, so the loop begins one past the frame that started it.
                // With size 3 and start 0, it shows 1, 2, 0, 1 and so on.
                if (getIndex() >= (size - 1)) {
                    setIndex(0);
                } else {
                    nextIndex();
                }

                showGifNotification(context, getIndex(), notificationId, imageUrls);
                // Re-posting itself through the static handler keeps the loop alive until its
                // callbacks are removed.
                handler.postDelayed(this, 100);
            }
        });
    }

    public static int getIndex() {
        return index;
    }

    /**
     * Returns the value just stored.
     */
    public static int setIndex(int index) {
        NotificationsUtils.index = index;
        return index;
    }

    /**
     * Post-increment: the field advances while the returned value is the old index, which callers
     * here ignore.
     */
    public static int nextIndex() {
        return index++;
    }

    /**
     * Delegates unchanged, replacing the static handler with a new one; the caller's handler ==
     * null check is what keeps a single loop.
     */
    public static void resumeAutoSlide(Context context, int index, int size, int notificationId, ArrayList imageUrls) {
        startAutoSlide(context, index, size, notificationId, imageUrls);
    }
}
