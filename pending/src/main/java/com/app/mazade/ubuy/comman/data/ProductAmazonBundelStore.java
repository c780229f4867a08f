/*
 * Fills the product screen's bundle bottom sheet with the other items sold in the same bundle. The
 * constructor stores the context, product wrapper, row container and sheet behavior. showBundle
 * must be called after that: it looks up the sheet views inside rootView, wires the header tap
 * toggle, and then either inflates one row per bundle item or hides the whole panel. The panel
 * appears only when isBundle equals "yes" (any case) and the bundle item list is non-empty.
 * Tapping a row opens the Amazon product detail screen for that item.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.ProductDetailAmazonActivity;
import com.app.mazade.ubuy.custom.view.CornerLabelView;
import com.app.mazade.ubuy.data.AmazonBundelData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.StoreProductData;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telsavio.R;

public class ProductAmazonBundelStore {
    public BaseData productData;
    public Context context;
    public View rootView;
    /**
     * Assigned in showBundle. Its selected flag is the only state the header listener reads to
     * choose between expanding and collapsing the sheet.
     */
    public ImageView bundleArrow;
    public View bundleSheet;
    public LinearLayout bundleContainer;
    public BottomSheetBehavior sheetBehavior;
    public LayoutInflater inflater;

    /**
     * context must be an Activity, because the inflater is taken from it through a cast.
     * bundleContainer must be a LinearLayout, because it is cast on assignment.
     */
    public ProductAmazonBundelStore(Context context, BaseData productData, View bundleContainer, View rootView, BottomSheetBehavior sheetBehavior) {
        this.context = context;
        this.productData = productData;
        this.bundleContainer = (LinearLayout) bundleContainer;
        this.rootView = rootView;
        inflater = ((Activity) context).getLayoutInflater();
        this.sheetBehavior = sheetBehavior;
    }

    public void showBundle() {
        // Clearing first keeps repeated calls from stacking a second copy of every bundle row.
        bundleContainer.removeAllViews();

        bundleSheet = rootView.findViewById(R.id.bundle_sheet);

        final TextView bundleTitle = (TextView) rootView.findViewById(R.id.bundle_outer_title);
        final ImageView titleArrow = (ImageView) rootView.findViewById(R.id.bundle_title_arrow);

        final TextView title = rootView.findViewById(R.id.bundle_title);
        bundleArrow = rootView.findViewById(R.id.bundle_arrow);
        // Tapping the bundle header expands or collapses the sheet based on the bundle arrow's
        // selected state. Both arrow icons and their selected flags follow the new state.
        rootView.findViewById(R.id.llBundleProduct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bundleArrow.isSelected()) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    bundleArrow.setImageResource(R.drawable.up_arrow);
                    titleArrow.setImageResource(R.drawable.up_arrow);
                    bundleArrow.setSelected(false);
                    titleArrow.setSelected(false);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    bundleArrow.setImageResource(R.drawable.down_arrow);
                    titleArrow.setImageResource(R.drawable.down_arrow);
                    bundleArrow.setSelected(true);
                    titleArrow.setSelected(true);
                }
            }
        });

        // The null check comes first so equalsIgnoreCase is never called on a missing flag. Any
        // value other than "yes" takes the hide branch at the bottom.
        if (((StoreProductData) productData.getData()).getIsBundle() != null && ((StoreProductData) productData.getData()).getIsBundle().equalsIgnoreCase("yes")) {
            // A product flagged as a bundle but with a null or empty item list is hidden, exactly
            // like a non-bundle product.
            if (((StoreProductData) productData.getData()).getBundleItems() != null && ((StoreProductData) productData.getData()).getBundleItems().size() > 0) {
                // The sheet opens expanded with the arrow already selected, so the first header
                // tap collapses it.
                bundleArrow.setImageResource(R.drawable.down_arrow);
                bundleArrow.setSelected(true);
                rootView.findViewById(R.id.bg).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.bundle_sheet).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.llBundleProduct).setVisibility(View.VISIBLE);
                bundleSheet.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // The "{count}" placeholder is replaced with the item count. For example, "Buy
                // these {count}" with 3 items becomes "Buy these 3". The outer title then copies
                // the same text.
                title.setText(((StoreProductData) productData.getData()).getBundleTitle().replace("{count}", "" + ((StoreProductData) productData.getData()).getBundleItems().size()));
                bundleTitle.setText(title.getText());

                for (int i = 0; i < ((StoreProductData) productData.getData()).getBundleItems().size(); i++) {
                    // The row is inflated without a parent and is attached to the container only
                    // at the end of the loop.
                    final View row = inflater.inflate(R.layout.row_product_item_bundle, null);

                    CornerLabelView discountLabel = (CornerLabelView) row.findViewById(R.id.discount);
                    View addToCartBtn = row.findViewById(R.id.add_to_cart);
                    View wishBtn = row.findViewById(R.id.add_to_wish);
                    ImageView productImage = row.findViewById(R.id.product_img);
                    TextView productTitle = row.findViewById(R.id.productTitleTxt);
                    TextView priceOldTxt = row.findViewById(R.id.priceOldTxt);
                    TextView priceNewTxt = row.findViewById(R.id.priceTxt);
                    ImageView prime = row.findViewById(R.id.prime1);
                    View isStock = row.findViewById(R.id.is_stock);
                    // A bundle row shows only the item's name and image. The old price is made
                    // INVISIBLE so it keeps its space, while the new price and the discount label
                    // are made GONE.
                    isStock.setVisibility(View.GONE);
                    wishBtn.setVisibility(View.GONE);
                    productTitle.setText(((StoreProductData) productData.getData()).getBundleItems().get(i).getName());
                    Glide.with(context).load(((StoreProductData) productData.getData()).getBundleItems().get(i).getImage()).into(productImage);

                    priceOldTxt.setVisibility(View.INVISIBLE);
                    priceNewTxt.setVisibility(View.GONE);

                    prime.setSelected(false);

                    discountLabel.setVisibility(View.GONE);

                    // The bundle item is stored as the row's tag so the click handler can recover
                    // which item was tapped from the view alone.
                    row.setTag(((StoreProductData) productData.getData()).getBundleItems().get(i));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AmazonBundelData amazonBundelData = (AmazonBundelData) v.getTag();
                            Intent detailIntent = new Intent(context, ProductDetailAmazonActivity.class);

                            // The detail screen receives the item's id, name and image as extras.
                            detailIntent.putExtra("product.id", amazonBundelData.getId());
                            detailIntent.putExtra("product.name", amazonBundelData.getName());
                            detailIntent.putExtra("product.name", amazonBundelData.getName());
                            detailIntent.putExtra("product_image", amazonBundelData.getImage());
                            context.startActivity(detailIntent);
                        }
                    });

                    bundleContainer.addView(row);
                }
            } else {
                // This branch covers a bundle with no items. The arrow is reset to unselected and
                // every part of the panel is hidden.
                bundleArrow.setImageResource(R.drawable.up_arrow);
                bundleArrow.setSelected(false);
                rootView.findViewById(R.id.bg).setVisibility(View.GONE);
                rootView.findViewById(R.id.bundle_sheet).setVisibility(View.GONE);
                rootView.findViewById(R.id.llBundleProduct).setVisibility(View.GONE);
                bundleSheet.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
            }
        } else {
            // This branch covers a product that is not a bundle, and hides the panel in the same
            // way as the empty-bundle branch.
            bundleArrow.setImageResource(R.drawable.up_arrow);
            bundleArrow.setSelected(false);
            rootView.findViewById(R.id.bg).setVisibility(View.GONE);
            rootView.findViewById(R.id.bundle_sheet).setVisibility(View.GONE);
            rootView.findViewById(R.id.llBundleProduct).setVisibility(View.GONE);
            bundleSheet.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }
    }
}
