package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.mazade.ubuy.adapter.RewardPointRecyclerAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.RewardPointData;
import com.app.mazade.ubuy.gson.RewardPointMessageArray;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.telsavio.R;

/**
 * Lists the customer's reward point transactions from "getMyRewardpoints". If the list comes back
 * empty or missing, the "no_product" view is shown instead.
 */
public class RewardRecentHistoryActivity extends BaseActivity {

    public Context activityContext;
    public TextView headingText;
    public EasyRecyclerView addressList;
    public RewardPointRecyclerAdapter rewardPointAdapter;
    public BaseData responseData;
    public RequestedServiceDataModel requestedServiceModel;

    private void initViews() {

    }

    public void loadRewardPoints() {
        try {
            requestedServiceModel = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            // onResponseReceived matches this request code. Change both together, or the response
            // is handed to the base class without filling the list.
            baseRequestData.setRequestCode(1000089);
            // Transaction values in this response are parsed with RewardPointMessageArray rather
            // than by Gson's default mapping.
            baseRequestData.registerTypeAdapter(new TypeToken<RewardPointData.Transaction>() {
            }.getType(), new RewardPointMessageArray());
            requestedServiceModel.setRequestData(baseRequestData);
            requestedServiceModel.setResponseType(new TypeToken<BaseData<RewardPointData>>() {
            }.getType());
            requestedServiceModel.setPath(Utils.getBaseUrl(activityContext) + "getMyRewardpoints");
            requestedServiceModel.addParam("customer_id", PreferenceConnector.getCustomerId(activityContext));
            // If no "storeid" has been stored, the request is sent with store "1".
            requestedServiceModel.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            requestedServiceModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onNoNetwork(String connection_error, BaseRequestData baseRequestData) {
        super.onNoNetwork(connection_error, baseRequestData);
    }

    @Override
    public void onFailure(String cancelled_msg, BaseRequestData baseRequestData) {
        super.onFailure(cancelled_msg, baseRequestData);
    }

    @Override
    public void onSuccess(String hide_loader_msg, BaseRequestData baseRequestData) {
        super.onSuccess(hide_loader_msg, baseRequestData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_recent_transaction);
        activityContext = this;
        headingText = ((TextView) findViewById(R.id.heading));
        headingText.setText(R.string.recent_transactions);
        findViewById(R.id.heading_top).setBackgroundResource(R.drawable.home_item_title_bg);

        Intent intent = new Intent(this, RewardRecentHistoryActivity.class);
        setupNavigationDrawer(50, intent);

        initViews();
        addressList = (EasyRecyclerView) findViewById(R.id.address_list);
        // The adapter starts with no items; onResponseReceived fills it.
        rewardPointAdapter = new RewardPointRecyclerAdapter(this, null);
        addressList.setAdapter(rewardPointAdapter);
        // One span, so the staggered grid acts as a single vertical column.
        addressList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.dpToPx(1, this));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        addressList.addItemDecoration(itemDecoration);

        // This runs last so that the adapter is already attached when the response adds items.
        loadRewardPoints();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData baseRequestData) {
        // Only this screen's request is handled here. Every response still reaches the base class
        // below.
        if (baseRequestData.getRequestCode() == 1000089) {
            responseData = (BaseData) response;
            RewardPointData rewardPointData = (RewardPointData) responseData.getData();
            if (rewardPointData != null && rewardPointData.rewardpointData != null) {
                rewardPointAdapter.addAll(rewardPointData.rewardpointData.transaction);
            }

            // The empty state covers four cases: no data, no rewardpointData, a null transaction
            // list, or an empty one. Nothing hides it again.
            if (responseData.getData() == null || (((RewardPointData) responseData.getData()).rewardpointData == null ||
                    ((RewardPointData) responseData.getData()).rewardpointData.transaction == null ||
                    ((RewardPointData) responseData.getData()).rewardpointData.transaction.size() == 0
            )) {
                findViewById(R.id.no_product).setVisibility(View.VISIBLE);
            }
        }
        super.onSuccess(response, baseRequestData);
    }

}
