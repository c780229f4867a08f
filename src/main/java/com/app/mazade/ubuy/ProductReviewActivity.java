/*
 * Loads the signed-in user's product reviews from the server into a list. onCreate sets up the
 * list and its adapter, then starts loadReviews, whose response comes back to this activity's
 * onSuccess or onFailure. A "no review posted" message is shown when the request fails or returns
 * no reviews, and hidden otherwise.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mazade.ubuy.adapter.ProductReviewListRecyclerAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductReviewListData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.telsavio.R;

public class ProductReviewActivity extends BaseActivity implements AdaptreCallbacks {

	public Context context;
	public EasyRecyclerView reviewList;
	public BaseData<ProductReviewListData> reviewData;
	/**
	 * Holds the review request in this class's own field rather than the inherited serviceRequest.
	 */
	public RequestedServiceDataModel requestModel;
	public ProductReviewListRecyclerAdapter reviewAdapter;

	/**
	 * Sends the user, store and website ids, with the store falling back to "1" and the website to
	 * an empty string. This activity receives the response. Exceptions while building the request
	 * are logged and no request is sent.
	 */
	public void loadReviews() {
		try {
			requestModel = new RequestedServiceDataModel(this, this);
			BaseRequestData requestData = new BaseRequestData();
			requestData.setRequestCode(1000023);
			requestModel.setRequestData(requestData);
			requestModel.setResponseType(new TypeToken<BaseData<ProductReviewListData>>() {
			}.getType());
			requestModel.setPath(Utils.getBaseUrl(context) + "customer/reviews");
			requestModel.addParam("user_id", PreferenceConnector.getUserId(context));
			requestModel.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
			requestModel.addParam("website_id", PreferenceConnector.getString2(context, "website_id", ""));
			requestModel.execute();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	@Override
	public void onItemClick(final int product_id, final int position, final View view) {
	}

	/**
	 * No ids are handled here, so every click goes to the base class.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		}
		super.onClick(v);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_review);
		context = this;
		((TextView)findViewById(R.id.no_product)).setText(R.string.no_review_posted);
		setupNavigationDrawer(19, new Intent(this, ProductReviewActivity.class));
		initLayout();
		reviewList = (EasyRecyclerView) findViewById(R.id.address_list);
		// The adapter is created before loadReviews runs, because onSuccess calls replaceData on
		// it.
		reviewList.setAdapter(reviewAdapter = new ProductReviewListRecyclerAdapter(this, this));
		reviewList.setLayoutManager(new LinearLayoutManager(this));
		loadReviews();

	}

	/**
	 * A failed load shows the empty-state message and does not call the base class.
	 */
	@Override
	public void onFailure(final String message, final BaseRequestData requestData) {
		findViewById(R.id.no_product).setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(final BaseResponseData responseData, final BaseRequestData requestData) {
		// Every successful response is treated as the review list, since this activity sends only
		// one request type.
		reviewData = (BaseData<ProductReviewListData>) responseData;
		reviewAdapter.replaceData(reviewData);
		
		// Hands the data to the adapter, then shows the empty message when the review list is
		// empty. Example: 0 reviews shows it, 3 reviews hide it. The check assumes the data and
		// its review list are both present.
		if (reviewData.getData().getReviews().size() == 0) {
			findViewById(R.id.no_product).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.no_product).setVisibility(View.GONE);
		}
		super.onSuccess(responseData, requestData);
	}

	@Override
	public void onSuccess(final String message, final BaseRequestData requestData) {
		super.onSuccess(message, requestData);
	}

	public final void initLayout() {

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onNoNetwork(final String message, final BaseRequestData requestData) {
		super.onNoNetwork(message, requestData);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
