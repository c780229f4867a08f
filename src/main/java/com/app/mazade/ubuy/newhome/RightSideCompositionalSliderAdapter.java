/*
 * Lays out home category tiles in a RecyclerView, each with a title and a Glide-loaded image,
 * optionally over a solid-colour placeholder. setItems swaps in a new list and section title and
 * refreshes the view. A tile click sets two static PreferenceConnector fields used as home-page
 * tracking keys. It then sends a category click analytics event and opens the item through
 * RedirectView. The click uses the position captured when the tile was last bound.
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

public class RightSideCompositionalSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public AdaptreCallbacksStringValue callbacks;
    public List<HomeData.HomeItemData> items;
    public String sectionTitle;
    public int selectedPosition = -1;

    public RightSideCompositionalSliderAdapter(AdaptreCallbacksStringValue callbacks, Context context) {
        this.callbacks = callbacks;
        this.context = context;
    }

    // Solid-colour bitmap used as the image placeholder
    private Bitmap createColorBitmap(int color) {
        // A new 150x150 ARGB_8888 bitmap is allocated on every bind that has a placeholder colour.
        int width = 150;
        int height = 150;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        return bitmap;
    }

    private void onItemClick(int position, View view) {
        // The position comes from the bind-time lambda and indexes the current list directly.
        HomeData.HomeItemData itemData = items.get(position);

        String title = items.get(position).getNameEn();
        // Uses the English name while the tile shows getName(); for example the name "Shoes" gives
        // keyHomePage "home_category(Shoes)".
        PreferenceConnector.keyHomePage = "home_category" + "(" + title + ")";
        PreferenceConnector.lastSavedValue = sectionTitle;
        // Defaults the redirection type on the shared item object itself, so the value persists
        // for later clicks.
        if (itemData.getRedirectionType() == null) {
            itemData.setRedirectionType("home_category");
        }
        // A JSON error is only printed; the redirect below still runs.
        try {
            JSONObject eventModule = new JSONObject();
            eventModule.put("section_type", "Category");
            eventModule.put("redirection_type", PreferenceConnector.keyHomePage);
            eventModule.put("category_name", title);
            eventModule.put("screen_name", "HomeScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "hp_s_categories", eventModule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The context passed to the constructor must be an Activity for this cast.
        RedirectView.openHomeItem((Activity) context, itemData);
    }

    public void setItems(List<HomeData.HomeItemData> items, String sectionTitle) {
        // Compares references, so passing the same list instance does nothing, even if its
        // contents or the section title changed.
        if (this.items != items) {
            this.sectionTitle = sectionTitle;
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // Reports zero until setItems supplies a list.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
        // The tag is set, but the click handler relies on the captured position instead.
        ItemViewHolder.getItemView(itemViewHolder).setTag(position);

        ItemViewHolder.getTitleView(itemViewHolder).setText(items.get(position).getName());

        // A placeholder is built only for a non-null, non-empty colour; Color.parseColor throws
        // IllegalArgumentException if the string is not a valid colour such as "#RRGGBB".
        if (!(items.get(position).getPlaceholderColor() == null || items.get(position).getPlaceholderColor().equalsIgnoreCase(""))) {
            Bitmap bitmap = createColorBitmap(Color.parseColor(items.get(position).getPlaceholderColor()));
            BitmapDrawable drawable = new BitmapDrawable(ItemViewHolder.getItemView(itemViewHolder).getResources(), bitmap);
            Glide.with(context).load(items.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(drawable).error(R.drawable.no_media_banner).into(ItemViewHolder.getImageView(itemViewHolder));

        } else {

            Glide.with(context).load(items.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.no_media_banner).into(ItemViewHolder.getImageView(itemViewHolder));
        }

        // Each bind installs a fresh listener bound to this bind's position.
        ItemViewHolder.getItemView(itemViewHolder).setOnClickListener(view -> onItemClick(position, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_right_side_image_with_item, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public Context context;
        public TextView titleView;
        public ImageView imageView;

        /**
         * Looks up the title and image views once per holder so that binds reuse them.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.context = itemView.getContext();
            titleView = itemView.findViewById(R.id.txtTitle);
            imageView = itemView.findViewById(R.id.ivProduct);
        }

        public static ImageView getImageView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.imageView;
        }

        public static View getItemView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.itemView;
        }

        public static TextView getTitleView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.titleView;
        }
    }

}
