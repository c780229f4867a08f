package com.app.mazade.ubuy.utils;

import android.content.Context;

/**
 * Builds custom-scheme deep links of the form "ubuy" + store type + "://ubuy/...". The query value
 * is appended exactly as given, with no URL encoding.
 */
public abstract class QGUtils {

    /**
     * Generates a deep link for the currently selected store.
     *
     * @param context Application context
     * @param actionType  like "order/success", "product/id", etc.
     * @param queryValue  like order number or product ASIN
     * @return Formatted deep link
     */
    public static String buildDeepLink(Context context, String actionType, String queryValue) {
        // Fetch the selected Amazon store code (US, DE, HK, etc.)
        String amazonStoreCode = PreferenceConnector.getAmazonStore(context);  // e.g., "US", "de", "HK"
        // A null, empty or blank stored code falls back to "US", so abroad links always carry a
        // store segment.
        if (amazonStoreCode == null || amazonStoreCode.trim().isEmpty()) {
            amazonStoreCode = "US";
        }

        // ✅ Ensure store code is uppercase to match deep link rules
        String finalStoreCode = amazonStoreCode.toUpperCase();

        String innerStore = "";
        String deepScheme = "";
        String storeType = Utils.getStoreType(context);

        deepScheme ="ubuy" + storeType + "://ubuy";

        // ✅ Rule Matching
        if (storeType.equalsIgnoreCase("abroad")) {
            // abroad: HK links use an "empty" inner store segment
            if (finalStoreCode.equalsIgnoreCase("HK")) {
                return deepScheme + "/" + finalStoreCode +"/empty/" + actionType + "?q=" + queryValue;
            } else {
                innerStore = PreferenceConnector.getCurrentInnerStoreTemp(context);
                return deepScheme + "/" + finalStoreCode +"/" + innerStore + "/" + actionType + "?q=" + queryValue;
            }
        }

        // Any store type other than "abroad" drops both store segments, for example "ubuy" + type
        // + "://ubuy/product/id?q=123".
        return deepScheme + "/" + actionType + "?q=" +  queryValue;
    }



    /**
     * Builds a deep link using a custom storeCode and innerStoreCode.
     * Handles both regular and Hong Kong abroad rules.
     *
     * @param context         Application context
     * @param actionType      e.g. "order/success", "product/id"
     * @param queryValue      e.g. order ID, product ASIN
     * @param storeCode       Main store code (e.g. "US", "DE", "HK")
     * @param innerStoreCode  Inner store identifier
     * @return Formatted deep link URL
     */
    public static String buildDeepLinkForStore(Context context,
                                               String actionType,
                                               String queryValue,
                                               String storeCode,
                                               String innerStoreCode) {
        String storeType = Utils.getStoreType(context);
        String deepScheme = "ubuy" + storeType + "://ubuy";
        // The store code comes from the caller rather than from preferences. A null or blank code
        // falls back to "US".
        String finalStoreCode = (storeCode == null || storeCode.trim().isEmpty()) ? "US" : storeCode.toUpperCase();

        if (storeType.equalsIgnoreCase("abroad")) {
            // Handle HK abroad rules
            if (finalStoreCode.equalsIgnoreCase("HK") &&  !innerStoreCode.equalsIgnoreCase("hk1688")) {
                return deepScheme + "/" + finalStoreCode +"/empty/" + actionType + "?q=" + queryValue;
            } else {
                return deepScheme + "/" + finalStoreCode +"/" + innerStoreCode + "/" + actionType + "?q=" + queryValue;
            }

        } else {
             return deepScheme + "/" + actionType + "?q=" + queryValue;
        }
    }

    /**
     * Builds a plain deep link without store code or inner store segment.
     *
     * @param context     Application context
     * @param actionType  e.g. "order/success", "product/id", etc.
     * @param queryValue  e.g. order number or ASIN
     * @return Plain deep link URL
     */
    public static String buildPlainDeepLink(Context context, String actionType, String queryValue) {
        String storeType = Utils.getStoreType(context);
        String deepScheme = "ubuy" + storeType + "://ubuy";

        // Gives the same result as the non-abroad branch, whatever the store type is.
        return deepScheme + "/" + actionType + "?q=" + queryValue;
    }

    // 🔹 Shortcut for Purchase Success
    public static String buildOrderSuccessLink(Context context, String orderId) {
        return buildDeepLink(context, "order/success", orderId);
    }

    // 🔹 Shortcut for Product Page
    public static String buildProductLink(Context context, String productId) {
        return buildDeepLink(context, "product/id", productId);
    }


    // 🔹 Shortcut for Product Page without store segments
    public static String buildPlainProductLink(Context context, String productId) {
        return buildPlainDeepLink(context, "product/id", productId);
    }
}
