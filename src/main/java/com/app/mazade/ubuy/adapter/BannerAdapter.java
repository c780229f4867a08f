/*
 * Pages home-page banners in a ViewPager. instantiateItem maps the pager position to a list index,
 * inflates a deal or plain layout, loads the image with Glide and wires clicks to onBannerClick.
 * Deal banners also start a per-page Timer that counts down to the deal's end. It is stored in
 * timers under the page view, so destroyItem can cancel it when the page is removed. Because
 * getItemPosition always answers POSITION_NONE, setItems makes the pager destroy and recreate
 * every page, which cancels old timers and starts new ones. The context must be an Activity.
 */
package com.app.mazade.ubuy.adapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.mazade.ubuy.circleprogress.DonutProgress;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.DateFormats;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BannerAdapter extends PagerAdapter {


    public Context context;
    public LayoutInflater inflater = null;

    public ArrayList items;
    public int screenWidth;
    public int screenHeight;
    public DonutProgress hourView,minuteView,secondView;
    public Timer countDownTimer;
    /**
     * Maps each page view to its running Timer; the key is the same object instantiateItem
     * returns, which is what destroyItem receives.
     */
    private final Map<Object, Timer> timers = new HashMap<>();

    public BannerAdapter(Context context, ArrayList _items) {
        // The screen width is later used for both Glide override dimensions, giving a square
        // decode target.
        screenWidth = ScreenUtils.getScreenWidth((Activity)context);
        screenHeight = ScreenUtils.getScreenHeight((Activity)context);
        this.context = context;
        this.items = _items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        else
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged rebuilds all pages instead of
        // keeping stale views and timers.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        // Right-to-left locales show the banners in reverse order
        int position1;
        // With five banners in Arabic, pager position 0 shows item 4 and position 4 shows item 0.
        if(Utils.isNotArabic(context))
            position1=position;
        else
            position1 = getCount() - position - 1;
        // The placeholder colour cycles by pager position, not by item index: position 5 gets
        // colors[1], cyan.
        int colors[] = new int[]{Color.LTGRAY, Color.CYAN,
                Color.GREEN, Color.YELLOW};
        int color = colors[position % colors.length];
        View itemView;
        // Deal items, marked by isDeal equal to "yes" in any case, use the layout that carries the
        // countdown dials; all others use the plain banner layout.
        if (((HomeData.HomeItemData) items.get(position1)).getIsDeal() != null && (((HomeData.HomeItemData) items.get(position1)).getIsDeal()).equalsIgnoreCase("yes")) {
            itemView = inflater.inflate(R.layout.row_image_item_gif, null);
        } else {
            itemView = inflater.inflate(R.layout.row_image_item_banner, null);
        }

        ImageView imageView = itemView.findViewById(R.id.imgView);
        imageView.setAdjustViewBounds(true);

        // The tag holds the item index that onBannerClick reads back for the redirect.
        itemView.setTag(position1);
        itemView.setOnClickListener(v -> onBannerClick(position1, v));
        // GIF URLs use automatic disk caching and show no_media_banner on failure, while other
        // URLs cache everything and set no error image; a null URL loads nothing.
        if (((HomeData.HomeItemData) items.get(position1)).getImageUrl() != null && ((HomeData.HomeItemData) items.get(position1)).getImageUrl().endsWith("gif")) {

            Glide.with(context).load(((HomeData.HomeItemData) items.get(position1)).getImageUrl())
                    .transform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_30)))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(color)
                    .error(R.drawable.no_media_banner)
                    .override(screenWidth, screenWidth)
                    .into(imageView);

        }
        else if (((HomeData.HomeItemData) items.get(position1)).getImageUrl() != null) {


            Glide.with(context).load(((HomeData.HomeItemData) items.get(position1)).getImageUrl())
                    .transform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_30)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(color)
                    .override(screenWidth, screenWidth)
                    .into(imageView);

        }

    if (((HomeData.HomeItemData) items.get(position1)).getIsDeal() != null && (((HomeData.HomeItemData) items.get(position1)).getIsDeal()).equalsIgnoreCase("yes"))
    {
        // These fields hold the views of the deal page created most recently. Each Timer keeps
        // the views of its own page.
        hourView = itemView.findViewById(R.id.hour);
        minuteView = itemView.findViewById(R.id.minute);
        secondView =  itemView.findViewById(R.id.second);

        hourView.setText("0");
        minuteView.setText("0");
        secondView.setText("0");

        long endTime = DateFormats.parseDate("yyyy-MM-dd HH:mm:ss", ((HomeData.HomeItemData) items.get(position1)).getDealEndTime()).getTime();
        long currentTime = DateFormats.parseDate("yyyy-MM-dd HH:mm:ss", ((HomeData.HomeItemData) items.get(position1)).getCurrentTime()).getTime();
        // Example: the item reports 10:00:00 and the page was updated 30 seconds ago, so
        // currentTime becomes 10:00:30 and a deal ending at 11:00:00 counts down from 59 minutes
        // 30 seconds.
        Calendar calendar = Calendar.getInstance();

        // Advance the server time by the time elapsed since the home page was last loaded
        currentTime = currentTime + (calendar.getTimeInMillis() - PreferenceConnector.getLastHomePageUpdate(context));

        // Ticks come every second. A deal that has already ended gives zero or a negative length,
        // for which CountDownTimer skips ticking and calls onFinish, which does nothing, so the
        // dials keep showing the zeros set above.
        countDownTimer = new BannerAdapter.Timer((endTime - currentTime),1000);
        countDownTimer.hourView = hourView;
        countDownTimer.minuteView = minuteView;
        countDownTimer.secondView = secondView;
        // Registering under the view lets destroyItem find and cancel this timer; without it the
        // timer would keep updating the views of a removed page.
        timers.put(itemView, countDownTimer);

        countDownTimer.start();
    }



        container.addView(itemView);

        return itemView;
    }

    public final void onBannerClick(int index, View v) {

        // index and the tag both hold the item index set in instantiateItem, so the analytics
        // event and the redirect refer to the same item.
        int position = (Integer) v.getTag();
        // Items whose id starts with "#" do nothing on click.
        if(!((HomeData.HomeItemData) items.get(index)).getId().startsWith("#")) {
            PreferenceConnector.keyHomePage = "deal_banner(" + ((HomeData.HomeItemData) items.get(index)).getDealName() + ")";
            PreferenceConnector.lastSavedValue = "deal_banner_search";

            // Analytics failures, including JSON errors, are caught and printed, so they never
            // block the redirect.
            try {
                JSONObject obj = new JSONObject();
                obj.put("redirection_type", ((HomeData.HomeItemData) items.get(index)).getRedirectionType());
                obj.put("banner_name", ((HomeData.HomeItemData) items.get(index)).getDealName());
                obj.put("screen_name", "HomeScreen");
                UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "hp_banner_open", obj);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            RedirectView.openHomeItem((Activity) context,(HomeData.HomeItemData) items.get(position));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Timer timer = timers.remove(object);
        if (timer != null)
            timer.cancel();
    }

    public void setItems(ArrayList _items) {
        this.items = _items;
        notifyDataSetChanged();
    }

    /**
     * Counts down one deal and writes hours, minutes and seconds to its three dials; it stops
     * itself if any dial is missing.
     */
    public class Timer extends CountDownTimer {
        DonutProgress hourView, minuteView, secondView;

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (hourView == null || minuteView == null || secondView == null)
                cancel();
            else {
                // Example: 3,725,400 ms left gives 3725 s, so hours is 1, minutes is 62 - 60 = 2
                // and seconds is 3725 - 3720 = 5. Hours are not capped at 24.
                long timeLeft = millisUntilFinished / 1000;
                long hours = TimeUnit.SECONDS.toHours(timeLeft);
                long minutes = TimeUnit.SECONDS.toMinutes(timeLeft) - (TimeUnit.SECONDS.toHours(timeLeft) * 60);
                long seconds =
                        TimeUnit.SECONDS.toSeconds(timeLeft) - (TimeUnit.SECONDS.toMinutes(timeLeft) * 60);


                hourView.setText("" + hours);
                minuteView.setText("" + minutes);
                secondView.setText("" + seconds);

                hourView.setProgress(hours);
                minuteView.setProgress(minutes);
                secondView.setProgress(seconds);


                // Each full minute pulses the seconds dial, and each full hour also pulses the
                // minutes dial, using the progress_anim animator.
                if (seconds == 0) {
                    AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                            R.animator.progress_anim);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.setTarget(secondView);
                    set.start();
                }
                if (seconds == 0 && minutes == 0) {
                    AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                            R.animator.progress_anim);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.setTarget(minuteView);
                    set.start();
                }


            }
        }

        @Override
        public void onFinish() {
        }
    }


}
