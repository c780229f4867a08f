/*
 * Lets a logged-in user change their password from a three-field form and a submit button. The
 * click handler checks the fields in a fixed order and, only if all pass, calls changePassword,
 * which sends the current, new and confirmation passwords together with stored store, website,
 * user and name values under request code 1000015. The request's callbacks come back to this
 * activity's onSuccess, onFailure and onNoNetwork overrides, which act only on that code. On
 * success the stored user record is updated and a dialog closes the screen.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.LoginData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

public class ChangePasswordActivity extends BaseActivity {

	public Context context;
	public TextView submitButton;
	public EditText oldPasswordField;
	public EditText passwordField;
	public EditText confirmPasswordField;

	/**
	 * Builds and starts the change-password request with this activity as the delegate for its
	 * callbacks. The field values are read through getEditTextValue, so they are sent trimmed. Any
	 * exception while building the request is logged and no request is started.
	 */
	public void changePassword() {
		try {
			serviceRequest = new RequestedServiceDataModel(this, this);
			BaseRequestData requestData = new BaseRequestData();
			serviceRequest.setRequestData(requestData);
			// Every callback override below uses this code to recognise the response to this
			// request.
			requestData.setRequestCode(1000015);
			requestData.setLoading(true);
			serviceRequest.setRequestData(requestData);
			// The parsed response must be a BaseData<LoginData>, which the cast in onSuccess
			// relies on.
			serviceRequest.setResponseType(new TypeToken<BaseData<LoginData>>() {
			}.getType());
			serviceRequest.setPath(Utils.getBaseUrl(context) + "customer/updateuser");
			serviceRequest.addParam("current_password", getEditTextValue(R.id.old_password));
			serviceRequest.addParam("new_password", getEditTextValue(R.id.password));
			serviceRequest.addParam("confirm_password", getEditTextValue(R.id.confirm_password));
			serviceRequest.addIntParam("change_password", 1);
			// Falls back to "1" when no store id is stored; website_id falls back to an empty
			// string.
			serviceRequest.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
			serviceRequest.addParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
			serviceRequest.addParam("user_id", PreferenceConnector.getUserId(context));
			serviceRequest.addParam("fullname", PreferenceConnector.getFullName(this));
			serviceRequest.execute();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		context = this;
		oldPasswordField = (EditText) findViewById(R.id.old_password);
		passwordField = (EditText) findViewById(R.id.password);
		confirmPasswordField = (EditText) findViewById(R.id.confirm_password);
		submitButton = (TextView) findViewById(R.id.create_acc);
		setupNavigationDrawer(11, new Intent(context, ChangePasswordActivity.class));
		submitButton.setOnClickListener(new View.OnClickListener() {

			// Checks run in order and only the first failing one shows a message. Because values
			// are trimmed, a field holding only spaces counts as empty, and "abc " matches "abc"
			// as the confirmation.
			@Override
			public void onClick(final View v) {
				if (getEditTextValue(R.id.old_password).equals("")) {
					Toast.makeText(context, getString(R.string.please_enter_current_password), Toast.LENGTH_SHORT).show();
				} else if (getEditTextValue(R.id.password).equals("")) {
					Toast.makeText(context, getString(R.string.please_enter_password), Toast.LENGTH_SHORT).show();
				} else if (getEditTextValue(R.id.confirm_password).equals("")) {
					Toast.makeText(context, getString(R.string.please_enter_cpassword), Toast.LENGTH_SHORT).show();
				} else if (!getEditTextValue(R.id.password).equals(getEditTextValue(R.id.confirm_password))) {
					Toast.makeText(context, getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
				} else {
					changePassword();
				}
			}
		});
	}


	@Override
	public void onFailure(final String message, final BaseRequestData requestData) {
		requestData.getRequestCode();
		super.onFailure(message, requestData);
	}

	@Override
	public void onNoNetwork(final String message, final BaseRequestData requestData) {
		// Only the change-password request is rescheduled; on every path the base class then
		// handles the event.
		switch (requestData.getRequestCode()) {
		case 1000015:
			// Posts this object to mainHandler as a Runnable, to run after 2000 ms.
			mainHandler.postDelayed((Runnable) this, 2000);
			break;
		}
		super.onNoNetwork(message, requestData);
	}


	@Override
	public void onSuccess(final BaseResponseData responseData, final BaseRequestData requestData) {
		// Acts only on code 1000015 and still passes every response to the base class.
		switch (requestData.getRequestCode()) {
		case 1000015: {
			BaseData<LoginData> response = (BaseData<LoginData>) responseData;
			LoginData loginData;
			// Starts from the stored user record and replaces only the image and the name, so all
			// other stored fields stay as they were.
			loginData = PreferenceConnector.getUserData(context);
			loginData.setCustomerImage(response.getData().customer_image);
			loginData.setName(response.getData().getName());
			PreferenceConnector.saveUserData(context, loginData);
			// Whichever option the dialog reports, choosing it closes this screen.
			DialogUtils.showCancelableMessageDialog(this, new ImageChoose() {

				@Override
				public void onChoose(final int  index) {
					finish();

				}
			}, getString(R.string.password_changed), getString(R.string.ok_caps), false);
			break;
		}
		}
		super.onSuccess(responseData, requestData);
	}

	@Override
	public void onSuccess(final String message, final BaseRequestData requestData) {
		switch (requestData.getRequestCode()) {
		case 1000015:
			mainHandler.postDelayed((Runnable) this, 2000);
			break;
		}
		super.onSuccess(message, requestData);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public String getEditTextValue(final int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}
}
