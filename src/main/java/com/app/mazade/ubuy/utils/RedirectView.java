/*
 * Turns a tapped home-screen item into a screen launch by matching its type string, compared
 * without regard to case, against a fixed set of kinds. Each branch builds at most one Intent,
 * picking between newer and older or scraping screens from the "onesearch_on" and "amazon"
 * preferences and the seller store. Banner branches also log Firebase events and write the static
 * tracking fields PreferenceConnector.keyHomePage and lastSavedValue, which other screens read
 * later. Web links that point at another store's import page do not launch anything here. Instead
 * they change the stored store and call switchStoreAndOpenUrl, which asks the server to switch and
 * then restarts MainActivity with the link.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.telsavio.screen.productdetailnew.ProductDetailActivity;
import com.telsavio.screen.productlist.NewProductListActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public abstract class RedirectView {

    /**
     * Time of the last accepted home product tap, in SystemClock.elapsedRealtime milliseconds. It
     * is static, so it is shared by every call, and only the "home_product" branch reads or writes
     * it. It starts at 0, so the first tap passes unless it comes within two seconds of device
     * boot.
     */
    public static long lastClickTime;


    /**
     * A null item returns at once. An item whose type is null or matches no branch leaves the
     * intent null, so nothing starts. Wherever a custom link is set it is used in preference to
     * the plain link as the id, keyword or URL.
     */
    public static void openHomeItem(final Activity activity, final HomeData.HomeItemData homeItemData) {
        if(homeItemData == null)
            return;

        String onesearch;

        // Formatted with the device's default locale. It is sent as the "timestamp" parameter on
        // every analytics event built below.
        DateFormat df = DateFormat.getDateTimeInstance();
        String now = df.format(new Date());
        Bundle params = null;
        Intent intent = null;

        if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("product")) {
            String sellerStore = homeItemData.seller_store;
            // Sellers that isOneSearchCall accepts go to the newer ProductDetailActivity, keyed by
            // "sku". Every other seller goes to a screen keyed by "product.id", picked by the
            // "amazon" preference, which defaults to true.
            Boolean isOnsearchCall = sellerStore != null && com.telsavio.util.Utils.Companion.isOneSearchCall(activity, sellerStore);
            if (isOnsearchCall) {
                intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("sku", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
            } else {
                if (PreferenceConnector.getBoolean2(activity, "amazon", true)) {
                    intent = new Intent(activity, com.telsavio.screen.productdetailnew.ScrapDetailActivity.class);
                } else {
                    intent = new Intent(activity, com.app.mazade.ubuy.ProductDetailActivity.class);
                }
                intent.putExtra("product.id", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
            }

            intent.putExtra("seller.store", homeItemData.seller_store);
            intent.putExtra("child.id", homeItemData.getChildId());
            // Cleared so that a product opened directly carries no banner search context forward.
            PreferenceConnector.lastSavedValue = "";
        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("category")) {
                try {
                    // A typename that is non-null but empty counts as a deal banner and logs
                    // "deal_banner_open". A non-empty typename logs "hp_banner_open" and also
                    // records the banner for tracking. A null typename logs nothing. The catch
                    // keeps an analytics failure from blocking navigation.
                    if (homeItemData.typename != null && homeItemData.typename.isEmpty()) {
                        params = new Bundle();
                        params.putString("banner_name", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
                        params.putString("country", PreferenceConnector.getCountryName(activity));
                        params.putString("store", PreferenceConnector.getAmazonStore(activity));
                        params.putString("timestamp", now);
                        LOG.logMessageWithTag("FirebaseEvent", "deal_banner_open " + "1" + params);

                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                        firebaseAnalytics.logEvent("deal_banner_open", params);

                    } else if (homeItemData.typename != null) {
                        params = new Bundle();
                        params.putString("banner_name", homeItemData.typename);
                        params.putString("country", PreferenceConnector.getCountryName(activity));
                        params.putString("store", PreferenceConnector.getAmazonStore(activity));
                        params.putString("timestamp", now);

                        LOG.logMessageWithTag("FirebaseEvent", "hp_banner_open " + "1" + params);

                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                        firebaseAnalytics.logEvent("hp_banner_open", params);
                        PreferenceConnector.keyHomePage = "hp_banner(" + PreferenceHelper.getotherLinksUrl(activity, homeItemData.getLink()) + ")";
                        PreferenceConnector.lastSavedValue = "hp_banner_search";
                        new JSONObject();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the exact, case-sensitive value "yes" selects NewProductListActivity. The
                // default "no", or any other value, selects ScrapListActivity. The same rule is
                // repeated in each list branch below.
                onesearch = PreferenceConnector.getString2(activity, "onesearch_on", "no");
                if (onesearch.equals("yes")) {
                    intent = new Intent(activity, NewProductListActivity.class);
                } else {
                    intent = new Intent(activity, com.telsavio.screen.scrapProductList.ScrapListActivity.class);
                }
                intent.putExtra("category.id", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
                intent.putExtra("key.word", homeItemData.typename);
                // A browse node adds the item name as both the translated and the English keyword,
                // alongside the node itself.
                if(homeItemData.getBrowseNode() != null){
                    intent.putExtra("serach.key.translated", homeItemData.getName());
                    intent.putExtra("key.word.english", homeItemData.getName());
                    intent.putExtra("key.brows.node", homeItemData.getBrowseNode());
                }

                intent.putExtra(Constants.searchKeyPref, homeItemData.typename);
                // The typename is passed as an extra and also saved under the same preference key,
                // so later screens can read the last search term.
                PreferenceConnector.setString(activity.getApplicationContext(), Constants.searchKeyPref, homeItemData.typename);


        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("brand")) {
            onesearch = PreferenceConnector.getString2(activity, "onesearch_on", "no");
            if (onesearch.equals("yes")) {
                intent = new Intent(activity, NewProductListActivity.class);
            } else {
                intent = new Intent(activity, com.telsavio.screen.scrapProductList.ScrapListActivity.class);
            }
            // Brand, vendor and deal items below share the list screen choice above and differ
            // only in the extra key that carries the id: "brand", "serach.vendors" or "deal.id".
            intent.putExtra("brand", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
            intent.putExtra("key.word", homeItemData.typename);
        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("vendor")) {
            onesearch = PreferenceConnector.getString2(activity, "onesearch_on", "no");
            if (onesearch.equals("yes")) {
                intent = new Intent(activity, NewProductListActivity.class);
            } else {
                intent = new Intent(activity, com.telsavio.screen.scrapProductList.ScrapListActivity.class);
            }
            intent.putExtra("serach.vendors", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
            intent.putExtra("key.word", homeItemData.typename);
        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("deal")) {

            onesearch = PreferenceConnector.getString2(activity, "onesearch_on", "no");
            if (onesearch.equals("yes")) {
                intent = new Intent(activity, NewProductListActivity.class);
            } else {
                intent = new Intent(activity, com.telsavio.screen.scrapProductList.ScrapListActivity.class);
            }
            intent.putExtra("deal.id", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
            intent.putExtra("key.word", homeItemData.typename);
        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("web")) {
            // Web banners log the same "hp_banner_open" event as categories, tagged "2" in the
            // debug log. An empty typename only updates keyHomePage, and does so only under the
            // condition shown.
            try {
                if (homeItemData.typename != null && homeItemData.typename.isEmpty()) {
                    if (PreferenceConnector.keyHomePage != "deal_page") {
                        PreferenceConnector.keyHomePage = "deal_banner(" + PreferenceHelper.getotherLinksUrl(activity, homeItemData.getLink()) + ")";
                    }
                } else if (homeItemData.typename != null) {
                    params = new Bundle();
                    params.putString("store", PreferenceConnector.getAmazonStore(activity));
                    params.putString("country", PreferenceConnector.getCountryName(activity));
                    params.putString("banner_name", homeItemData.typename);
                    params.putString("timestamp", now);

                    LOG.logMessageWithTag("FirebaseEvent", "hp_banner_open " + "2" + params);
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                    firebaseAnalytics.logEvent("hp_banner_open", params);
                    PreferenceConnector.keyHomePage = "hp_banner(" + PreferenceHelper.getotherLinksUrl(activity, homeItemData.getLink()) + ")";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            String url;
            String storeCode;
            Uri uri;

            // Links that do not start with "deals" are expanded through getotherLinksUrl. Links
            // starting with "deals" are parsed as they are.
            if(!homeItemData.getLink().startsWith("deals")){
                url = PreferenceHelper.getotherLinksUrl(activity, homeItemData.getLink());
                uri = Uri.parse(url);
            }else{
                url = homeItemData.getLink();
                uri = Uri.parse(url);
            }

            // A link to another store's import page switches the store first
            if(url.contains("importstore")
                    && !uri.getQueryParameterNames().isEmpty()
                    && (uri.getQueryParameter("store") != null && !uri.getQueryParameter("store").equalsIgnoreCase(""))
                    && !uri.getQueryParameter("store").equalsIgnoreCase(PreferenceConnector.getAmazonStore(activity))){

                // Reached only when the URL contains "importstore" and carries a non-empty "store"
                // query value that differs from the current store, ignoring case. For example,
                // with current store "US" and a link ending "?store=de", the loop accepts the
                // first stored store coded "de" or "eu". It saves that code, and
                // switchStoreAndOpenUrl then sends it to the server. If no stored store matches,
                // nothing opens. Either way the intent stays null.
                storeCode = Uri.parse(url).getQueryParameter("store");
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
                ArrayList<AllStores> storelist = databaseHelper.getAllStores();
                for (int indexStore=0; indexStore < storelist.size(); indexStore++){
                    if(storelist.get(indexStore).code.equalsIgnoreCase(storeCode)
                            || (storeCode.equalsIgnoreCase("de") && storelist.get(indexStore).code.equalsIgnoreCase("eu"))){
                        // These writes must come before switchStoreAndOpenUrl, because that method
                        // reads the amazon store preference into its request.
                        PreferenceConnector.setAmazonStore(activity, storelist.get(indexStore).code);
                        PreferenceConnector.saveStoreCode(activity, storelist.get(indexStore).code);
                        switchStoreAndOpenUrl(activity, url);
                        break;
                    }
                }
            }else{
                // Any other web link opens in the in-app WebDetailView under the "web.url" extra.
                intent = new Intent(activity, com.app.mazade.ubuy.WebDetailView.class);
                intent.putExtra("web.url", url);
            }



        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("custom_web")) {
            // Custom web links are used raw, without getotherLinksUrl. The "custom_web_full"
            // branch below differs only in passing the URL as "web.url.full".
            String url = homeItemData.getLink();
            intent = new Intent(activity, com.app.mazade.ubuy.WebDetailView.class);
            intent.putExtra("web.url", url);
        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("custom_web_full")) {
            String url = homeItemData.getLink();
            intent = new Intent(activity, com.app.mazade.ubuy.WebDetailView.class);
            intent.putExtra("web.url.full", url);
        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("search")) {
            // Analytics here mirror the category branch, tagged "3" in the debug log. The search
            // term is the custom link or the link, not the typename.
            try {
                if (homeItemData.typename != null && homeItemData.typename.isEmpty()) {
                    params = new Bundle();
                    params.putString("banner_name", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
                    params.putString("country", PreferenceConnector.getCountryName(activity));
                    params.putString("store", PreferenceConnector.getAmazonStore(activity));
                    params.putString("timestamp", now);
                    LOG.logMessageWithTag("FirebaseEvent", "deal_banner_open " + "3" + params);

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                    firebaseAnalytics.logEvent("deal_banner_open", params);

                } else if (homeItemData.typename != null) {
                    params = new Bundle();
                    params.putString("banner_name", homeItemData.typename);
                    params.putString("country", PreferenceConnector.getCountryName(activity));
                    params.putString("store", PreferenceConnector.getAmazonStore(activity));
                    params.putString("timestamp", now);

                    LOG.logMessageWithTag("FirebaseEvent", "hp_banner_open " + "3" + params);

                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                    firebaseAnalytics.logEvent("hp_banner_open", params);
                    PreferenceConnector.keyHomePage = "hp_banner(" + PreferenceHelper.getotherLinksUrl(activity, homeItemData.getLink()) + ")";
                    PreferenceConnector.lastSavedValue = "hp_banner_search";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            onesearch = PreferenceConnector.getString2(activity, "onesearch_on", "no");
            if (onesearch.equals("yes")) {
                intent = new Intent(activity, NewProductListActivity.class);
            } else {
                intent = new Intent(activity, com.telsavio.screen.scrapProductList.ScrapListActivity.class);
            }
            intent.putExtra(Constants.searchKeyPref, homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
            intent.putExtra("key.word", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());

            PreferenceConnector.setString(activity.getApplicationContext(), Constants.searchKeyPref, homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());

        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("param")) {
            // Parameter items skip analytics and otherwise open the list screen just as a search
            // does.
            onesearch = PreferenceConnector.getString2(activity, "onesearch_on", "no");
            if (onesearch.equals("yes")) {
                intent = new Intent(activity, NewProductListActivity.class);
            } else {
                intent = new Intent(activity, com.telsavio.screen.scrapProductList.ScrapListActivity.class);
            }
            intent.putExtra(Constants.searchKeyPref, homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
            intent.putExtra("key.word", homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
            PreferenceConnector.setString(activity.getApplicationContext(), Constants.searchKeyPref, homeItemData.getCustomLink() != null ? homeItemData.getCustomLink() : homeItemData.getLink());
        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("home_product")) {

            // A home product flagged isRedirect "yes" with a redirect of type "search" opens a
            // keyword search instead of a product page. lastSavedValue then copies the current
            // keyHomePage.
            if (homeItemData.getIsRedirect() != null && homeItemData.getIsRedirect().equalsIgnoreCase("yes") && homeItemData.getRedirectData() != null && homeItemData.getRedirectData().getType() != null && homeItemData.getRedirectData().getType().equalsIgnoreCase("search")) {
                onesearch = PreferenceConnector.getString2(activity, "onesearch_on", "no");
                if (onesearch.equals("yes")) {
                    intent = new Intent(activity, NewProductListActivity.class);
                } else {
                    intent = new Intent(activity, com.telsavio.screen.scrapProductList.ScrapListActivity.class);
                }
                intent.putExtra(Constants.searchKeyPref, homeItemData.getRedirectData().getKeyword());
                intent.putExtra("key.word", homeItemData.getRedirectData().getKeyword());
                PreferenceConnector.lastSavedValue = PreferenceConnector.keyHomePage;
                PreferenceConnector.setString(activity.getApplicationContext(), Constants.searchKeyPref, homeItemData.getRedirectData().getKeyword());

            } else if ((homeItemData.getLink() != null && !homeItemData.getLink().equalsIgnoreCase("")) || (homeItemData.getAsin() != null && homeItemData.getAsin().trim().length() > 0)) {

                String sellerStore = homeItemData.seller_store;
                Boolean isOnsearchCall = sellerStore != null && com.telsavio.util.Utils.Companion.isOneSearchCall(activity, sellerStore);
                if (isOnsearchCall) {
                    intent = new Intent(activity, ProductDetailActivity.class);
                } else {
                    if (PreferenceConnector.getBoolean2(activity, "amazon", true)) {
                        intent = new Intent(activity, com.telsavio.screen.productdetailnew.ScrapDetailActivity.class);
                    } else {
                        intent = new Intent(activity, com.app.mazade.ubuy.ProductDetailActivity.class);
                    }
                }

                // With the "amazon" preference on, the ASIN is sent as "product.id". For
                // one-search sellers, "product.id" is then blanked and the ASIN is moved to "sku",
                // which the newer detail screen expects. With the preference off, the link is used
                // as "product.id".
                if (PreferenceConnector.getBoolean2(activity, "amazon", true)) {
                    intent.putExtra("child.id", homeItemData.getChildId());
                    intent.putExtra("product.id", homeItemData.getAsin());
                    intent.putExtra("parent.sku", homeItemData.getParentSku());
                    intent.putExtra("seller.store", homeItemData.seller_store);

                    if (com.telsavio.util.Utils.Companion.isOneSearchCall(activity, homeItemData.seller_store)) {
                        intent.putExtra("product.id", "");
                        intent.putExtra("sku", homeItemData.getAsin());
                    }
                } else {
                    intent.putExtra("child.id", homeItemData.getChildId());
                    intent.putExtra("product.id", homeItemData.getLink());
                }
                intent.putExtra("product.name", homeItemData.getName());
                intent.putExtra("product_image", homeItemData.getImage());

                try {
                    JSONObject productJsonObject = new JSONObject();
                    productJsonObject.put("asin", homeItemData.getAsin());
                    productJsonObject.put("product_name", homeItemData.getEnglishName());
                    productJsonObject.put("product_type", PreferenceConnector.keyHomePage);
                    productJsonObject.put("screen_name", "HomeScreen");
                    PreferenceConnector.lastSavedValue = "";
                    // Preventing multiple clicks, using threshold of 2 seconds
                    if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    UbAnalyticsEvent.sendAnalyticsEvent(activity, "analytics_click_action", "hp_products", productJsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(homeItemData.getType() != null && homeItemData.getType().equalsIgnoreCase("home_category")) {
            // A home category opens only with a non-empty link, which is sent as both
            // "category.id" and "key.brows.node". If the name is empty, the label stands in as the
            // keyword.
            if(homeItemData.getLink() != null && !homeItemData.getLink().equalsIgnoreCase("")) {
                onesearch = PreferenceConnector.getString2(activity, "onesearch_on", "no");
                if (onesearch.equals("yes")) {
                    intent = new Intent(activity, NewProductListActivity.class);
                } else {
                    intent = new Intent(activity, com.telsavio.screen.scrapProductList.ScrapListActivity.class);
                }

                intent.putExtra("category.id", homeItemData.getLink());
                if(homeItemData.getName().equalsIgnoreCase("")){
                    intent.putExtra("key.word",  homeItemData.getLabel());
                    intent.putExtra("key.word.english",  homeItemData.getLabel());
                    PreferenceConnector.setString(activity.getApplicationContext(), Constants.searchKeyPref, homeItemData.getLabel());
                } else {
                    intent.putExtra("key.word",  homeItemData.getName());
                    intent.putExtra("key.word.english",  homeItemData.getEnglishName());
                    PreferenceConnector.setString(activity.getApplicationContext(), Constants.searchKeyPref, homeItemData.getName());
                }

                intent.putExtra(Constants.searchKeyPref, homeItemData.getSearchKey());
                intent.putExtra("key.brows.node", homeItemData.getLink());

                PreferenceConnector.setString(activity.getApplicationContext(), Constants.searchKeyPref, homeItemData.getName());


            }
        }

        // The intent is still null for unmatched types, store switches and throttled taps. Every
        // launched screen receives the item's isDeal flag.
        if (intent != null) {
            intent.putExtra("isdeal", homeItemData.isDeal);
            activity.startActivity(intent);
        }

    }



    /**
     * Asks the server to switch the current store, using the store values already saved in
     * preferences, then reopens the app on the given URL. The change-store-running flag is set
     * before the request. The failure and no-network callbacks clear it again.
     */
    public static void switchStoreAndOpenUrl(final Context context, final String url) {
        try {
            PreferenceConnector.setChangeStoreRunning(context, true);
            RequestedServiceDataModel requestedServiceDataModel = new RequestedServiceDataModel(context, new ResponseDelegate() {

                @Override
                public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
                    // Expects the response type set below. The returned quote id is saved in
                    // preferences and, in the database, against the stored website id.
                    QuateData baseUserData = ((BaseData<QuateData>) baseResponseData).getData();
                    PreferenceConnector.setLoginDataValue(context, baseUserData.getQuoteId());
                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
                    databaseHelper.updateQuoteId( PreferenceConnector.getString2(context,  "website_id", "1"), baseUserData.getQuoteId(), 0);
                    // Cached user data and the request counter are reset, so the restarted app
                    // loads fresh data for the new store.
                    NavigationFragment.baseUserData = null;
                    PreferenceConnector.requestCount = 0;
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("url", url);
                    // NEW_TASK together with CLEAR_TASK makes MainActivity the only activity in a
                    // fresh task, and it receives the URL to open. The cast on the following line
                    // needs the passed context to be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }

                // A plain message response changes nothing and leaves the change-store flag as it
                // is.
                @Override
                public void onSuccess(String message, BaseRequestData baseRequestData) {
                }

                @Override
                public void onFailure(String message, BaseRequestData baseRequestData) {
                    PreferenceConnector.setChangeStoreRunning(context, false);
                }

                @Override
                public void onNoNetwork(String message, BaseRequestData baseRequestData) {
                    PreferenceConnector.setChangeStoreRunning(context, false);
                }
            });

            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000063);
            requestedServiceDataModel.setRequestData(requestData);
            requestedServiceDataModel.setResponseType(new TypeToken<BaseData<QuateData>>(){}.getType());
            requestedServiceDataModel.setEndpoint(Utils.getBaseUrl(context) + "changeamazonstores");

            // A user id is sent only when the stored value is non-empty.
            if (PreferenceConnector.getAmazonStoreValue(context) != null && !PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("")) {
                requestedServiceDataModel.putObject("user_id", PreferenceConnector.getAmazonStoreValue(context));
            }

            requestedServiceDataModel.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            requestedServiceDataModel.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            requestedServiceDataModel.putObject("quote_id", PreferenceConnector.getUserCountry(context));
            requestedServiceDataModel.putObject("amazon_store", PreferenceConnector.getAmazonStore(context));

            // Starts the request. Its result arrives through the delegate callbacks above.
            requestedServiceDataModel.loadWithProgress();
        } catch (Exception e) {
            // A failure while building the request is logged, and no store switch takes place.
            ExceptionUtils.logException(e);
        }
    }


    
    /**
     * Same as openHomeItem, under a shorter name.
     */
    public static void redirect(final Activity activity, final HomeData.HomeItemData homeItemData) {
        openHomeItem(activity, homeItemData);
    }
}
