/*
 * Holds one product record as a bean: mostly private fields read through getters, with setters for
 * the values callers build or change locally. A few getters combine or clean fields instead of
 * returning them. Substore falls back to ubuy_substore, the local name falls back to name, and the
 * display name prefers name_english and otherwise strips bracket characters from name. The
 * delivery badge prefers the express flag over is_prime. Several accessor pairs share one field,
 * so a write through either name is seen by both. The nested ColorVariation, RelatedSearch and
 * Badges classes carry list entries.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ProductItemData {

    private ArrayList<Badges> badges;
    private String brand;
    private String child_id;
    public ArrayList<ColorVariation> color_variation;
    private String currencyPrice;
    /**
     * Starts as KWD, so getCurrencyCode and getCurrency return KWD until setCurrencyCode replaces
     * it.
     */
    private String currency_code = "KWD";
    private String delivery;
    private String description;
    public String short_description;
    public String energy_popup;
    private String entity_id;
    private String freeShippingImage;
    private String id;
    private String image;
    /**
     * Starts as the text Yes rather than null; setInStock overwrites it.
     */
    private String in_stock = "Yes";
    /**
     * Begins as an empty list rather than null; getInfo hands out this same list object.
     */
    private ArrayList<String> info = new ArrayList<>();
    private String is_best_seller;
    public String is_prime;
    private RelatedSearch related_search;
    /**
     * Gson reads and writes this field under the JSON key local_name; getLocalName returns it.
     */
    @SerializedName("local_name")
    private String localeName;
    private String name;
    private String name_english;
    private String old_price;
    private String parent_id;
    private String price;
    public String price_range;
    private float review;
    private double rating = 0.0D;
    private float shipping;
    private String sku;
    private String slug;
    private String source;
    public String special_price;
    private String store;
    private String substore;
    private String type_id;
    private String ubuy_entity;
    private String ubuy_sku;
    private String ubuy_store;
    private String ubuy_substore;
    private double usd_org_price;
    private double usd_price;
    private boolean isAdded, isAlreadyConvert;
    /**
     * isInWishList is shared by isInWishList/setInWishList and isWishlisted/setWishlisted.
     */
    private boolean isFreeShipping, isInWishList;
    private boolean prime;
    /**
     * Checked first by getDeliveryBadge; when true it overrides is_prime.
     */
    private boolean express_delivery;

    public String getTypeId() {
        return type_id;
    }

    /**
     * Returns substore when it has text; a null or empty substore falls through to ubuy_substore,
     * which may itself be null. Example: an empty substore with ubuy_substore us gives us.
     */
    public String getSubstoreOrUbuy() {
        if (substore != null && !substore.isEmpty()) {
            return substore;
        }
        return ubuy_substore;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public boolean isAlreadyConvert() {
        return isAlreadyConvert;
    }

    public boolean isFreeShipping() {
        return this.isFreeShipping;
    }

    public boolean isInWishList() {
        return isInWishList;
    }

    public void setAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public void setAlreadyConvert(boolean isAlreadyConvert) {
        this.isAlreadyConvert = isAlreadyConvert;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currency_code = currencyCode;
    }

    public void setFreeShipping(boolean freeShipping) {
        this.isFreeShipping = freeShipping;
    }

    public void setFreeShippingImage(String freeShippingImage) {
        this.freeShippingImage = freeShippingImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInWishList(boolean inWishList) {
        this.isInWishList = inWishList;
    }

    public void setInStock(String inStock) {
        this.in_stock = inStock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parent_id = parentId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpecialPrice(String specialPrice) {
        this.special_price = specialPrice;
    }

    public void setTypeId(String typeId) {
        this.type_id = typeId;
    }

    public String getBrand() {
        return brand;
    }

    public String getChildId() {
        return child_id;
    }

    public ArrayList<ColorVariation> getColorVariation() {
        return this.color_variation;
    }

    public String getCurrencyCode() {
        return this.currency_code;
    }

    public String getDelivery() {
        return this.delivery;
    }

    public String getEnergyPopup() {
        return this.energy_popup;
    }

    public String getEntityId() {
        return this.entity_id;
    }

    public String getFreeShippingImage() {
        return this.freeShippingImage;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public String getInStock() {
        return this.in_stock;
    }

    /**
     * Returns the list field itself, so changes the caller makes alter this object's info.
     */
    public ArrayList getInfo() {
        return this.info;
    }

    public String getBestSeller() {
        return this.is_best_seller;
    }

    // Express delivery is reported as "yes", otherwise the prime flag is used
    public String getDeliveryBadge() {
        if (express_delivery) {
            return "yes";
        }
        return this.is_prime;
    }

    /**
     * Only null counts as missing: an empty localeName is returned as is and does not fall back to
     * name.
     */
    public String getLocalName() {
        if (localeName != null) {
            return localeName;
        }
        return this.name;
    }

    /**
     * name_english wins whenever it is non-null, even if empty, and is returned untouched.
     */
    public String getDisplayName() {
        if (this.name_english != null) {
            return this.name_english;
        }
        if (this.name == null) {
            return "";
        }
        // The bracket removal is written back into name, so later getName calls also see the
        // cleaned text.
        this.name = this.name.replace("】", "");
        this.name = this.name.replace("【", "");
        // The backslash-quote replacement applies only to the returned copy. Example: name 【Pack】
        // Tea\'s is stored as Pack Tea\'s and returned as Pack Tea's.
        return this.name.replace("\\'", "'");
    }

    public String getOldPrice() {
        return this.old_price;
    }

    public String getParentId() {
        return this.parent_id;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPriceRange() {
        return this.price_range;
    }

    public double getRating() {
        return this.rating;
    }

    public String getSku() {
        return this.sku;
    }

    public String getSlug() {
        return slug;
    }

    public String getSource() {
        return source;
    }

    public String getSpecialPrice() {
        return this.special_price;
    }

    public String getSubstore() {
        return this.substore;
    }


    /**
     * Non-static inner class, so each instance is tied to an enclosing ProductItemData; active is
     * a boxed Boolean and can be null.
     */
    public class ColorVariation {
        Boolean active;
        String color;
        String img_url;
        String ubuy_sku;

        public Boolean getActive() {
            return this.active;
        }

        public String getColor() {
            return this.color;
        }

        public String getUbuySku() {
            return this.ubuy_sku;
        }
    }

    public class RelatedSearch {
        String _id;
        ArrayList<String> output;
    }

    public class Badges implements Serializable {
        String text;
        String type;
    }



    public String getName() {
        return name;
    }

    /**
     * Reads the same field as getCurrencyCode.
     */
    public String getCurrency() {
        return currency_code;
    }

    /**
     * Returns sku, whereas getProductId below returns id; the two identifiers are separate fields.
     */
    public String getContentId() {
        return sku;
    }

    public String getProductId() {
        return id;
    }

    /**
     * Alias of isInWishList over the same flag.
     */
    public boolean isWishlisted() {
        return isInWishList;
    }

    public void setWishlisted(boolean wishlisted) {
        this.isInWishList = wishlisted;
    }

    /**
     * getStoreCode and getSellerStore both return store.
     */
    public String getStoreCode() {
        return store;
    }

    public String getSellerStore() {
        return store;
    }

    /**
     * Returns is_prime as stored, without the express_delivery override that getDeliveryBadge
     * applies.
     */
    public String getIsPrime() {
        return is_prime;
    }
}
