/*
 * Shows home-page brand tiles in a RecyclerView, each with the brand name, a Glide-loaded image
 * and a click handler. The list comes in through setItems, which refreshes only when a different
 * list object is passed. When the item has a placeholder colour, the image loads over a
 * solid-colour bitmap of that colour. A click records the brand in PreferenceConnector's static
 * fields, gives a missing redirection type the default home_category, and sends a hp_brands
 * analytics event. It then passes the item to RedirectView.openHomeItem, casting the adapter's
 * context to Activity.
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
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsavio.R;

import java.util.List;

import org.json.JSONObject;

public class HomeBrandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected AdaptreCallbacksStringValue callbacks;
    private Context context;
    private List<HomeData.HomeItemData> items;
    private int selectedPosition = -1;

    public HomeBrandListAdapter(AdaptreCallbacksStringValue callbacks, Context context) {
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
     * Makes a 150x150 ARGB_8888 bitmap filled with one colour to show while the image loads; at 4
     * bytes per pixel that is 90,000 bytes, allocated again on every bind that has a placeholder
     * colour.
     */
    private Bitmap createColorBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return bitmap;
    }
    /**
     * Compares by reference, so passing the same list object after changing its contents does not
     * call notifyDataSetChanged; callers must pass a new list or notify the adapter themselves.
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
        // Before setItems is called, or after a null list is set, the adapter shows no rows
        // instead of failing in size().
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
        // Only a non-null, non-empty colour string gets a placeholder; Color.parseColor throws
        // IllegalArgumentException for a value it cannot parse, and nothing here catches it.
        if (items.get(position).getPlaceholderColor()!=null && !items.get(position).getPlaceholderColor().equalsIgnoreCase("")) {
            Bitmap colorBitmap = createColorBitmap(Color.parseColor(items.get(position).getPlaceholderColor()));
            BitmapDrawable colorDrawable = new BitmapDrawable(itemViewHolder.itemView.getResources(), colorBitmap);
            Glide.with(context)
                    .load(items.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(colorDrawable)
                    .error(R.drawable.no_media_banner)
                    .into(itemViewHolder.productImage);
        }else{
            Glide.with(context)
                    .load(items.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.no_media_banner)
                    .into(itemViewHolder.productImage);
        }
        // The listener captures the position from bind time and reads items.get(position) only
        // when clicked, so it gets whatever entry is at that index by then.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeData.HomeItemData data = items.get(position);
                // These are static fields, so the values persist after the click; the category and
                // product adapters in this package overwrite the same fields.
                PreferenceConnector.lastSavedValue = "brands_icon_search";
                PreferenceConnector.keyHomePage = "Brands - " + data.getName() ;
                // The default is written onto the list entry itself, so later clicks and other
                // readers of that item see home_category.
                if (data.getRedirectionType() == null) {
                    data.setRedirectionType("home_category");
                }
                // Any failure while building or sending the event is logged and swallowed, so the
                // redirect below still runs.
                try {
                    String event_name = "hp_brands";
                    JSONObject object = new JSONObject();
                    object.put("brand_name", data.getName());
                    object.put("section_type", "Brand");
                    object.put("screen_name", "HomeScreen");
                    UbAnalyticsEvent.sendAnalyticsEvent(context,  "analytics_click_action", event_name, object);
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.logMessageWithTag("FirebaseEvent", "Error -> hp_brand -> " + e.getMessage());
                }
                // The cast requires the context given to the constructor to be an Activity; any
                // other Context throws ClassCastException here.
                RedirectView.openHomeItem((Activity) context, data);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself; every row uses
        // this one layout whatever viewType is.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_brand_item, parent, false);
        RecyclerView.ViewHolder vh = new ItemViewHolder(view);
        return vh;
    }


}
