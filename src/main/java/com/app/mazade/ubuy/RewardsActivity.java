/*
 * Reward menu screen with two entries. onCreate sets the layout, the navigation drawer and user
 * tracking, then binds both entries to this activity's onClick. onClick opens a web view on the
 * customer's reward-points URL or starts RewardRecentHistoryActivity, and then passes the click to
 * BaseActivity. Back pops fragments while more than one is stacked and otherwise closes the
 * screen.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.mazade.ubuy.comman.data.UserTraking;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class RewardsActivity extends BaseActivity {

    public Context activityContext;

    /**
     * Both views send their clicks to onClick below, which tells them apart by view id.
     */
    private void bindClickListeners() {
        this.findViewById(R.id.my_rewards).setOnClickListener(this);
        this.findViewById(R.id.recent_transaction).setOnClickListener(this);
    }

    @Override
    public void onNavigationResponse(BaseResponseData responseData, int position, int level) {
        super.onNavigationResponse(responseData, position, level);
    }

    /**
     * This override and the no-network and loader ones below have empty bodies and don't call
     * super, so BaseActivity's own handling does not run for them.
     */
    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData baseRequestData) {

    }

    @Override
    public void onNoNetwork(String connection_error, BaseRequestData baseRequestData) {

    }

    @Override
    public void onFailure(String cancelled_msg, BaseRequestData baseRequestData) {
        super.onFailure(cancelled_msg, baseRequestData);
    }

    @Override
    public void onSuccess(String hide_loader_msg, BaseRequestData baseRequestData) {

    }

    @Override
    public void onBackPressed() {
        // With two or more back stack entries, back goes to the fragment manager's popBackStack.
        // With one or none the activity finishes, so the last fragment is never removed on its own.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_rewards) {
            Intent intent = new Intent(activityContext, WebDetailView.class);
            // The reward-points URL is built from the stored customer id and passed under the
            // "web.url" extra key.
            intent.putExtra("web.url",
                    PreferenceHelper.getmyrewardpointsUrl(activityContext, PreferenceConnector.getCustomerId(this)));
            startActivity(intent);
        } else if (id == R.id.recent_transaction) {
            startActivity(new Intent(activityContext, RewardRecentHistoryActivity.class));
        }
        // Runs after either branch, so BaseActivity also sees every click routed here.
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        activityContext = this;

        // The drawer is given an intent that points back at this activity.
        Intent intent = new Intent(this, RewardsActivity.class);
        setupNavigationDrawer(49, intent);

        UserTraking.track(activityContext);
        // Runs after setContentView, since it looks the two views up in that layout.
        bindClickListeners();
    }
}
