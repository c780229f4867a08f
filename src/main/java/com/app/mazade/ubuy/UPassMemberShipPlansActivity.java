/*
 * Shows the customer's membership in two tabs, one listing their plans and one their payment
 * history. onCreate binds the views, wires the tab selector to switch which list is visible, and
 * calls loadMyPlan. loadMyPlan posts the customer and store ids to the getMembershipMyPlan
 * endpoint. The parsed reply comes back through onSuccess under request code 1000088, which fills
 * both lists from the reply's packages and payment_history_collection, or shows the server's
 * message in the error view. The details button opens UPassMemberShipPlansDetailsActivity.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mazade.ubuy.adapter.UPassMembershipPaymentAdapter;
import com.app.mazade.ubuy.adapter.UPassMembershipPlanAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.MyUPassMembershipPlan;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.SelctedLineareLayout;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.lang.reflect.Type;

public class UPassMemberShipPlansActivity extends BaseActivity implements Runnable {
    public Context context;
    public View errorView;
    public TextView errorMessage;
    public BaseData<MyUPassMembershipPlan> membershipData;
    public ListView planList;
    public ListView paymentList;
    public SelctedLineareLayout tabsSelector;
    public RequestedServiceDataModel requestModel;
    public TextView detailsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upass_menber_ship_plans_activity);
        tabsSelector = findViewById(R.id.tabs_selectore);
        paymentList = findViewById(R.id.mypayment);
        planList = findViewById(R.id.myplan);
        errorView = findViewById(R.id.error);
        errorMessage = findViewById(R.id.error_message);
        detailsButton = findViewById(R.id.parches);
        // The activity itself is the listener; onClick below opens the details screen when the
        // clicked view's id matches this button.
        detailsButton.setOnClickListener(this);
        tabsSelector.init();
        // Tab 0 is selected at start, which matches the plan list being the one onSuccess makes
        // visible.
        tabsSelector.setselected(0);
        this.context = this;
        tabsSelector.setOnItemSelectListener(new SelctedLineareLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int itemindex, View view, View selectedview) {
                // Index 0 shows the plan list and 1 the payment list; any other index leaves both
                // lists as they are.
                switch (itemindex) {
                    case 0:
                        paymentList.setVisibility(View.GONE);
                        planList.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        paymentList.setVisibility(View.VISIBLE);
                        planList.setVisibility(View.GONE);
                        break;
                }

            }
        });
        setupNavigationDrawer(47, new Intent(UPassMemberShipPlansActivity.this, UPassMemberShipPlansActivity.class));
        setupLayout();
        loadMyPlan();
    }

    public void loadMyPlan() {
        try {
            // A new request model replaces the field on each call; the request code set below is
            // what onSuccess matches to recognise this reply.
            requestModel = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000088);
            baseRequestData.setLoading(true);
            // The anonymous TypeToken subclass keeps the full generic type, so the reply is parsed
            // as BaseData of MyUPassMembershipPlan; the cast in onSuccess relies on this.
            Type type = new TypeToken<BaseData<MyUPassMembershipPlan>>() {
            }.getType();
            requestModel.setResponseType(type);
            requestModel.setRequestData(baseRequestData);

            requestModel.putParam("customer_id", PreferenceConnector.getCustomerId(context));
            // Falls back to store id "1" when no store id has been saved.
            requestModel.putParam("store_id", PreferenceConnector.getString(context, "storeid", "1"));
            requestModel.setPath(Utils.getBaseUrl(this) + "getMembershipMyPlan");
            requestModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the details button is handled here; every click still reaches the base class call
        // above first.
        if (v.getId() == R.id.parches) {
            Intent intent = new Intent(v.getContext(), UPassMemberShipPlansDetailsActivity.class);
            v.getContext().startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String successString, BaseRequestData baseRequestData) {
        super.onSuccess(successString, baseRequestData);
    }

    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
        // Replies are told apart by the request code they were sent with; only 1000088, from
        // loadMyPlan, is handled here, and every reply, handled or not, reaches the base class
        // afterwards.
        switch (baseRequestData.getRequestCode()) {
            case 1000088:
                membershipData = (BaseData<MyUPassMembershipPlan>) baseResponseData;
                if (membershipData.isSuccess()) {
                    errorView.setVisibility(View.GONE);
                    // Both adapters come from the same reply, so the two tabs always show data
                    // from one response.
                    UPassMembershipPlanAdapter pland = new UPassMembershipPlanAdapter(this, membershipData.getData().packages);
                    UPassMembershipPaymentAdapter payment = new UPassMembershipPaymentAdapter(this, membershipData.getData().payment_history_collection);
                    planList.setAdapter(pland);
                    paymentList.setAdapter(payment);
                    // After a successful load the plan list is shown and the payment list hidden,
                    // the same state as tab 0.
                    paymentList.setVisibility(View.GONE);
                    planList.setVisibility(View.VISIBLE);
                } else {
                    // When the reply reports no success, the lists keep any adapters they had and
                    // the server's message is shown instead.
                    errorView.setVisibility(View.VISIBLE);
                    errorMessage.setText(membershipData.getMessage());
                }
                break;
        }
        super.onSuccess(baseResponseData, baseRequestData);
    }

    @Override
    public void onFailure(String failureString, BaseRequestData baseRequestData) {
        super.onFailure(failureString, baseRequestData);
    }

    @Override
    public void onNoNetwork(String networkErrorString, BaseRequestData baseRequestData) {
        super.onNoNetwork(networkErrorString, baseRequestData);
    }

    @Override
    public void run() {
        finish();
    }

    public final void setupLayout() {
    }
}
