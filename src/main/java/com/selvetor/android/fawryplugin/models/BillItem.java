/*
 * Holds a bill line's twelve values exactly as given and returns each of them unchanged from the
 * matching PayableItem getter. Eleven are strings and the reservation codes are a string array.
 * Nothing is checked or parsed here: price and quantity are parsed only when Bill.getBillItemsCost
 * runs, so bad numbers show up there. Because every field is a string or a string array, the
 * Serializable contract that PayableItem inherits holds with no extra code, and a BillItem can be
 * passed wherever a PayableItem is expected.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.google.gson.annotations.SerializedName;

/**
 * A bill line, copied from the merchant app's PayableItem.
 */
public class BillItem implements PayableItem {
    @SerializedName(ModelConstants.BILL_ITEMS_PRODUCT_SKU_KEY)
    String sku;
    @SerializedName(ModelConstants.BILL_ITEMS_DESCRIPTION_KEY)
    String description;
    @SerializedName(ModelConstants.BILL_ITEMS_QUANTITY_KEY)
    String quantity;
    @SerializedName(ModelConstants.BILL_ITEMS_PRICE_KEY)
    String price;
    @SerializedName(ModelConstants.BILL_ITEMS_ORIGNIALPRICE_KEY)
    String originalPrice;
    @SerializedName(ModelConstants.BILL_ITEMS_WIDTH_KEY)
    String width;
    @SerializedName(ModelConstants.BILL_ITEMS_HEIGHT_KEY)
    String height;
    @SerializedName(ModelConstants.BILL_ITEMS_LENGTH_KEY)
    String length;
    @SerializedName(ModelConstants.BILL_ITEMS_WEIGHT_KEY)
    String weight;
    @SerializedName(ModelConstants.BILL_ITEMS_VARIANTCODE_KEY)
    String variantCode;
    @SerializedName(ModelConstants.BILL_ITEMS_RESERVATIONCODES_KEY)
    String[] reservationCodes;
    @SerializedName(ModelConstants.BILL_ITEMS_EARNINGRULEID_KEY)
    String earningRuleId;

    /**
     * Arguments follow the order of the getters. The first ten are all strings, so swapping two of
     * them, such as price and quantity, still compiles and only shows up when the bill is costed.
     */
    public BillItem(String sku, String description, String quantity, String price, String originalPrice,
                    String width, String height, String length, String weight, String variantCode,
                    String[] reservationCodes, String earningRuleId) {
        this.sku = sku;
        this.description = description;
        this.quantity = quantity;
        this.price = price;
        this.originalPrice = originalPrice;
        this.width = width;
        this.height = height;
        this.length = length;
        this.weight = weight;
        this.variantCode = variantCode;
        // The array is kept by reference, and getFawryItemReservationCodes returns that same
        // array, so a later change by any holder shows up everywhere.
        this.reservationCodes = reservationCodes;
        this.earningRuleId = earningRuleId;
    }

    @Override
    public String getFawryItemSKU() {
        return sku;
    }

    @Override
    public String getFawryItemDescription() {
        return description;
    }

    @Override
    public String getFawryItemQuantity() {
        return quantity;
    }

    @Override
    public String getFawryItemPrice() {
        return price;
    }

    @Override
    public String getFawryItemOriginalPrice() {
        return originalPrice;
    }

    @Override
    public String getFawryItemWidth() {
        return width;
    }

    @Override
    public String getFawryItemHeight() {
        return height;
    }

    @Override
    public String getFawryItemLength() {
        return length;
    }

    @Override
    public String getFawryItemWeight() {
        return weight;
    }

    @Override
    public String getFawryItemVariantCode() {
        return variantCode;
    }

    @Override
    public String[] getFawryItemReservationCodes() {
        return reservationCodes;
    }

    @Override
    public String getFawryItemEarningRuleID() {
        return earningRuleId;
    }
}
