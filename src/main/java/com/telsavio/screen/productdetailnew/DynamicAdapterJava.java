/*
 * Shows a list of variation options as cards and reports taps on options that are not selected
 * through a callback. onBindViewHolder hands each NameAsinData item to DynamicViewHolder.bind.
 * bind picks an image card or a text card, works out the item's selected flag from its own fields
 * and the adapter's selected option id, and styles the card to match. A tap on an unselected item
 * records its position, rebinds every row and then notifies the callback.
 */
package com.telsavio.screen.productdetailnew;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.data.NameAsinData;
import com.app.mazade.ubuy.utils.LOG;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.telsavio.R;

import java.util.List;

public class DynamicAdapterJava extends RecyclerView.Adapter<DynamicAdapterJava.DynamicViewHolder> {

    public final Context context;
    /**
     * Raw list; onBindViewHolder casts each element to NameAsinData, so any other element type
     * fails with a ClassCastException.
     */
    public final List items;
    /**
     * Option id compared with each item's option_id in bind, but only when that item's is_selected
     * is null.
     */
    public String selectedOptionId;
    public final String asin;
    public Boolean enabled;

    public int selectedPosition = -1;
    public int maxItems = 10;
    public int lastPosition = 0;
    public Long lastItemId = 0L;

    public VariationCallBack callback;

    public DynamicAdapterJava(Context context, VariationCallBack variationCallBack,
                              List items, String asin, String variationId, Boolean enabled) {
        this.context = context;
        this.callback = variationCallBack;
        this.items = items;
        this.asin = asin;
        this.selectedOptionId = variationId;
        this.enabled = enabled;
    }
    /**
     * notifyDataSetChanged runs before the callback, so every visible row is rebound before the
     * listener reacts to the tap.
     */
    private void selectVariation(int position, View view) {
        selectedPosition = position;
        notifyDataSetChanged();
        callback.onVariationSelected(view.getId(), position, view);
    }
    public interface VariationCallBack {
        void onVariationSelected(int id, int position, View view);
    }
    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int i) {
        // Retrieve data for the current item
        NameAsinData currentItem = (NameAsinData) items.get(i);

        // Bind the data to the ViewHolder
        holder.bind(currentItem, context, asin, selectedOptionId);

        // Only set the click listener if the item is not selected
        if (!currentItem.selected) {
            // The lambda captures the position at bind time, and that value is what reaches
            // selectVariation and the callback.
            holder.itemView.setOnClickListener(view -> {
                selectVariation(i, view);
            });
        } else {
            // A recycled holder may still have a listener from an earlier bind, so a selected row
            // clears it to stay unclickable.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.new_variation_item, viewGroup, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public static class DynamicViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final LinearLayout withImageLayout;
        public final MaterialCardView textCard, imageCard;
        public final TextView nameText;
        public final ImageView productImage;
        private final int defaultStrokeWidth;
        private final int defaultGravity;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtTitle);
            // The gravity and stroke width come from the inflated layout and are kept so recycled
            // holders can be reset to them after a centred or highlighted bind.
            defaultGravity = titleText.getGravity();
            withImageLayout = itemView.findViewById(R.id.pnv_with_img);
            textCard = itemView.findViewById(R.id.card_text_v);
            imageCard = itemView.findViewById(R.id.item_img_lay);
            defaultStrokeWidth = imageCard.getStrokeWidth();
            nameText = itemView.findViewById(R.id.variation_name);
            productImage = itemView.findViewById(R.id.product_img);
        }

        public void bind(NameAsinData item, Context context, String asin, String selected) {

            // A blank or whitespace-only URL falls through to the text-only card.
            if (item.imgUrl != null && !item.imgUrl.trim().isEmpty()) {
                withImageLayout.setVisibility(View.VISIBLE);
                textCard.setVisibility(View.GONE);

                // The same drawable is used as thumbnail, placeholder and error image, so a slow
                // or failed load shows it.
                Glide.with(context).load(item.imgUrl)
                        .thumbnail(Glide.with(context).load(R.drawable.no_media_banner)).placeholder(R.drawable.no_media_banner)
                        .error(R.drawable.no_media_banner)
                        .into(productImage);

                // Only the image card uses the English value; the text card below always shows
                // value.
                if (ProductDetailAmazonActivity.useEnglishValue) {
                    nameText.setText(Html.fromHtml(item.en_value));
                } else {
                    nameText.setText(Html.fromHtml(item.value));
                }

                LOG.logMessageWithTag("VariationImg", item.image);
            } else {
                withImageLayout.setVisibility(View.GONE);
                textCard.setVisibility(View.VISIBLE);

                titleText.setText(Html.fromHtml(item.value));
                // Counts the characters after HTML parsing. For example, "XL" (2) is centred,
                // while "Medium Blue" (11) goes back to the layout's gravity.
                if (titleText.length() <= 5) {
                    titleText.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    titleText.setGravity(defaultGravity);
                }


            }
            // An explicit is_selected flag wins; otherwise match against the selected option id
            if (item.is_selected != null && item.is_selected.equalsIgnoreCase("yes")) {
                // Matching is case-insensitive. Any non-null value other than "yes", such as "no",
                // gives false even when option_id matches the selected id.
                item.selected = true;
            } else if (item.is_selected == null && selected.equalsIgnoreCase(item.option_id)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            // Both cards are restyled whichever one is visible, so a recycled holder carries no
            // highlight from its last item.
            if (item.selected) {
                textCard.setStrokeColor(context.getResources().getColor(R.color.app_color));
                imageCard.setStrokeWidth((int) context.getResources().getDimension(R.dimen._2sdp));
                imageCard.setStrokeColor(context.getResources().getColor(R.color.app_color));
                titleText.setTextColor(context.getResources().getColor(R.color.app_color));
                nameText.setTextColor(context.getResources().getColor(R.color.app_color));
            } else {
                textCard.setStrokeColor(context.getResources().getColor(R.color.border_color));
                imageCard.setStrokeWidth(defaultStrokeWidth);
                imageCard.setStrokeColor(context.getResources().getColor(R.color.border_color));
                titleText.setTextColor(context.getResources().getColor(R.color.variation_text_color));
                nameText.setTextColor(context.getResources().getColor(R.color.variation_text_color));
            }
        }
    }
}
