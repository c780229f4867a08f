/*
 * Offers to invite contacts. The share button opens ContatPickerActivity for a result under
 * request code 1000, and a successful pick is forwarded to InvitationsActivity with everything the
 * picker returned. The no-thanks button closes the screen.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.SnackBarCreate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

public class ReferToShareContactActivity extends BaseActivity {

    public ImageLoader imageLoader;



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.no_thanks:
                finish();
                break;
            case R.id.share_contact:
                startActivityForResult(new Intent(this, ContatPickerActivity.class), 1000);
                break;

            }
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = this;
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_allow_access_contact);
        Intent i = new Intent(this, ReferToShareContactActivity.class);
        setupNavigationDrawer(32,i);
        findViewById(R.id.share_contact).setOnClickListener(this);
        findViewById(R.id.no_thanks).setOnClickListener(this);
    }




    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        super.onSuccess(data, requestData);
        // Any successful response that reaches this screen shows a snackbar with the p_slip_upload
        // text.
        SnackBarCreate.showSnackBar(this, null, getString(R.string.p_slip_upload), 0);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only request code 1000 with RESULT_OK is handled, and cancelled picks do nothing. The
        // picker's extras are copied to the invitation screen as they are, so data must be
        // non-null here.
        if (requestCode == 1000 && responseCode == RESULT_OK) startActivity(new Intent(this, InvitationsActivity.class).putExtras(data));
    }

}
