/*
 * Fetches a Stripe ephemeral key from the app's backend and hands it back to the Stripe SDK.
 * Stripe calls createEphemeralKey, which stores the listener, builds a request and runs it with
 * this object as the response delegate. The request carries the stored customer id, the requested
 * API version, and session values read from preferences. When the reply arrives, onResponse reads
 * the key from the parsed PaymentLinkData and passes its string form to the stored listener.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.PaymentLinkData;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.google.gson.reflect.TypeToken;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

public class UbuyEphemeralKeyProvider implements EphemeralKeyProvider, ResponseDelegate {
    public Context context;
    public String stripeId;
    public RequestedServiceDataModel request;
    /**
     * Set on each createEphemeralKey call and read in onResponse; a second call before the first
     * reply replaces it, so both replies go to the newer listener.
     */
    public EphemeralKeyUpdateListener keyUpdateListener;
    /**
     * Appended to the API base URL to form the request address.
     */
    public String endpointSuffix;

    public UbuyEphemeralKeyProvider(Context context, String stripeId,String endpointSuffix) {
        this.context = context;
        this.stripeId = stripeId;
        this.endpointSuffix=endpointSuffix;
    }


    @Override
    public void createEphemeralKey(String apiVersion, EphemeralKeyUpdateListener keyUpdateListener) {
        this.keyUpdateListener = keyUpdateListener;
        try {
            request = new RequestedServiceDataModel(context, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000154);
            baseRequestData.setBaseUrl(PreferenceConnector.getString(context, "base.url.checkout", null));
            request.setRequestUrl(Utils.getApiBaseUrl(context)+endpointSuffix);
            // The anonymous TypeToken subclass keeps the full generic type
            // BaseData<PaymentLinkData>, so the parser builds that type and the casts in
            // onResponse hold.
            request.setResponseType(new TypeToken<BaseData<PaymentLinkData>>() {
            }.getType());
            request.setRequestData(baseRequestData);
            request.addParam("website_id", PreferenceConnector.getString(context, "website_id", "1"));
            request.addParam("quote_id", PreferenceConnector.getQuoteId(context));
            request.addParam("stripe_id", stripeId);
            request.addParam("api_version", apiVersion);
            request.addParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            request.addParam("user_id", PreferenceConnector.getUserId(context));
            request.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }



    @Override
    public void onRequestStarted(String mRequest, BaseRequestData baseRequestData) {

    }

    @Override
    public void onRequestFailed(String mRequest, BaseRequestData baseRequestData) {

    }

    @Override
    public void onRequestCancelled(String mRequest, BaseRequestData baseRequestData) {

    }

    @Override
    public void onResponse(BaseResponseData baseResponse, BaseRequestData baseRequestData) {
        // Relies on the response type set above: the body is a BaseData whose data is a
        // PaymentLinkData, and a null data or key would throw here.
        BaseData baseData = (BaseData) baseResponse;
        LOG.logWithTag("UbuyEphemeralKeyProvider", ((PaymentLinkData) baseData.getData()).getEphemeralKey().toString());
        keyUpdateListener.onKeyUpdate(((PaymentLinkData) baseData.getData()).getEphemeralKey().toString());
    }
}
