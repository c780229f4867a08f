/*
 * Shows the customer's affiliate coupon code and affiliate link and lets them be shared as plain
 * text. onCreate wires the two share buttons and calls requestCouponData, which sends request code
 * 1000082 with the store and user ids. onSuccess keeps the matching response in couponData and
 * fills the detail text views. onClick shares only once couponData holds a payload, so taps before
 * the response arrives reach the base handler and nothing else.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.AffliatesCouponCodeAndLink;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

public class AffiliatesLinksAndCouponActivity extends BaseActivity implements Runnable {
    /**
     * Assigned in onCreate before requestCouponData runs; the request reads it for the base URL
     * and the user id.
     */
    public Context context;
    /**
     * Null until the first response with request code 1000082 arrives; onClick checks it and its
     * payload before sharing.
     */
    public BaseData couponData;
    public Handler handler = new Handler();
    public RequestedServiceDataModel requestService;
    public TextView shareCouponButton;
    public TextView shareLinkButton;

    private void initViews() {

    }

    /**
     * Builds a new RequestedServiceDataModel on every call, with this activity passed as both
     * constructor arguments. Any exception while setting up or sending is logged and swallowed,
     * which leaves couponData null and the share buttons inactive.
     */
    public void requestCouponData() {
        try {
            this.requestService = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            // onSuccess compares against this same code, so changing one value without the other
            // makes the response get ignored.
            baseRequestData.setRequestCode(1000082);
            this.requestService.setRequestData(baseRequestData);
            // The anonymous TypeToken keeps BaseData<AffliatesCouponCodeAndLink> as the parse
            // type; onSuccess and onClick cast the payload to AffliatesCouponCodeAndLink on that
            // basis.
            this.requestService.setResponseType(new TypeToken<BaseData<AffliatesCouponCodeAndLink>>() {
            }.getType());
            this.requestService.setEndpoint(Utils.getBaseUrl(this.context) + "customer/affiliates/linksandbanners");
            // Falls back to store id "1" when no "storeid" preference is saved.
            this.requestService.putObject("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            this.requestService.putObject("user_id", PreferenceConnector.getAmazonStoreValue(this.context));
            this.requestService.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // Both checks are needed: onSuccess can store a BaseData whose getData() is null.
        if (this.couponData != null && this.couponData.getData() != null) {
            switch (view.getId()) {
                case R.id.share_coupon_code:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The coupon code is appended to the message text; coupon_details must be
                    // non-null here.
                    intent.putExtra(Intent.EXTRA_TEXT, "Use my Affiliate Coupon code to get discount for purchasing on ShopHub " + ((AffliatesCouponCodeAndLink) this.couponData.getData()).coupon_details.coupon_code);
                    startActivity(Intent.createChooser(intent, "Share via"));
                    break;
                case R.id.share_link:
                    Intent shareLinkIntent = new Intent(Intent.ACTION_SEND);
                    shareLinkIntent.setType("text/plain");
                    shareLinkIntent.putExtra(Intent.EXTRA_TEXT, "Use my Affiliate link to get discount for purchasing on ShopHub " + ((AffliatesCouponCodeAndLink) this.couponData.getData()).global_url);
                    startActivity(Intent.createChooser(shareLinkIntent, "Share via"));
                    break;
            }
        }
        // Runs for every click, after any share chooser has been started.
        super.onClick(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_affiliates_links_and_coupon);
        this.context = this;
        setupNavigationDrawer(44, new Intent(this, AffiliatesLinksAndCouponActivity.class));
        initViews();
        this.shareCouponButton = (TextView) findViewById(R.id.share_coupon_code);
        this.shareLinkButton = (TextView) findViewById(R.id.share_link);
        this.shareCouponButton.setOnClickListener(this);
        this.shareLinkButton.setOnClickListener(this);
        // Sent after the listeners are attached; the guard in onClick covers taps that come before
        // the response.
        requestCouponData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(String responseMessage, BaseRequestData baseRequestData) {
        super.onFailure(responseMessage, baseRequestData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNoNetwork(String responseMessage, BaseRequestData baseRequestData) {
        super.onNoNetwork(responseMessage, baseRequestData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData baseRequestData) {
        super.onSuccess(responseData, baseRequestData);
        // The base handler has already run, so responses to other requests get only the base
        // handling.
        if (baseRequestData.getRequestCode() != 1000082) {
            return;
        }
        // Stored before the payload null check, so couponData can be non-null while its data is
        // null.
        this.couponData = (BaseData) responseData;
        if (this.couponData.getData() == null) {
            return;
        }
        ((TextView) findViewById(R.id.commission_detail)).setText(StringUtils.format(getString(R.string.give_you_friend_commission), ((AffliatesCouponCodeAndLink) this.couponData.getData()).coupon_details.commission_type, ((AffliatesCouponCodeAndLink) this.couponData.getData()).coupon_details.commission_type));
        ((TextView) findViewById(R.id.affiliates_link)).setText(((AffliatesCouponCodeAndLink) this.couponData.getData()).global_url);
        ((TextView) findViewById(R.id.coupon_code)).setText(((AffliatesCouponCodeAndLink) this.couponData.getData()).coupon_details.coupon_code);
        ((TextView) findViewById(R.id.program)).setText(((AffliatesCouponCodeAndLink) this.couponData.getData()).coupon_details.program_name);
        ((TextView) findViewById(R.id.commission_type)).setText(((AffliatesCouponCodeAndLink) this.couponData.getData()).coupon_details.commission_type);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(String successMessage, BaseRequestData baseRequestData) {
        super.onSuccess(successMessage, baseRequestData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
    }
}
