/*
 * Sends store credit to another customer by email in two confirmed steps. The form button checks
 * email and amount, then validateShareCredit (1000073) asks the server to check the transfer. Its
 * response is kept in creditData and shown in a yes/no dialog. On yes, a second dialog collects a
 * code, and shareStoreCredit (1000074) re-sends the form values with that code and the
 * credit_code_id from creditData. A success for the second request shows a final dialog whose yes
 * closes the screen.
 */
package com.app.mazade.ubuy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.SendCreditData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ImageChooseDialog;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.MyToast;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.lang.reflect.Type;

public class SendCreditActivity extends BaseActivity implements Runnable{

    public Context context;
    public TextView createAccButton;
    public RequestedServiceDataModel request;
    public TextView headingText;
    public Handler handler = new Handler();
    /**
     * Holds the validation response. shareStoreCredit reads its SendCreditData, so a 1000073
     * success must set it before that call.
     */
    public BaseData creditData;

    private void initViews() {
    }
    /**
     * Posts email, amount and message as typed, plus the store id (fallback "1") and the stored
     * customer id. The reply is parsed as BaseData<SendCreditData> and routed to onSuccess under
     * 1000073.
     */
    public void validateShareCredit() {
        try {
            request = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000073);
            request.setRequestData(baseRequestData);

            Type type = new TypeToken<BaseData<SendCreditData>>() {
            }.getType();
            request.setResponseType(type);
            request.setEndpoint(Utils.getBaseUrl(context) + "customer/validate_share_credit");
            request.putObject("email", getEditTextValue(R.id.email));
            request.putObject("store_id", PreferenceConnector.getString2(this, "storeid","1"));
            request.putObject("customer_id", PreferenceConnector.getAmazonStoreValue(context));
            request.putObject("amount", getEditTextValue(R.id.account_send));
            request.putObject("message",getEditTextValue(R.id.message));
            request.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }
    /**
     * The form fields are read again here, so edits made between the two steps are what is sent.
     * The cast assumes creditData holds SendCreditData; a null creditData throws inside the try
     * and is only logged, and no request is sent.
     */
    public void shareStoreCredit(String keycode) {
        try {
            request = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000074);
            request.setRequestData(baseRequestData);

            Type type = new TypeToken<BaseData<SendCreditData>>() {
            }.getType();
            request.setResponseType(type);
            request.setEndpoint(Utils.getBaseUrl(context) + "customer/sharestorecredit");
            request.putObject("email", getEditTextValue(R.id.email));
            request.putObject("store_id", PreferenceConnector.getString2(this, "storeid","1"));
            request.putObject("customer_id", PreferenceConnector.getAmazonStoreValue(context));
            request.putObject("amount", getEditTextValue(R.id.account_send));
            request.putObject("message",getEditTextValue(R.id.message));
            request.putObject("keycode",keycode);
            request.putObject("credit_code_id",((SendCreditData)creditData.getData()).credit_code_id);
            request.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Check whether all the user entered data are valid or not
     *
     */

    @Override
    public void onClick(View view) {

        // Email must be non-empty and pass Utils.isValidEmail, and amount must be non-empty; the
        // client does not check the amount's content. The message is optional. Each failed check
        // returns before super.onClick.
        if (view.getId() == R.id.create_acc) {
            if (getEditTextValue(R.id.email).equals("")) {
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_email), R.string.ok_caps, 0);
                return;
            }
            if (!Utils.isValidEmail(getEditTextValue(R.id.email))) {
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_vemail), R.string.ok_caps, 0);
                return;
            }
            if (getEditTextValue(R.id.account_send).equals("")) {
                SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.enter_send_amount), R.string.ok_caps, 0);
                return;
            }
            validateShareCredit();

        }
        super.onClick(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_credit);
        context = this;
        headingText = (TextView) findViewById(R.id.heading);
        headingText.setText(R.string.send_gift_card_to_friend);
        Intent i = new Intent(this, SendCreditActivity.class);
        i.putExtras(getIntent());
        // The drawer Intent carries this intent's extras, so reopening the screen from the drawer
        // keeps them.
        setupNavigationDrawer(39,i);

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
    public void onSuccess(String s, BaseRequestData requestData) {
        super.onSuccess(s, requestData);
    }

    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        super.onSuccess(data, requestData);
        switch (requestData.getRequestCode()) {
            case 1000073:
                // Stored before the dialog opens so that the later shareStoreCredit call can read
                // credit_code_id.
                creditData = (BaseData) data;
                DialogUtils.showMessageDialog(context, new ImageChoose() {
                    @Override
                    public void onChoose(int i) {
                        // Only the yes button continues; any other choice leaves the validated
                        // data in place without sending anything.
                        if (i == R.id.yes) {
                            DialogUtils.showEmailCodeDialog(SendCreditActivity.this, new ImageChooseDialog() {
                                @Override
                                public void onChoose(int choice, Dialog dialog) {
                                    switch (choice) {
                                        case R.id.submit:
                                            // The code is read from the dialog's email_id field.
                                            // An empty value keeps the dialog open and shows a
                                            // toast; a non-empty one closes the dialog and sends
                                            // the transfer.
                                            String keycode = ((EditText) dialog.findViewById(R.id.email_id)).getText().toString();
                                            if (!keycode.isEmpty()) {
                                                dialog.dismiss();
                                                shareStoreCredit(keycode);
                                            }else{
                                                MyToast.show(context, getString(R.string.valid_code_message), false);
                                                return;
                                            }
                                            break;
                                    }
                                }

                            },R.string.enter_email_from_code);
                        }
                    }

                }, data.getMsg());
                break;
            // Completion dialog: yes finishes the activity, and any other choice stays on the
            // form.
            case 1000074:
                DialogUtils.showMessageDialog(context, new ImageChoose() {
                    @Override
                    public void onChoose(int i) {
                        if (i == R.id.yes) {
                            finish();
                        }
                    }

                }, data.getMsg());
                break;
        }
    }
    @Override
    public void onFailure(String s, BaseRequestData requestData) {
        super.onFailure(s, requestData);
    }
    @Override
    public void onNoNetwork(String s, BaseRequestData requestData) {
        super.onNoNetwork(s, requestData);
    }


}
