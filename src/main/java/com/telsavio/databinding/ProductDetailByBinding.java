/*
 * Holds typed references to the views of a product detail layout whose root is a LinearLayout, so
 * callers reach them as fields instead of searching the hierarchy. The static bind method resolves
 * 49 child ids one after another in a fixed order. Only when all of them are present does it pass
 * them, with the root, to the constructor, which is its only shown caller. The first id that
 * cannot be found stops the sequence and is reported by resource name in a NullPointerException.
 * rootView and sizeAll hold the same object, and every field is final, so a binding never changes
 * after construction.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextStrikeView;
import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class ProductDetailByBinding {
    /**
     * Resolved from id btn_none; like every field filled by bind, it is non-null, because bind
     * returns only after each lookup succeeds.
     */
    public final AppCompatButton btnNone;

    public final AppCompatButton btnWarrantyPlan;

    public final AbextView bundleOuterTitle;

    /**
     * The only AppCompatImageView here; the other six image fields (detailPrice, flag,
     * ivEnergyImg, minEmpty, minuse, plus) are plain ImageView, and the bundle_title_arrow lookup
     * checks against this narrower type.
     */
    public final AppCompatImageView bundleTitleArrow;

    public final LinearLayout byLl;

    public final CheckBox cbVehicleDetail;

    public final CheckBox cbVehicleFitSkip;

    public final ImageView detailPrice;

    public final LinearLayout discountPriceL;

    public final AbextView discountValue;

    /**
     * First of seven EditText fields, etEngine through etYear, each resolved from an id with
     * exactly the same name.
     */
    public final EditText etEngine;

    public final EditText etMakes;

    public final EditText etModel;

    public final EditText etName;

    public final EditText etOther;

    public final EditText etTrim;

    public final EditText etYear;

    public final ImageView flag;

    public final LinearLayout idLayout;

    public final AbextView itemId;

    public final ImageView ivEnergyImg;

    public final LinearLayout llBundleProduct;

    public final LinearLayout llEnergy;

    public final LinearLayout llSoldBy;

    public final LinearLayout llVehicleDetail;

    public final LinearLayout llWarrantyPlna;

    public final AbextView madeBy;

    public final AbextView madeByTv;

    public final ImageView minEmpty;

    public final ImageView minuse;

    public final AbextView orderNow;

    public final ImageView plus;

    public final AbextView powerConverterMessage;

    /**
     * Typed as AbextStrikeView, unlike the text fields typed AbextView; a layout that declares
     * another class under price fails the lookup with ClassCastException.
     */
    public final AbextStrikeView price;

    public final AbextView productRestricat;

    /**
     * Not looked up by id: bind fills it by casting the root, so it is the same object as
     * rootView.
     */
    public final LinearLayout sizeAll;

    public final AbextView qty;

    public final LinearLayout qtyLayout;

    public final LinearLayout saleTex;

    public final AbextView saleTexText;

    public final AbextView sizeChart;

    public final AbextView sku;

    public final AbextView skuText;

    public final AbextView specialPrice;

    public final LinearLayout specialPriceL;

    public final AbextView tvEnergy;

    public final AbextView tvStockLeft;

    public final AbextView tvStoreMessage;

    public final AbextView txtSoldBy;

    /**
     * The layout root passed to bind, cast to LinearLayout; every other view field except sizeAll
     * refers to a view found beneath it.
     */
    public final LinearLayout rootView;

    /**
     * Resolved from id Vechicle_layout, the first id bind checks.
     */
    public final LinearLayout vehicleLayout;

    /**
     * Stores each argument as given, without checks, and bind supplies them in this positional
     * order. Many neighbouring parameters share a type, for example the long run of AbextView
     * values. Swapping two of them in a call therefore still compiles and silently binds a view to
     * the wrong field.
     */
    public ProductDetailByBinding(LinearLayout rootView,
            LinearLayout vehicleLayout,
            AppCompatButton btnNone,
            AppCompatButton btnWarrantyPlan,
            AbextView bundleOuterTitle,
            AppCompatImageView bundleTitleArrow,
            LinearLayout byLl,
            CheckBox cbVehicleDetail,
            CheckBox cbVehicleFitSkip,
            ImageView detailPrice,
            LinearLayout discountPriceL,
            AbextView discountValue,
            EditText etEngine,
            EditText etMakes,
            EditText etModel,
            EditText etName,
            EditText etOther,
            EditText etTrim,
            EditText etYear,
            ImageView flag,
            LinearLayout idLayout,
            AbextView itemId,
            ImageView ivEnergyImg,
            LinearLayout llBundleProduct,
            LinearLayout llEnergy,
            LinearLayout llSoldBy,
            LinearLayout llVehicleDetail,
            LinearLayout llWarrantyPlna,
            AbextView madeBy,
            AbextView madeByTv,
            ImageView minEmpty,
            ImageView minuse,
            AbextView orderNow,
            ImageView plus,
            AbextView powerConverterMessage,
            AbextStrikeView price,
            AbextView productRestricat,
            LinearLayout sizeAll,
            AbextView qty,
            LinearLayout qtyLayout,
            LinearLayout saleTex,
            AbextView saleTexText,
            AbextView sizeChart,
            AbextView sku,
            AbextView skuText,
            AbextView specialPrice,
            LinearLayout specialPriceL,
            AbextView tvEnergy,
            AbextView tvStockLeft,
            AbextView tvStoreMessage,
            AbextView txtSoldBy) {
        this.rootView = rootView;
        this.vehicleLayout = vehicleLayout;
        this.btnNone = btnNone;
        this.btnWarrantyPlan = btnWarrantyPlan;
        this.bundleOuterTitle = bundleOuterTitle;
        this.bundleTitleArrow = bundleTitleArrow;
        this.byLl = byLl;
        this.cbVehicleDetail = cbVehicleDetail;
        this.cbVehicleFitSkip = cbVehicleFitSkip;
        this.detailPrice = detailPrice;
        this.discountPriceL = discountPriceL;
        this.discountValue = discountValue;
        this.etEngine = etEngine;
        this.etMakes = etMakes;
        this.etModel = etModel;
        this.etName = etName;
        this.etOther = etOther;
        this.etTrim = etTrim;
        this.etYear = etYear;
        this.flag = flag;
        this.idLayout = idLayout;
        this.itemId = itemId;
        this.ivEnergyImg = ivEnergyImg;
        this.llBundleProduct = llBundleProduct;
        this.llEnergy = llEnergy;
        this.llSoldBy = llSoldBy;
        this.llVehicleDetail = llVehicleDetail;
        this.llWarrantyPlna = llWarrantyPlna;
        this.madeBy = madeBy;
        this.madeByTv = madeByTv;
        this.minEmpty = minEmpty;
        this.minuse = minuse;
        this.orderNow = orderNow;
        this.plus = plus;
        this.powerConverterMessage = powerConverterMessage;
        this.price = price;
        this.productRestricat = productRestricat;
        this.sizeAll = sizeAll;
        this.qty = qty;
        this.qtyLayout = qtyLayout;
        this.saleTex = saleTex;
        this.saleTexText = saleTexText;
        this.sizeChart = sizeChart;
        this.sku = sku;
        this.skuText = skuText;
        this.specialPrice = specialPrice;
        this.specialPriceL = specialPriceL;
        this.tvEnergy = tvEnergy;
        this.tvStockLeft = tvStockLeft;
        this.tvStoreMessage = tvStoreMessage;
        this.txtSoldBy = txtSoldBy;
    }

    /**
     * Resolves each required id under rootView in a fixed order and returns a binding holding all
     * of them. It throws NullPointerException naming the first absent id, and ClassCastException
     * if rootView or a found view is not of the expected class.
     */
    public static ProductDetailByBinding bind(View rootView) {
        // Reassigned before every lookup so that, after a break, it holds the id that failed.
        int id;
        // Each break leaves this labelled block early, skips the return, and falls through to the
        // exception below.
        missingId: {
            // Example: if Vechicle_layout is present but btn_none is not, the second check breaks
            // with id equal to R.id.btn_none, and that name ends up in the message.
            id = R.id.Vechicle_layout;
            // findChildViewById returns null when no view under rootView carries the id. Its
            // generic result is cast to the declared local type, so a view of another class fails
            // here with ClassCastException instead of null.
            LinearLayout vehicleLayout = ViewBindings.findChildViewById(rootView, id);
            if (vehicleLayout == null) {
                break missingId;
            }

            id = R.id.btn_none;
            AppCompatButton btnNone = ViewBindings.findChildViewById(rootView, id);
            if (btnNone == null) {
                break missingId;
            }

            id = R.id.btn_warranty_plan;
            AppCompatButton btnWarrantyPlan = ViewBindings.findChildViewById(rootView, id);
            if (btnWarrantyPlan == null) {
                break missingId;
            }

            id = R.id.bundle_outer_title;
            AbextView bundleOuterTitle = ViewBindings.findChildViewById(rootView, id);
            if (bundleOuterTitle == null) {
                break missingId;
            }

            id = R.id.bundle_title_arrow;
            AppCompatImageView bundleTitleArrow = ViewBindings.findChildViewById(rootView, id);
            if (bundleTitleArrow == null) {
                break missingId;
            }

            id = R.id.by_ll;
            LinearLayout byLl = ViewBindings.findChildViewById(rootView, id);
            if (byLl == null) {
                break missingId;
            }

            // Id names mix snake_case and camelCase while the locals always use camelCase, so
            // trace a view by its R.id constant rather than by its field name.
            id = R.id.cbVehicleDetail;
            CheckBox cbVehicleDetail = ViewBindings.findChildViewById(rootView, id);
            if (cbVehicleDetail == null) {
                break missingId;
            }

            id = R.id.cbVehicleFitSkip;
            CheckBox cbVehicleFitSkip = ViewBindings.findChildViewById(rootView, id);
            if (cbVehicleFitSkip == null) {
                break missingId;
            }

            id = R.id.detail_price;
            ImageView detailPrice = ViewBindings.findChildViewById(rootView, id);
            if (detailPrice == null) {
                break missingId;
            }

            id = R.id.discount_price_l;
            LinearLayout discountPriceL = ViewBindings.findChildViewById(rootView, id);
            if (discountPriceL == null) {
                break missingId;
            }

            id = R.id.discountValue;
            AbextView discountValue = ViewBindings.findChildViewById(rootView, id);
            if (discountValue == null) {
                break missingId;
            }

            // These seven EditText lookups run back to back; any one missing stops binding before
            // the rest are tried.
            id = R.id.etEngine;
            EditText etEngine = ViewBindings.findChildViewById(rootView, id);
            if (etEngine == null) {
                break missingId;
            }

            id = R.id.etMakes;
            EditText etMakes = ViewBindings.findChildViewById(rootView, id);
            if (etMakes == null) {
                break missingId;
            }

            id = R.id.etModel;
            EditText etModel = ViewBindings.findChildViewById(rootView, id);
            if (etModel == null) {
                break missingId;
            }

            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.etOther;
            EditText etOther = ViewBindings.findChildViewById(rootView, id);
            if (etOther == null) {
                break missingId;
            }

            id = R.id.etTrim;
            EditText etTrim = ViewBindings.findChildViewById(rootView, id);
            if (etTrim == null) {
                break missingId;
            }

            id = R.id.etYear;
            EditText etYear = ViewBindings.findChildViewById(rootView, id);
            if (etYear == null) {
                break missingId;
            }

            id = R.id.flag;
            ImageView flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }

            id = R.id.id_layout;
            LinearLayout idLayout = ViewBindings.findChildViewById(rootView, id);
            if (idLayout == null) {
                break missingId;
            }

            id = R.id.item_id;
            AbextView itemId = ViewBindings.findChildViewById(rootView, id);
            if (itemId == null) {
                break missingId;
            }

            id = R.id.ivEnergyImg;
            ImageView ivEnergyImg = ViewBindings.findChildViewById(rootView, id);
            if (ivEnergyImg == null) {
                break missingId;
            }

            id = R.id.llBundleProduct;
            LinearLayout llBundleProduct = ViewBindings.findChildViewById(rootView, id);
            if (llBundleProduct == null) {
                break missingId;
            }

            id = R.id.llEnergy;
            LinearLayout llEnergy = ViewBindings.findChildViewById(rootView, id);
            if (llEnergy == null) {
                break missingId;
            }

            id = R.id.llSoldBy;
            LinearLayout llSoldBy = ViewBindings.findChildViewById(rootView, id);
            if (llSoldBy == null) {
                break missingId;
            }

            id = R.id.llVehicleDetail;
            LinearLayout llVehicleDetail = ViewBindings.findChildViewById(rootView, id);
            if (llVehicleDetail == null) {
                break missingId;
            }

            // The id and the field differ only in case style: ll_warranty_plna becomes
            // llWarrantyPlna.
            id = R.id.ll_warranty_plna;
            LinearLayout llWarrantyPlna = ViewBindings.findChildViewById(rootView, id);
            if (llWarrantyPlna == null) {
                break missingId;
            }

            id = R.id.made_by;
            AbextView madeBy = ViewBindings.findChildViewById(rootView, id);
            if (madeBy == null) {
                break missingId;
            }

            id = R.id.made_by_tv;
            AbextView madeByTv = ViewBindings.findChildViewById(rootView, id);
            if (madeByTv == null) {
                break missingId;
            }

            id = R.id.minEmpty;
            ImageView minEmpty = ViewBindings.findChildViewById(rootView, id);
            if (minEmpty == null) {
                break missingId;
            }

            id = R.id.minuse;
            ImageView minuse = ViewBindings.findChildViewById(rootView, id);
            if (minuse == null) {
                break missingId;
            }

            id = R.id.order_now;
            AbextView orderNow = ViewBindings.findChildViewById(rootView, id);
            if (orderNow == null) {
                break missingId;
            }

            id = R.id.plus;
            ImageView plus = ViewBindings.findChildViewById(rootView, id);
            if (plus == null) {
                break missingId;
            }

            id = R.id.power_converter_message;
            AbextView powerConverterMessage = ViewBindings.findChildViewById(rootView, id);
            if (powerConverterMessage == null) {
                break missingId;
            }

            // The view under price must be an AbextStrikeView or a subclass, or the assignment
            // throws ClassCastException.
            id = R.id.price;
            AbextStrikeView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.product_restricat;
            AbextView productRestricat = ViewBindings.findChildViewById(rootView, id);
            if (productRestricat == null) {
                break missingId;
            }

            // sizeAll is the root itself. The cast throws ClassCastException when the root is not
            // a LinearLayout, but only after the 36 lookups above have all succeeded, so a missing
            // earlier id is reported first.
            LinearLayout sizeAll = (LinearLayout) rootView;

            // The remaining 13 lookups follow the root cast, and id is reassigned again here, so a
            // failure from this point names one of them.
            id = R.id.qty;
            AbextView qty = ViewBindings.findChildViewById(rootView, id);
            if (qty == null) {
                break missingId;
            }

            id = R.id.qtyLayout;
            LinearLayout qtyLayout = ViewBindings.findChildViewById(rootView, id);
            if (qtyLayout == null) {
                break missingId;
            }

            id = R.id.sale_tex;
            LinearLayout saleTex = ViewBindings.findChildViewById(rootView, id);
            if (saleTex == null) {
                break missingId;
            }

            id = R.id.sale_tex_text;
            AbextView saleTexText = ViewBindings.findChildViewById(rootView, id);
            if (saleTexText == null) {
                break missingId;
            }

            id = R.id.size_chart;
            AbextView sizeChart = ViewBindings.findChildViewById(rootView, id);
            if (sizeChart == null) {
                break missingId;
            }

            id = R.id.sku;
            AbextView sku = ViewBindings.findChildViewById(rootView, id);
            if (sku == null) {
                break missingId;
            }

            id = R.id.skuText;
            AbextView skuText = ViewBindings.findChildViewById(rootView, id);
            if (skuText == null) {
                break missingId;
            }

            id = R.id.special_price;
            AbextView specialPrice = ViewBindings.findChildViewById(rootView, id);
            if (specialPrice == null) {
                break missingId;
            }

            id = R.id.special_price_l;
            LinearLayout specialPriceL = ViewBindings.findChildViewById(rootView, id);
            if (specialPriceL == null) {
                break missingId;
            }

            id = R.id.tvEnergy;
            AbextView tvEnergy = ViewBindings.findChildViewById(rootView, id);
            if (tvEnergy == null) {
                break missingId;
            }

            id = R.id.tvStockLeft;
            AbextView tvStockLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvStockLeft == null) {
                break missingId;
            }

            id = R.id.tvStoreMessage;
            AbextView tvStoreMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreMessage == null) {
                break missingId;
            }

            // Last lookup; passing this check means all 49 ids resolved and the return below runs.
            id = R.id.txtSoldBy;
            AbextView txtSoldBy = ViewBindings.findChildViewById(rootView, id);
            if (txtSoldBy == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly. sizeAll sits
            // between productRestricat and qty, and the root is cast to LinearLayout once more for
            // rootView.
            return new ProductDetailByBinding((LinearLayout) rootView, vehicleLayout, btnNone,
                    btnWarrantyPlan, bundleOuterTitle, bundleTitleArrow, byLl, cbVehicleDetail,
                    cbVehicleFitSkip, detailPrice, discountPriceL, discountValue, etEngine, etMakes,
                    etModel, etName, etOther, etTrim, etYear, flag, idLayout, itemId, ivEnergyImg,
                    llBundleProduct, llEnergy, llSoldBy, llVehicleDetail, llWarrantyPlna, madeBy,
                    madeByTv, minEmpty, minuse, orderNow, plus, powerConverterMessage, price,
                    productRestricat, sizeAll, qty, qtyLayout, saleTex, saleTexText, sizeChart, sku,
                    skuText, specialPrice, specialPriceL, tvEnergy, tvStockLeft, tvStoreMessage,
                    txtSoldBy);
        }
        // Reached only through a break, with id set to the failed lookup; getResourceName expands
        // it to the full name, of the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        // For the earlier example, the message would read Missing required view with ID: followed
        // by the full name ending in id/btn_none.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
