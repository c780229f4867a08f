/*
 * Groups many named product-detail entries, from title, price and shipping through variations,
 * customize data, pre-order and related items, and types each one as a list of JsoupType lists. No
 * field has an initialiser and the class declares no accessors, so every entry stays null until
 * something assigns it. Readers must check both the outer list and the chosen inner list before
 * indexing.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class ProductDetailAmazonJSON {

    /**
     * Field names keep their spelling as they stand, for example additionalIformation and
     * SpecialPrice, and any name-based mapping binds each field by that exact spelling.
     */
    private ArrayList<ArrayList<JsoupType>> addOnText, additionalIformation, title, image, shipping, prime, price, SpecialPrice, shippingOffer, isPrimeOffer, priceOffer, priceFromOfferListing;
    private ArrayList<ArrayList<JsoupType>> variation;
    private ArrayList<ArrayList<JsoupType>> fetureArrayList, inStock, brand, itemWeight, productDimensions, shippingWeight, shippingDimantion, sizeChartData, customizeUrlData;
    private ArrayList<ArrayList<JsoupType>> category;
    private ArrayList<ArrayList<JsoupType>> amazonJsonVideo;
    private ArrayList<ArrayList<JsoupType>> productdescription;
    private ArrayList<ArrayList<JsoupType>> relatedItem, relatedItemFromHtml;
    private ArrayList<ArrayList<JsoupType>> max_qty, isVehicleRequired, minmumQty, itemWeightForApp, productDimensionsForApp, shippingWeightForApp, shippingDimantionForApp, prime_ship_sold;
    private ArrayList<ArrayList<JsoupType>> conditionTextOffer, conditionTextOfferTitle, customize, isAddOnItem, isCustomId, deliveryMessage, customizeProductOptions;
    private ArrayList<ArrayList<JsoupType>> customizeJsonRequest;
    private ArrayList<ArrayList<JsoupType>> customizeJsonData;
    private ArrayList<ArrayList<JsoupType>> preOrder;
    private ArrayList<ArrayList<JsoupType>> preOrderDate;
    private ArrayList<ArrayList<JsoupType>> bundleProductList;
    private ArrayList<ArrayList<JsoupType>> offerListing;
    private ArrayList<ArrayList<JsoupType>> releasedMessage;
    private ArrayList<ArrayList<JsoupType>> parentAsin;
    private ArrayList<ArrayList<JsoupType>> productDecsChange;
    private ArrayList<ArrayList<JsoupType>> fetureArrayListAddMore;
}
