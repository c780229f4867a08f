/*
 * Holds one wishlist entry as read from a server response, with Gson filling the snake_case fields
 * by their exact names. It exposes the entry through the ItemData getters and through several
 * pairs of getters that read the same field under different names, such as getSku, getVariantSku
 * and getVariationSku, which all return variation_sku. The options chosen for a variant sit in
 * nested OptionWishList objects. Two entries are equal when their ids match, ignoring case.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.delegates.ItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class WishListData implements Serializable, ItemData {

    private String id;
    private String type_id;
    private String product_id;
    private String child_id;
    private String name;
    private String image;
    private String parent_sku;
    private String variation_sku;
    private ArrayList<OptionWishList> options;
    private String currency_code;
    private String description;
    private String price;
    private String special_price;
    public String seller_store;
    public String store;
    /**
     * These start as "yes", "no" and "yes". Gson runs the implicit no-arg constructor, so these
     * defaults remain whenever the response omits the key.
     */
    public String is_in_stock = "yes", is_add_cart = "no", is_price_show = "yes";
    public String open_in_web;

    /**
     * A non-static inner class, so each instance belongs to an enclosing WishListData. getName,
     * getLabel and setName all work on label.
     */
    public class OptionWishList implements Serializable {
        private String id, field_name, value_default, label, value;

        public String getFieldName() {
            return field_name;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getValueDefault() {
            return value_default;
        }

        public void setFieldName(String field_name) {
            this.field_name = field_name;
        }

        public void setValueDefault(String value_default) {
            this.value_default = value_default;
        }


        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return label;
        }

        public void setName(String name) {
            this.label = name;
        }
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getSellerStore() {
        return null;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getSpecialPrice() {
        return special_price;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof WishListData) {
            return this.getId().equalsIgnoreCase(((WishListData) obj).getId());
        }
        return false;
    }

    public String getChildId() {
        return child_id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        // Never returns null: a missing name becomes "". Each backslash-quote pair becomes a plain
        // apostrophe, so Kid\'s turns into Kid's.
        if (name == null) {
            return "";
        } else {
            return name.replace("\\'", "'");
        }
    }

    public String getOpenInWeb() {
        return open_in_web;
    }

    public String getParentSku() {
        return parent_sku;
    }

    public String getProductId() {
        return product_id;
    }

    public String getTypeId() {
        return type_id;
    }

    public String getVariationSku() {
        return variation_sku;
    }

    public void setChildId(String child_id) {
        this.child_id = child_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String product_id) {
        this.product_id = product_id;
    }

    public void setTypeId(String type_id) {
        this.type_id = type_id;
    }

    public void setVariationSku(String variation_sku) {
        this.variation_sku = variation_sku;
    }


    /**
     * Returns the live list, which is null when the response had no options.
     */
    public ArrayList<OptionWishList> getOptions() {
        return options;
    }

    public String getInStock() {
        return is_in_stock;
    }

    /**
     * Reads the same field as getVariationSku and getVariantSku.
     */
    public String getSku() {
        return variation_sku;
    }

    /**
     * getItemId, setItemId and getId all share id, which is the only field that equals() compares.
     */
    public String getItemId() {
        return id;
    }

    public void setItemId(String id) {
        this.id = id;
    }

    /**
     * getProductDetailId, getOtherLink, getProductType and getProductImage return the same values
     * as getProductId, getOpenInWeb, getTypeId and getImage.
     */
    public String getProductDetailId() {
        return product_id;
    }

    public String getCurrency() {
        return currency_code;
    }

    public String getOtherLink() {
        return open_in_web;
    }

    public String getProductType() {
        return type_id;
    }

    public String getProductImage() {
        return image;
    }

    public String getVariantSku() {
        return variation_sku;
    }
}
