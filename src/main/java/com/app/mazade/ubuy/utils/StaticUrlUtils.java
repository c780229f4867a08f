/*
 * Builds the relative paths of the store's static and deals pages. Each getter branches on the
 * "amazon" preference. When it is true, the getter assembles a "removeheaderfooter/index/..." path
 * from its arguments. When it is false, the getter asks PreferenceHelper, builds a second local
 * path, or returns "". The one-line methods at the end are aliases that forward to these getters.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public abstract class StaticUrlUtils {

    /**
     * With the preference true and storeId "7", this gives
     * "removeheaderfooter/index/static?page=corporate-enquiries&store_id=7". Arguments are
     * appended as given, with no encoding.
     */
    public static String getCorporateEnquiriesUrl(Context context, String storeId) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=corporate-enquiries&store_id=" + storeId;
        } else {
            // With the preference false, the link comes from PreferenceHelper and is keyed by
            // storeId.
            return PreferenceHelper.getCorporateEnquiresUrl(context, storeId);
        }
    }

    public static String getCustomDutiesUrl(Context context, String storeId) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=custom-duties&store_id=" + storeId;
        } else {
            return PreferenceHelper.getCustomsTariffsAndFeesUrl(context, storeId);
        }
    }


    /**
     * The deals getters return an empty string when the preference is false, so callers get ""
     * instead of a path.
     */
    public static String getSpecialDealsUrl(Context context, String category) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/specialdeals/?q=" + category;
        } else {
            return "";
        }
    }

    /**
     * For category "men" and sCategory "shoes", this gives
     * "removeheaderfooter/index/specialdeals/?q=men&cq=shoes".
     */
    public static String getSpecialDealsSearchUrl(Context context, String category, String sCategory) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/specialdeals/?q=" + category + "&cq=" + sCategory;
        } else {
            return "";
        }
    }

    public static String getStoreSpecialDealsUrl(Context context, String store_id, String categoy) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/specialdeals/?store=" + store_id + "&q=" + categoy;
        } else {
            return "";
        }
    }

    public static String getFaqUrl(Context context, String store_id) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=faq&store_id=" + store_id;
        } else {
            return PreferenceHelper.getFaqUrl(context, store_id);
        }
    }

    /**
     * Takes no store id; the device and the store type are fixed in the query.
     */
    public static String getFashionDealsUrl(Context context) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/specialdeals?device=android&store_type=fashion-v1";
        } else {
            return "";
        }
    }

    /**
     * Both branches are built locally: the false branch uses the helpandfaq path with the same
     * page and store id.
     */
    public static String getPrivacyPolicyUrl(Context context, String store_id) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=privacy-policy&store_id=" + store_id;
        } else {
            return "removeheaderfooter/index/helpandfaq?page=privacy-policy&store_id=" + store_id;
        }
    }

    /**
     * page is inserted before store_id; for example, page "returns" with store "3" gives
     * "removeheaderfooter/index/static?page=returns&store_id=3".
     */
    public static String getStaticPageUrl(Context context, String store_id, String page) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=" + page + "&store_id=" + store_id;
        } else {
            return PreferenceHelper.getUrlByID(context, store_id, page);
        }
    }

    public static String getWarrantyUrl(Context context, String store_id) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=warranty-program&store_id=" + store_id;
        } else {
            return PreferenceHelper.getWarrantyUrl(context, store_id);
        }
    }

    public static String getAboutUsUrl(Context context, String store_id) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=about-us&store_id=" + store_id;
        } else {
            return PreferenceHelper.getaboutUrl(context, store_id);
        }
    }

    public static String getContactsUrl(Context context, String store_id) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=contacts&store_id=" + store_id;
        } else {
            return PreferenceHelper.getcontactsUrl(context, store_id);
        }
    }

    /**
     * Builds the same path as getFaqUrl when the preference is true; the two differ only in which
     * PreferenceHelper method the false branch calls.
     */
    public static String getHelpAndFaqUrl(Context context, String store_id) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=faq&store_id=" + store_id;
        } else {
            return PreferenceHelper.gethelpandfaqUrl(context, store_id);
        }
    }

    public static String getShippingPolicyUrl(Context context, String store_id) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=shipping-policy&store_id=" + store_id;
        } else {
            return PreferenceHelper.getshippingpolicyUrl(context, store_id);
        }
    }

    public static String getTermsUrl(Context context, String store_id) {
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            return "removeheaderfooter/index/static?page=terms&store_id=" + store_id;
        } else {
            return PreferenceHelper.gettermsandconditionUrl(context, store_id);
        }
    }
    
    // The drawer's pages under the names the views-based screens use (same item ids as DrawerConfig).
    public static String getHelpPageUrl(Context context, String store_id) { return getAboutUsUrl(context, store_id); }
    
    /**
     * Resolves to getHelpAndFaqUrl.
     */
    public static String getPolicyPageUrl(Context context, String store_id) { return getHelpAndFaqUrl(context, store_id); }
    
    /**
     * Gives the same result as getPolicyPageUrl.
     */
    public static String buildUrl(Context context, String store_id) { return getHelpAndFaqUrl(context, store_id); }
    
    /**
     * Resolves to the custom duties page.
     */
    public static String getInfoPageUrl(Context context, String store_id) { return getCustomDutiesUrl(context, store_id); }
    
    /**
     * Resolves to getFaqUrl, the FAQ page.
     */
    public static String getCancellationPolicyUrl(Context context, String store_id) { return getFaqUrl(context, store_id); }
    
    /**
     * getCmsPageUrl and getPageUrl both forward to getStaticPageUrl unchanged.
     */
    public static String getCmsPageUrl(Context context, String store_id, String page) { return getStaticPageUrl(context, store_id, page); }
    
    public static String getPageUrl(Context context, String store_id, String page) { return getStaticPageUrl(context, store_id, page); }
}
