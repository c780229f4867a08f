/*
 * RecyclerView adapter for the hot deals row on the home screen. Each bound row shows the deal
 * name, parsed as HTML, and its image, loaded through Glide with a cross-fade. A solid colour
 * placeholder is used when the item supplies one, and a fallback banner image is used on error. A
 * row click stores home page keys in PreferenceConnector, sets a default redirection type, sends a
 * "hot_deals" analytics event and opens the deal through RedirectView.
 */
package com.app.mazade.ubuy.newhome;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.app.mazade.ubuy.widget.AbextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.telsavio.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotDealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts at -1 and is changed only through setSelectedPosition.
     */
    public int selectedPosition = -1;
    public AdaptreCallbacksStringValue callbacks;
    public Context context;
    public List items;

    public HotDealAdapter(AdaptreCallbacksStringValue callbacks, Context context) {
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
        // The check compares references, so the same list instance passed again does not refresh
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

        // The name goes through Html.fromHtml, so markup in the name such as "<b>Sale</b>" shows
        // as styled text rather than raw tags.
        ItemViewHolder.getTitleText(holder).setText(Html.fromHtml(((HomeData.HomeItemData) items.get(position)).getName()));

        // A placeholder is drawn only for a non-null, non-empty colour string. Color.parseColor
        // accepts values like "#FF8800" and throws IllegalArgumentException for strings it can't
        // parse. Both branches show no_media_banner if the image load fails.
        if (((HomeData.HomeItemData) items.get(position)).getPlaceholderColor() != null && !((HomeData.HomeItemData) items.get(position)).getPlaceholderColor().equalsIgnoreCase("")) {

            // Each bind allocates a new 150×150 ARGB_8888 bitmap, which is 150 × 150 × 4 = 90,000
            // bytes.
            Bitmap placeholder = createColorBitmap(Color.parseColor(((HomeData.HomeItemData) items.get(position)).getPlaceholderColor()));
            BitmapDrawable placeholderDrawable = new BitmapDrawable(ItemViewHolder.getRootView(holder).getResources(), placeholder);
            Glide.with(context).load(((HomeData.HomeItemData) items.get(position)).getImage())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderDrawable)
                    .error(R.drawable.no_media_banner)
                    .into(ItemViewHolder.getProductImage(holder));
        } else {
            Glide.with(context)
                    .load(((HomeData.HomeItemData) items.get(position)).getImage())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.no_media_banner)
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
     * The page key is built from the English name, so "Summer Sale" gives "hot_deals(Summer
     * Sale)". A missing redirection type is set to "home_category" on the shared item before the
     * redirect reads it. A JSONException while building the event is rethrown as a
     * RuntimeException, so the click then stops before RedirectView runs. The context is cast to
     * Activity, so it must be one.
     */
    private void onItemClick(int pos, View view) {
        HomeData.HomeItemData entity = (HomeData.HomeItemData) items.get(pos);

        PreferenceConnector.keyHomePage = "hot_deals("+((HomeData.HomeItemData) items.get(pos)).getNameEn()+")";
        PreferenceConnector.lastSavedValue = "hot_deals";

        if (entity.getRedirectionType() == null) {
            entity.setRedirectionType("home_category");
        }

        try {
            JSONObject data = new JSONObject();
            data.put("deal_name", entity.getNameEn());
            data.put("deal_id", entity.getId());
            data.put("screen_name", "HomeScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "hot_deals", data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        RedirectView.openHomeItem((Activity) context, entity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_hot_deal_items, parent, false);
        return new HotDealAdapter.ItemViewHolder(v);
    }

    /**
     * Looks up the row's title and image views once, when a row is inflated. The static accessors
     * take the holder explicitly.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public Context context;
        public AbextView titleText;
        public ImageView productImage;

        public ItemViewHolder(final View view) {
            super(view);
            rootView = view;
            context = view.getContext();
            titleText =  view.findViewById(R.id.txtTitle);
            productImage =  view.findViewById(R.id.ivProduct);
        }

        public static ImageView getProductImage(ItemViewHolder holder) {
            return holder.productImage;
        }

        public static View getRootView(ItemViewHolder holder) {
            return holder.rootView;
        }

        public static AbextView getTitleText(ItemViewHolder holder) {
            return holder.titleText;
        }
    }
}
