/*
 * Shows the share screen for the customer's referral coupon. It fetches the coupon on creation;
 * onSuccess then saves it, shows the coupon code and commission, and composes shareText. The share
 * buttons only pass shareText to other apps, so they depend on that response; until it arrives
 * shareText is still null and a share carries no text. A terms line carries a clickable span that
 * opens the store's terms page in WebDetailView.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CouponData;
import com.app.mazade.ubuy.delegates.SpanableClick;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.SetTextColorOnTextView;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.TextColorAndTextData;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class ReferToShareActivity extends BaseActivity {


    /**
     * Set from each successful response and also written to preferences there.
     */
    public CouponData coupon;
public TextView giveYouText,shareCodeText;

    /**
     * Message handed to both share actions; filled only in onSuccess.
     */
    public String shareText;
    /**
     * Same request as on the refer-a-friend screen: code 1000058, the coupon endpoint, store_id
     * and an optional user_id, with the response routed to onSuccess.
     */
    public void fetchCouponCode() {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000058);
            serviceRequest.setRequestData(baseRequestData);

            Type type = new TypeToken<BaseData<CouponData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.setEndpoint(Utils.getBaseUrl(appContext) + "customer/affiliates/getcouponcode");


            if (PreferenceConnector.getAmazonStoreValue(appContext) != null && !PreferenceConnector.getAmazonStoreValue(appContext).equalsIgnoreCase("")) {
                serviceRequest.putObject("user_id", PreferenceConnector.getAmazonStoreValue(appContext));
            }

            serviceRequest.putObject("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"));

            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.whats_app_share:
            {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which skips the launch and shows the toast instead. setPackage then limits the
                // send intent to that one app.
                PackageManager pm=appContext.getPackageManager();
                try {

                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");

                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    //Check if package exists or not. If not then code
                    //in catch block will be called
                    waIntent.setPackage("com.whatsapp");

                    waIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    new HashMap<>();
                    appContext.startActivity(waIntent);

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(appContext, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                            .show();
                }

            }
                break;
            case R.id.share_code:
            {
                // Plain-text send wrapped in a chooser so the user picks the target app. This case
                // also fires when the coupon code text is tapped, since shareCodeText is this same
                // share_code view.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT,shareText);
                appContext.startActivity(Intent.createChooser(intent, "Share with"));
                new HashMap<>();
            }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_to_share);
        appContext = this;
        Intent i = new Intent(this, ReferToShareActivity.class);
        setupNavigationDrawer(31,i);
        findViewById(R.id.whats_app_share).setOnClickListener(this);
        findViewById(R.id.invite_contact).setOnClickListener(this);
        findViewById(R.id.share_code).setOnClickListener(this);
        giveYouText= (TextView) findViewById(R.id.give_you);
        // The share_code view doubles as a label and a button: onSuccess rewrites its text, and it
        // also carries the click listener.
        shareCodeText= (TextView) findViewById(R.id.share_code);
        // The coupon request runs asynchronously, while the terms text is set up straight away
        // without waiting for it.
        fetchCouponCode();
        setupTermsText();
    }


    /**
     * Sets the participating text, then builds one span description for the terms wording in the
     * app colour, marks it clickable, and applies it to the same TextView.
     */
    public final void setupTermsText() {
        TextView textView = (TextView) findViewById(R.id.desc);
        textView.setText(getString(R.string.participating));
        ArrayList<TextColorAndTextData> arrayList = new ArrayList<>();
        TextColorAndTextData data = new TextColorAndTextData(getString(R.string.txt_term_condition), getResources().getColor(R.color.app_color));
        data.setClickListener(new SpanableClick() {
            @Override
            public void onSpanClick(View view, String text) {
                Intent termsIntent = new Intent(ReferToShareActivity.this, WebDetailView.class);
                // The URL is built for the stored store id, with "1" as the fallback, and the
                // "terms" page; 53 is passed as the navigation item id.
                termsIntent.putExtra("web.url", StaticUrlUtils.getStaticPageUrl(ReferToShareActivity.this,PreferenceConnector.getString2(ReferToShareActivity.this, "storeid","1"), "terms"));
                termsIntent.putExtra("navigation.item.id", 53);
                startActivity(termsIntent);
            }
        });
        arrayList.add(data.setClickable(true));
        new SetTextColorOnTextView().applySpans(textView, arrayList, this);
    }


    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        super.onSuccess(data, requestData);
        // Saving the coupon again keeps preferences in step with the latest response, not only the
        // one stored by the previous screen.
        coupon = ((BaseData<CouponData>) data).getData();
        PreferenceConnector.saveCouponData(this,coupon);
        shareCodeText.setText(StringUtils.format(getString(R.string.share_code),coupon.programs.get(0).coupon_code));
        // Only the first program is read, so at least one is required. A percentage commission of
        // 10 puts "10%" in both placeholders; a flat 5 with currency code USD puts "5 USD" in
        // both.
        if(coupon.programs.get(0).commission_type.equalsIgnoreCase("percentage"))
        {
            giveYouText.setText(StringUtils.format(getString(R.string.give_you_friend_commission),coupon.programs.get(0).commission+"%",coupon.programs.get(0).commission+"%"));
        }
        else
        {
            giveYouText.setText(StringUtils.format(getString(R.string.give_you_friend_commission),coupon.programs.get(0).commission+" "+coupon.currency_code,coupon.programs.get(0).commission+" "+coupon.currency_code));
        }

        // shareText joins the commission text with secure_url from preferences (empty string if
        // unset), followed by the referral URL built from the coupon code.
        if(coupon.programs.get(0).commission_type.equalsIgnoreCase("percentage"))
        {
            shareText=StringUtils.format(appContext.getString(R.string.share_text),coupon.programs.get(0).commission+"%", PreferenceConnector.getString2(appContext,"secure_url","")+PreferenceHelper.getReffrelUrl(this, coupon.programs.get(0).coupon_code));
        }
        else
        {
            shareText=StringUtils.format(appContext.getString(R.string.share_text),coupon.programs.get(0).commission+" "+coupon.currency_code,PreferenceConnector.getString2(appContext,"secure_url","")+PreferenceHelper.getReffrelUrl(this, coupon.programs.get(0).coupon_code));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
    }

}
