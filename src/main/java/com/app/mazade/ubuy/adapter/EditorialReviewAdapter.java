/*
 * Shows editorial review images in a RecyclerView, with one Glide load per URL into each row's
 * product_img view. setUrls copies the given URLs into the adapter's own list and redraws, so
 * later changes to the caller's list do not reach the adapter.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telsavio.R;

import java.util.ArrayList;

public class EditorialReviewAdapter extends RecyclerView.Adapter<EditorialReviewAdapter.ImageViewHolder> {

    public Context context;
    public ArrayList<String> urls;

    public EditorialReviewAdapter(Context context) {
        this.context = context;
        // Starts empty, so getItemCount is zero until setUrls is called.
        this.urls = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String url = urls.get(position);
        Glide.with(context)
                .load(url)
                .into(holder.productImage);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.editorial_review_lay, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public void setUrls(ArrayList<String> urls) {
        // Clears before copying, so a null argument leaves the list empty and then throws from
        // addAll.
        this.urls.clear();
        this.urls.addAll(urls);
        notifyDataSetChanged();
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_img);
        }
    }
}
