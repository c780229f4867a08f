/*
 * Plays a GIF loaded by Glide once in the held image view and, four seconds after it arrives,
 * calls MyCartWishActivity.refreshMembershipCard with the activity and views given to the
 * constructor. Every value is fixed when the target is built. scheduleToggle passes on its own
 * arguments but always takes the activity from the field. The delayed call goes through the main
 * looper, so the refresh runs on the UI thread whichever thread delivered the resource.
 */
package com.app.mazade.ubuy;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.app.mazade.ubuy.data.BaseData;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telsavio.util.progressbar.StripedProgressBar;

class MyCartWishActivity$10 extends CustomTarget<GifDrawable> {
    public final MyCartWishActivity activity;
    public final ImageView imageView;
    public final boolean flag;
    public final LinearLayout layout;
    public final BaseData data;
    public final LinearLayout footerLayout;
    public final StripedProgressBar progressBar;

    public MyCartWishActivity$10(MyCartWishActivity activity, ImageView imageView, boolean flag, LinearLayout layout, BaseData data, LinearLayout footerLayout, StripedProgressBar progressBar) {
        this.activity = activity;
        this.imageView = imageView;
        this.flag = flag;
        this.layout = layout;
        this.data = data;
        this.footerLayout = footerLayout;
        this.progressBar = progressBar;
    }

    /**
     * Called only from onResourceReady, which passes this target's own fields, so on that path the
     * arguments equal the stored values.
     */
    public final void scheduleToggle(final boolean flag, final LinearLayout layout,
                                final BaseData data, final ImageView imageView,
                                final LinearLayout footerLayout, final StripedProgressBar progressBar) {

        MyCartWishActivity.refreshMembershipCard(activity, flag, layout,
                data, imageView, footerLayout, progressBar);

    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        Log.d("Toggle", " load started");
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onResourceReady(GifDrawable gifDrawable, Transition<? super GifDrawable> transition) {
        // A loop count of 1 makes the GIF stop after one pass instead of repeating as the file
        // itself asks.
        gifDrawable.setLoopCount(1);
        imageView.setImageDrawable(gifDrawable);
        gifDrawable.start();
        // The Runnable is posted with a 4000 ms delay and no reference to it is kept, so it runs
        // once even if this target is cleared in the meantime.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> scheduleToggle(flag, layout, data,
                        imageView, footerLayout, progressBar), 4000);
        Log.d("Toggle", " resource ready");
    }
}
