/*
 * Models one product's detail response as read by Gson: identity fields such as product_id, sku,
 * asin and parentasin, titles and descriptions in a default and a local language, price, images,
 * variations with their sku maps, quantity limits, restriction data, delivery text, reviews, and
 * warranty and bundle flags. Fields whose JSON key differs from the Java name carry
 * @SerializedName, and the rest are matched by name. The nested types mostly hold raw values, and
 * the outer class exposes them through getters, several of which are aliases returning the same
 * field. Most flags, such as is_stock and is_bundle_product, arrive as strings rather than
 * booleans, so callers compare their text.
 */
package com.app.mazade.ubuy.data;

import com.app.mazade.ubuy.utils.HTMLUbuy;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class StoreProductData implements Serializable {
    private String product_id;
    private String sku;
    /** The chosen variation's option id, which the page's options are matched against (ProductConfigurationDataStore). */
    private String asin;
    /**
     * Pre-order flag kept as the raw string from is_pre_order; preOrderDate and preOrderMessage
     * are read from keys with their own names.
     */
    @SerializedName("is_pre_order")
    private String preorder;
    private String preOrderDate, preOrderMessage;
    /**
     * setImages takes a raw ArrayList, so the element type is not checked when a list is stored
     * here, while getImage reads element 0 as ImageData.
     */
    @SerializedName("image")
    private ArrayList<ImageData> images;
    private String title;
    private String url_key;
    private String category_id;
    private String product_url;
    private String weight;
    private String desc;
    private String description;
    private Price price;
    private String brand;
    private String dimension_info;
    private String package_dimensions;
    /**
     * Variation choices from product_variations; getVariations returns the list as parsed, or null
     * when the key is absent.
     */
    @SerializedName("product_variations")
    private ArrayList<NameAsinData> variations;
    private ArrayList<RelatedProductAmazonData> relatedproducts;
    private ArrayList<OtherProductAmazonData> otherproducts;
    private ArrayList<Payment_Gateways> payment_gateways;
    private ArrayList<ShippingMethods> usp_slider;
    /**
     * min_qty is a primitive int, so it reads 0 when the key is missing, while max_qty and
     * cart_max_qty are Integer and stay null when missing.
     */
    private int min_qty;
    private Integer max_qty;
    private Integer cart_max_qty;
    /**
     * Starts at 1 and keeps that value unless the JSON carries a minmumQty key, because the class
     * has a default constructor that runs the initializer before fields are filled.
     */
    private int minmumQty = 1;
    private String is_stock;
    private ArrayList<String> features;
    @SerializedName("local_features")
    private ArrayList<String> localFeatures;
    private ArrayList<String> categoryList;
    /**
     * Primitive boolean read by isRestricted, so it is false when the key is absent;
     * restricted_message_new supplies the text returned by getRestrictionMessage.
     */
    private boolean is_restricted;
    private String restricted_curl_url;
    private String restricted_message_new;
    private String notify_show;
    private ArrayList<AmazonBundelData> relatedItem;
    private String short_description;
    private String detail_description;
    /**
     * The local_* fields hold localized copies of the name, descriptions, delivery message,
     * additional information and questions and answers, next to their default-language
     * counterparts.
     */
    @SerializedName("local_name")
    private String localName;
    @SerializedName("local_short_description")
    private String local_short_description;
    @SerializedName("local_detail_description")
    private String localDetailDescription;
    private ArrayList<related_ads> related_ads;
    private String currencycode;
    private String category_name;
    private String amazon_store;
    private String store_name;
    private String is_redirection_store;
    private String is_best_seller;
    @SerializedName("delivery_message")
    private String Deliverymessage;
    @SerializedName("local_delivery_message")
    private String localDeliveryMessage;
    /**
     * Map keyed by the JSON object's property names, each value giving the sku, pid and
     * availability of one combination; getVariationCombinations returns it as parsed.
     */
    private Map<String, Variation_combination> variation_combination;
    private String spec_id;
    /**
     * skuforserver is what getSelectedAsin returns, not asin.
     */
    private String skuforserver;
    private ArrayList<ProductIDetailtemData.AdditionalIformation> additional;
    private ArrayList<ProductIDetailtemData.AdditionalIformation> additionalinformation;
    @SerializedName("local_additionalinformation")
    private ArrayList<ProductIDetailtemData.AdditionalIformation> localAdditionalInformation;
    private String other_detail_parameters;
    private String ai_p_weight;
    private String availablity;
    private String delivery_days;
    @SerializedName("bread_cat_idsArr")
    private ArrayList<String> bread_cat_idsArr;
    private String product_dimensions;
    private String shipping_pincode_validation;
    private ArrayList<DefaultQuestionanswer> default_questionanswer;
    private ArrayList<DefaultQuestionanswer> local_default_questionanswer;
    private ArrayList<AmazonBundelData> bundle_products;
    private ArrayList<Product_videos> product_videos;
    public String ubuy_genuine_logo;
    private CustomerRatingDetail customer_rating_detail;
    private String bundle_title_message;
    private String bought_text;
    private String is_bundle_product;
    private String is_show_vehicle;
    private String is_show_warranty;
    private boolean addonitem;
    private String power_converter_message;
    private String power_converter_buy_link;
    private ProductConfigBaseData.Shipping shipping;
    private CustomVariation custom_variation;
    private String eligible_for_free_shipping;
    private String prime;
    private String parentasin;
    private String important_note;
    /**
     * The JSON key is spelled enerygy_rating, and the annotation must keep that spelling or the
     * field stays null.
     */
    @SerializedName("enerygy_rating")
    public EnergyRating energyRating;
    private String ebay_id;
    private DietarySupplement dietary_supplement;
    @Expose
    @SerializedName("sold_by")
    public SoldBy soldBy;

    /**
     * combination maps each key to a VarModel with that entry's sku and availability status, and
     * combination_value maps keys to plain strings; getVarModels and getVariationSkus return these
     * map fields themselves.
     */
    @Expose
    @SerializedName("combination")
    public Map<String, VarModel> mVarModel;
    @Expose
    @SerializedName("combination_value")
    public Map<String, String> mVarValue;
    @SerializedName("sizecharturl")
    private Sizecharturl sizecharturl;

/**
 * The two fields inside ProductConfig are package-private and have no getters, so they can be read
 * only from code in com.app.mazade.ubuy.data.
 */
@Expose
    @SerializedName("product_config")
    public ProductConfig productConfig;
    public class ProductConfig implements Serializable {
        String show_dangerous_note;
        String show_dangerous_note_message;

    }


    public class SoldBy implements Serializable {
        String seller;
        String rating;

        public String getName() {
            return seller;
        }

        public String getRating() {
            return rating;
        }
    }


    public class DietarySupplement implements Serializable {
        private String title;
        private String value;
    }

    /**
     * Review summary: individual reviews, customer images left untyped, counts per star in
     * CustomerRating, the average rating as a Double and the review count as an Integer, both null
     * when the keys are absent.
     */
    public class CustomerRatingDetail implements Serializable {
        @SerializedName("review_data")
        @Expose
        private ArrayList<ReviewDatum> reviewData;
        @SerializedName("customer_images")
        @Expose
        private ArrayList<Object> customerImages;
        @SerializedName("customer_rating")
        @Expose
        private CustomerRating customerRating;
        @SerializedName("total_rating")
        @Expose
        private Double totalRating;
        @SerializedName("total_review")
        @Expose
        private Integer totalReview;
    }


    /**
     * Passes title through HTMLUbuy.toSpanned and returns the result's toString, so any styling
     * the Spanned carries is lost; getTitle returns the raw value instead.
     */
    public String getFormattedTitle() {
        return HTMLUbuy.toSpanned(title).toString();
    }

    /**
     * getValue returns heading, not an option value; options holds the individual input entries.
     */
    public class CustomVariation implements Serializable {
        String heading;
        ArrayList<Option> options;

        public String getValue() {
            return heading;
        }
    }

    public class DefaultQuestionanswer implements Serializable {
        @SerializedName("question")
        String question;
        @SerializedName("answer")
        String answer;

    }

    /**
     * maxLength and minLength are primitives, so a missing key gives 0 for both, and a missing
     * isRequired or showingTexbox gives false.
     */
    public class Option implements Serializable {
        @SerializedName("name")
        String name;
        @SerializedName("value")
        String value;
        @SerializedName("isRequired")
        boolean isRequired;

        @SerializedName("placeHolder")
        String placeHolder;
        @SerializedName("maxLength")
        int maxLength;
        @SerializedName("minLength")
        int minLength;

        @SerializedName("showingTexbox")
        boolean showingTexbox;

        @SerializedName("validationRegex")
        String validationRegex;
    }

    /**
     * One entry of the usp_slider list; getImage returns the field filled from the image_path key.
     */
    public class ShippingMethods {
        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("en_title")
        @Expose
        private String en_title;
        @SerializedName("image_path")
        @Expose
        private String image;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }

    /**
     * One payment method shown on the product; image is likewise filled from the image_path key.
     */
    public class Payment_Gateways {
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("image_path")
        @Expose
        private String image;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }

    public class ReviewDatum implements Serializable {
        @SerializedName("review_id")
        @Expose
        private String reviewId;
        @SerializedName("store_id")
        @Expose
        private Integer storeId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("detail_id")
        @Expose
        private String detailId;
        @SerializedName("nickname")
        @Expose
        private String nickname;
        @SerializedName("customer_id")
        @Expose
        private String customerId;
        @SerializedName("detail")
        @Expose
        private String detail;
        @SerializedName("rating")
        @Expose
        private String rating;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("review_avatar")
        @Expose
        private String reviewAvatar;
        @SerializedName("helpful")
        @Expose
        private String helpful;
        @SerializedName("img_array")
        @Expose
        private ArrayList<Object> imgArray;
    }

    /**
     * Counts keyed by star value: JSON keys "1" to "5" map to _1 through _5, each null when its
     * key is missing.
     */
    public class CustomerRating implements Serializable {
        @SerializedName("1")
        @Expose
        private Integer _1;
        @SerializedName("2")
        @Expose
        private Integer _2;
        @SerializedName("3")
        @Expose
        private Integer _3;
        @SerializedName("4")
        @Expose
        private Integer _4;
        @SerializedName("5")
        @Expose
        private Integer _5;
    }

    /**
     * Lightweight product card for a related ad; only the image and title have getters.
     */
    public class related_ads implements Serializable {
        String asin;
        String product_image;
        String product_title;
        String off_percentage;
        String sub_store;
        String amazon_store;
        String product_local_title;
        String eligible_for_free_shipping;
        String shipping_pincode_validation;
        String store_name;

        public String getProductImage() {
            return product_image;
        }

        public String getProductTitle() {
            return product_title;
        }
    }

    public class Product_videos implements Serializable {
        String video_url;
        String video_preview;

        public String getVideoPreview() {
            return video_preview;
        }

        public String getVideoUrl() {
            return video_url;
        }
    }

    /**
     * available is a primitive boolean, so a combination without that key reads as unavailable.
     */
    public class Variation_combination implements Serializable {
        String sku;
        String pid;
        boolean available;

        public String getSku() {
            return sku;
        }

        public boolean isAvailable() {
            return available;
        }

        public String getPid() {
            return pid;
        }
    }

    public class EnergyRating implements Serializable {
        String title;
        ArrayList<String> image;
        String text;
        String css;
    }

    /**
     * Static, unlike the other nested types, so it holds no reference to an enclosing
     * StoreProductData and can be created on its own; getAvailability returns the raw
     * availabilityStatus string.
     */
    public static class VarModel implements Serializable {
        String sku;
        String availabilityStatus;

        public String getSku() {
            return sku;
        }

        public String getAvailability() {
            return availabilityStatus;
        }
    }

    public boolean isRestricted() {
        return is_restricted;
    }

    public String getIsStock() {
        return is_stock;
    }

    public void setAvailablity(String avlb) {
        this.availablity = avlb;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    public void setIsStock(String is_stock) {
        this.is_stock = is_stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsRedirectionStore() {
        return is_redirection_store;
    }

    public String getProductId() {
        return product_id;
    }

    /**
     * Returns an empty string instead of null when brand is absent, while the other text getters
     * here pass null through.
     */
    public String getBrand() {
        return brand != null ? brand : "";
    }

    public String getSku() {
        return sku;
    }

    public String getProductUrl() {
        return product_url;
    }

    public Price getPrice() {
        return price;
    }

    public String getAmazonStore() {
        return amazon_store;
    }

    public ArrayList getImages() {
        return images;
    }

    public String getStoreName() {
        return store_name;
    }

    public String getLocalName() {
        return localName;
    }

    public String getDeliveryMessage() {
        return Deliverymessage;
    }

    public String getParentAsin() {
        return parentasin;
    }

    public ArrayList getProductVideos() {
        return product_videos;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<NameAsinData> getVariations() {
        return variations;
    }

    public String getUrlKey() {
        return url_key;
    }

    public String getOtherDetailParameters() {
        return other_detail_parameters;
    }

    public void setCurrencyCode(String currencycode) {
        this.currencycode = currencycode;
    }

    /**
     * Null when the response has no max_qty, and unboxing that null into an int throws a
     * NullPointerException.
     */
    public Integer getMaxQty() {
        return max_qty;
    }

    public int getMinQty() {
        return min_qty;
    }

    public String getIsPrime() {
        return prime;
    }

    public String getSpecId() {
        return spec_id;
    }

    public String getWeight() {
        return weight;
    }

    public String getPackageDimensions() {
        return package_dimensions;
    }

    public String getProductDimensions() {
        return product_dimensions;
    }

    public String getDeliveryDays() {
        return delivery_days;
    }

    public String getEbayId() {
        return ebay_id;
    }

    /** The main image of the first gallery entry, or null without one. */
    public String getImage() {
        return images != null && !images.isEmpty() && images.get(0) != null ? images.get(0).main : null;
    }
    /**
     * Declared between the getters but parsed like the other fields; getDeliveryDate, getAddedInfo
     * and getAddedExtra read them.
     */
    private String delivery_date, added_info, added_extra;

    public String getIsBundle() {
        return is_bundle_product;
    }

    public ArrayList<AmazonBundelData> getBundleItems() {
        return bundle_products;
    }

    public String getBundleTitle() {
        return bundle_title_message;
    }

    /**
     * Returns the same parentasin value as getParentAsin.
     */
    public String getParentSku() {
        return parentasin;
    }

    public String getDeliveryDate() {
        return delivery_date;
    }

    /**
     * Returns the same value as getProductId.
     */
    public String getItemId() {
        return product_id;
    }

    public String getAsin() {
        return asin;
    }

    public String getRestrictionMessage() {
        return restricted_message_new;
    }

    public Map<String, Variation_combination> getVariationCombinations() {
        return variation_combination;
    }

    public Map<String, VarModel> getVarModels() {
        return mVarModel;
    }

    public Map<String, String> getVariationSkus() {
        return mVarValue;
    }

    public String getProductName() {
        return title;
    }

    /**
     * getPrice, getPriceDetail and getPriceInfo all return the same Price object.
     */
    public Price getPriceDetail() {
        return price;
    }

    public Price getPriceInfo() {
        return price;
    }

    /**
     * Both warranty getters return is_show_warranty.
     */
    public String getWarrantyAvailable() {
        return is_show_warranty;
    }

    public String getWarrantyItem() {
        return is_show_warranty;
    }

    public CustomVariation getCustomOption() {
        return custom_variation;
    }

    /**
     * Returns skuforserver, a separate field that can differ from the asin returned by getAsin.
     */
    public String getSelectedAsin() {
        return skuforserver;
    }

    public String getCurrency() {
        return currencycode;
    }

    public String getVehicleOption() {
        return is_show_vehicle;
    }

    public String getAiWeight() {
        return ai_p_weight;
    }

    public String getAddedInfo() {
        return added_info;
    }

    public String getAddedExtra() {
        return added_extra;
    }

    /**
     * The nested size-chart tree read from the sizecharturl key, null when the product response
     * has none.
     */
    public Sizecharturl getSizeChart() {
        return sizecharturl;
    }
}
