/*
 * Pager adapter for the home promo banner carousel. setItems replaces the list and refreshes the
 * pager. instantiateItem inflates a banner page, maps the pager position through getDisplayIndex,
 * loads the image with Glide and tags the view with the mapped index. onBannerClick reads that tag
 * back, records home page keys in PreferenceConnector, sends an analytics event and opens the
 * banner's target.
 */
package com.app.mazade.ubuy.newhome;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.app.mazade.ubuy.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsavio.R;

import java.util.List;

import org.json.JSONObject;

class AutoImageAdapter extends PagerAdapter {
    public final Context context;
    public List items;

    public AutoImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager stays empty until setItems is called.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_image_item_banner, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imgView);

        int pos = getDisplayIndex(position);
        HomeData.HomeItemData entity = (HomeData.HomeItemData) items.get(pos);

        // The tag holds the mapped list index, not the pager position, so a click resolves to the
        // same banner that was drawn.
        itemView.setTag(pos);

        Glide.with(context)
                .load(entity.getImageUrl())
                .placeholder(R.drawable.no_media_banner)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.no_media_banner)
                .into(imageView);

        itemView.setOnClickListener(v -> onBannerClick(v));

        container.addView(itemView);

        return itemView;
    }

    // Banners are shown in reverse order for Arabic (right-to-left) layouts
    public final int getDisplayIndex(int position) {
        // With 5 items in Arabic, pager position 0 maps to index 4 and position 4 maps to index 0.
        boolean isArabic = !Utils.isNotArabic(context);

        if (!isArabic) {
            return position;
        }

        if (items != null) {
            return items.size() - position - 1;
        }

        return position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    public final void onBannerClick(View view) {
        int pos = (int)view.getTag();
        // Banners whose id starts with "#" ignore clicks: no keys are stored, no event is sent and
        // nothing opens.
        if (!((HomeData.HomeItemData) items.get(pos)).getId().startsWith("#")) {
            PreferenceConnector.keyHomePage = "deal_banner("+((HomeData.HomeItemData) items.get(pos)).getDealName()+")";
            PreferenceConnector.lastSavedValue = "deal_banner_search";

            try {
                JSONObject data = new JSONObject();
                data.put( "redirection_type",((HomeData.HomeItemData) items.get(pos)).getRedirectionType());
                data.put("banner_name", ((HomeData.HomeItemData) items.get(pos)).getDealName());
                data.put("screen_name", "HomeScreen");
                UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "hp_banner_open", data);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context.
            RedirectView.openHomeItem((Activity) context, (HomeData.HomeItemData) items.get(pos));
        }
    }

    /**
     * The list must be non-null here, because the log line reads its size before the refresh.
     */
    public void setItems(List items) {
        this.items = items;
        Log.d("AutoImageAdapter", "PromoBanner size: " + items.size());
        notifyDataSetChanged();
    }
}
