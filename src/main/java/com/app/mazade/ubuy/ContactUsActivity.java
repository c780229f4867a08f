/*
 * Shows contact information in a WebView. onCreate loads a page whose address is the stored "url"
 * preference followed by the contacts path for the stored store id, with a progress bar while the
 * page loads, and then sets up the navigation drawer with the launching extras. A click on
 * R.id.save calls onSaveClick, which does nothing, and every click also reaches the base handler.
 * The network callbacks pass their arguments straight on to BaseActivity.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.app.mazade.ubuy.comman.data.LoadWebViewData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.telsavio.R;

public class ContactUsActivity extends BaseActivity implements Runnable {
    /**
     * Set to this activity in onCreate before the preference reads that use it.
     */
    public Context context;
    public Handler handler = new Handler();
    public LoadWebViewData webViewData;

    private void initView() {
    }

    public void onSaveClick() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // The save handler runs before the base onClick, which still runs for every view.
        if (view.getId() == R.id.save) {
            onSaveClick();
        }
        super.onClick(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_contact_us);
        this.webViewData = new LoadWebViewData(null, null, null);
        this.context = this;
        Intent intent = new Intent(this, ContactUsActivity.class);
        // The store id falls back to "1" when none is saved; the page load starts before the
        // drawer is set up.
        this.webViewData.loadPage((WebView) findViewById(R.id.webview), PreferenceConnector.getString2(this.context, "url", "") + StaticUrlUtils.getContactsUrl(this, PreferenceConnector.getString2(this.context, "storeid", "1")), (TransparentProgressBar) findViewById(R.id.web_progress));
        // Copies the launching extras so the drawer Intent carries the same values this screen was
        // opened with.
        intent.putExtras(getIntent());
        setupNavigationDrawer(7, intent);
        initView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(String responseMessage, BaseRequestData baseRequestData) {
        baseRequestData.getRequestCode();
        super.onFailure(responseMessage, baseRequestData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNoNetwork(String responseMessage, BaseRequestData baseRequestData) {
        super.onNoNetwork(responseMessage, baseRequestData);
        baseRequestData.getRequestCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData baseRequestData) {
        baseRequestData.getRequestCode();
        super.onSuccess(responseData, baseRequestData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(String successMessage, BaseRequestData baseRequestData) {
        baseRequestData.getRequestCode();
        super.onSuccess(successMessage, baseRequestData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
    }
}
