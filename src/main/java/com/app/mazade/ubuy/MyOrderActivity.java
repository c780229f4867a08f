/*
 * Lists the user's orders split by store, with one tab per store. onCreate sets up the store strip
 * and the tab host and requests the order list under code 1000021. When that response arrives,
 * onSuccess adds a store item to the strip and an OrderListFragment tab for each store entry, each
 * tab tagged with its index. It then selects the store marked "yes". Selecting an item in the
 * strip switches to the tab with the same index tag, and the strip is hidden when there is at most
 * one store.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.app.mazade.ubuy.custom.view.ModusGoFragmentTabHost;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.OrderListData;
import com.app.mazade.ubuy.fragment.OrderListFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.SelctedOnSelectedLineareLayout;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

public class MyOrderActivity extends BaseActivity {

    public FragmentManager fragmentManager;
    public ModusGoFragmentTabHost tabHost;
    public SelctedOnSelectedLineareLayout storeLayout;
    public LinearLayout.LayoutParams itemLayoutParams;
    public Context context;
    public RequestedServiceDataModel requestModel;
    public BaseData orderData;

    private void setupPlaceholder() {

    }



    /**
     * The string tag given here is what setCurrentTabByTag matches later; onSuccess uses the
     * store's index as the tag.
     */
    public void addTab(String paramString, Class paramClass, Bundle paramBundle) {
        this.tabHost.addTabWithTag(paramString, paramClass, paramBundle);
    }

    public void fetchOrders(){
        try {
            this.requestModel = new RequestedServiceDataModel(this, this);

            BaseRequestData localRequest = new BaseRequestData();
            localRequest.setRequestCode(1000021);
            // Marks this request as a loading request; the reset and commission screens do not set
            // this.
            localRequest.setLoading(true);

            this.requestModel.setRequestData(localRequest);
            this.requestModel.setResponseType(new TypeToken<BaseData<OrderListData>>() {
            }.getType());

            this.requestModel.setPath(Utils.getBaseUrl(this.context) + "customer/orderslist");

            this.requestModel.addParam("user_id", PreferenceConnector.getUserId(this.context));
            this.requestModel.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            this.requestModel.addParam("website_id", PreferenceConnector.getString2(this.context, "website_id", ""));

            this.requestModel.execute();

        } catch (Exception localException) {
            ExceptionUtils.logException(localException);
        }
    }

    @Override
    public void onNoNetwork(String paramCommand, final BaseRequestData paramRequestData) {
        super.onNoNetwork(paramCommand, paramRequestData);

        paramRequestData.getRequestCode();
    }

    @Override
    public void onFailure(String paramCommand, final BaseRequestData paramRequestData) {
        super.onFailure(paramCommand, paramRequestData);

    }

    @Override
    public void onSuccess(String paramCommand, final BaseRequestData paramRequestData) {
        super.onSuccess(paramCommand, paramRequestData);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View paramView) {

        // This switch has only a default, so every click goes to BaseActivity.
        switch (paramView.getId()) {
            default:
                super.onClick(paramView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        storeLayout = (SelctedOnSelectedLineareLayout)findViewById(R.id.main_store_layout);
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

        this.context = this;
        this.fragmentManager = getSupportFragmentManager();
        // The tab host is created here and bound at the end of onCreate to container_inner through
        // fragmentManager. The store tabs are added to it in onSuccess.
        this.tabHost = new ModusGoFragmentTabHost(this);


        setupNavigationDrawer(11, new Intent(this, MyOrderActivity.class));

        setupPlaceholder();
        fetchOrders();

        storeLayout.setBackgroundColor(getResources().getColor(R.color.my_order_divider));
        storeLayout.setPadding(0,(int) ScreenUtils.dpToPx(5, this),0,0);

        // Setup store menu layout
        storeLayout.setOnItemSelectListener(new SelctedOnSelectedLineareLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int i, View paramView, View paramView1) {
                // The tag i + "" matches the index tag given to addTab in onSuccess.
                MyOrderActivity.this.tabHost.setCurrentTabByTag(i + "");
                MyOrderActivity.this.storeLayout.setselected(i);
            }
        });

        tabHost.setup(this, fragmentManager, R.id.container_inner);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(BaseResponseData paramBaseResponseData, BaseRequestData paramRequestData) {
        super.onSuccess(paramBaseResponseData, paramRequestData);

        if (paramRequestData.getRequestCode() == 1000021){
            this.orderData = (BaseData) paramBaseResponseData;
            // Stays 0 when no store is marked "yes". When several are marked, the last one wins:
            // for [no, yes, yes], position ends at 2.
            int position = 0;

            for(int i = 0;i < ((OrderListData) this.orderData.getData()).storedata.size();i++){
                // Inflated with no parent; its size comes from itemLayoutParams when it is added
                // to the strip (wrap width, full height, weight 1).
                View localView = this.layoutInflater.inflate(R.layout.main_stores_item_layout,null);
                TextView code = (TextView)localView.findViewById(R.id.code);

                code.setSingleLine(true);

                code.setText(((OrderListData) this.orderData.getData()).storedata.get(i).title);

                this.storeLayout.addView(localView,itemLayoutParams);

                Bundle args = new Bundle();
                args.putString("web.url",((OrderListData) this.orderData.getData()).storedata.get(i).url);
                args.putString("store",((OrderListData) this.orderData.getData()).storedata.get(i).store);
                // "name" gets the same store value as "store".
                args.putString("name",((OrderListData) this.orderData.getData()).storedata.get(i).store);
                args.putString("website_id", ((OrderListData) this.orderData.getData()).storedata.get(i).website_id);
                args.putString("store_id", ((OrderListData) this.orderData.getData()).storedata.get(i).store_id);

                // "yes" is compared ignoring case. Only the selected store's fragment gets the
                // flag as true, under the key "seletected".
                if(((OrderListData) this.orderData.getData()).storedata.get(i).selected.equalsIgnoreCase("yes")){
                    args.putBoolean("seletected", true);
                    position = i;
                }else {
                    args.putBoolean("seletected", false);
                }
                addTab(i+"", OrderListFragment.class, args);
            }

            // Click handling is enabled on the strip items, then the strip and the tab host are
            // moved to the chosen index.
            storeLayout.setTabClick();
            storeLayout.setselected(position);
            tabHost.refreshTabs();
            onTabViewSelected(storeLayout.getChildAt(position));
            tabHost.setCurrentTabByTag(position+"");

            // With zero or one store entry, the strip is hidden and only the tab content stays
            // visible.
            if(((OrderListData) this.orderData.getData()).storedata.size() <= 1){
                storeLayout.setVisibility(View.GONE);
            }
        }

    }

    public final void onTabViewSelected(View paramView) {
    }
}
