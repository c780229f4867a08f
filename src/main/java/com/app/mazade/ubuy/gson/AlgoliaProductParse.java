/*
 * Gson deserializer that turns a search response into a BaseData wrapping one ProductData. Each
 * element of the "hits" array becomes a ProductItemData, and nbHits and hitsPerPage become the
 * page totals. Prices come from the nested price object selected by requestData.getColor(), scaled
 * by getRating() and formatted with getModel(), so requestData must be supplied through the
 * constructor before Gson calls deserialize. Items are flagged when their objectID matches an
 * entry in the shared NavigationFragment.baseUserData wishlist.
 */
package com.app.mazade.ubuy.gson;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.GeneralUserData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlgoliaProductParse implements JsonDeserializer<BaseData<ProductData>> {
    /**
     * Supplies every per-request value the parser reads: the price key, multiplier, formatting
     * argument, currency code, free-shipping label and the value the special-price dates are
     * compared against; if it is null, deserialize fails at the first hit.
     */
    public BaseRequestData requestData = null;

    public AlgoliaProductParse(BaseRequestData requestData) {
        this.requestData = requestData;
    }

    @Override
    public BaseData<ProductData> deserialize(JsonElement json, Type referenceType,
                                             JsonDeserializationContext context) {
        ArrayList<ProductItemData> datas = new ArrayList<ProductItemData>();
        BaseData<ProductData> baseData = new BaseData<>();
        ProductData data = new ProductData();
        JsonObject element;
        // A null element, or a response without a "hits" array, takes the else branch and yields
        // zero totals and an empty product list.
        if (json != null && json.getAsJsonObject().getAsJsonArray("hits") != null) {
            for (int i = 0; i < json.getAsJsonObject().getAsJsonArray("hits").size(); i++) {
                element = json.getAsJsonObject().getAsJsonArray("hits").get(i).getAsJsonObject();
                ProductItemData itemData = new ProductItemData();
                itemData.setName(getString(element, "name"));
                itemData.setTypeId(getString(element, "type_id"));
                itemData.setId(getString(element, "objectID"));
                itemData.setParentId(getString(element, "parent_id"));
                itemData.setBrand(getString(element, "amazon_brand"));
                itemData.setImage(getString(element, "image_url"));
                // An in_stock of 0, or one that is missing, null or non-numeric, maps to "no"; any
                // other integer maps to "yes".
                itemData.setInStock(getInt(element, "in_stock") == 0 ? "no" : "yes");
                itemData.setCurrencyCode(requestData.getBrand());
                itemData.setInStock(getInt(element, "in_stock") == 0 ? "no" : "yes");
                // Any nonzero big_appliance marks free shipping; a missing or null field counts as
                // 0.
                itemData.setFreeShipping(getIntOrDefault(element, "big_appliance", 0) == 0 ? false : true);
                itemData.setFreeShippingImage(requestData.getLabel());
                // Each hit needs a price object containing the getColor() key, otherwise this
                // chain throws. When default_original_formated is present it is the regular price
                // and "default" is the special price; otherwise "default" is the regular price and
                // the special price is "0".
                if (element.get("price").getAsJsonObject().getAsJsonObject(requestData.getColor()).has("default_original_formated")) {
                    // Missing or unparseable dates give 0, so an absent to-date leaves the offer
                    // open-ended and an absent from-date passes whenever getDiscount() is
                    // positive. Both comparisons are strict: with from 1000 and to 5000, a value
                    // of 3000 sets the special price, while 5000 leaves it unset.
                    long fromDate = parseDateMillis(element.get("price").getAsJsonObject().getAsJsonObject(requestData.getColor()), "special_from_date", 0);
                    long toDate = parseDateMillis(element.get("price").getAsJsonObject().getAsJsonObject(requestData.getColor()), "special_to_date", 0);
                    itemData.setPrice("" + NumberUtils.formatPrice(NumberUtils.toFloat(element.get("price").getAsJsonObject().getAsJsonObject
                            (requestData.getColor()).get("default_original_formated").getAsString()) * requestData.getRating(), requestData.getModel()));
                    // the special price only applies inside its from/to date range
                    if ((toDate > requestData.getDiscount() || toDate == 0) &&
                            fromDate < requestData.getDiscount()) {
                        itemData.setSpecialPrice("" + NumberUtils.formatPrice(NumberUtils.toFloat(element.get("price").getAsJsonObject().getAsJsonObject(requestData.getColor()).get("default").getAsString()) * requestData.getRating(), requestData.getModel()));
                    }
                } else {
                    itemData.setPrice("" + NumberUtils.formatPrice(NumberUtils.toFloat(element.get("price").getAsJsonObject().getAsJsonObject(requestData.getColor()).get("default").getAsString()) * requestData.getRating(), requestData.getModel()));
                    itemData.setSpecialPrice("0");
                }


                datas.add(itemData);
                // The wishlist is read from static shared state, so the flag reflects whatever
                // user data is loaded when parsing runs; without user data or a wishlist,
                // inWishList is not set.
                BaseData userData = NavigationFragment.baseUserData;
                if (userData != null && userData.getData() != null && ((GeneralUserData) NavigationFragment.baseUserData.getData()).getWishlistData() != null) {
                    for (int j = 0; j < ((GeneralUserData) NavigationFragment.baseUserData.getData()).getWishlistData().size(); j++) {
                        // Matching ignores case and stops at the first match; each wishlist entry
                        // must be a WishListData with a non-null product id.
                        if (((WishListData) ((GeneralUserData) NavigationFragment.baseUserData.getData()).getWishlistData().get(j)).getProductId().equalsIgnoreCase(itemData.getId())) {
                            itemData.setInWishList(true);
                            break;
                        }
                    }
                }
            }

            // When hits is present, nbHits and hitsPerPage must also be present as numbers.
            data.setTotalProducts(json.getAsJsonObject().get("nbHits").getAsInt());
            data.setTotalNumberPerPage(json.getAsJsonObject().get("hitsPerPage").getAsInt());
        } else {
            data.setTotalProducts(0);
            data.setTotalNumberPerPage(0);
        }
        data.setProducts(datas);
        baseData.setData(data);

        return baseData;
    }

    public final String getString(JsonObject element, String field) {
        return getStringOrDefault(element, field, "");
    }

    public final String getStringOrDefault(JsonObject element, String field, String defaultValue) {
        if (!element.has(field) || element.get(field).isJsonNull())
            return defaultValue;
        return element.get(field).getAsString();
    }

    public final int getInt(JsonObject element, String field) {
        return getIntOrDefault(element, field, 0);
    }

    public final int getIntOrDefault(JsonObject element, String field, int defaultValue) {
        if (!element.has(field) || element.get(field).isJsonNull())
            return defaultValue;
        int retValue = defaultValue;

        // A value that is present but not numeric, such as "abc", is logged and the default is
        // returned, so one bad field does not fail the whole response.
        try {
            retValue = element.get(field).getAsInt();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

        return retValue;
    }

    /**
     * Parses a yyyy/MM/dd string into epoch milliseconds in the default time zone; an unparseable
     * string returns the default without logging, while other failures, such as a non-primitive
     * value, are logged first.
     */
    public final long parseDateMillis(JsonObject element, String field, long defaultValue) {
        if (!element.has(field) || element.get(field).isJsonNull())
            return defaultValue;
        try {
            String date = element.get(field).getAsString();
            DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date dateObj;
            try {
                dateObj = sdf.parse(date);
            } catch (ParseException e) {
                return defaultValue;
            }
            return dateObj.getTime();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        return defaultValue;
    }
}
