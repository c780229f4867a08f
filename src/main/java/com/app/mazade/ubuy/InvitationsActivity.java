/*
 * Sends referral invitations to the contacts passed in the "SelectedContacts" extra and shows
 * those contacts in a grid. onCreate builds shareText from the first program of the stored coupon
 * data and splits the contacts into phone numbers and email addresses. The send button opens the
 * SMS composer with all the numbers at once and posts all the addresses to the affiliates email
 * service. When onSuccess reports a message, the activity finishes.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.app.mazade.ubuy.contact.Contact;
import com.app.mazade.ubuy.contact.ContactsList;
import com.app.mazade.ubuy.contact.SelectedContactsListAdapter;
import com.app.mazade.ubuy.data.CouponData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.Gson;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class InvitationsActivity extends BaseActivity {

    public CouponData couponData;

    public GridView gridView;
    public SelectedContactsListAdapter selectedAdapter;

    public ArrayList selectedContacts;
    public ArrayList<String> phoneNumbers = new ArrayList<>();
    public ArrayList<String> emailAddresses = new ArrayList<>();

    /**
     * Built once in onCreate and used both as the SMS body and as the email message.
     */
    public String shareText;

    private void initViews() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        setContentView(R.layout.activity_invitation);
        setupNavigationDrawer(34, new Intent(this,InvitationsActivity.class));

        gridView = findViewById(R.id.send_list);
        // The extra must be present; with a null list, selectedContacts.size() below fails.
        selectedContacts = getIntent().getParcelableArrayListExtra("SelectedContacts");
        selectedAdapter = new SelectedContactsListAdapter(this, new ContactsList());
        selectedAdapter.setContacts(selectedContacts);
        gridView.setAdapter(selectedAdapter);
        couponData = PreferenceConnector.getCouponData(InvitationsActivity.this);
        // Needs at least one program. A percentage commission of 10 reads as "10%"; any other type
        // reads as "10 " followed by currency_code. The link is the secure_url preference followed
        // by the referral URL for that program's coupon code.
        if(couponData.programs.get(0).commission_type.equalsIgnoreCase("percentage")){
            shareText = StringUtils.format(appContext.getString(R.string.share_text), couponData.programs.get(0).commission +"%",PreferenceConnector.getString2(appContext,"secure_url", "") + PreferenceHelper.getReffrelUrl(this,couponData.programs.get(0).coupon_code));
        }else {
            shareText = StringUtils.format(appContext.getString(R.string.share_text), couponData.programs.get(0).commission + " " + couponData.currency_code, PreferenceConnector.getString2(appContext,"secure_url", "") + PreferenceHelper.getReffrelUrl(this,couponData.programs.get(0).coupon_code));
        }
        phoneNumbers = new ArrayList<String>();
        emailAddresses = new ArrayList<String>();
        // A contact with a phone number goes only to the SMS list, even if it also has an email. A
        // contact without a phone has its email added, whether or not that email is null.
        for(int i=0;i<selectedContacts.size();i++){
            if(((Contact)selectedContacts.get(i)).phone!=null) {
                phoneNumbers.add(((Contact) selectedContacts.get(i)).phone);
            }else{
                emailAddresses.add(((Contact) selectedContacts.get(i)).email);
            }
        }
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(phoneNumbers.size()>0){
                    // Numbers are joined with semicolons, e.g. "555;666", to form the recipient
                    // list of a single smsto: URI. When both lists are non-empty, one tap sends
                    // both the SMS and the email.
                    sendSmsInvite(StringUtils.join(";",phoneNumbers));
                }
                if(emailAddresses.size()>0){
                    Gson son = new Gson();
                    // The address list becomes a JSON array string here and is parsed back into a
                    // JSONArray in sendEmailInvite.
                    String jsonAddress = son.toJson(emailAddresses);
                    sendEmailInvite(jsonAddress);
                }
            }
        });
        initViews();
    }

    @Override
    public void onSuccess(String show_msg, BaseRequestData requestData) {
        super.onSuccess(show_msg, requestData);
        finish();
    }

    public  void sendSmsInvite(String mobileNumber) {
        String uri = "smsto:" + mobileNumber;
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        smsIntent.putExtra("sms_body", shareText);
        smsIntent.putExtra("compose_mode", true);
        new HashMap<String, String>();
        startActivity(smsIntent);
    }
    public void sendEmailInvite(String emailAddresses) {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData headerData = new BaseRequestData();
            headerData.setRequestCode(1000053);
            serviceRequest.setRequestData(headerData);
            serviceRequest.setPath(Utils.getBaseUrl(appContext) + "customer/affiliates/send_code_email");
            // user_id is sent only when a non-empty id is stored.
            if (PreferenceConnector.getUserId(appContext) != null && !PreferenceConnector.getUserId(appContext).equalsIgnoreCase("")) {
                serviceRequest.putParam("user_id", PreferenceConnector.getUserId(appContext));
            }
            serviceRequest.putParam("subject", "Ubuy referral");
            serviceRequest.putParam("message", shareText);
            // If parsing the string fails, new JSONArray throws a JSONException, which the catch
            // below logs, and no request is executed.
            serviceRequest.putParam("emails",new JSONArray(emailAddresses));
            serviceRequest.execute();
            new HashMap<String, String>();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }
}
