/*
 * Shows and saves the signed-in user's account settings. onCreate wires up the views and calls
 * loadAccountSettings, which sends a request tagged 1000027. Its reply arrives in onSuccess, which
 * fills the switches, the time spinner and the time-zone spinner. A click on the update button
 * goes through onClick to saveAccountSettings, which posts the newsletter switch under request
 * code 1000028; that reply shows a message, and dismissing it closes the screen. Both requests
 * share the dataModel field, which is replaced on each call, and the two inner adapters render
 * spinner rows that carry a fixed title line.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.mazade.ubuy.data.AddressListData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.UserAcountSetingData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.MySwitch;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingActivity extends BaseActivity implements
        AdaptreCallbacks, Runnable {

    /**
     * Set to this activity in onCreate and used as the Context for adapters, preference reads and
     * dialogs.
     */
    public Context          context;

    /**
     * Rebuilt for every load or save, so it refers only to the most recent request.
     */
    public RequestedServiceDataModel dataModel;
    /**
     * Filled from the load reply in onSuccess and null until that reply arrives.
     */
    public BaseData<UserAcountSetingData> accountSettings;
    /**
     * Despite its name, this view is the update button: onCreate relabels it and makes it the save
     * trigger, and the save request uses it as its anchor view.
     */
    public View addAddressButton;
    public Spinner timeSpinner, timeZoneSpinner;
    public SpinnerAdapter timeAdapter;
    public SpinnerAdapterTimeZone timeZoneAdapter;
    public Handler handler = new Handler();
    public TextView headingView;

    public final void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        context = this;

        setupNavigationDrawer(20, new Intent(this, AccountSettingActivity.class));

        initViews();
        addAddressButton = findViewById(R.id.add_address);
        timeSpinner = (Spinner) findViewById(R.id.time);
        timeZoneSpinner = (Spinner) findViewById(R.id.time_zone);
        headingView = (TextView)findViewById(R.id.heading);
        // Rows come from the timeoption string array; onSuccess selects the row whose index is one
        // less than the stored time value.
        timeAdapter = new SpinnerAdapter(context, R.layout.spinner_to_text_layout, android.R.id.text1, new ArrayList<String>(
                Arrays.asList(getResources().getStringArray(R.array.timeoption))), R.string.recieve_messge_title);
        timeSpinner.setAdapter(timeAdapter);
        // The activity itself is the listener, so clicks on the update button reach onClick below.
        addAddressButton.setOnClickListener(this);
        ((TextView) addAddressButton).setText(R.string.update);
        headingView.setText(R.string.my_account_setting);
        // Starts with the gray background; the newsletter switch handler below swaps it for the
        // app background.
        addAddressButton.setBackground(getResources().getDrawable(
                R.drawable.gray_bg_round));

        ((MySwitch)findViewById(R.id.mobile_message)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        // Once the newsletter switch has been toggled, a click on it highlights the update button
        ((MySwitch)findViewById(R.id.newslater)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
                // setOnClickListener replaces any earlier listener, so repeated toggles still
                // leave only one.
                paramCompoundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        addAddressButton.setBackground(getResources().getDrawable(
                                R.drawable.app_bg_round));
                    }
                });
            }
        });

        // Both notification rows are hidden before any data loads.
        findViewById(R.id.a_notify).setVisibility(View.GONE);
        findViewById(R.id.mobile_notification_on).setVisibility(View.GONE);

        // The reply is handled asynchronously in onSuccess under request code 1000027.
        loadAccountSettings();

    }

    @Override
    public void onItemClick(int resuestCode, int errorCode, View v) {

    }

    @Override
    public void run() {

    }

    @Override
    public void onClick(View v) {
        // Only the update button triggers a save, but every view, including that one, is still
        // passed on to the base class handler.
        switch (v.getId()) {
            case R.id.add_address:
                saveAccountSettings();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    public void loadAccountSettings() {
        try {
            dataModel = new RequestedServiceDataModel(this,
                    this);

            BaseRequestData requestData = new BaseRequestData();
            // onSuccess reads this code back to tell the load reply apart from the save reply,
            // which uses 1000028.
            requestData.setRequestCode(1000027);

            dataModel.setRequestData(requestData);

            // The anonymous TypeToken subclass keeps the full generic type, so the reply can be
            // parsed into BaseData<UserAcountSetingData>, the type that onSuccess casts to.
            dataModel.setResponseType(new TypeToken<BaseData<UserAcountSetingData>>() {
            }.getType());

            dataModel.setPath(Utils.getBaseUrl(context)
                    + "customer/accountsettings");

            dataModel.addParam(
                    "user_id",
                    PreferenceConnector.getUserId(context));

            // Each preference read falls back to the default given as its third argument when
            // nothing is stored under that key.
            dataModel.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            dataModel.addParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            dataModel.execute();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    public String getSwitchValue(int resId) {
        // Encodes a switch as "1" when checked and "0" otherwise, which is the form isFlagOn reads
        // back.
        return ((MySwitch)findViewById(resId)).isChecked()? "1" : "0";
    }

    /**
     * Checks or clears the switch according to the stored flag, as decided by isFlagOn.
     */
    public void setSwitchState(String state, int resId) {
        ((MySwitch)findViewById(resId)).setChecked(isFlagOn(state));
    }

    public boolean isFlagOn(String state) {

        // Only null or "0" (in any case) count as off. For example, "1" gives true, while "0" and
        // null give false, and any other text also counts as on.
        return !(state == null || state.equalsIgnoreCase("0"));

    }
    /**
     * Produces {"is_subscribed":"1"} or {"is_subscribed":"0"} from the newsletter switch; if put
     * fails, the error is logged and the object is returned without the key.
     */
    public final JSONObject buildSubscriptionJson() {
        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("is_subscribed", getSwitchValue(R.id.newslater));
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
        return jsonData;
    }

    public void saveAccountSettings() {
        try {
            dataModel = new RequestedServiceDataModel(this,
                    this);

            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000028);
            // Only the save request sets an anchor view, and that view is the update button.
            requestData.setAnchorView(addAddressButton);
            dataModel.setRequestData(requestData);

            // The save reply is parsed as BaseData<AddressListData>, but onSuccess reads only its
            // message.
            dataModel.setResponseType(new TypeToken<BaseData<AddressListData>>() {
            }.getType());

            dataModel.setPath(Utils.getBaseUrl(context)
                    + "customer/updateaccountsettings");

            dataModel.addParam(
                    "user_id",
                    PreferenceConnector.getUserId(context));

            dataModel.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            dataModel.addParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
            // Only the newsletter choice is sent; the other switches and both spinners are shown
            // on screen but are not part of this request.
            dataModel.addParam("newsletter", buildSubscriptionJson());

            dataModel.execute();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onFailure(String paramString,
                          BaseRequestData baseRequestData) {
        baseRequestData.getRequestCode();
        super.onFailure(paramString, baseRequestData);
    }

    @Override
    public void onNoNetwork(String paramString,
                            BaseRequestData baseRequestData) {
        baseRequestData.getRequestCode();
        super.onNoNetwork(paramString, baseRequestData);
    }

    @Override
    public void onSuccess(BaseResponseData responseData,
                          BaseRequestData baseRequestData) {

        // Routes by the request code set when the request was built; any other code skips both
        // cases and reaches the base class call.
        switch (baseRequestData.getRequestCode()) {
            case 1000028:
                // Choosing the dialog's button finishes this activity once a save has succeeded.
                DialogUtils.showCancelableMessageDialog(context, new ImageChoose() {

                    @Override
                    public void onChoose(int which) {
                        AccountSettingActivity.this.finish();
                    }
                }, responseData.getMessage(), getString(R.string.ok_caps), false);
                break;

            case 1000027:
                // This unchecked cast matches the response type that loadAccountSettings set,
                // BaseData<UserAcountSetingData>.
                accountSettings = (BaseData<UserAcountSetingData>)responseData;
                findViewById(R.id.layout).setVisibility(View.VISIBLE);
                // Each chain assumes that data, settings, newsletter and notification are all
                // present; if any one is null, a NullPointerException is thrown here.
                setSwitchState(accountSettings.getData().getSettings().getNewsletter().getIsSubscribed(), R.id.newslater);
                setSwitchState(accountSettings.getData().getSettings().getNotification().getMobileMessage(), R.id.mobile_message);
                if(isFlagOn(accountSettings.getData().getSettings().getNotification().getMobileMessage())) {
                    findViewById(R.id.mobile_notification_on).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.mobile_notification_on).setVisibility(View.GONE);
                }
                String time1 = accountSettings.getData().getSettings().getNotification().getTime();
                // A missing or blank time defaults to "1", which is the first row.
                if (time1== null || time1.trim().length() == 0) {
                    time1 = "1";
                }
                // Stored times are 1-based, so "3" selects index 2; a non-numeric value makes
                // parseInt throw NumberFormatException.
                timeSpinner.setSelection(Integer.parseInt(time1)-1);

                // Each remaining notification flag is mapped through isFlagOn to its own switch.
                setSwitchState(accountSettings.getData().getSettings().getNotification().getOnuFlag(), R.id.o_n_u);
                setSwitchState(accountSettings.getData().getSettings().getNotification().getInuFlag(), R.id.i_n_u);
                setSwitchState(accountSettings.getData().getSettings().getNotification().getSnuFlag(), R.id.s_n_u);
                setSwitchState(accountSettings.getData().getSettings().getNotification().getCnuFlag(), R.id.c_n_u);
                setSwitchState(accountSettings.getData().getSettings().getNotification().getSniFlag(), R.id.s_n_i);
                setSwitchState(accountSettings.getData().getSettings().getNotification().getOthersFlag(), R.id.others);
                if(accountSettings.getData().getTimeZones() != null) {
                    timeZoneAdapter = new SpinnerAdapterTimeZone(context, R.layout.spinner_to_text_layout, android.R.id.text1, accountSettings.getData().getTimeZones(), R.string.time_zone_title);
                    timeZoneSpinner.setAdapter(timeZoneAdapter);
                    // TimeZone is an inner class, so creating one needs an outer
                    // UserAcountSetingData instance; only its value is set, because it serves
                    // solely as a probe for indexOf.
                    UserAcountSetingData.TimeZone tz = new UserAcountSetingData().new TimeZone();
                    tz.setValue(accountSettings.getData().getSettings().getNotification().getTimeZone());
                    // indexOf compares items using TimeZone's equals; a result of -1 means the
                    // saved zone is not in the list, and the spinner keeps its default selection.
                    int index = accountSettings.getData().getTimeZones().indexOf(tz);
                    if(index > -1) {
                        timeZoneSpinner.setSelection(index);
                    }
                } else {
                    // Without a time-zone list, the spinner is hidden and no selection is made.
                    timeZoneSpinner.setVisibility(View.GONE);
                }
                // When this preference is true, or absent since its default is true, both
                // notification rows are hidden again after the switches are filled.
                if(PreferenceConnector.getBoolean2(this, "amazon", true)) {
                    findViewById(R.id.a_notify).setVisibility(View.GONE);
                    findViewById(R.id.mobile_notification_on).setVisibility(View.GONE);
                }
        }
        // Runs after the screen update for both request codes and for any other code.
        super.onSuccess(responseData, baseRequestData);
    }

    @Override
    public void onSuccess(String responseString, BaseRequestData requestData) {
        requestData.getRequestCode();
        super.onSuccess(responseString, requestData);
    }

    /**
     * Renders string rows: the closed spinner shows the selected text together with a fixed title
     * taken from titleId, while each drop-down row shows only the text.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        public int resource;

        public int textViewResourceId;

        public List<String> objects;
        public int titleId = 0;

        public SpinnerAdapter(Context context, int resource,
                              int textViewResourceId, List<String> countryList,
                              int titleId) {
            super(context, resource, textViewResourceId, countryList);
            this.resource = resource;
            this.textViewResourceId = textViewResourceId;
            this.objects = countryList;
            this.titleId = titleId;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            View view = layoutInflater.inflate(
                    R.layout.simple_dropdown_item1line, null);

            TextView textView = (TextView) view.findViewById(textViewResourceId);

            textView.setText(getItem(position));

            return view;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = layoutInflater.inflate(resource, null);

            TextView textView = (TextView) view.findViewById(textViewResourceId);

            textView.setText(getItem(position));

            // The closed view's layout also holds a title field, which is filled from the string
            // resource id given at construction.
            textView = (TextView) view.findViewById(R.id.title);

            textView.setText(titleId);

            return view;

        }

        @Override
        public String getItem(int position) {

            // Reads from the list stored in objects, which is the same list handed to the super
            // constructor.
            return objects.get(position);
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Works like SpinnerAdapter, but for TimeZone items, and displays each item's name.
     */
    public class SpinnerAdapterTimeZone extends ArrayAdapter<UserAcountSetingData.TimeZone> {

        public int resource;

        public int textViewResourceId;

        public List<UserAcountSetingData.TimeZone> objects;
        public int titleId = 0;

        public SpinnerAdapterTimeZone(Context context, int resource,
                                      int textViewResourceId, List<UserAcountSetingData.TimeZone> countryList,
                                      int titleId) {
            super(context, resource, textViewResourceId, countryList);
            this.resource = resource;
            this.textViewResourceId = textViewResourceId;
            this.objects = countryList;
            this.titleId = titleId;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {

            View view = layoutInflater.inflate(
                    R.layout.simple_dropdown_item1line, null);

            TextView textView = (TextView) view.findViewById(textViewResourceId);

            // Shows the zone's name, whereas onSuccess matches the saved zone by its value.
            textView.setText(getItem(position).getName());

            return view;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = layoutInflater.inflate(resource, null);

            TextView textView = (TextView) view.findViewById(textViewResourceId);

            textView.setText(getItem(position).getName());

            textView = (TextView) view.findViewById(R.id.title);

            textView.setText(titleId);

            return view;

        }

        @Override
        public UserAcountSetingData.TimeZone getItem(int position) {

            return objects.get(position);
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }



}
