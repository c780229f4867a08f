/*
 * Lists RecentProductItem entries as image-and-title rows and hides the row whose SKU equals
 * currentSku, ignoring case. When the hosting context is a ProductDetailActivity or
 * ScrapDetailActivity, tapping a row with a SKU opens another screen of that same type. Before
 * that, it finishes the first entry of that type's tracked list once the list holds four or more.
 * The lists come from Utils.Companion.getCollectedItems and getTempItems and are only read here.
 * In any other context, a tap only clears PreferenceConnector.pendingStoreName.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.RecentProductItem;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.bumptech.glide.Glide;
import com.telsavio.R;
import com.telsavio.screen.productdetailnew.ProductDetailActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecentProductRecyclerAdapter extends RecyclerView.Adapter<RecentProductRecyclerAdapter.ViewHolder> {

    /**
     * A raw list whose elements are read as RecentProductItem. The reference is held as given, so
     * the caller's later edits appear on the next bind.
     */
    public ArrayList items;
    public Context context;
    /**
     * SKU compared without case against each row. A null value hides no row, since
     * equalsIgnoreCase(null) is false.
     */
    public String currentSku;

    /**
     * The values are stored as given; nothing is copied.
     */
    public RecentProductRecyclerAdapter(ArrayList items, Context context,String currentSku) {
        this.items = items;
        this.context = context;
        this.currentSku = currentSku;
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView priceText;
        public TextView oldPriceText;
        public TextView titleText;
        public LinearLayout parentLayout;

        /**
         * Looks up the row views once per inflation so that binding can reuse them.
         */
        public ViewHolder(View v) {
            super(v);
            productImage = (ImageView) v.findViewById(R.id.product_img);
            titleText = (TextView) v.findViewById(R.id.productTitleTxt);
            parentLayout = (LinearLayout) v.findViewById(R.id.linear_parent);
            oldPriceText = (TextView) v.findViewById(R.id.priceOldTxt);
            priceText = (TextView) v.findViewById(R.id.priceTxt);
        }
    }

    @Override
    public RecentProductRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_recent_product_item_new, parent, false);
        return new RecentProductRecyclerAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecentProductRecyclerAdapter.ViewHolder holder, final int position) {
        try {

            // The product currently on screen is not listed again
            if (((RecentProductItem)items.get(position)).getProductSku() != null && ((RecentProductItem)items.get(position)).getProductSku().equalsIgnoreCase(currentSku)) {
                // The hidden row still counts in getItemCount; only parentLayout is collapsed.
                holder.parentLayout.setVisibility(View.GONE);
            } else {

                // Visibility is set explicitly because a recycled holder may have been hidden for
                // the current SKU.
                holder.parentLayout.setVisibility(View.VISIBLE);
                holder.titleText.setText(((RecentProductItem) items.get(position)).getProductName());
                // Loaded with Glide's defaults, with no placeholder or error image set.
                Glide.with(this.context).load(((RecentProductItem) items.get(position)).getProductImage()).into(holder.productImage);
                holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is cleared on every tap before the SKU check, so even a tap that
                        // opens nothing resets it.
                        PreferenceConnector.pendingStoreName = "";
                        // Rows with a null or empty SKU do nothing beyond the reset above.
                        if (((RecentProductItem) items.get(position)).getProductSku() != null && !((RecentProductItem) items.get(position)).getProductSku().equalsIgnoreCase("")) {
                            if (context instanceof ProductDetailActivity) {
                                List list = Utils.Companion.getCollectedItems();
                                // Close the oldest open detail screen once four are stacked
                                if (list.size() >= 4) {
                                    try {
                                        // Only element 0 is finished, one screen per tap. A failed
                                        // cast or any other error here is swallowed, and the new
                                        // screen still opens.
                                        Activity activity = (ProductDetailActivity) list.get(0);
                                        if (activity != null)
                                            activity.finish();
                                        // The toast appears only on devices allowed by
                                        // isDebugDeviceAllowed.
                                        if (Utils.Companion.isDebugDeviceAllowed(context))
                                            Toast.makeText(context, "Maximum reached OneSearch", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                    }
                                }
                                // The SKU is sent three times, under product.id, product.sku and
                                // sku, with the name, sub-store and image alongside.
                                Intent detailIntent = new Intent(context, ProductDetailActivity.class);
                                detailIntent.putExtra("product.id", ((RecentProductItem) items.get(position)).getProductSku());
                                detailIntent.putExtra("product.name", ((RecentProductItem) items.get(position)).getProductName());
                                detailIntent.putExtra("seller.store", ((RecentProductItem) items.get(position)).getProductSubStore());
                                detailIntent.putExtra("product.name", ((RecentProductItem) items.get(position)).getProductName());
                                detailIntent.putExtra("product_image", ((RecentProductItem) items.get(position)).getProductImage());
                                detailIntent.putExtra("product.sku", ((RecentProductItem) items.get(position)).getProductSku());
                                detailIntent.putExtra("sku", ((RecentProductItem) items.get(position)).getProductSku());
                                context.startActivity(detailIntent);
                            } else if (context instanceof ScrapDetailActivity) {
                                // The same cap of four applies to scrap detail screens, tracked in
                                // Utils.Companion.getTempItems().
                                List list = Utils.Companion.getTempItems();
                                if (list.size() >= 4) {
                                    try {
                                        Activity activity = (ScrapDetailActivity) list.get(0);
                                        if (activity != null)
                                            activity.finish();
                                        if (Utils.Companion.isDebugDeviceAllowed(context))
                                            Toast.makeText(context, "Maximum reached ScrapDetail", Toast.LENGTH_SHORT).show();
                                    } catch (Exception ignored) {
                                    }
                                }
                                // Unlike the detail branch, only product.id carries the SKU here,
                                // and no store or sku extras are added.
                                Intent scrapIntent = new Intent(context, ScrapDetailActivity.class);
                                scrapIntent.putExtra("product.id", ((RecentProductItem) items.get(position)).getProductSku());
                                scrapIntent.putExtra("product.name", ((RecentProductItem) items.get(position)).getProductName());
                                scrapIntent.putExtra("seller.store", ((RecentProductItem) items.get(position)).getProductSubStore());
                                scrapIntent.putExtra("product.name", ((RecentProductItem) items.get(position)).getProductName());
                                scrapIntent.putExtra("product_image", ((RecentProductItem) items.get(position)).getProductImage());
                                context.startActivity(scrapIntent);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A binding failure is only printed, and the row keeps whatever state it had reached.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are positions, so they shift when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

}
