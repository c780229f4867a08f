/*
 * Collects the views of a product image gallery layout, rooted in a LinearLayout, into final
 * public fields. bind resolves 13 child ids in order, casting the root for galleryLayout after the
 * fourth lookup. It calls the constructor only when every lookup succeeds, and the first absent id
 * is reported by resource name through a NullPointerException. rootView and galleryLayout hold the
 * same object.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.mazade.ubuy.custom.view.CornerLabelView;
import com.app.mazade.ubuy.custom.view.MultiClickDesebleImageVew;
import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;
import com.telsavio.util.customindicator.CirclePageIndicator;

public final class ProductdetailImageGallaryBinding {
    public final TextView addOnText;

    public final FrameLayout addOnView;

    /**
     * Shares its type with whatsAppShareGlobal; the two are told apart only by id,
     * add_to_wish_global versus whats_app_share_global.
     */
    public final MultiClickDesebleImageVew addToWishGlobal;

    public final CornerLabelView discount;

    /**
     * Same object as rootView: bind takes it by casting the root, not by an id lookup.
     */
    public final LinearLayout galleryLayout;

    public final AppCompatImageView genuineImage;

    public final AbextView imageCount;

    public final LinearLayout llChangeLang;

    public final TextView outOfStockText;

    public final ViewPager pager;

    public final CirclePageIndicator pagerIndicator;

    public final AbextView tvBestSellerDetail;

    public final TextView txtConvert;

    public final MultiClickDesebleImageVew whatsAppShareGlobal;

    public final LinearLayout rootView;

    /**
     * Stores references as given, with no checks. The three TextView parameters (addOnText,
     * outOfStockText, txtConvert) and the two MultiClickDesebleImageVew ones are positional, so a
     * swapped pair still compiles and binds the wrong view.
     */
    public ProductdetailImageGallaryBinding(LinearLayout rootView,
            TextView addOnText,
            FrameLayout addOnView,
            MultiClickDesebleImageVew addToWishGlobal,
            CornerLabelView discount,
            LinearLayout galleryLayout,
            AppCompatImageView genuineImage,
            AbextView imageCount,
            LinearLayout llChangeLang,
            TextView outOfStockText,
            ViewPager pager,
            CirclePageIndicator pagerIndicator,
            AbextView tvBestSellerDetail,
            TextView txtConvert,
            MultiClickDesebleImageVew whatsAppShareGlobal) {
        this.rootView = rootView;
        this.addOnText = addOnText;
        this.addOnView = addOnView;
        this.addToWishGlobal = addToWishGlobal;
        this.discount = discount;
        this.galleryLayout = galleryLayout;
        this.genuineImage = genuineImage;
        this.imageCount = imageCount;
        this.llChangeLang = llChangeLang;
        this.outOfStockText = outOfStockText;
        this.pager = pager;
        this.pagerIndicator = pagerIndicator;
        this.tvBestSellerDetail = tvBestSellerDetail;
        this.txtConvert = txtConvert;
        this.whatsAppShareGlobal = whatsAppShareGlobal;
    }

    /**
     * Returns a binding only when all 13 ids resolve under rootView. Otherwise it throws
     * NullPointerException naming the first missing id, or ClassCastException when a found view or
     * the root has another class.
     */
    public static ProductdetailImageGallaryBinding bind(View rootView) {
        int id;
        // A break skips the return and leaves id at the lookup that failed.
        missingId: {
            id = R.id.add_on_text;
            TextView addOnText = ViewBindings.findChildViewById(rootView, id);
            if (addOnText == null) {
                break missingId;
            }

            id = R.id.add_on_view;
            FrameLayout addOnView = ViewBindings.findChildViewById(rootView, id);
            if (addOnView == null) {
                break missingId;
            }

            id = R.id.add_to_wish_global;
            MultiClickDesebleImageVew addToWishGlobal = ViewBindings.findChildViewById(rootView, id);
            if (addToWishGlobal == null) {
                break missingId;
            }

            id = R.id.discount;
            CornerLabelView discount = ViewBindings.findChildViewById(rootView, id);
            if (discount == null) {
                break missingId;
            }

            // Cast of the root itself; a root that is not a LinearLayout throws ClassCastException
            // here, after the four lookups above succeed.
            LinearLayout galleryLayout = (LinearLayout) rootView;

            id = R.id.genuineImage;
            AppCompatImageView genuineImage = ViewBindings.findChildViewById(rootView, id);
            if (genuineImage == null) {
                break missingId;
            }

            id = R.id.image_count;
            AbextView imageCount = ViewBindings.findChildViewById(rootView, id);
            if (imageCount == null) {
                break missingId;
            }

            id = R.id.llChangeLang;
            LinearLayout llChangeLang = ViewBindings.findChildViewById(rootView, id);
            if (llChangeLang == null) {
                break missingId;
            }

            id = R.id.out_of_stock_text;
            TextView outOfStockText = ViewBindings.findChildViewById(rootView, id);
            if (outOfStockText == null) {
                break missingId;
            }

            id = R.id.pager;
            // The ViewPager and its CirclePageIndicator are both required, and bind fails if
            // either is absent, though nothing here connects them.
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.pagerIndicator;
            CirclePageIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pagerIndicator == null) {
                break missingId;
            }

            id = R.id.tvBestSellerDetail;
            AbextView tvBestSellerDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvBestSellerDetail == null) {
                break missingId;
            }

            id = R.id.txtConvert;
            TextView txtConvert = ViewBindings.findChildViewById(rootView, id);
            if (txtConvert == null) {
                break missingId;
            }

            // Last of the 13 lookups; passing this check means the return below runs.
            id = R.id.whats_app_share_global;
            MultiClickDesebleImageVew whatsAppShareGlobal = ViewBindings.findChildViewById(rootView, id);
            if (whatsAppShareGlobal == null) {
                break missingId;
            }

            // galleryLayout and the cast root go in as separate arguments but are one object.
            return new ProductdetailImageGallaryBinding((LinearLayout) rootView, addOnText, addOnView,
                    addToWishGlobal, discount, galleryLayout, genuineImage, imageCount, llChangeLang,
                    outOfStockText, pager, pagerIndicator, tvBestSellerDetail, txtConvert,
                    whatsAppShareGlobal);
        }
        // Example: with every view present except pager, id is R.id.pager here, and the message
        // ends with the name in the form package:id/pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
