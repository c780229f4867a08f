/*
 * Shows the customer-care phone numbers for the current website and places a call when one is
 * tapped. onCreate picks the website id and passes it to requestPhoneData. For a GCC or KW store
 * that id is mapped from the store id by resolveWebsiteId; otherwise it is the saved website_id.
 * The reply lands in onSuccess, which keeps it in phoneData; showPhoneNumbers then fills the list
 * or shows a dialog. A tap stores selectedIndex and either calls at once or asks for CALL_PHONE,
 * after which onRequestPermissionsResult calls the stored index.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.mazade.ubuy.adapter.PhoneAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.PhoneData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.AuthOnClickWrapper;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

public class CustomerCareActivity extends BaseActivity {
    public static String[] callPermissions = {"android.permission.CALL_PHONE"};
    public BaseData phoneData;
    /**
     * Keeps the tapped position so the call can be placed after the permission prompt returns.
     */
    public int selectedIndex;
    public ListView listView;
    public PhoneAdapter adapter;

    /**
     * Must be set before requestPhoneData, which sends it as website_id.
     */
    public String websiteId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_customer_service_call);
        // BaseActivity's frame already draws the store bar here, so the layout's own stays hidden.
        com.telsavio.databinding.ActivityCustomerServiceCallBinding.bind(findViewById(R.id.main_lay)).bottomBar.getRoot().setVisibility(View.GONE);
        // The listener is attached before the request starts, but taps read phoneData, which stays
        // unset until onSuccess.
        setupNavigationDrawer(26, new Intent(this, CustomerCareActivity.class));
        setupListClick();
        findViewById(R.id.title).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        TextView toolbar_title = (TextView) findViewById(R.id.txtView_language);
        toolbar_title.setText(PreferenceConnector.getUserLanguageName(this.appContext));
        // Only GCC and KW stores translate the store id; every other store sends the saved
        // website_id as is.
        if (PreferenceConnector.getAmazonStore(this.appContext).equalsIgnoreCase("GCC") || PreferenceConnector.getAmazonStore(this.appContext).equalsIgnoreCase("KW")) {
            this.websiteId = resolveWebsiteId(PreferenceConnector.getString2(this.appContext, "storeid", ""));
        } else {
            this.websiteId = PreferenceConnector.getString2(this.appContext, "website_id", "");
        }
        requestPhoneData();
    }

    private void setupListClick() {
        this.listView = (ListView) findViewById(R.id.languageListview);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerCareActivity.this.selectedIndex = position;
                // Request code 1 matches the check in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(CustomerCareActivity.this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CustomerCareActivity.this, CustomerCareActivity.getCallPermissions(), 1);
                    return;
                }
                Intent callIntent = new Intent("android.intent.action.CALL");
                // A call is placed only when the call status is "1"; otherwise the tap does
                // nothing.
                if (((PhoneData) CustomerCareActivity.this.phoneData.getData()).getCallStatus().equalsIgnoreCase("1")) {
                    callIntent.setData(Uri.parse("tel:" + ((PhoneData) CustomerCareActivity.this.phoneData.getData()).getPhoneNumbers().get(position)));
                    CustomerCareActivity.this.startActivity(callIntent);
                }
            }
        });
    }

    // Maps GCC/KW store ids to their website id
    public final String resolveWebsiteId(String storeId) {
        // Pairs of store ids share a website id, e.g. "4" maps to "2" and "11" or "12" map to "7";
        // any other value, such as "13", falls back to the saved website_id.
        switch (storeId) {
            case "1":
            case "2":
                return "1";
            case "3":
            case "4":
                return "2";
            case "5":
            case "6":
                return "3";
            case "7":
            case "8":
                return "4";
            case "9":
            case "10":
                return "5";
            case "11":
            case "12":
                return "7";
            default:
                return PreferenceConnector.getString2(this.appContext, "website_id", "");
        }
    }

    /**
     * Receives the confirm dialog's button value; 4 closes the screen, any other value first runs
     * refreshChat through AuthOnClickWrapper, and every path ends in finish().
     */
    public final void onDialogResult(int which) {
        if (which == 4) {
            finish();
        } else {
            new AuthOnClickWrapper(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthOnClickWrapper.refreshChat(CustomerCareActivity.this.appContext);
                }
            }, this.appContext, true).onClick(null);
        }
        finish();
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData baseRequestData) {
        super.onSuccess(response, baseRequestData);
        this.phoneData = (BaseData) response;
        // The response message becomes the dialog text if no numbers can be shown.
        showPhoneNumbers(this.phoneData.getMsg());
    }

    @Override
    public void onSuccess(String responseString, BaseRequestData baseRequestData) {
        super.onSuccess(responseString, baseRequestData);
    }

    public void requestPhoneData() {
        try {
            this.serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000048);
            this.serviceRequest.setResponseType(new TypeToken<BaseData<PhoneData>>() {
            }.getType());
            this.serviceRequest.setRequestData(baseRequestData);
            this.serviceRequest.setEndpoint(Utils.getBaseUrl(this) + "phonecalldatafromwebsite");
            this.serviceRequest.putObject("website_id", this.websiteId);
            this.serviceRequest.putObject("store_id", PreferenceConnector.getString2(this.appContext, "storeid", "0"));
            this.serviceRequest.loadWithProgress();
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }
    }

    public final void showPhoneNumbers(String message) {
        // The dialog replaces the list when the call status is missing or not "1", when the list
        // is null or empty, or when the first number is null or blank. Only the first number is
        // checked.
        if (((PhoneData) this.phoneData.getData()).getCallStatus() == null || !((PhoneData) this.phoneData.getData()).getCallStatus().equalsIgnoreCase("1") || ((PhoneData) this.phoneData.getData()).getPhoneNumbers() == null || ((PhoneData) this.phoneData.getData()).getPhoneNumbers().size() == 0 || (((PhoneData) this.phoneData.getData()).getPhoneNumbers().size() > 0 && (((PhoneData) this.phoneData.getData()).getPhoneNumbers().get(0) == null || ((String) ((PhoneData) this.phoneData.getData()).getPhoneNumbers().get(0)).trim().length() == 0))) {
            if (message == null || message.isEmpty()) {
                message = this.appContext.getString(R.string.facility_not);
            }
            // The dialog falls back to the facility_not string when the message is empty; either
            // button goes to onDialogResult.
            Utils.showConfirmDialog(message, this.appContext, which -> onDialogResult(which), R.string.ok_caps, R.string.cancel);
            return;
        }
        this.adapter = new PhoneAdapter(this, (PhoneData) this.phoneData.getData());
        this.listView.setAdapter(this.adapter);
    }

    public static String[] getCallPermissions() {
        return callPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with a single granted result places the call; a denial leaves the
        // screen as is.
        if (requestCode == 1 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent("android.intent.action.CALL");
            if (((PhoneData) this.phoneData.getData()).getCallStatus().equalsIgnoreCase("1")) {
                callIntent.setData(Uri.parse("tel:" + ((PhoneData) this.phoneData.getData()).getPhoneNumbers().get(this.selectedIndex)));
                startActivity(callIntent);
            }
        }
    }
}
