/*
 * Redeems a store-credit code typed into the code field. Tapping the create_acc button checks the
 * field. An empty value shows a snack bar and stops; otherwise submitRedeemCode posts the code
 * with the store and customer ids under request code 1000073. On success the server's message is
 * shown in a dialog whose yes button closes the screen. Failures and no-network results go to the
 * base class handling.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.SendCreditData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

public class RedeemCreditCodeActivity extends BaseActivity implements Runnable  {
    public TextView headingView;
    public BaseData redeemResponse;
    /**
     * Set to this in onCreate; submitRedeemCode and the success dialog read it, so they must not
     * run before onCreate.
     */
    public Context context;
    public Handler handler = new Handler();

    private void initViews() {

    }

    /**
     * Request model of the latest redeem attempt, replaced on each submission.
     */
    public RequestedServiceDataModel requestModel;
    /**
     * Builds and sends the redeem request with a progress indicator; an exception while building
     * it is logged and nothing is sent.
     */
    public void submitRedeemCode(){

        try {
            requestModel = new RequestedServiceDataModel(this,this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000073);
            requestModel.setRequestData(baseRequestData);

            requestModel.setResponseType(new TypeToken<BaseData<SendCreditData>>() {
            }.getType());
            requestModel.setEndpoint(Utils.getBaseUrl(context) + "customer/redeemstorecredit");
            // The code is read from the field at send time, so it matches what the click handler
            // has just checked.
            requestModel.putObject("redeem_credit_code", getEditTextValue(R.id.code));
            // store_id defaults to "1"; customer_id is whatever getAmazonStoreValue returns from
            // preferences.
            requestModel.putObject("store_id", PreferenceConnector.getString2(this, "storeid" , "1"));
            requestModel.putObject("customer_id", PreferenceConnector.getAmazonStoreValue(context));
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_acc:
                // An empty code shows a snack bar with an OK action and returns before the base
                // click handling runs. A non-empty code is submitted, and the click then also goes
                // to super.
                if(getEditTextValue(R.id.code).equals("") ){
                    SnackBarCreate.showSnackBarWithAction(this, this,
                            getString(R.string.enter_redeem_code), R.string.ok_caps, 0);
                    return;
                }
                submitRedeemCode();
                break;
        }
        super.onClick(view);
    }

    public TextView createAccButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_credit_code);
        context = this;

        headingView = findViewById(R.id.heading);
        headingView.setText(R.string.redeem_credit);

        // The drawer gets a copy of this screen's intent with all its extras, under id 40.
        Intent intent = new Intent(this, RedeemCreditCodeActivity.class);
        intent.putExtras(getIntent());
        setupNavigationDrawer(40, intent);

        initViews();

        createAccButton = (TextView) findViewById(R.id.create_acc);
        createAccButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void run() {
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
        // The base class sees the response first; then request 1000073 shows the server's message
        // in a cancelable dialog.
        super.onSuccess(response,requestData);
        int requestCode = requestData.getRequestCode();
        switch (requestCode) {
            case 1000073: {
                redeemResponse = (BaseData< SendCreditData>)response;
                DialogUtils.showCancelableMessageDialog( context, new ImageChoose() {
                    @Override
                    public void onChoose(int buttonId) {
                        // Only the yes button closes the screen; any other choice leaves it open.
                        if (buttonId == R.id.yes) {
                           finish();
                        }
                    }
                }, response.getMsg(), null, false);
                break;
            }
        }

    }

    @Override
    public void onSuccess(String response, BaseRequestData requestData) {
        super.onSuccess(response,requestData);
    }

    @Override
    public void onNoNetwork(String msg, BaseRequestData requestData) {
        super.onNoNetwork(msg, requestData);
    }

    @Override
    public void onFailure(String msg, BaseRequestData requestData) {
        super.onFailure(msg, requestData);
    }

}
