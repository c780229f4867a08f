/*
 * Shows the refer-a-friend landing screen. On creation it asks the server for the customer's
 * affiliate coupon, and when the response arrives it fills two texts with the first program's
 * commission. The coupon field is the state shared between the response callback and the click
 * handler. The start button moves on to ReferToShareActivity only once the coupon is set;
 * otherwise it fires the request again. The no-thanks button closes the screen.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CouponData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.lang.reflect.Type;

public class ReferToFriendActivity extends BaseActivity {


    /**
     * Null until onSuccess stores the server response; the start button checks it to choose
     * between opening the share screen and refetching.
     */
    public CouponData coupon;
public TextView giveFriendText,youWillGetText,checkboxText;
    public CheckBox showAgainCheckBox;
    public ImageLoader imageLoader;


    private void initViews() {

    }

    /**
     * Builds a request tagged 1000058 that is parsed into BaseData<CouponData>, posts store_id
     * and, when present, user_id, and starts it with a progress indicator. The result comes back
     * through onSuccess. Any exception while building the request is only logged, so the screen
     * stays without a coupon.
     */
    public void fetchCouponCode() {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000058);
            serviceRequest.setRequestData(baseRequestData);

            Type type = new TypeToken<BaseData<CouponData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.setEndpoint(Utils.getBaseUrl(appContext) + "customer/affiliates/getcouponcode");


            // user_id is sent only when the stored value is neither null nor empty; store_id is
            // always sent, with "1" passed as the fallback.
            if (PreferenceConnector.getAmazonStoreValue(appContext) != null && !PreferenceConnector.getAmazonStoreValue(appContext).equalsIgnoreCase("")) {
                serviceRequest.putObject("user_id", PreferenceConnector.getAmazonStoreValue(appContext));
            }

            serviceRequest.putObject("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"));

            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.no_thanks:
                finish();
                break;

            case R.id.get_start:
            // The coupon is saved to preferences and the checkbox state is stored under
            // "share_show_again" before the share screen starts, so that screen can read both.
            if(coupon!=null)
            {
                Intent i=new Intent(this, ReferToShareActivity.class);
                PreferenceConnector.saveCouponData(this, coupon);
                PreferenceConnector.saveBoolean(appContext, "share_show_again", showAgainCheckBox.isChecked());
                startActivity(i);
            }
            else {
                // No coupon has arrived yet, so tapping start retries the fetch instead of moving
                // on.
                fetchCouponCode();
            }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this;
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_refer_to_friend);
        // The drawer is given an Intent that reopens this same activity.
        Intent i = new Intent(this, ReferToFriendActivity.class);
        setupNavigationDrawer(30,i);
        findViewById(R.id.get_start).setOnClickListener(this);
        findViewById(R.id.no_thanks).setOnClickListener(this);
        showAgainCheckBox = (CheckBox) findViewById(R.id.make_default);
        checkboxText = (TextView) findViewById(R.id.checkbox_text);
        checkboxText.setText(R.string.dont_show);
        giveFriendText= (TextView) findViewById(R.id.give_your_friend);
        youWillGetText= (TextView) findViewById(R.id.give_you_ubuy);
        initViews();
        fetchCouponCode();

    }

    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        super.onSuccess(data, requestData);
        // Assumes the response holds at least one program, because only programs.get(0) is read. A
        // percentage commission of 10 shows as "10%"; any other type shows the amount plus the
        // currency code, for example "5 USD".
        coupon = ((BaseData<CouponData>) data).getData();
        if(coupon.programs.get(0).commission_type.equalsIgnoreCase("percentage"))
        {
            giveFriendText.setText(StringUtils.format(getString(R.string.give_you_friend),coupon.programs.get(0).commission+"%"));
        }
        else
        {
            giveFriendText.setText(StringUtils.format(getString(R.string.give_you_friend),coupon.programs.get(0).commission+" "+coupon.currency_code));
        }

        // The same type test decides the second text, so both texts always use the same format.
        if(coupon.programs.get(0).commission_type.equalsIgnoreCase("percentage"))
        {
            youWillGetText.setText(StringUtils.format(getString(R.string.you_will_get),coupon.programs.get(0).commission+"%"));
        }
        else
        {
            youWillGetText.setText(StringUtils.format(getString(R.string.you_will_get),coupon.programs.get(0).commission+" "+coupon.currency_code));
        }
    }

}
