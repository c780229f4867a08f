/*
 * Gson model of a product detail payload that combines scalar fields with nested Price, Shipping,
 * Sizecharturl and ProductConfig objects and lists of images, features, question answers and
 * related and other products. Many flags such as prime, preorder, is_stock and is_show_warranty
 * arrive as strings, while isBundleProduct and addonitem are Boolean, so checks must compare
 * strings or null-check the boxed values. Every list starts as null and stays null when its key is
 * absent.
 */
package com.app.mazade.ubuy.data.newdetail;

import com.app.mazade.ubuy.data.RelatedProductAmazonData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

    /**
     * The field name mirrors the JSON key's spelling, availablity, which is what SerializedName
     * binds.
     */
    @SerializedName("availablity")
    @Expose
    private String availablity;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private ArrayList<Image> image = null;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("price")
    @Expose
    private Price price;
    @SerializedName("sku")
    @Expose
    private String sku;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("showdate")
    @Expose
    private String showdate;
    @SerializedName("showdate_format1")
    @Expose
    private String showdateFormat1;
    @SerializedName("showdate_format2")
    @Expose
    private String showdateFormat2;
    @SerializedName("showdate_format3")
    @Expose
    private String showdateFormat3;
    /**
     * Integer stays null when the key is absent, so unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("delivery_days")
    @Expose
    private Integer deliveryDays;
    @SerializedName("delivery_message")
    @Expose
    private String deliveryMessage;
    @SerializedName("current_date")
    @Expose
    private String currentDate;
    /**
     * Gson cannot read a fractional number into Integer, so a weight of 1.5 fails the whole parse
     * with JsonSyntaxException.
     */
    @SerializedName("weight")
    @Expose
    private Integer weight;
    @SerializedName("product_url")
    @Expose
    private String productUrl;
    @SerializedName("detail_description")
    @Expose
    private String detailDescription;
    @SerializedName("features")
    @Expose
    private ArrayList<String> features = null;
    @SerializedName("product_dimensions")
    @Expose
    private String productDimensions;
    @SerializedName("additionalinformation")
    @Expose
    private ArrayList<Additionalinformation> additionalinformation = null;
    @SerializedName("shipping")
    @Expose
    private Shipping shipping;
    @SerializedName("prime")
    @Expose
    private String prime;
    @SerializedName("preorder")
    @Expose
    private String preorder;
    @SerializedName("is_stock")
    @Expose
    private String isStock;
    @SerializedName("power_converter_message")
    @Expose
    private String powerConverterMessage;
    @SerializedName("sizecharturl")
    @Expose
    private Sizecharturl sizecharturl;
    @SerializedName("is_show_warranty")
    @Expose
    private String isShowWarranty;
    @SerializedName("is_bundle_product")
    @Expose
    private Boolean isBundleProduct;
    @SerializedName("bundle_title_message")
    @Expose
    private String bundleTitleMessage;
    @SerializedName("currencycode")
    @Expose
    private String currencycode;
    @SerializedName("prime_days")
    @Expose
    private String primeDays;
    /**
     * Object-typed fields, and the List<Object> fields below, take whatever Gson builds
     * generically, for example a number 3 becomes Double 3.0 and a JSON object becomes a map.
     */
    @SerializedName("prime_org")
    @Expose
    private Object primeOrg;
    @SerializedName("skuforserver")
    @Expose
    private String skuforserver;
    @SerializedName("bundle_products")
    @Expose
    private List<Object> bundleProducts = null;
    @SerializedName("product_config")
    @Expose
    private ProductConfig productConfig;
    @SerializedName("questionanswer")
    @Expose
    private List<Questionanswer> questionanswer = null;
    /**
     * These items share the RelatedProductAmazonData type with the products inside each
     * Otherproduct group.
     */
    @SerializedName("relatedproducts")
    @Expose
    private List<RelatedProductAmazonData> relatedproducts = null;
    @SerializedName("otherproducts")
    @Expose
    private List<Otherproduct> otherproducts = null;
    @SerializedName("addonitem")
    @Expose
    private Boolean addonitem;
    @SerializedName("parentasin")
    @Expose
    private String parentasin;
    @SerializedName("customoptions")
    @Expose
    private List<Object> customoptions = null;
    @SerializedName("product_variations")
    @Expose
    private List<Object> productVariations = null;
    @SerializedName("package_dimensions")
    @Expose
    private Object packageDimensions;

}
