/*
 * Binds one navigation tile: it loads the item's image with rounded corners and makes the whole
 * row clickable. A click opens either a cart item or a wish-list product, depending on the item's
 * runtime class.
 */
package com.app.mazade.ubuy.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.mazade.ubuy.data.CartItemData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.ItemData;
import com.app.mazade.ubuy.utils.RedirectViewFromCartItem;
import com.app.mazade.ubuy.utils.RedirectViewFromWishListItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

public class NavigationImageViewHolder extends BaseViewHolder<ItemData> {

    public AdaptreCallbacks callbacks;
    public Context context;
    public ImageView productImage;
    /**
     * This field hides the inherited itemView, and the constructor sets it to the same root view.
     */
    public View itemView;


    public NavigationImageViewHolder(View root, AdaptreCallbacks callback) {
        super(root);
        this.itemView = root;
        this.callbacks = callback;
        context = root.getContext();
        productImage = (ImageView) root.findViewById(R.id.product_img);


    }


    public void bindData(ItemData item, int pos) {
        // Any exception while loading or setting up the listener is printed and not rethrown, so
        // one bad item does not stop the list from binding.
        try {

            // The corner radius is the dp_10 dimension converted to whole pixels. The same
            // drawable serves as both placeholder and error image, and the disk cache keeps both
            // source and transformed images.
            Glide.with(context)
                    .load(item.getImageUrl())
                    .transform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_10)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_media)
                    .error(R.drawable.no_media)
                    .into(productImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Items that are neither cart nor wish-list data do nothing on click. Both
                    // branches need the context to be an Activity.
                    if (item instanceof CartItemData)
                        RedirectViewFromCartItem.openCartItemFromActivity((Activity) context, (CartItemData) item);
                    else if (item instanceof WishListData)
                        RedirectViewFromWishListItem.openProductDetail((Activity) context, (WishListData) item);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
