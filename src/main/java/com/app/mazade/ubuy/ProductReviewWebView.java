/*
 * Shows a product's user review screen. onCreate reads the product id, title and image from the
 * intent, builds a ProductReviewOfUserDetail around the product_u_review view and opens its review
 * dialog. Only after that does it request the rating options. The ratings arrive in onSuccess
 * under request code 1000045 and are handed to that same review helper, which therefore must exist
 * before loadRatings runs. Returning from request 116 reloads the helper's review web view when an
 * Amazon store is set.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;

import com.app.mazade.ubuy.comman.data.ProductReviewOfUserDetail;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.RatingData;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

public class ProductReviewWebView extends BaseActivity{

    public String productId;
    public String productTitle, imageUrl;

    /**
     * Fetches the ratings endpoint for the current store, which defaults to "1", without a
     * progress indicator. An error while building the request is logged, and the helper then gets
     * no rating data.
     */
    public void loadRatings() {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000045);
            serviceRequest.setRequestData(baseRequestData);
            serviceRequest.setEndpoint(Utils.getBaseUrl(this) + "ratings");
            serviceRequest.putObject("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            serviceRequest.setResponseType(new TypeToken<BaseData<RatingData>>() {
            }.getType());
            serviceRequest.loadSilently();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 116 is handled here and not passed to super; it reloads the review page only
        // when the helper exists and a store is set.
        if(requestCode == 116){
            if(reviewDetail != null && PreferenceConnector.isAmazonStoreSet(this)){
                reviewDetail.loadReviewWebView();
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public ProductReviewOfUserDetail reviewDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_review_view);
        setupNavigationDrawer(57, getIntent());
        productId = getIntent().getStringExtra("product_id");
        productTitle = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("image");
        // A missing title or image is passed as an empty string, while productId is passed as read
        // and may be null.
        reviewDetail = new ProductReviewOfUserDetail(findViewById(R.id.product_u_review), this, productId,
                productTitle != null?productTitle:"", imageUrl != null?imageUrl:"");
        reviewDetail.createReviewDialog();

        loadRatings();
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {
        int requestCode = requestData.getRequestCode();
        switch (requestCode) {
            case 1000045: {
                // The response is cast to rating data and given to the review helper; other
                // request codes are ignored.
                BaseData<RatingData> ratingResp = (BaseData<RatingData>) response;
                reviewDetail.setRatingData(ratingResp);
            }
        }
    }

    @Override
    public void onSuccess(String response, BaseRequestData requestData) {
        super.onSuccess(response, requestData);
    }

    @Override
    public void onFailure(String msg, BaseRequestData requestData) {
        super.onFailure(msg, requestData);
    }
}
