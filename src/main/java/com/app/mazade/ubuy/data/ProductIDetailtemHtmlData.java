/*
 * Holds a product view model with base and local names, descriptions, features and brands, several
 * price fields, stock, pre-order, bundle, variation and customization data. Only a handful of
 * fields have accessors here. Those accessors mostly rename fields: getConfigurations maps to
 * customizeOptions, hasVehicleDetails to isVehicleRequired, and getCustomizationLink to
 * customRequestData.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductIDetailtemHtmlData implements Serializable
{
	private  String id;
	private  String sku;
	private  String currency_code;
	private  float special_price;
	private  float price;
	private  float currencySpecial_price;
	private  float currencyPrice;
	private  float currencySelected_price;
	private  String isSaleble;
	private  String name;

	private  String localName;
	private  String localDesc;
	private  String type_id;
	private  String image;
	private  ArrayList<ImageData> images;
	private boolean customID;
	private int maxQty;
	private int minmumQty;
	private String stock_qty;
	private ArrayList<ProductIDetailtemData.AdditionalIformation> localAdditional;
	private  ArrayList<ProductIDetailtemData.AdditionalIformation> additional;
	private boolean addOn;
	private String addOnText;
	private String localAddOnText;
	private  ArrayList<AmazonBundelData> amazonBundelData;
	private  ArrayList<AmazonBundelData> relatedItem;
	private boolean isVehicleRequired;
	private String isNodeIdAvailable;
	private String customRequestData;
	private  String availability;
	private  String localBrand;
	private  String brand;
	private String customizProductType;
	private String sizeCharData;
	private String sizeChartUrl;
	private String youSave;
	private int deliveryDays;
	private ArrayList<MultiConfigurationCustomeData> customizeOptions;
	private ArrayList<String> localFeatures;
	private ArrayList<String> features;
	private String ubuy_delivery_date;
	private float shipping;
	private String shippingWeight;
	private String itemWeight;
	private String itemDimantion;
	private String shippingDimantion;
	private String priceSelected;
	private ArrayList<String> categoryList;
	private RelatedItemAmazon relatedItemSKU;
	private String desc;
	private String weight;
	private String children_id;
	private String extraCharges;
	private boolean prime;
	private ArrayList<NameAsinData> variations;
	boolean preOrder;
	private String parentSKU;
	private String priceDollor;
	private String SPriceDollor;
	String preOrderDate;
	String preOrderMessage;
	String localPreOrderMessage;
	private String vendor_id;


    public ArrayList<ImageData> getImages() {
        return images;
    }

    /**
     * getConfigurations and setConfigurations read and replace customizeOptions; the setter stores
     * the given list itself, so later changes to that list show through.
     */
    public ArrayList<MultiConfigurationCustomeData> getConfigurations() {
        return customizeOptions;
    }

    public void setConfigurations(ArrayList<MultiConfigurationCustomeData> configurations) {
        this.customizeOptions = configurations;
    }

    public boolean hasVehicleDetails() {
        return isVehicleRequired;
    }

    /**
     * Formats the float price with String.valueOf, so 12.5 gives "12.5" and 12 gives "12.0"; the
     * separate priceDollor string field is not read.
     */
    public String getPriceDollar() {
        return String.valueOf(price);
    }

    public String getCurrency() {
        return currency_code;
    }

    /**
     * Returns customRequestData exactly as stored, or null when the payload omits it.
     */
    public String getCustomizationLink() {
        return customRequestData;
    }
}
