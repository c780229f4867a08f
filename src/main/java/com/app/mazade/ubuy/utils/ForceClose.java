/*
 * Shows a full-screen notice with three asset images, two counters that count up from zero after a
 * one-second delay, and one button whose label depends on whether the stored user data holds a
 * customer id. Tapping the button sends the intent's "data" JSON and "action" extra, with user and
 * device details, to the customer/logout endpoint. Either success callback closes the screen,
 * first opening NewLoginActivity when the user had no customer id. A failure or a lost network
 * leaves the screen open.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.widget.CountAnimationTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;
import com.telsavio.screen.login.NewLoginActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceClose extends Activity implements ResponseDelegate {

    public ImageLoader imageLoader;
    /**
     * Filled in onCreate and animated by startCountAnimation, which runs one second later.
     */
    public CountAnimationTextView aheadCounter,behindCounter;
    /**
     * Set once in onCreate. It picks the button label and the counter ranges, and it decides
     * whether onSuccess opens the login screen.
     */
    public boolean isLoggedIn;
    public TextView signUpNotify;
    /**
     * Builds the request and starts it with request code 1000056. This activity implements
     * ResponseDelegate and is handed to the model, so the onSuccess, onFailure and onNoNetwork
     * methods below receive the outcome.
     */
    public final void logout() {
        RequestedServiceDataModel oModel = new RequestedServiceDataModel(this, this);
        BaseRequestData oRequestData = new BaseRequestData();
        oRequestData.setRequestCode(1000056);
        oModel.setRequestData(oRequestData);
        oModel.setEndpoint(Utils.getBaseUrl(this) + "customer/logout");

        try {
            // If the "data" extra is not valid JSON, the JSONException is logged and the request
            // goes out without a body.
            JSONObject gaError = new JSONObject(getIntent().getStringExtra("data"));
            oModel.setBody(gaError);
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
        // Sends the literal "not login" when the stored email is null. Otherwise it sends the
        // email, read through a second getUserDataNew call.
        oModel.putParam("email", PreferenceConnector.getUserDataNew(this).getData().getEmail() == null ? "not login" : PreferenceConnector.getUserDataNew(this).getData().getEmail());
        oModel.putParam("website_id", "" + PreferenceConnector.getString2(this, "website_id", ""));
        // String concatenation turns a missing "action" extra into the text "null" instead of a
        // null parameter.
        oModel.putParam("webserviceaction", "" + getIntent().getStringExtra("action"));
        oModel.putParam("referername", "android");
        oModel.putParam("devicetoken", GCM.getRegistrationId(this));
        oModel.loadWithProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forceclose);
        signUpNotify = (TextView) findViewById(R.id.sign_up_notify);
        aheadCounter = (CountAnimationTextView) findViewById(R.id.ahead);
        behindCounter = (CountAnimationTextView) findViewById(R.id.behind);
        // A non-null cid counts as logged in, whatever the other stored fields hold.
        isLoggedIn = PreferenceConnector.getUserDataNew(this).getData().getCid() != null ? true : false;
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("assets://images/ubuy_traffic_image_new.png", ((ImageView) findViewById(R.id.shopping_image)));
        imageLoader.displayImage("assets://images/ubuy_traffic_image.png", ((ImageView) findViewById(R.id.group_image)));
        imageLoader.displayImage("assets://images/crash_bg.png", ((ImageView) findViewById(R.id.trafic_bg_image)));
        // Both branches attach a listener that calls logout(). Only the button text differs.
        if (isLoggedIn) {
            signUpNotify.setText(R.string.notify_me);
            signUpNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });
        } else {
            signUpNotify.setText(R.string.sign_up);
            signUpNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });
        }
        // A Handler created on the main thread in onCreate runs the posted task on that same
        // thread, 1000 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCountAnimation();
            }
        },1000L);

    }

    /**
     * Each counter animates over 10 seconds from 0 to a random target. Logged-in users get
     * 7000–15000 ahead and 13000–19000 behind. Other users get 19000–30000 and 17000–25000. The
     * "###,###,###" pattern groups digits, so 12345 displays as "12,345".
     */
    public void startCountAnimation() {
        if (isLoggedIn){
            aheadCounter.setDecimalFormat(new DecimalFormat("###,###,###")).setDuration(10000L).animateRange(0, NumberUtils.randomInRange(7000,15000));
            behindCounter.setDecimalFormat(new DecimalFormat("###,###,###")).setDuration(10000L).animateRange(0, NumberUtils.randomInRange(13000, 19000));
        }else {
            aheadCounter.setDecimalFormat(new DecimalFormat("###,###,###")).setDuration(10000L).animateRange(0, NumberUtils.randomInRange(19000, 30000));
            behindCounter.setDecimalFormat(new DecimalFormat("###,###,###")).setDuration(10000L).animateRange(0, NumberUtils.randomInRange(17000, 25000));
        }
        // The listeners are attached just after the 10-second animations start, so they are in
        // place before either one ends.
        aheadCounter.setListener(new CountAnimationTextView.CountAnimationListener() {
            @Override
            public void onAnimationStart2(Object animation) {
            }

            // When a count finishes, resetDecimalFormat is applied to its view.
            @Override
            public void onAnimationEnd2(Object animation) {
                if (aheadCounter != null)
                    aheadCounter.resetDecimalFormat();
            }
        });
        behindCounter.setListener(new CountAnimationTextView.CountAnimationListener() {
            @Override
            public void onAnimationStart2(Object animation) {
            }

            @Override
            public void onAnimationEnd2(Object animation) {
                if (behindCounter != null)
                    behindCounter.resetDecimalFormat();
            }
        });
    }

    /**
     * Without a customer id, opens NewLoginActivity with isFromLogin set. In both cases this
     * screen then finishes.
     */
    @Override
    public void onSuccess(BaseResponseData baseResponseData, BaseRequestData baseRequestData) {
        if (!isLoggedIn) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            intent.putExtra("isFromLogin",true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Same behaviour as the other onSuccess overload, for string responses.
     */
    @Override
    public void onSuccess(String s, BaseRequestData baseRequestData) {
        if (!isLoggedIn) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            intent.putExtra("isFromLogin",true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Empty, so a failed request leaves the screen and the button in place for another tap.
     */
    @Override
    public void onFailure(String s, BaseRequestData baseRequestData) {
    }

    @Override
    public void onNoNetwork(String s, BaseRequestData baseRequestData) {
    }
}
