/*
 * Account menu screen. onCreate lays out the menu and logs an analytics event when the screen is
 * launched from an app shortcut. It hides the privacy settings row for country codes KW and GCC,
 * and routes taps on seven rows to onClick, which starts the matching screen. The Chrome Custom
 * Tabs helper is initialized in setupClickListeners, connected in onResume and disconnected in
 * onPause. Of the network callbacks, only the response form of onSuccess keeps anything: it stores
 * one result in membershipData. Back press either pops the fragment back stack or returns to
 * MainActivity.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.mazade.ubuy.comman.data.UserTraking;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.MyUPassMembershipPlan;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.novoda.simplechromecustomtabs.SimpleChromeCustomTabs;
import com.telsavio.R;

import org.json.JSONObject;

public class UserAcountActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate. Every Intent, the analytics call and the Custom Tabs setup
     * here read it, so it must be assigned before handleShortcutIntent and setupClickListeners
     * run.
     */
    public Context context;
    /**
     * Stays null until onSuccess receives a response for request code 1000088; nothing else in
     * this class assigns it.
     */
    public BaseData<MyUPassMembershipPlan> membershipData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        context = UserAcountActivity.this;

        handleShortcutIntent(getIntent());
        setupNavigationDrawer(15, new Intent(context, UserAcountActivity.class));
        UserTraking.track(context);

        // Matching ignores case, so "kw" or "Gcc" also hides the row; any other code, such as
        // "US", shows it.
        if (PreferenceConnector.getCountryCode(this).equalsIgnoreCase("KW") || PreferenceConnector.getCountryCode(this).equalsIgnoreCase("GCC")) {
            findViewById(R.id.ubuy_privacy_setting).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ubuy_privacy_setting).setVisibility(View.VISIBLE);
        }
        // Listeners are attached after visibility is set. A GONE privacy row keeps its listener
        // but cannot be tapped.
        setupClickListeners();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleShortcutIntent(intent);
    }

    public final void setupClickListeners() {
        // Runs from onCreate, so initialization always happens before onResume calls connectTo.
        SimpleChromeCustomTabs.initialize(context);
        findViewById(R.id.user_account).setOnClickListener(this);
        findViewById(R.id.address_book).setOnClickListener(this);
        findViewById(R.id.orders).setOnClickListener(this);
        findViewById(R.id.product_review).setOnClickListener(this);
        findViewById(R.id.wish_list).setOnClickListener(this);
        findViewById(R.id.ubuy_change_password).setOnClickListener(this);
        findViewById(R.id.ubuy_privacy_setting).setOnClickListener(this);

    }

    public final void handleShortcutIntent(Intent intent) {
        // Defaults to false, so normal launches without the extra log nothing.
        boolean isFromShortcuts = intent.getBooleanExtra("isFromShortcuts", false);

        if (isFromShortcuts) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("screen_name", "MyAccountScreen");
                UbAnalyticsEvent.logEvent(context, "analytics_click_action", "my_account_by_shortcuts", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {

        // UPass membership plan response
        if (requestData.getRequestCode() == 1000088) {
            // Unchecked cast. The response for this code must be a BaseData, and the generic
            // argument is not checked at runtime.
            membershipData = (BaseData<MyUPassMembershipPlan>) responseData;
        }
    }

    /**
     * Failures are ignored here; membershipData keeps whatever value it had.
     */
    @Override
    public void onFailure(String errorCode, BaseRequestData requestData) {

    }

    @Override
    public void onNoNetwork(String mMessage, BaseRequestData requestData) {
        super.onNoNetwork(mMessage, requestData);
    }

    @Override
    public void onNavigationResponse(BaseResponseData data, int rootPosition, int childPosition) {
        super.onNavigationResponse(data, rootPosition, childPosition);
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {


            case R.id.wish_list:
                intent = new Intent(context, WishListActivity.class);
                intent.putExtra("tabposition", 1);
                startActivity(intent);
                break;

            case R.id.ubuy_change_password:
                intent = new Intent(context, ChangePasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.ubuy_privacy_setting:
                intent = new Intent(context, PrivacySettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.orders:
                intent = new Intent(context, MyOrderActivity.class);
                startActivity(intent);
                break;

            case R.id.product_review:
                intent = new Intent(context, ProductReviewActivity.class);
                startActivity(intent);
                break;

            case R.id.address_book:
                // Static field set before the launch. It keeps "my_account" until other code
                // overwrites it.
                PreferenceConnector.addressBookSource = "my_account";

                intent = new Intent(context, AddressBookActivity.class);
                startActivity(intent);
                break;

            case R.id.user_account:
                intent = new Intent(context, AccountInfoActivity.class);
                startActivity(intent);
                break;

        }
        // Called after the switch for every click, including the seven ids handled above.
        super.onClick(v);

    }

    @Override
    public void onSuccess(String message, BaseRequestData requestData) {

    }

    @Override
    public void onPause() {
        // Disconnect runs before super.onPause and connect runs after super.onResume, so the
        // Custom Tabs connection exists only while this screen is resumed.
        SimpleChromeCustomTabs.getInstance().disconnectFrom(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SimpleChromeCustomTabs.getInstance().connectTo(this);
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        // When fm.getBackStackEntryCount() exceeds 1, fm.popBackStack() handles back. Otherwise MainActivity is started and this
        // screen finishes.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // With CLEAR_TOP, a MainActivity already in the task has the activities above it
            // removed. finish() then drops this screen in case it was not among them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
