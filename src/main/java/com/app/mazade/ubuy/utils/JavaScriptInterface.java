/*
 * A bridge object whose @JavascriptInterface methods can be called from a WebView page's
 * JavaScript. Order payloads arrive encrypted; they are decrypted with NativeUtils.decryptPayload
 * (mode 2) and parsed into OrderSuccess, which drives event logging, stored quote ids and login
 * refreshes. Cart, wishlist, review, share and token calls go to the hosting activity only when it
 * has the right type. checkoutLogin calls fetchUserDetail, which stores the id in lastUserId and
 * sends a request with code 1000014. onSuccess then combines the response with lastUserId to
 * rebuild the saved login data.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.UbuyCheckOutActivity;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.data.OrderSuccess;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.JsonParser;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.api.model.newlogin.NLoginData;
import com.telsavio.api.model.newlogin.NewLoginData;
import com.telsavio.screen.login.NewLoginActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterface implements ResponseDelegate {
    /**
     * The host. Most bridge methods check its type with instanceof; register, login and onSuccess
     * cast it directly, so it must be an activity there.
     */
    public Context context;
    public boolean loginPending = false;
    /**
     * The user id of the latest fetchUserDetail call, read when its response arrives in onSuccess.
     */
    public String lastUserId;

    /**
     * The bundle is not kept. Both constructors store only the context.
     */
    public JavaScriptInterface(Context c, Bundle bundle) {
        context = c;
    }

    public JavaScriptInterface(Context c) {
        context = c;
    }

    /**
     * Logs only when args is non-null, so orderCancel, which passes null, logs nothing here. The
     * logged event name is fixed to fb_mobile_purchase. Before logging, args gains a fb_content_id
     * entry holding the JSON text of skuArray.
     */
    public final void trackPurchaseEvent(String event, ArrayList<OrderSuccess.Product> products, String amount, Bundle args, String orderId) {
        JSONArray skuArray = new JSONArray();
        if (args != null) {
            args.putString("fb_content_id", skuArray.toString());
            FacebookEvents.logNoopParamsEvent(context, "fb_mobile_purchase", args);
        }
    }

    @JavascriptInterface
    public void callFromJS() {
        LOG.logMessage("JS Show");
    }

    @JavascriptInterface
    public void orderSuccess(String orderDetails) {
        try {
            LOG.logMessage("JS Show Success" + orderDetails);
            // Mode 2 is the same decryption mode that orderCancel and checkoutLogin use.
            String body = NativeUtils.decryptPayload(context, orderDetails, 2);
            JsonParser<OrderSuccess> parser = new JsonParser();
            OrderSuccess oSuc = parser.fromJson(body, OrderSuccess.class);
            Bundle params = new Bundle();
            JSONObject details = new JSONObject();
            // A null currency throws here. The outer catch logs it, and no purchase event is sent.
            params.putString("fb_currency", oSuc.getCurrency().toUpperCase());
            params.putInt("fb_num_items", oSuc.getProducts().size());
            params.putString("fb_content_type", "product");
            try {
                details.put("order_id", oSuc.getOrderId());
                details.put("num_products", oSuc.getProducts().size());
                details.put("grand_total", oSuc.getGrandTotal());
                details.put("sub_total", oSuc.getSubTotal());
                details.put("user_name", oSuc.getUserName());
                details.put("email", oSuc.getUserEmailId());
                details.put("deep_link", QGUtils.buildOrderSuccessLink(context, oSuc.getOrderId()));
                ArrayList<String> skus = new ArrayList<>();
                // Each extra option becomes a key in details, and a later duplicate name
                // overwrites an earlier one. SKUs are collected only for indexes that also exist
                // in the product list. For example, 3 options and 2 products give 2 SKUs.
                for (int i = 0; i < oSuc.getExtraOptions().size(); i++) {
                    details.put(oSuc.getExtraOptions().get(i).getName(), oSuc.getExtraOptions().get(i).getValue());
                    if (i < oSuc.getProducts().size()) {
                        skus.add(oSuc.getProducts().get(i).getProductSku());
                    }
                }

            } catch (JSONException e) {
                ExceptionUtils.logException(e);
            }

            trackPurchaseEvent("product_perches", oSuc.getProducts(), oSuc.getCurrency().toUpperCase(), params, oSuc.getOrderId());
        }catch (Exception e){ExceptionUtils.logException(e);}
    }

    @JavascriptInterface
    public void orderCancel(String orderDetails) {
        try {
            String body = NativeUtils.decryptPayload(context, orderDetails, 2);
            OrderSuccess oSuc = new JsonParser<OrderSuccess>().fromJson(body, OrderSuccess.class);
            try {
                // Only a non-blank quote id is saved, both to the stored login value and to the
                // database row for the stored website id, which defaults to "1".
                if (oSuc.getQuoteId() != null && oSuc.getQuoteId().trim().length() > 0) {
                    DatabaseHelper helper = DatabaseHelper.getInstance(context);
                    PreferenceConnector.setLoginDataValue(context, oSuc.getQuoteId());
                    // The database flag is 0 when this boolean preference is true, which is also
                    // its default, and 1 when it is false. onSuccess uses the same rule.
                    if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                        helper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), oSuc.getQuoteId(), 0);
                    } else {
                        helper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), oSuc.getQuoteId(), 1);
                    }
                }
            } catch (Exception ex) {
                ExceptionUtils.logException(ex);
            }
            trackPurchaseEvent("product_cancel", oSuc.getProducts(), oSuc.getCurrency().toUpperCase(), null, oSuc.getOrderId());
        } catch (Exception ex) {
            ExceptionUtils.logException(ex);
        }
    }


    @JavascriptInterface
    public void orderCancel() {
        LOG.logMessage("JS Show hold");
    }

    /**
     * The order details are not read. The page's call only opens the app review when the host is a
     * BaseActivity.
     */
    @JavascriptInterface
    public void successOrderNumber(String orderDetails) {
        if (context != null) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).openAppReview();
            }
        }
    }

    @JavascriptInterface
    public void error() {
        LOG.logMessage("JS Show error");
    }


    @JavascriptInterface
    public void orderCreated(Object... params) {
        LOG.logMessage("JS Show Success.....");
    }

    /**
     * Does nothing when getAmazonStoreValue returns a non-empty value. It looks up the user only
     * when that value is null or empty.
     */
    @JavascriptInterface
    public void checkoutLogin(String orderDetails) {
        if (PreferenceConnector.getAmazonStoreValue(context) != null && !PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("")) {
            return;
        }
        // There is no catch here, so a decryption or parsing exception leaves this method.
        String body = NativeUtils.decryptPayload(context, orderDetails, 2);
        JsonParser<OrderSuccess> parser = new JsonParser();
        OrderSuccess orderSuccess = parser.fromJson(body, OrderSuccess.class);
        fetchUserDetail(orderSuccess.getUserId());
    }

    /**
     * Request code 1000014 marks this call for onSuccess. The response type is
     * BaseData<LoginData>, which allows the cast there. store_id defaults to "1" and website_id to
     * "".
     */
    public void fetchUserDetail(String userId) {
        try {
            lastUserId = userId;
            RequestedServiceDataModel oModel = new RequestedServiceDataModel(context, this);
            BaseRequestData oRequestData = new BaseRequestData();
            oRequestData.setRequestCode(1000014);
            oRequestData.setDescription(userId);
            oModel.setRequestData(oRequestData);
            oModel.setResponseType(new TypeToken<BaseData<LoginData>>() {
            }.getType());
            oModel.setEndpoint(Utils.getBaseUrl(context) + "customer/userdetail");
            oModel.putObject("user_id", userId);
            oModel.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            oModel.putObject("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            oModel.loadSilently();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Opens the login screen in account-creation mode (createAcc) with request code 116, then
     * finishes the current activity.
     */
    @JavascriptInterface
    public void register() {
        Intent signUPIntent = new Intent(context, NewLoginActivity.class);
        signUPIntent.putExtra("isFromLogin", true);
        signUPIntent.putExtra("is.review", true);
        signUPIntent.putExtra("createAcc", true);
        ((Activity) context).startActivityForResult(signUPIntent, 116);
        ((Activity) context).finish();
    }

    /**
     * Same as register, but without the createAcc extra.
     */
    @JavascriptInterface
    public void login() {
        Intent signINIntent = new Intent(context, NewLoginActivity.class);
        signINIntent.putExtra("isFromLogin", true);
        signINIntent.putExtra("is.review", true);
        ((Activity) context).startActivityForResult(signINIntent, 116);
        ((Activity) context).finish();
    }

    /**
     * Invalid JSON only prints a stack trace. A host that is not a BaseActivity ignores the call.
     */
    @JavascriptInterface
    public void addToCart(String objVal) {
        try {
            JSONObject jsonObject = new JSONObject(objVal);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).addToCartAction(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void addToWishlist(String objVal) {
        try {
            JSONObject jsonObject = new JSONObject(objVal);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).addToWishlistOrLogin(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void productShare(String objVal) {
        try {
            JSONObject jsonObject = new JSONObject(objVal);
            if (context instanceof BaseActivity) {
                // optString yields "" when product_url is missing, so the shared text is then the
                // message followed by a single space.
                String shareUrl = jsonObject.optString("product_url");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.whats_app_message)+" "+shareUrl);
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void productReviews(String reviewsObj) {
        try {
            JSONObject jsonObject = new JSONObject(reviewsObj);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).openProductReview(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw string, unparsed, and only when the host is the checkout activity.
     */
    @JavascriptInterface
    public void dlocalTokenHandler(String tokenResponse) {
        if (context instanceof UbuyCheckOutActivity) {
            ((UbuyCheckOutActivity) context).handleDlocalToken(tokenResponse);
        }
    }

    /**
     * Only responses to fetchUserDetail's code 1000014 are handled. Other codes are ignored.
     */
    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
        if (baseRequestData.getRequestCode() == 1000014) {
            DatabaseHelper helper = DatabaseHelper.getInstance(context);
            // Clears previously stored data before the new login data is written.
            helper.clearData("ubuy");
            BaseData<LoginData> response = (BaseData<LoginData>) baseResponseData;
            NLoginData data = new NLoginData();
            data.setFirstname(response.getData().getFirstName());
            data.setLastname(response.getData().getLastName());
            data.setEmail(response.getData().getEmail());
            // The display name is first name, a space, and last name, so "Ana" and "Lee" give "Ana
            // Lee".
            data.setName(response.getData().getFirstName() + " " + response.getData().getLastName());
            if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                helper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), response.getData().getQuoteId(), 0);
            } else {
                helper.updateQuoteId(PreferenceConnector.getString2(context, "website_id", "1"), response.getData().getQuoteId(), 1);
            }
            // The same boolean preference decides which id comes from where. When true, cid is the
            // response's customerId and userId is lastUserId. When false, cid is lastUserId and
            // userId comes from the response. Integer.valueOf throws NumberFormatException on a
            // non-numeric id, and nothing here catches it.
            if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
                data.setCid(Integer.valueOf(response.getData().getCustomerId()));
                data.setUserId(lastUserId);
            } else {
                data.setCid(Integer.valueOf(lastUserId));
                data.setUserId(response.getData().getUserId());
            }
            NewLoginData loginData = new NewLoginData(false, "", null, data);
            PreferenceConnector.saveUserDataNew(context, loginData);
            PreferenceConnector.setLoginDataValue(context, response.getData().getQuoteId());
            ((BaseActivity) context).scheduleNavigationRefresh();
        }
    }

    @Override
    public void onSuccess(String s, BaseRequestData baseRequestData) {

    }

    /**
     * Empty, so a failed user-detail request leaves the stored login data unchanged.
     */
    @Override
    public void onFailure(String error, BaseRequestData baseRequestData) {

    }

    @Override
    public void onNoNetwork(String s, BaseRequestData baseRequestData) {

    }
}
