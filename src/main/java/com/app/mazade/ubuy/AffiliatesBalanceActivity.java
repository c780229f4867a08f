/*
 * Lets an affiliate ask for a payout. It shows the balance passed in the affiliates.amount extra,
 * checks the requested amount and payout email typed by the user, and posts them as a withdrawal
 * request. The server's reply message is then shown in a dialog. A new request is built on each
 * valid tap of the create_acc button and kept in requestService.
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
import com.app.mazade.ubuy.data.WithdrowAffiliatesData;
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

public class AffiliatesBalanceActivity extends BaseActivity implements Runnable{
	public Context context;
	public RequestedServiceDataModel requestService;
	public Handler handler = new Handler ();
	public TextView createAccountButton;
	public BaseData<SendCreditData> sendCreditData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiliates_balance);
		context = this;		
		Intent intent = new Intent (AffiliatesBalanceActivity.this, AffiliatesBalanceActivity.class);
		// Copies the incoming extras onto the intent given to the navigation drawer, so the
		// balance extra travels with it.
		intent.putExtras(getIntent());
		TextView balanceText = (TextView) findViewById(R.id.your_balance);
		// Shown as the raw string sent by AffiliatesActivity, with no formatting applied.
		balanceText.setText(getIntent().getStringExtra("affiliates.amount"));
		setupNavigationDrawer(42, intent);
		setupViews();
		createAccountButton = (TextView) findViewById(R.id.create_acc);
		createAccountButton.setOnClickListener(this);
	}
	
	public final void setupViews() {
	
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.create_acc) {
			// The checks run in order: empty amount, empty email, then email format. The first
			// check that fails shows a snackbar and returns, which skips both the request and
			// super.onClick. The amount is only checked for emptiness, so its text is sent as
			// typed.
			if (getEditTextValue(R.id.request_amount).length() == 0) {
				SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.enter_request_amount),R.string.ok_caps, 0);
				return;
			} else if (getEditTextValue(R.id.paypal_email).length()== 0) {
				SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_vemail),R.string.ok_caps, 0);
				return;
			}else if (!Utils.isValidEmail(getEditTextValue(R.id.paypal_email))) {
				SnackBarCreate.showSnackBarWithAction(this, this, getString(R.string.please_enter_vemail),R.string.ok_caps, 0);
				return;
			}
			requestWithdrawal ();
		}
		super.onClick(view);
	}
	
	/**
	 * Sends the store id (default "1" when unset), the customer id, and the payout email and
	 * amount as read from the two fields at the moment of the tap. Any exception is only logged.
	 */
	public void requestWithdrawal () {
		
		try {
			requestService = new RequestedServiceDataModel(this,this);
			BaseRequestData bsreqdata = new BaseRequestData();
			bsreqdata.setRequestCode(1000079);
			requestService.setRequestData(bsreqdata);
			requestService.setResponseType(new TypeToken<BaseData<WithdrowAffiliatesData>>() {}.getType());
			requestService.setPath(Utils.getBaseUrl(context) + "customer/affiliates/payment_withdrawal_request");
			requestService.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
			requestService.addParam("customer_id", PreferenceConnector.getCustomerId(context));
			requestService.addParam("paypal_email", getEditTextValue(R.id.paypal_email));
			requestService.addParam("request_amount", getEditTextValue(R.id.request_amount));
			
			requestService.execute();
			
			
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}
	
	@Override
	public void onSuccess(BaseResponseData response, BaseRequestData reqbase) {
		// The base class handles every success before the request code is checked.
		super.onSuccess(response, reqbase);
		// Only this screen's withdrawal request (1000079, requestWithdrawal) is handled here; any
		// other code gets nothing beyond the base handling.
		switch ( reqbase.getRequestCode()) {
			case 1000079:
				// The reply is kept in sendCreditData. Only its message is used, shown in a dialog
				// whose choice callback does nothing.
				sendCreditData = (BaseData<SendCreditData>) response;
				DialogUtils.showMessageDialog(context, new ImageChoose() {

					@Override
					public void onChoose(int custom) {

					}
				}, response.getMessage());
		}

		
		
	}
	
	@Override
	public void onSuccess(String response, BaseRequestData bdata) {
		super.onSuccess(response, bdata);

	}
	
	@Override
	public void onFailure(String response, BaseRequestData bdata) {
		super.onFailure(response, bdata);
	}
	
	@Override
	public void onNoNetwork(String error, BaseRequestData response) {
		super.onNoNetwork(error, response);
	}

	@Override
	public void run() {
		
		
	}
}
