/*
 * Models one product item from a detail payload, including prices, images, options, stock, vendor
 * and deal fields, plus child items of the same type. Many getters choose between two alternative
 * keys: product_sku or sku, product_name or name, id or product_id, product_price or price, and
 * label or title. Others are aliases over one field, such as getQuantity and getStockQty,
 * getTypeId, getProductType and getType, and getCurrency, getCurrencyCode and
 * getCurrencyCodeValue. The price getters do not all agree: getProductPrice prefers product_price,
 * while getPrice and getOriginalPrice read price directly.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductIDetailtemData implements Serializable {
    private String sku;
    private String name;
    private String product_id;
    private String product_sku;
    private String product_name;
    /**
     * A list of string lists that starts empty, so getShortDescription returns an empty list
     * rather than null unless the payload supplies null.
     */
    private ArrayList<ArrayList<String>> short_description = new ArrayList<>();
    private float price;
    private float product_price;
    private ImagesBaseData images;
    private String image;
    private String id;
    private String brand_id;
    private ReviewBaseData review;
    private float special_price;
    private String brand;
    private String type_id;
    private ArrayList<ConfigurationOption> configurable_options;
    private ArrayList<AdditionalIformation> additional_information;
    /**
     * Child items use this same class, so each child resolves its own sku, name, id and price
     * through the same fallbacks.
     */
    private ArrayList<ProductIDetailtemData> children_product_detail;
    private ArrayList<AdditionalIformation> options;
    private PrimeData prime;
    private  String children_id;
    public ArrayList<Images> images_array;
    private SpecificationData specification;
    private float stock_qty;
    private String is_default;
    private String currency_code;
    private String max_qty;
    private boolean child_content_used;
    private  String key;
    public String timestamp;
    public String in_wishlist;
    public String  product_url;
    public String deal_enable;
    public String deal_remaining_time;
    public String deal_message;
    private String vendor_id;
    public ArrayList<Vendors> vendor_details;
    public ArrayList<CustomOptionData> simple_custom_options;
    public String specification_tab;

    public String getProductSku() {
        // Only null falls through to sku; an empty product_sku is returned as it is.
        if (product_sku != null)
            return product_sku;
        return sku;
    }

    /**
     * product_name is returned untouched. Otherwise, each backslash-apostrophe pair in name
     * becomes an apostrophe, so Don\'t becomes Don't, and a null name gives an empty string rather
     * than null.
     */
    public String getProductName() {
        if (product_name != null)
            return product_name;
        if (name == null)
            return "";
        return name.replace("\\'", "'");
    }

    public String getVendorId() {
        return vendor_id;
    }

    public String getMaxQty() {
        return max_qty;
    }

    public void setMaxQty(String max_qty) {
        this.max_qty = max_qty;
    }

    public float getSpecialPrice() {
        return special_price;
    }

    /**
     * Zero counts as missing: product_price 0 and price 12.5 give 12.5, while product_price 8 and
     * price 10 give 8. A genuine zero product_price therefore cannot be returned over a non-zero
     * price.
     */
    public float getProductPrice() {
        return product_price != 0 ? product_price : price;
    }

    /**
     * Writes both price fields, so after this call getProductPrice, getPrice and getOriginalPrice
     * agree.
     */
    public void setPrice(float price) {
        this.price = price;
        this.product_price = price;
    }

    public void setSpecialPrice(float special_price) {
        this.special_price = special_price;
    }


    public String getTypeId() {
        return type_id;
    }

    public String getIsDefault() {
        return is_default;
    }

    public String getBrand() {
        return brand;
    }

    public ArrayList<AdditionalIformation> getAdditionalInformation() {
        return additional_information;
    }

    public ArrayList<AdditionalIformation> getOptions() {
        return options;
    }

    public String getChildrenId() {
        return children_id;
    }

    public ArrayList<ProductIDetailtemData> getChildrenProductDetail() {
        return children_product_detail;
    }

    public void setCurrencyCode(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrencyCode() {
        return currency_code;
    }


    public String getCurrencyCodeValue() {
        return currency_code;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Images> getImagesArray() {
        return images_array;
    }

    /**
     * Falls back to product_id only when id is null; the two keys are otherwise independent.
     */
    public String getId() {
        return id == null ? product_id : id;
    }

    public PrimeData getPrime() {
        return prime;
    }

    public ArrayList<ArrayList<String>> getShortDescription() {
        return short_description;
    }

    public String getSpecificationTab() {
        return specification_tab;
    }

    public float getStockQty() {
        return stock_qty;
    }

    public ArrayList<ConfigurationOption> getConfigurableOptions() {
        return configurable_options;
    }

    public class SpecificationData implements Serializable {
        private String code;
        private  String label;
        private  String value;
    }

    public class ReviewBaseData implements Serializable {
        private String total_count;
        private float average;
    }

    public class ImagesBaseData implements Serializable {
        private ArrayList<String> main;
        private ArrayList<String> thumb;
    }

    public class ConfigurationOption implements Serializable {
        private  String attribute_id;
        private  String attribute_code;
        private  String attribute_name;
        private ArrayList<FilleterData> options;

        public String getAttributeId() {
            return attribute_id;
        }

        public String getAttributeName() {
            return attribute_name;
        }

        public ArrayList<FilleterData> getOptions() {
            return options;
        }
    }

    public class Images implements Serializable {
        public String thumb;
        public String main;
        public String video;
        public String is_video;
    }

    public class AdditionalIformation implements Serializable {
        private String attribute_id;
        private String option_id;
        private String attribute_name;
        private String option_name;
        private String value;
        private String label;
        private String title;
        private String code;

        public String getAttributeId() {
            return attribute_id;
        }

        public String getOptionId() {
            return option_id;
        }

        /**
         * Falls back to title only when label is null, so an empty label still wins.
         */
        public String getLabel() {
            if (label != null)
                return label;
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    public class PrimeData implements Serializable {
        private String daytext;
        private String hourtext;
        private String day_message;

        public String getDaytext() {
            return daytext;
        }

        public String getHourtext() {
            return hourtext;
        }

        /**
         * getLabel repeats getDaytext, and getDeliveryDate returns day_message; hourtext is
         * reachable only through getHourtext.
         */
        public String getLabel() {
            return daytext;
        }

        public String getDeliveryDate() {
            return day_message;
        }
    }

    public String getSku() {
        return sku;
    }

    public float getPrice() {
        return price;
    }

    public String getProductId() {
        return product_id;
    }

    /**
     * Stock is kept as a float, so a fractional quantity from the payload survives; getStockQty
     * returns the same value.
     */
    public float getQuantity() {
        return stock_qty;
    }

    public String getProductType() {
        return type_id;
    }

    /**
     * Reads price directly, so with product_price 8 and price 10 this returns 10 while
     * getProductPrice returns 8.
     */
    public float getOriginalPrice() {
        return price;
    }

    /**
     * Returns special_price, which is 0 when the payload omits it, the same value getSpecialPrice
     * gives.
     */
    public float getDiscountedPrice() {
        return special_price;
    }

    public ArrayList<ConfigurationOption> getConfigurationOptions() {
        return configurable_options;
    }

    public String getCurrency() {
        return currency_code;
    }

    public String getType() {
        return type_id;
    }
}
