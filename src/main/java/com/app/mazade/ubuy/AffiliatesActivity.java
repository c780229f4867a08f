/*
 * Shows the signed-in customer's affiliate balance and sends its buttons to the balance and
 * withdrawal, links-and-coupon, commission and help screens. onCreate sends one details request.
 * onSuccess keeps the parsed reply in affiliatesData and fills in the balance text. The balance,
 * withdraw and links buttons read that field, so they do nothing until the reply has arrived.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.comman.data.UserTraking;
import com.app.mazade.ubuy.data.Affiliates;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class AffiliatesActivity extends BaseActivity {

	/**
	 * Set only by onSuccess; its affiliates_detail supplies the balance, identify code and coupon
	 * code that onClick passes on as extras.
	 */
	public BaseData<Affiliates> affiliatesData;
	public Context activityContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiliates);
		activityContext = this;
		Intent intent = new Intent (AffiliatesActivity.this, AffiliatesActivity.class);
		// The drawer is given an intent that points back to this same screen.
		setupNavigationDrawer(45, intent);
		UserTraking.track(activityContext);
		// The reply to this request is handled in onSuccess below.
		requestAffiliateDetails();
		setClickListeners();

	}

	public final void setClickListeners() {
		findViewById(R.id.blance).setOnClickListener(this);
		findViewById(R.id.withdraw).setOnClickListener(this);
		findViewById(R.id.affiliates_home).setOnClickListener(this);
		findViewById(R.id.links_and_coupan).setOnClickListener(this);
		findViewById(R.id.commitions).setOnClickListener(this);
	}

	public void requestAffiliateDetails () {
		try {
			serviceRequest = new RequestedServiceDataModel(this, this);
			BaseRequestData bsreqdata = new BaseRequestData();
			bsreqdata.setRequestCode(1000078);
			serviceRequest.setRequestData(bsreqdata);
			serviceRequest.setResponseType(new TypeToken<BaseData<Affiliates>>() {}.getType());
			serviceRequest.setPath(Utils.getBaseUrl(activityContext)
					+ "customer/affiliates/getdetails");
			// store_id falls back to "1" when no storeid preference is saved. Any exception while
			// building or sending the request is only logged, and nothing is shown to the user.
			serviceRequest.addParam("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
			serviceRequest.addParam("user_id", PreferenceConnector.getCustomerId(activityContext));
			serviceRequest.execute();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}	
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// blance has no break, so it falls through to the withdraw case, and both buttons open the
		// balance screen with the current balance as the affiliates.amount extra.
		case R.id.blance:
			
		case R.id.withdraw:
			// A tap before the details reply arrives is ignored, and the early return also skips
			// super.onClick.
			if (affiliatesData == null) return;
			Intent intent = new Intent (activityContext, AffiliatesBalanceActivity.class);
			intent.putExtra("affiliates.amount", affiliatesData.getData().affiliates_detail.balance);
			startActivity(intent);
			break;
		case R.id.links_and_coupan:
			if (affiliatesData == null) return;
			Intent linksIntent = new Intent (activityContext, AffiliatesLinksAndCouponActivity.class);
			// Both codes come from the same details reply and are passed as the uniq.code and
			// coupon.code extras.
			linksIntent.putExtra("uniq.code", this.affiliatesData.getData().affiliates_detail.identify_code);
			linksIntent.putExtra("coupon.code", this.affiliatesData.getData().affiliates_detail.coupon_code);			
			startActivity(linksIntent);
			break;
		case R.id.commitions:
			startActivity(new Intent(activityContext, AffiliatesCommissionActivity.class));
			break;
		case R.id.affiliates_home:
			Intent webIntent = new Intent (this, WebDetailView.class);
			// The help page address comes from PreferenceHelper and is passed as the web.url
			// extra.
			webIntent.putExtra("web.url", PreferenceHelper.getaffiliatehelpUrl (this));
			startActivity(webIntent);
			break;

		default:
			break;
		}
		// Reached for every id except the early returns above, so the base class still sees these
		// clicks.
		super.onClick(view);
	}
	
	@Override
	public void onSuccess(BaseResponseData response, BaseRequestData reqbase) {
		// The cast assumes the reply is BaseData<Affiliates>, the response type set on the only
		// request this screen sends.
		affiliatesData = (BaseData<Affiliates>) response;
		TextView balance = (TextView) findViewById(R.id.balance_amount);
		balance.setText(affiliatesData.getData().affiliates_detail.balance);
		
	}
	
	@Override
	public void onNoNetwork(String error, BaseRequestData response) {
		super.onNoNetwork(error, response);
	}
	
	@Override
	public void onSuccess(String response, BaseRequestData reqbase) {
		
	}
	
	@Override
	public void onFailure(String response, BaseRequestData reqbase) {
		
	}
}
