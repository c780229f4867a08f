/*
 * Shows product tiles that each start a keyword search when tapped. Each tile loads the product
 * image with Glide. Its label is the brand, or the product title on the US store when a title
 * exists. Tapping a tile writes tracking keys to PreferenceConnector and opens one of two
 * product-list screens, chosen by a stored flag, with the label as the search keyword. It then
 * sends an analytics event.
 */
package com.app.mazade.ubuy.newhome;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.hp.PersonalizedProductData;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsavio.R;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class TapToBrowserAdapter extends RecyclerView.Adapter<TapToBrowserAdapter.ViewHolder> {
    public Context context;
    public ArrayList<PersonalizedProductData> items;

    /**
     * The list is kept by reference; getItemCount dereferences it, so it must not be null.
     */
    public TapToBrowserAdapter(Context context, ArrayList<PersonalizedProductData> items) {
        this.context = context;
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView imageView;
        public TextView titleView;
        public LinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivProduct);
            titleView = itemView.findViewById(R.id.txtTitle);
            container = itemView.findViewById(R.id.linearLayout);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tap_to_browser, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The same drawable is used both while loading and when loading fails.
        Glide.with(context)
                .load(items.get(position).getProductImgUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.no_media_banner)
                .error(R.drawable.no_media_banner)
                .into(holder.imageView);

        // Example: brand "Acme" with title "Acme Kettle 1L" shows "Acme Kettle 1L" on the US store
        // and "Acme" on any other store.
        String title = items.get(position).getProductBrand();
        // The US store shows the product title instead of the brand when one is present
        if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("US")) {
            if (!(items.get(position).getProductTitle() == null
                    || items.get(position).getProductTitle().isEmpty())) {
                holder.titleView.setText(Html.fromHtml(""));
                title = items.get(position).getProductTitle();
            }

        }
        // Html.fromHtml renders any markup in the text rather than showing tags literally.
        holder.titleView.setText(Html.fromHtml(title));

        // An effectively final copy is needed because the lambda cannot capture title, which is
        // reassigned above.
        String clickTitle = title;
        holder.container.setOnClickListener(v -> openTapToBrowser(clickTitle, position, v));

    }

    public final void openTapToBrowser(String title, int position, View v) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("tap_to_browser", title);
            eventData.put("section_type", "tap_to_browser");
            eventData.put("screen_name", "HomeScreen");
            PreferenceConnector.keyHomePage = "tap_to_browser";
            PreferenceConnector.lastSavedValue = "home_page_tap_to_browser";
            Intent i;
            // Only the exact stored value "yes" selects NewProductListActivity; a missing value
            // defaults to "no" and opens ScrapListActivity.
            if (PreferenceConnector.getString2(context, "onesearch_on", "no").equals("yes")) {
                i = new Intent(context, NewProductListActivity.class);
            } else {
                i = new Intent(context, ScrapListActivity.class);
            }
            // The keyword goes into two extras, one under the key from Constants and one under
            // "key.word".
            i.putExtra(Constants.searchKeyPref, title);
            i.putExtra("key.word", title);
            // The category id is added only for the US store, which matches the case where the
            // label may be the product title.
            if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("US")) {
                i.putExtra("category.id", items.get(position).getProductCategoryId());
            }
            // If starting the activity throws, the catch only prints it and the analytics event is
            // not sent.
            context.startActivity(i);
            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "hp_brands", eventData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
