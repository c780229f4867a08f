/*
 * Lets a shopper write a product review in a bottom sheet, sends it to the server, and opens the
 * review HTML in a separate screen. init builds the views through setupViews, which wires the
 * write, cancel, submit and review-info clicks. submitReview reads the three dialog inputs and
 * runs an asynchronous request, and its outcome comes back through the ResponseDelegate callbacks.
 * Those callbacks share the dialog and input fields with setupViews, so setupViews must run before
 * any submit. Every callback schedules this object's run on the handler after a two-second delay.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.mazade.ubuy.WebDetailDataView;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductDetailsAmazonData;
import com.app.mazade.ubuy.data.RelatedProductData;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import org.json.JSONArray;

import java.lang.reflect.Type;

public class ProductReviewOfUserAmazonDetail implements ResponseDelegate, Runnable {

    public View rootView;
    public ProductDetailsAmazonData.ProductDetailsAmazonReviewData reviewData;
    /**
     * Must be an Activity, since getActivity casts it and setupViews inflates the dialog through
     * that cast.
     */
    public Context context;
    public LoadWebViewDetailData webViewDetailData;
    public String productId;
    public RequestedServiceDataModel requestService;
    public BottomSheetDialog bottomSheetDialog;
    public View dialogView;
    public WebView reviewWebView;
    public LinearLayout reviewInfoLayout;
    public EditText nickNameInput;
    public EditText summaryInput;
    public EditText reviewInput;
    public View submitButton;
    public Handler handler;
    public View reviewItemView;

    public ProductReviewOfUserAmazonDetail(View rootView, ProductDetailsAmazonData.ProductDetailsAmazonReviewData reviewData, Context context, String productId) {
        this.rootView = rootView;
        this.reviewData = reviewData;
        this.context = context;
        this.productId = productId;
        webViewDetailData = new LoadWebViewDetailData(null);
        // The no-argument Handler posts to the looper of the thread that builds this object, which
        // is where the callbacks' delayed run executes.
        handler = new Handler();
    }

    /**
     * Throws ClassCastException when context is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    /**
     * Sends only when nickname, summary and review are all non-blank after trimming; otherwise it
     * shows a fill-all-fields toast and sends nothing. A new request with this object as delegate
     * is built on each call, so results arrive in the onSuccess, onFailure or onNoNetwork methods
     * below. Any exception is logged and swallowed, including one from a null input field when
     * setupViews has not run.
     */
    public void submitReview() {
        try {
            if (!nickNameInput.getText().toString().trim().equalsIgnoreCase("") && !reviewInput.getText().toString().trim().equalsIgnoreCase("") && !summaryInput.getText().toString().trim().equalsIgnoreCase("")) {
                JSONArray ratingArray = new JSONArray();
                requestService = new RequestedServiceDataModel(context, this);
                BaseRequestData requestData = new BaseRequestData();
                requestData.setRequestCode(1000012);
                requestService.setRequestData(requestData);
                requestService.setPath(Utils.getBaseUrl(context) + "submitproductratingform");
                requestService.addParam("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
                requestService.addParam("product_id", productId);
                requestService.addParam("user_id", "");
                requestService.addParam("detail", productId);
                requestService.addParam("nickname", nickNameInput.getText().toString());
                requestService.addParam("title", summaryInput.getText().toString());
                requestService.addParam("detail", reviewInput.getText().toString());
                // ratingArray is created empty, and nothing is added to it before it is sent.
                requestService.addParam("ratings", ratingArray);
                // The anonymous TypeToken subclass keeps the generic BaseData<RelatedProductData>
                // type, so the response can be parsed into it.
                Type responseType = new TypeToken<BaseData<RelatedProductData>>() {
                }.getType();
                requestService.setResponseType(responseType);
                requestService.execute();
            } else {
                Utils.showToast(context, R.string.fill_all_field);
                return;
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Each call inflates a new bottom sheet and replaces the dialog and input fields held here, so
     * a second call detaches the earlier form.
     */
    public void setupViews() {
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.review_item_view, null);
        bottomSheetDialog.setContentView(dialogView);

        rootView.findViewById(R.id.write_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.show();
            }
        });

        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        reviewWebView = (WebView) rootView.findViewById(R.id.review_webview);
        reviewInfoLayout = (LinearLayout) rootView.findViewById(R.id.review_information);
        nickNameInput = (EditText) dialogView.findViewById(R.id.nick_name);
        summaryInput = (EditText) dialogView.findViewById(R.id.summary);
        reviewInput = (EditText) dialogView.findViewById(R.id.review);
        submitButton = dialogView.findViewById(R.id.submit);
        reviewItemView = rootView.findViewById(R.id.review_item);
        // Prefills the nickname from stored user data and assumes that record and its data object
        // are present.
        nickNameInput.setText(PreferenceConnector.getUserDataNew(context).getData().getName());
        reviewItemView.setVisibility(View.GONE);

        // The post area keeps its layout visibility unless a non-null, non-empty customer id is
        // stored, in which case it is shown.
        if (PreferenceConnector.getCustomerId(context) != null && !PreferenceConnector.getCustomerId(context).equalsIgnoreCase("")) {
            rootView.findViewById(R.id.post_view).setVisibility(View.VISIBLE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReview();
            }
        });

        reviewInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDetailDataView.class);
                // Passes the review HTML under the product.data extra for WebDetailDataView to
                // display.
                intent.putExtra("product.data", reviewData.getHtml());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(BaseResponseData object, BaseRequestData requestData) {
        Utils.showToast(context, R.string.review_post_successfully);
        bottomSheetDialog.dismiss();
        submitButton.setVisibility(View.VISIBLE);
        summaryInput.setText("");
        nickNameInput.setText("");
        reviewInput.setText("");
        handler.postDelayed(this, 2000);
    }

    @Override
    public void onSuccess(String msg, BaseRequestData requestData) {
        handler.postDelayed(this, 2000);
    }

    @Override
    public void onFailure(String msg, BaseRequestData requestData) {
        handler.postDelayed(this, 2000);
        if (msg == null)
            return;
        Utils.showToastText(context, msg);
    }

    @Override
    public void onNoNetwork(String msg, BaseRequestData requestData) {
        handler.postDelayed(this, 2000);
    }

    @Override
    public void run() {

    }
    
    /**
     * Entry point for callers; it only delegates to setupViews.
     */
    public void init() {
        setupViews();
    }
}
