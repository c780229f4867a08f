/*
 * Menu screen for store credit: each of its four buttons opens one credit screen (own credits,
 * send, redeem a code, gift cards). It sends no requests of its own, and its two success callbacks
 * and its failure callback do nothing.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.mazade.ubuy.comman.data.UserTraking;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.telsavio.screen.mycredit.MyCreditActivity;
import com.telsavio.R;

public class CreditsActivity extends BaseActivity{

	public Context activityContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits);
		activityContext = this;
		Intent intent = new Intent(CreditsActivity.this, CreditsActivity.class);
		setupNavigationDrawer(37, intent);
		UserTraking.track(activityContext);
		setClickListeners ();
	}
	
	@Override
	public void onNavigationResponse(BaseResponseData reposne, int position, int resid) {
		super.onNavigationResponse(reposne, position, resid);
	}
	
	public final void setClickListeners() {
		
		findViewById(R.id.my_credits).setOnClickListener(this);
		findViewById(R.id.send_credits).setOnClickListener(this);
		findViewById(R.id.redeem_credits).setOnClickListener(this);
		findViewById(R.id.gitf_cards).setOnClickListener(this);
		
	}
	

	
	
	@Override
	public void onClick(View view) {
		// Each listed id starts its screen and then still passes the click to the base class. Any
		// other id reaches only the base class.
		switch (view.getId()) {
		case R.id.my_credits:
			startActivity(new Intent(activityContext, MyCreditActivity.class));
			break;
		case R.id.send_credits:
			startActivity(new Intent(activityContext, SendCreditActivity.class));
		break;
		case R.id.redeem_credits:
			startActivity(new Intent(activityContext, RedeemCreditCodeActivity.class));
		break;
		case R.id.gitf_cards:
			startActivity(new Intent(activityContext, UCreditGiftCardActivity.class));
			break;
		default:
			break;
		}
		
		super.onClick(view);
	}
	
	@Override
	public void onSuccess(BaseResponseData response, BaseRequestData reqbase) {
		
	}
	
	@Override
	public void onNoNetwork(String error, BaseRequestData response) {
		super.onNoNetwork(error, response);
	}
	
	@Override
	public void onSuccess(String response, BaseRequestData bdata) {

	}
	
	@Override
	public void onFailure(String response, BaseRequestData bdata) {

	}
	
	@Override
	public void onBackPressed() {
		// A fragment is popped only while more than one entry is on the back stack. With 2
		// entries, one is popped and 1 is left; the next back press then finishes the activity
		// instead of popping that last entry.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

}
