/*
 * Shows one product review in a list row and opens the reviewed product when the card is tapped.
 * bindReview fills the views and attaches the click handler; openProduct first checks the review's
 * store code against stores in the local database, then picks a target screen from the "amazon"
 * preference and whether the review has a product URL.
 */
package com.app.mazade.ubuy.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.ProductReviewData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class ProductReviewListViewHolder extends BaseViewHolder<ProductReviewData> {

    public AdaptreCallbacks callbacks;
    public Context context;
    public ImageView productImage;
    public TextView titleText, dateText, reviewText;
    public RatingBar ratingBar;
    public CardView parentCard;
    public ImageLoader imageLoader;
    /**
     * Overwritten from the database on every isStoreAllowed call.
     */
    public ArrayList<AllStores> stores;

    public ProductReviewListViewHolder(View view, AdaptreCallbacks callbacks) {
        super(view);
        this.callbacks = callbacks;
        context = itemView.getContext();

        productImage = (ImageView) view.findViewById(R.id.product_img);
        titleText = (TextView) view.findViewById(R.id.productTitleTxt);
        dateText = (TextView) view.findViewById(R.id.date);
        reviewText = (TextView) view.findViewById(R.id.review);

        ratingBar = (RatingBar) view.findViewById(R.id.rating);
        parentCard = (CardView) view.findViewById(R.id.parent);

        imageLoader = ImageLoader.getInstance();
    }

    // Returns false when the code matches a store that is not marked inactive
    public boolean isStoreAllowed(String id) {
        // The store list is read from the database on every call, which here means on every card
        // tap.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        stores = dbHelper.getAllStores();
        if (stores.size() > 0)
            for (int i = 0; i < stores.size(); i++) {
                // A store with null active counts as active; only "no", in any case, excludes it.
                // Example: a store with code "US" and null active, given "us", returns false so
                // openProduct goes on; no active match, or an empty list, returns true.
                if (stores.get(i).active == null || !stores.get(i).active.equalsIgnoreCase("no"))
                    if (stores.get(i).code.equalsIgnoreCase(id))
                        return false;
            }

        return true;
    }

    public void bindReview(ProductReviewData reviewData, int position) {
        if (Utils.isNotArabic(context)) {
            ratingBar.setRating(reviewData.getRating());
        } else {
            // In RTL layouts the rating bar mirrors itself, so the rating is set as is.
            ratingBar.setRating(reviewData.getRating());
        }
        ratingBar.setIsIndicator(true);
        ratingBar.setFocusable(false);
        // Only the text before the first space is shown, so a date followed by a time shows just
        // the date.
        dateText.setText(reviewData.getDate().split(" ")[0]);
        titleText.setText(reviewData.getProductName());
        reviewText.setText(reviewData.getReview());
        imageLoader.displayImage(reviewData.getProductImage(), productImage);

        // The listener is set again on every bind so a recycled holder opens the review it
        // currently shows, not an earlier one.
        parentCard.setOnClickListener((View v) -> onReviewClicked(reviewData, v));

    }

    private void onReviewClicked(ProductReviewData reviewData, View v) {
        openProduct(reviewData);
    }

    public final void openProduct(ProductReviewData review) {
        // A true result means the store code matched no active store, and the tap does nothing.
        if (isStoreAllowed(review.getStore())) return;

        // With the "amazon" preference false (it defaults to true), the native product screen
        // opens with product and child ids.
        if (!PreferenceConnector.getBoolean2(context, "amazon", true)) {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("product.id", review.getProductId());
            intent.putExtra("child.id", review.getChildId());
            intent.putExtra("product.name", review.getProductName());
            intent.putExtra("product_image", review.getProductImage());
            context.startActivity(intent);
        } else {
            // A non-empty product URL wins: it is rewritten by PreferenceHelper.getotherLinksUrl
            // and opened in WebDetailView, skipping the Amazon screen.
            if(review.getProductUrl()!=null && review.getProductUrl().length()>0) {
                String url = review.getProductUrl();
                url = PreferenceHelper.getotherLinksUrl(context, url);
                Intent intent = new Intent(context, WebDetailView.class);
                intent.putExtra("web.url", url);
                context.startActivity(intent);
                return;
            }
            Intent intent = new Intent(context, ProductDetailAmazonActivity.class);

            String _id;
            _id = review.getAmazonProductId();

            intent.putExtra("product.id", _id);
            intent.putExtra("seller.store", review.getSellerStore());
            intent.putExtra("product.name", review.getProductName());
            intent.putExtra("product_image", review.getProductImage());
            // Reviews from a store other than the selected one, compared ignoring case, also pass
            // that store and an isGlobalStore flag.
            if (!PreferenceConnector.getSelectedStore(context)
                    .equalsIgnoreCase(review.getStore())) {
                intent.putExtra("store", review.getStore());
                intent.putExtra("isGlobalStore",true);
            }
            // sourcePage is shared static state, set before the activity starts.
            PreferenceConnector.sourcePage = "my_reviews";
            context.startActivity(intent);
        }


    }


}
