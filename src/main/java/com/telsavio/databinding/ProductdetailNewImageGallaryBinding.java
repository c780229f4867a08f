/*
 * Wraps an inflated image-gallery layout whose root is a LinearLayout and exposes 14 of its child
 * views, including a ViewPager and its CirclePageIndicator, as public fields. bind looks up each
 * child by id in a fixed order, casts it to its widget type and stops at the first missing one. In
 * that case it throws a NullPointerException naming that id's resource. When all are found, the
 * constructor stores the references. The root view is stored in two fields, contentLayout and
 * rootLayout, and getRoot returns it through contentLayout.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.mazade.ubuy.custom.view.CornerLabelView;
import com.app.mazade.ubuy.custom.view.MultiClickDesebleImageVew;
import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;
import com.telsavio.util.customindicator.CirclePageIndicator;

/**
 * Holds typed, final references to the gallery's views; a value built through bind has no null
 * fields.
 */
public final class ProductdetailNewImageGallaryBinding implements ViewBinding {
    /**
     * Receives the root view from bind and is what getRoot returns.
     */
    public final LinearLayout contentLayout;
    public final AbextView addOnText;
    public final FrameLayout addOnView;
    public final MultiClickDesebleImageVew addToWishGlobal;
    public final CornerLabelView discount;
    /**
     * bind passes the same root view here as for contentLayout, so the two fields refer to one
     * object.
     */
    public final LinearLayout rootLayout;
    public final AppCompatImageView genuineImage;
    public final AbextView imageCount;
    public final LinearLayout indicatorContainer;
    public final LinearLayout llChangeLang;
    public final AbextView outOfStockText;
    public final ViewPager pager;
    public final CirclePageIndicator pagerIndicator;
    public final AbextView tvBestSellerDetail;
    public final AbextView txtConvert;
    public final MultiClickDesebleImageVew whatsAppShareGlobal;

    /**
     * Stores each argument as given with no checks; bind guarantees non-null values by calling
     * this only after every lookup succeeded.
     */
    public ProductdetailNewImageGallaryBinding(LinearLayout contentLayout, AbextView addOnText, FrameLayout addOnView, MultiClickDesebleImageVew addToWishGlobal, CornerLabelView discount, LinearLayout rootLayout, AppCompatImageView genuineImage, AbextView imageCount, LinearLayout indicatorContainer, LinearLayout llChangeLang, AbextView outOfStockText, ViewPager pager, CirclePageIndicator pagerIndicator, AbextView tvBestSellerDetail, AbextView txtConvert, MultiClickDesebleImageVew whatsAppShareGlobal) {
        this.contentLayout = contentLayout;
        this.addOnText = addOnText;
        this.addOnView = addOnView;
        this.addToWishGlobal = addToWishGlobal;
        this.discount = discount;
        this.rootLayout = rootLayout;
        this.genuineImage = genuineImage;
        this.imageCount = imageCount;
        this.indicatorContainer = indicatorContainer;
        this.llChangeLang = llChangeLang;
        this.outOfStockText = outOfStockText;
        this.pager = pager;
        this.pagerIndicator = pagerIndicator;
        this.tvBestSellerDetail = tvBestSellerDetail;
        this.txtConvert = txtConvert;
        this.whatsAppShareGlobal = whatsAppShareGlobal;
    }

    /**
     * Resolves the 14 required children of view one by one, returning a binding only when all are
     * present. Otherwise it throws naming the first id that was missing, and it never returns
     * null.
     */
    public static ProductdetailNewImageGallaryBinding bind(View view) {
        String resourceName;
        // i tracks the id of the current lookup so the failure path can name it; if add_on_text
        // itself is missing, i is still R.id.add_on_text when control reaches the throw.
        int i = R.id.add_on_text;
        // A wrong widget type under this id raises ClassCastException from the cast; a missing
        // view gives null, which the following check catches.
        AbextView addOnText = (AbextView) ViewBindings.findChildViewById(view, R.id.add_on_text);
        if (addOnText != null) {
            i = R.id.add_on_view;
            FrameLayout addOnView = (FrameLayout) ViewBindings.findChildViewById(view, R.id.add_on_view);
            if (addOnView != null) {
                i = R.id.add_to_wish_global;
                MultiClickDesebleImageVew addToWishGlobal = (MultiClickDesebleImageVew) ViewBindings.findChildViewById(view, R.id.add_to_wish_global);
                if (addToWishGlobal != null) {
                    i = R.id.discount;
                    CornerLabelView discount = (CornerLabelView) ViewBindings.findChildViewById(view, R.id.discount);
                    if (discount != null) {
                        // The root is the view passed in, so it needs no lookup. The cast runs
                        // only after the first four children were found, so a root that is not a
                        // LinearLayout fails here with ClassCastException.
                        LinearLayout rootLayout = (LinearLayout) view;
                        i = R.id.genuineImage;
                        AppCompatImageView genuineImage = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.genuineImage);
                        if (genuineImage != null) {
                            i = R.id.image_count;
                            AbextView imageCount = (AbextView) ViewBindings.findChildViewById(view, R.id.image_count);
                            if (imageCount != null) {
                                i = R.id.indicatorContainer;
                                LinearLayout indicatorContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.indicatorContainer);
                                if (indicatorContainer != null) {
                                    i = R.id.llChangeLang;
                                    LinearLayout llChangeLang = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llChangeLang);
                                    if (llChangeLang != null) {
                                        i = R.id.out_of_stock_text;
                                        AbextView outOfStockText = (AbextView) ViewBindings.findChildViewById(view, R.id.out_of_stock_text);
                                        if (outOfStockText != null) {
                                            i = R.id.pager;
                                            // The pager is required like the other children;
                                            // binding fails with the missing-view exception if the
                                            // layout lacks it.
                                            ViewPager pager = (ViewPager) ViewBindings.findChildViewById(view, R.id.pager);
                                            if (pager != null) {
                                                i = R.id.pagerIndicator;
                                                CirclePageIndicator pagerIndicator = (CirclePageIndicator) ViewBindings.findChildViewById(view, R.id.pagerIndicator);
                                                if (pagerIndicator != null) {
                                                    i = R.id.tvBestSellerDetail;
                                                    AbextView tvBestSellerDetail = (AbextView) ViewBindings.findChildViewById(view, R.id.tvBestSellerDetail);
                                                    if (tvBestSellerDetail != null) {
                                                        i = R.id.txtConvert;
                                                        AbextView txtConvert = (AbextView) ViewBindings.findChildViewById(view, R.id.txtConvert);
                                                        if (txtConvert != null) {
                                                            i = R.id.whats_app_share_global;
                                                            MultiClickDesebleImageVew whatsAppShareGlobal = (MultiClickDesebleImageVew) ViewBindings.findChildViewById(view, R.id.whats_app_share_global);
                                                            if (whatsAppShareGlobal != null) {
                                                                // Reached only after all 14 lookups returned
                                                                // non-null; rootLayout is passed first, as
                                                                // contentLayout, and again as the sixth argument,
                                                                // rootLayout.
                                                                return new ProductdetailNewImageGallaryBinding(rootLayout, addOnText, addOnView, addToWishGlobal, discount, rootLayout, genuineImage, imageCount, indicatorContainer, llChangeLang, outOfStockText, pager, pagerIndicator, tvBestSellerDetail, txtConvert, whatsAppShareGlobal);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName converts the id still held in
        // i into its "package:type/entry" name.
        resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getRoot() {
        // Returns contentLayout, which holds the same LinearLayout passed to bind.
        return this.contentLayout;
    }
}
