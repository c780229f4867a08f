/*
 * Shows home-page category tiles in a RecyclerView, each with a name, a Glide-loaded image and a
 * click handler. The list comes in through setItems, which refreshes only when a different list
 * object is passed. When an item has a colour string, a solid-colour bitmap is used as the
 * placeholder and no_media as the error image. Without one, no_media_banner is used instead. A
 * click stores the English category name in PreferenceConnector's static fields, defaults a
 * missing redirection type, logs hp_top_categories and opens the item through RedirectView, so the
 * context must be an Activity.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsavio.R;

import java.util.List;

import org.json.JSONObject;

public class HomeItemCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected AdaptreCallbacksStringValue callbacks;
    private Context context;
    private List<HomeData.HomeItemData> items;
    private int selectedPosition = -1;

    public HomeItemCategoryAdapter(AdaptreCallbacksStringValue callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView nameView;
        private ImageView productImage;
        Context context;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            context = itemView.getContext();
            nameView = (TextView) itemView.findViewById(R.id.name);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
        }
    }
    /**
     * Makes a 150x150 ARGB_8888 bitmap of one solid colour, about 90,000 bytes, for the image
     * placeholder; a new one is built on each bind that has a colour.
     */
    private Bitmap createColorBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return bitmap;
    }
    /**
     * The reference check means refilling the same list object does not refresh the rows; pass a
     * new list instance.
     */
    public void setItems(List<HomeData.HomeItemData> items) {
        if (this.items != items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list, before setItems or after setting null, shows zero rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.itemView.setTag(position);
        itemViewHolder.nameView.setText(items.get(position).getName());
        // Color.parseColor throws IllegalArgumentException for an unparseable colour string, and
        // that is not caught.
        if (items.get(position).getPlaceholderColor()!=null && !items.get(position).getPlaceholderColor().equalsIgnoreCase("")) {
            Bitmap colorBitmap = createColorBitmap(Color.parseColor(items.get(position).getPlaceholderColor()));
            BitmapDrawable colorDrawable = new BitmapDrawable(itemViewHolder.itemView.getResources(), colorBitmap);
            // This branch ties the load to the row view, while the else branch ties it to the
            // adapter's context, and the two branches also differ in error drawable.
            Glide.with(itemViewHolder.itemView)
                    .load(items.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(colorDrawable)
                    .error(R.drawable.no_media)
                    .into(itemViewHolder.productImage);
        }else{
            Glide.with(context)
                    .load(items.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.no_media_banner)
                    .into(itemViewHolder.productImage);
        }
        // The position is captured at bind time, and the item is looked up again by that index
        // when the row is clicked.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeData.HomeItemData data = items.get(position);
                String nameEn = items.get(position).getNameEn();
                // Built from the English name, so a category whose getNameEn is Toys gives
                // home_category(Toys), and a null name gives home_category(null).
                PreferenceConnector.keyHomePage = "home_category(" + nameEn +")";
                PreferenceConnector.lastSavedValue = "home_page_category";
                // Writing the default onto the item keeps it for every later click on the same
                // entry.
                if (data.getRedirectionType() == null) {
                    data.setRedirectionType("home_category");
                }
                // Errors in the analytics call are only printed, so the redirect still happens.
                try {
                    String event_name = "hp_top_categories";
                    JSONObject object = new JSONObject();
                    object.put("category_name", nameEn);
                    object.put("screen_name", "HomeScreen");
                    UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", event_name, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Casting requires the adapter's context to be an Activity, or this throws
                // ClassCastException.
                RedirectView.openHomeItem((Activity) context, data);

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates row_home_category_item with attachToRoot false; viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_category_item, parent, false);
        RecyclerView.ViewHolder vh = new ItemViewHolder(view);
        return vh;
    }


}
