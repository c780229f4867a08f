/*
 * Wraps an already inflated product-detail layout whose root is a LinearLayout and exposes 31 of
 * its child views, plus the root, as public fields. A caller passes the inflated root to bind,
 * which looks up each child by resource id in a fixed order and casts it to its widget type. Only
 * when every lookup succeeds does bind call the constructor, which just stores the references. The
 * first id that cannot be found ends binding with a NullPointerException naming that id's
 * resource. The instance holds no state beyond these final view references, and getRoot hands back
 * the view that was passed to bind.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.telsavio.R;

/**
 * Holds typed references to the product-detail views so callers can reach them without their own
 * lookups; every field is final and set once, by the constructor.
 */
public final class ProductDetailByOneSearchBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot returns it.
     */
    public final LinearLayout rootLayout;
    public final AbextView bundleOuterTitle;
    public final AppCompatImageView bundleTitleArrow;
    public final LinearLayout deliveryViewLay;
    public final ImageView flag;
    public final ImageView ivEnergyImg;
    public final LinearLayout layProductInfo;
    public final LinearLayout layQty;
    public final LinearLayout llBundleProduct;
    public final LinearLayout llEnergy;
    public final LinearLayout llSoldBy;
    public final AppCompatImageView minEmpty;
    public final AppCompatImageView minuse;
    public final AbextView orderNow;
    public final AppCompatImageView plus;
    public final AbextView powerConverterBuy;
    public final AbextView powerConverterMessage;
    public final AbextView productRestricat;
    /**
     * bind passes the same root view here as for rootLayout, so qtyRoot and rootLayout refer to
     * one object.
     */
    public final LinearLayout qtyRoot;
    public final AbextView qty;
    public final LinearLayout qtyLayout;
    public final LinearLayout saleTexLayout;
    public final AbextView saleTexText;
    public final ShimmerFrameLayout shimmerDeliveryDateView;
    public final AbextView sku;
    public final AbextView skuText;
    public final LinearLayout stockLeftLayout;
    public final AbextView tvEnergy;
    public final AbextView tvStockLeft;
    public final AbextView tvStoreMessage;
    public final AbextView txtDealEndDate;
    public final AbextView txtProductInfo;
    public final AbextView txtSoldBy;

    /**
     * Stores each argument exactly as given, with no null or type checks of its own; bind calls it
     * only after every child lookup has returned non-null, so values built through bind are never
     * null.
     */
    public ProductDetailByOneSearchBinding(LinearLayout rootLayout, AbextView bundleOuterTitle, AppCompatImageView bundleTitleArrow, LinearLayout deliveryViewLay, ImageView flag, ImageView ivEnergyImg, LinearLayout layProductInfo, LinearLayout layQty, LinearLayout llBundleProduct, LinearLayout llEnergy, LinearLayout llSoldBy, AppCompatImageView minEmpty, AppCompatImageView minuse, AbextView orderNow, AppCompatImageView plus, AbextView powerConverterBuy, AbextView powerConverterMessage, AbextView productRestricat, LinearLayout qtyRoot, AbextView qty, LinearLayout qtyLayout, LinearLayout saleTexLayout, AbextView saleTexText, ShimmerFrameLayout shimmerDeliveryDateView, AbextView sku, AbextView skuText, LinearLayout stockLeftLayout, AbextView tvEnergy, AbextView tvStockLeft, AbextView tvStoreMessage, AbextView txtDealEndDate, AbextView txtProductInfo, AbextView txtSoldBy) {
        this.rootLayout = rootLayout;
        this.bundleOuterTitle = bundleOuterTitle;
        this.bundleTitleArrow = bundleTitleArrow;
        this.deliveryViewLay = deliveryViewLay;
        this.flag = flag;
        this.ivEnergyImg = ivEnergyImg;
        this.layProductInfo = layProductInfo;
        this.layQty = layQty;
        this.llBundleProduct = llBundleProduct;
        this.llEnergy = llEnergy;
        this.llSoldBy = llSoldBy;
        this.minEmpty = minEmpty;
        this.minuse = minuse;
        this.orderNow = orderNow;
        this.plus = plus;
        this.powerConverterBuy = powerConverterBuy;
        this.powerConverterMessage = powerConverterMessage;
        this.productRestricat = productRestricat;
        this.qtyRoot = qtyRoot;
        this.qty = qty;
        this.qtyLayout = qtyLayout;
        this.saleTexLayout = saleTexLayout;
        this.saleTexText = saleTexText;
        this.shimmerDeliveryDateView = shimmerDeliveryDateView;
        this.sku = sku;
        this.skuText = skuText;
        this.stockLeftLayout = stockLeftLayout;
        this.tvEnergy = tvEnergy;
        this.tvStockLeft = tvStockLeft;
        this.tvStoreMessage = tvStoreMessage;
        this.txtDealEndDate = txtDealEndDate;
        this.txtProductInfo = txtProductInfo;
        this.txtSoldBy = txtSoldBy;
    }

    /**
     * Resolves all required children of view, checking each result before the next lookup, and
     * builds the binding only when all 31 are present. Any miss skips the remaining lookups, drops
     * out of the nested ifs and reaches the throw at the end, so the method either returns a
     * complete binding or throws and never returns null.
     */
    public static ProductDetailByOneSearchBinding bind(View view) {
        // Assigned only on the failure path, just before the exception is built.
        String resourceName;
        // i always holds the id of the lookup in progress, set before each call, so when the
        // nesting is left early it names the child that was missing. For example, if
        // bundle_outer_title is found but bundle_title_arrow is not, i is R.id.bundle_title_arrow
        // when control reaches the throw.
        int i = R.id.bundle_outer_title;
        // findChildViewById searches below view and returns a plain View or null; the cast lets
        // null through unchanged but throws ClassCastException if the layout holds another widget
        // type under this id.
        AbextView bundleOuterTitle = (AbextView) ViewBindings.findChildViewById(view, R.id.bundle_outer_title);
        // Each nested check follows the same rule: only a non-null result lets the next lookup
        // run, so ids later in the chain are never looked up once one is missing.
        if (bundleOuterTitle != null) {
            i = R.id.bundle_title_arrow;
            AppCompatImageView bundleTitleArrow = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.bundle_title_arrow);
            if (bundleTitleArrow != null) {
                i = R.id.deliveryViewLay;
                LinearLayout deliveryViewLay = (LinearLayout) ViewBindings.findChildViewById(view, R.id.deliveryViewLay);
                if (deliveryViewLay != null) {
                    i = R.id.flag;
                    ImageView flag = (ImageView) ViewBindings.findChildViewById(view, R.id.flag);
                    if (flag != null) {
                        i = R.id.ivEnergyImg;
                        ImageView ivEnergyImg = (ImageView) ViewBindings.findChildViewById(view, R.id.ivEnergyImg);
                        if (ivEnergyImg != null) {
                            i = R.id.lay_productinfo;
                            LinearLayout layProductInfo = (LinearLayout) ViewBindings.findChildViewById(view, R.id.lay_productinfo);
                            if (layProductInfo != null) {
                                i = R.id.lay_qty;
                                LinearLayout layQty = (LinearLayout) ViewBindings.findChildViewById(view, R.id.lay_qty);
                                if (layQty != null) {
                                    i = R.id.llBundleProduct;
                                    LinearLayout llBundleProduct = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llBundleProduct);
                                    if (llBundleProduct != null) {
                                        i = R.id.llEnergy;
                                        LinearLayout llEnergy = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llEnergy);
                                        if (llEnergy != null) {
                                            i = R.id.llSoldBy;
                                            LinearLayout llSoldBy = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llSoldBy);
                                            if (llSoldBy != null) {
                                                i = R.id.minEmpty;
                                                AppCompatImageView minEmpty = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.minEmpty);
                                                if (minEmpty != null) {
                                                    i = R.id.minuse;
                                                    AppCompatImageView minuse = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.minuse);
                                                    if (minuse != null) {
                                                        i = R.id.order_now;
                                                        AbextView orderNow = (AbextView) ViewBindings.findChildViewById(view, R.id.order_now);
                                                        if (orderNow != null) {
                                                            i = R.id.plus;
                                                            AppCompatImageView plus = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.plus);
                                                            if (plus != null) {
                                                                i = R.id.power_converter_buy;
                                                                AbextView powerConverterBuy = (AbextView) ViewBindings.findChildViewById(view, R.id.power_converter_buy);
                                                                if (powerConverterBuy != null) {
                                                                    i = R.id.power_converter_message;
                                                                    AbextView powerConverterMessage = (AbextView) ViewBindings.findChildViewById(view, R.id.power_converter_message);
                                                                    if (powerConverterMessage != null) {
                                                                        i = R.id.product_restricat;
                                                                        AbextView productRestricat = (AbextView) ViewBindings.findChildViewById(view, R.id.product_restricat);
                                                                        if (productRestricat != null) {
                                                                            // The root needs no lookup because it is the view
                                                                            // passed in. The cast runs only after the first 17
                                                                            // lookups have succeeded, so a root that is not a
                                                                            // LinearLayout surfaces as a ClassCastException at
                                                                            // this point, not as the missing-view exception.
                                                                            LinearLayout rootLayout = (LinearLayout) view;
                                                                            i = R.id.qty;
                                                                            AbextView qty = (AbextView) ViewBindings.findChildViewById(view, R.id.qty);
                                                                            if (qty != null) {
                                                                                i = R.id.qtyLayout;
                                                                                LinearLayout qtyLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.qtyLayout);
                                                                                if (qtyLayout != null) {
                                                                                    i = R.id.sale_tex;
                                                                                    LinearLayout saleTexLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.sale_tex);
                                                                                    if (saleTexLayout != null) {
                                                                                        i = R.id.sale_tex_text;
                                                                                        AbextView saleTexText = (AbextView) ViewBindings.findChildViewById(view, R.id.sale_tex_text);
                                                                                        if (saleTexText != null) {
                                                                                            i = R.id.shimmerDeliveryDateView;
                                                                                            // Like every other child, the shimmer container is
                                                                                            // required; a layout without it fails binding even
                                                                                            // though all earlier views were found.
                                                                                            ShimmerFrameLayout shimmerDeliveryDateView = (ShimmerFrameLayout) ViewBindings.findChildViewById(view, R.id.shimmerDeliveryDateView);
                                                                                            if (shimmerDeliveryDateView != null) {
                                                                                                i = R.id.sku;
                                                                                                AbextView sku = (AbextView) ViewBindings.findChildViewById(view, R.id.sku);
                                                                                                if (sku != null) {
                                                                                                    i = R.id.skuText;
                                                                                                    AbextView skuText = (AbextView) ViewBindings.findChildViewById(view, R.id.skuText);
                                                                                                    if (skuText != null) {
                                                                                                        i = R.id.stock_left_layout;
                                                                                                        LinearLayout stockLeftLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.stock_left_layout);
                                                                                                        if (stockLeftLayout != null) {
                                                                                                            i = R.id.tvEnergy;
                                                                                                            AbextView tvEnergy = (AbextView) ViewBindings.findChildViewById(view, R.id.tvEnergy);
                                                                                                            if (tvEnergy != null) {
                                                                                                                i = R.id.tvStockLeft;
                                                                                                                AbextView tvStockLeft = (AbextView) ViewBindings.findChildViewById(view, R.id.tvStockLeft);
                                                                                                                if (tvStockLeft != null) {
                                                                                                                    i = R.id.tvStoreMessage;
                                                                                                                    AbextView tvStoreMessage = (AbextView) ViewBindings.findChildViewById(view, R.id.tvStoreMessage);
                                                                                                                    if (tvStoreMessage != null) {
                                                                                                                        i = R.id.txtDealEndDate;
                                                                                                                        AbextView txtDealEndDate = (AbextView) ViewBindings.findChildViewById(view, R.id.txtDealEndDate);
                                                                                                                        if (txtDealEndDate != null) {
                                                                                                                            i = R.id.txtProductInfo;
                                                                                                                            AbextView txtProductInfo = (AbextView) ViewBindings.findChildViewById(view, R.id.txtProductInfo);
                                                                                                                            if (txtProductInfo != null) {
                                                                                                                                i = R.id.txtSoldBy;
                                                                                                                                AbextView txtSoldBy = (AbextView) ViewBindings.findChildViewById(view, R.id.txtSoldBy);
                                                                                                                                if (txtSoldBy != null) {
                                                                                                                                    // Reached only when all 31 lookups returned
                                                                                                                                    // non-null. rootLayout is passed twice: first as the
                                                                                                                                    // root and again as the nineteenth argument, which
                                                                                                                                    // the constructor stores in qtyRoot.
                                                                                                                                    return new ProductDetailByOneSearchBinding(rootLayout, bundleOuterTitle, bundleTitleArrow, deliveryViewLay, flag, ivEnergyImg, layProductInfo, layQty, llBundleProduct, llEnergy, llSoldBy, minEmpty, minuse, orderNow, plus, powerConverterBuy, powerConverterMessage, productRestricat, rootLayout, qty, qtyLayout, saleTexLayout, saleTexText, shimmerDeliveryDateView, sku, skuText, stockLeftLayout, tvEnergy, tvStockLeft, tvStoreMessage, txtDealEndDate, txtProductInfo, txtSoldBy);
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
                }
            }
        }
        // Only reached when a lookup returned null, with i still holding that lookup's id.
        // getResourceName turns the id into its full "package:type/entry" name, and throws
        // Resources.NotFoundException if the id is unknown to these resources.
        resourceName = view.getResources().getResourceName(i);
        // A missing view is reported as a NullPointerException carrying that resource name, not as
        // a null return.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that was passed to bind.
        return this.rootLayout;
    }
}
