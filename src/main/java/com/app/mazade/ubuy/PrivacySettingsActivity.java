/*
 * Offers three privacy actions on the user's account: download their data, anonymise it, or delete
 * the account. Each one is sent by requestPrivacyAction with an action number, 1, 2 or 3, that
 * picks the endpoint and the password field to send. The anonymise and delete buttons become
 * usable only when their check box is ticked, and the download button only once its password has
 * at least six characters. The scroll view is held in a static field so that the static
 * scrollToComment can reach it, and onDestroy clears that field.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

public class PrivacySettingsActivity extends BaseActivity {

	public Context context;
	/**
	 * Static so that scrollToComment can reach it without an instance. It is cleared in onDestroy.
	 */
	public static NestedScrollView scrollView;
	public CheckBox deleteAccountCheckBox, anonymiseCheckBox;
	public TextView downloadDataButton,deleteAccountButton,anonymiseButton;
	public EditText downloadPasswordField,anonymisePasswordField,deleteAccountPasswordField,commentField;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_settings);
		context = this;
		deleteAccountCheckBox = (CheckBox) findViewById(R.id.cb_agree_delete_account);
		anonymiseCheckBox = (CheckBox) findViewById(R.id.cb_agree_anonymise_data);
		scrollView = (NestedScrollView) findViewById(R.id.nestedlayout);
		downloadDataButton = (TextView) findViewById(R.id.button_download_data);
		deleteAccountButton = (TextView) findViewById(R.id.button_delete_account);
		anonymiseButton = (TextView) findViewById(R.id.button_anonymise_data);
		downloadPasswordField = (EditText) findViewById(R.id.et_current_password_download_data);
		anonymisePasswordField = (EditText) findViewById(R.id.et_current_password_anonymise_data);
		deleteAccountPasswordField = (EditText) findViewById(R.id.et_current_password_delete_account);
		commentField = (EditText) findViewById(R.id.et_comment);

		// Together these settings make the keyboard show a Done action for the comment field.
		commentField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		commentField.setRawInputType(InputType.TYPE_CLASS_TEXT);

		// lets the comment field scroll on its own inside the scroll view
		commentField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// While a finger is on the comment field, the parent is asked not to take the
				// touch, so the field scrolls its own text. On ACTION_UP the parent may take
				// touches again. Returning false lets the field handle the event normally.
				if(v.getId()==R.id.et_comment) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction()&MotionEvent.ACTION_MASK){
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				return false;
			}
		});

		deleteAccountCheckBox.setOnClickListener( (View view) -> onDeleteAccountToggled(view));
		anonymiseCheckBox.setOnClickListener( (View view) -> onAnonymiseToggled(view));

		downloadDataButton.setOnClickListener( (View view) -> onDownloadDataClicked(view));
		anonymiseButton.setOnClickListener( (View view) -> onAnonymiseClicked(view));
		deleteAccountButton.setOnClickListener( (View view) -> onDeleteAccountClicked(view));

		downloadPasswordField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				// Example: with five characters the download button is disabled, and with six or
				// more it is enabled.
				if (downloadPasswordField.length() < 6) {
					downloadDataButton.setEnabled(false);
				} else {
					downloadDataButton.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(final Editable s) {

			}
		});

		setupNavigationDrawer(62, new Intent(context, PrivacySettingsActivity.class));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onDestroy() {
		// Clears the static field only if it holds this activity's view, so a view belonging to
		// another instance is left in place.
		if (scrollView != null && scrollView.getContext() == this) {
			scrollView = null;
		}
		super.onDestroy();
	}

	/**
	 * Ticking the box enables delete, reveals its password field and scrolls to the bottom.
	 * Unticking disables the button and hides the field.
	 */
	private void onDeleteAccountToggled(View view) {
		if(deleteAccountCheckBox.isChecked()){
			deleteAccountButton.setEnabled(true);
			scrollToComment();
			deleteAccountPasswordField.setVisibility(View.VISIBLE);
		}
		else {
			deleteAccountButton.setEnabled(false);
			deleteAccountPasswordField.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the delete toggle, but for anonymising, and without scrolling.
	 */
	private void onAnonymiseToggled(View view) {
		if(anonymiseCheckBox.isChecked()){
			anonymiseButton.setEnabled(true);
			anonymisePasswordField.setVisibility(View.VISIBLE);
		}
		else {
			anonymiseButton.setEnabled(false);
			anonymisePasswordField.setVisibility(View.GONE);
		}
	}

	private void onDownloadDataClicked(View view) {
		LOG.debug("Privacy", "buttonDownloadData");
		requestPrivacyAction(1);
	}
	private void onAnonymiseClicked(View view) {
		LOG.debug("Privacy", "buttonAnonymiseData");
		requestPrivacyAction(2);
	}
	private void onDeleteAccountClicked(View view) {
		LOG.debug("Privacy", "buttonDeleteAccount");
		requestPrivacyAction(3);
	}

	/**
	 * Action 1 downloads, 2 anonymises and any other value deletes the account. The callbacks,
	 * however, react only to 1, 2 and 3. Uses its own inline delegate instead of the activity, so
	 * the activity's response overrides are not called for these requests.
	 */
	public final void requestPrivacyAction(int action){
		try {
			serviceRequest = new RequestedServiceDataModel(context, new ResponseDelegate() {
				@Override
				public void onFailure(String message, BaseRequestData requestData) {
					// A failure shows the server's message and keeps the screen open so the user
					// can try again.
					if(action == 1){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
					if(action == 2){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
					if(action == 3){
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {

					// On success the response's msg is shown for longer and the screen is closed.
					if(action == 1){
						Toast.makeText(context, responseData.msg, Toast.LENGTH_LONG).show();
						finish();
					}
					if(action == 2){
						Toast.makeText(context, responseData.msg, Toast.LENGTH_LONG).show();
						finish();
					}
					if(action == 3){
						Toast.makeText(context, responseData.msg, Toast.LENGTH_LONG).show();
						finish();
					}
				}
				@Override
				public void onNoNetwork(String message, BaseRequestData requestData) {
				}
				// A message-only success is just logged and does not close the screen.
				@Override
				public void onSuccess(String message, BaseRequestData requestData) {
					LOG.debug("Privacy", "Downloading 111 " );
				}
			});

			BaseRequestData requestData = new BaseRequestData();
			// Each action has its own request code and endpoint. Download and anonymise send
			// store_id, which falls back to "1", while delete sends the user's comment instead.
			if(action == 1) {
				requestData.setRequestCode(10000186);
				serviceRequest.setPath(Utils.getBaseUrl(context) + "customer/downloadcsv");
				serviceRequest.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
				serviceRequest.addParam("current_password", downloadPasswordField.getText().toString());
			}
			else if(action == 2) {
				requestData.setRequestCode(10000187);
				serviceRequest.setPath(Utils.getBaseUrl(context) + "customer/anonymise");
				serviceRequest.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
				serviceRequest.addParam("current_password", anonymisePasswordField.getText().toString());
			}
			else {
				requestData.setRequestCode(10000188);
				serviceRequest.setPath(Utils.getBaseUrl(context) + "customer/deleteaccount");
				serviceRequest.addParam("user_comment", commentField.getText().toString());
				serviceRequest.addParam("current_password", deleteAccountPasswordField.getText().toString());
			}
			// Shared by all three actions: a loading state, authentication, and the customer id.
			requestData.setLoading(true);
			requestData.setAuthRequired(true);
			serviceRequest.setRequestData(requestData);
			serviceRequest.addParam("customer_id", PreferenceConnector.getUserId(context));
			LOG.debug("Privacy", "RequestDataModel -> action " + action);
			// Only the msg of the response is read, so its data part is parsed as a plain Object.
			serviceRequest.setResponseType(new TypeToken<BaseData<Object>>() {
			}.getType());
			serviceRequest.execute();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	/**
	 * Waits 400 ms so the newly shown password field is laid out before scrolling to the bottom.
	 * The null check covers the view having been cleared by onDestroy during the wait.
	 */
	public static void scrollToComment() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (scrollView != null) {
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			}
		}, 400);
	}
}
