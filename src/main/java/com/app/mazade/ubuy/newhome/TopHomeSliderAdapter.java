/*
 * Feeds the home screen's top banner carousel as a ViewPager PagerAdapter. Each page inflates
 * layout_top_home_slider and loads the banner image with Glide. Pages use the item view as their
 * key and remove it on destroy. A click dispatches on the item id: a leading "@" opens the app's
 * store listing, and an id containing "ubuy-membership" opens one of two membership screens. A
 * leading "#" does nothing. Any other id records tracking keys, sends an analytics event and
 * redirects, or shows a network dialog whose retry calls openBanner.
 */
package com.app.mazade.ubuy.newhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telsavio.R;
import com.telsavio.screen.compose.membership.MemberShipActivity;
import com.telsavio.screen.membershipfeature.MemberShipDetailActivity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class TopHomeSliderAdapter extends PagerAdapter {
    public Context context;
    public List<HomeData.HomeItemData> items;

    public TopHomeSliderAdapter(Context context, List<HomeData.HomeItemData> itemSliderList) {
        // For Arabic, the caller's list is reversed in place, so that list is changed too.
        // Building two adapters from the same list would undo the reversal.
        if (!Utils.isNotArabic(context)) {
            Collections.reverse(itemSliderList);
        }
        this.context = context;
        this.items = itemSliderList;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches instantiateItem, which returns the page view itself as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_top_home_slider, container, false);
        ImageView imageView = itemView.findViewById(R.id.myimage);
        // Both listener callbacks return false, so Glide still applies the loaded image or the
        // error drawable to the target.
        Glide.with(context).load(items.get(position).getSrc()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object o, @NonNull Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, @NonNull DataSource dataSource, boolean b) {
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.no_media_banner).into(imageView);
        // onBannerClick reads the page position back from this tag.
        imageView.setTag(position);

        imageView.setOnClickListener(v -> onBannerClick(position, v));
        container.addView(itemView);

        return itemView;
    }

    public final void onBannerClick(int position, View v) {
        // The tag holds the bound position, so pos equals position here.
        int pos = (int) (v.getTag());
        // Links starting with @ open the app's store page
        if (items.get(pos).getId().startsWith("@")) {
            String appPackageName = context.getPackageName();
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            context.startActivity(rateAppIntent);
        } else {
            if (items.get(pos).getId().contains("ubuy-membership")) {
                // Members go to MemberShipActivity, everyone else to MemberShipDetailActivity.
                boolean isMember = com.telsavio.util.Utils.Companion.isMember(context);
                if (isMember) {
                    context.startActivity(new Intent(context, MemberShipActivity.class));
                } else {
                    context.startActivity(new Intent(context, MemberShipDetailActivity.class));
                }

            } else {
                if (items.get(pos).getId().startsWith("#")) {
                    // Links starting with # are not handled
                } else {
                    // Example: a banner with text "Sale" sets both keys to "doodle_banner(Sale)".
                    PreferenceConnector.lastSavedValue = "doodle_banner(" + items.get(position).getText() + ")";
                    PreferenceConnector.keyHomePage = "doodle_banner(" + items.get(position).getText() + ")";

                    try {
                        JSONObject eventModule = new JSONObject();
                        eventModule.put("banner_name", items.get(pos).getText());
                        eventModule.put("deal_url", items.get(pos).getId());
                        eventModule.put("screen_name", "HomeScreen");
                        UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "doodle_banner", eventModule);
                    } catch (JSONException e) {
                        // Unlike the other click handlers, a JSON error here is rethrown unchecked
                        // and ends the click with a crash.
                        throw new RuntimeException(e);
                    }
                    // When offline, the dialog takes a retry callback that calls openBanner with
                    // the same position.
                    if (Utils.isNetworkAvailable(context)) {
                        RedirectView.openHomeItem((Activity) context, items.get(pos));
                    } else {
                        com.telsavio.util.Utils.Companion.showNetworkDialog((Activity) context, 0, () -> { openBanner(pos); return kotlin.Unit.INSTANCE; });
                    }
                }
            }
        }
    }

    /**
     * Returns Unit so it can serve as the body of the Kotlin callback passed to showNetworkDialog.
     */
    public final Unit openBanner(int pos) {

        RedirectView.openHomeItem((Activity) context, items.get(pos));
        return Unit.INSTANCE;
    }
}
