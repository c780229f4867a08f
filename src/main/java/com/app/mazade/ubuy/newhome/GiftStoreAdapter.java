/*
 * RecyclerView adapter for the gift store row on the home screen. Each bound row shows the item's
 * name and its image, loaded through Glide with a cross-fade, over a solid colour placeholder when
 * the item supplies one. A row click stores home page keys in PreferenceConnector, sets a default
 * redirection type, sends an analytics event and opens the item through RedirectView.
 */
package com.app.mazade.ubuy.newhome;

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

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.telsavio.R;

import java.util.List;

import org.json.JSONObject;

public class GiftStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts at -1 and is changed only through setSelectedPosition.
     */
    public int selectedPosition = -1;
    public AdaptreCallbacksStringValue callbacks;
    public Context context;
    public List items;

    public GiftStoreAdapter(AdaptreCallbacksStringValue callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setItems(List items) {
        // The check compares references, so passing the same list instance again does not refresh
        // even if its contents changed. A different list, even one with equal contents, triggers a
        // full refresh.
        if (this.items != items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        ItemViewHolder holder = (ItemViewHolder) holder_;

        ItemViewHolder.getRootView(holder).setTag(position);

        ItemViewHolder.getTitleText(holder).setText(((HomeData.HomeItemData) items.get(position)).getName());

        // A placeholder is drawn only when the colour string is non-null and non-empty.
        // Color.parseColor accepts values such as "#FF8800" and throws IllegalArgumentException
        // for strings it can't parse.
        if (((HomeData.HomeItemData) items.get(position)).getPlaceholderColor() != null && !((HomeData.HomeItemData) items.get(position)).getPlaceholderColor().equalsIgnoreCase("")) {

            // Each bind allocates a new 150×150 ARGB_8888 bitmap, which is 150 × 150 × 4 = 90,000
            // bytes.
            Bitmap placeholder = createColorBitmap(Color.parseColor(((HomeData.HomeItemData) items.get(position)).getPlaceholderColor()));
            BitmapDrawable placeholderDrawable = new BitmapDrawable(ItemViewHolder.getRootView(holder).getResources(), placeholder);
            Glide.with(context).load(((HomeData.HomeItemData) items.get(position)).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderDrawable)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(ItemViewHolder.getProductImage(holder));
        } else {
            Glide.with(context)
                    .load(((HomeData.HomeItemData) items.get(position)).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(ItemViewHolder.getProductImage(holder));
        }

        // The lambda captures the bind-time position, and onItemClick reads the item from the list
        // at click time.
        ItemViewHolder.getRootView(holder).setOnClickListener(v -> onItemClick(position, v));
    }

    private Bitmap createColorBitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return bitmap;
    }

    /**
     * The page key is built from the English name, so "Toys" gives "home_category(Toys)". A
     * missing redirection type is set to "home_category" on the shared item, so RedirectView sees
     * it and later clicks keep it. A failure while building or sending the analytics event is
     * printed, and the redirect still happens. The context is cast to Activity, so it must be one.
     */
    private void onItemClick(int pos, View view) {
        HomeData.HomeItemData entity = (HomeData.HomeItemData) items.get(pos);
        String category_name = ((HomeData.HomeItemData) items.get(pos)).getNameEn();

        PreferenceConnector.keyHomePage = "home_category("+category_name+")";
        PreferenceConnector.lastSavedValue = "home_page_category_gf_Store";

        if (entity.getRedirectionType() == null) {
            entity.setRedirectionType("home_category");
        }

        try {
            JSONObject data = new JSONObject();
            data.put("category_name", category_name);
            data.put("category_url", entity.getId());
            data.put("screen_name", "HomeScreen");

            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "gift_store_click", data);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        RedirectView.openHomeItem((Activity) context, entity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_gift_store, parent, false);
        return new GiftStoreAdapter.ItemViewHolder(v);
    }

    /**
     * Looks up the row's views once, when a row is inflated. The static accessors take the holder
     * explicitly.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public Context context;
        public TextView titleText;
        public ImageView productImage;

        public ItemViewHolder(final View view) {
            super(view);
            rootView = view;
            context = view.getContext();
            titleText = (TextView) view.findViewById(R.id.txtTitle);
            productImage = (ImageView) view.findViewById(R.id.ivProduct);
        }

        public static ImageView getProductImage(ItemViewHolder holder) {
            return holder.productImage;
        }

        public static View getRootView(ItemViewHolder holder) {
            return holder.rootView;
        }

        public static TextView getTitleText(ItemViewHolder holder) {
            return holder.titleText;
        }
    }
}
