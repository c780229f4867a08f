/*
 * Runs a product review panel: a web view listing existing reviews, and a bottom-sheet dialog
 * where the user enters a nickname, a summary, review text and one star rating per rating
 * criterion. createReviewDialog inflates the dialog, wires the write, cancel and submit buttons
 * and loads the review page. setRatingData then adds one rating row per criterion, and
 * submitReview reads those rows back by index and posts the form through
 * RequestedServiceDataModel. Results arrive through the ResponseDelegate callbacks, and a success
 * resets the form. createReviewDialog must run before showDialog, setRatingData or submitReview,
 * because they use the dialog and its views.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.Rating;
import com.app.mazade.ubuy.data.RatingData;
import com.app.mazade.ubuy.data.RelatedProductData;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.app.mazade.ubuy.utils.UrlConfig;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import org.json.JSONArray;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class ProductReviewOfUserDetail implements ResponseDelegate, Runnable {
    public String productId;
    public WebView reviewWebView;

    public LoadWebViewData webViewLoader;
    public EditText nickNameInput;
    public EditText summaryInput;
    public EditText reviewInput;

    public String productTitle;
    public String productImageUrl;

    public View reviewDialogView;
    public Context context;
    public View submitButton;
    public View rootView;
    public BaseData reviewData;
    public BottomSheetDialog reviewDialog;
    public LinearLayout ratingContainer;
    public Handler handler;
    public LayoutInflater layoutInflater = null;

    public ProductReviewOfUserDetail(View rootView, Context context, String productId, String productTitle, String productImageUrl) {
        this.rootView = rootView;
        this.context = context;
        this.productTitle = productTitle;
        this.productImageUrl = productImageUrl;
        this.productId = productId;
        // Built with null arguments; the page itself is loaded later in loadReviewWebView.
        this.webViewLoader = new LoadWebViewData(null, null, null);
        // A no-argument Handler binds to the looper of the constructing thread, which is where the
        // delayed callbacks run.
        handler = new Handler();
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void onSubmitClicked(View v) {
        submitReview();
    }

    public final void onWriteReviewClicked(View v) {
        showDialog();
    }

    public void showDialog() {
        reviewDialog.show();
    }

    public Activity getActivity() {
        // Assumes the context is an Activity; any other Context throws ClassCastException here.
        return (Activity) context;
    }

    private void dismissDialog(View v) {
        reviewDialog.dismiss();
    }

    public void createReviewDialog() {
        reviewDialog = new BottomSheetDialog(context);

        reviewDialogView = getActivity().getLayoutInflater().inflate(R.layout.review_item_view, null);

        reviewDialog.setContentView(reviewDialogView);

        // The write-review button is looked up in rootView, not in the dialog.
        rootView.findViewById(R.id.write_review).setOnClickListener(this::onWriteReviewClicked);

        reviewDialogView.findViewById(R.id.cancel).setOnClickListener(this::dismissDialog);

        reviewWebView = rootView.findViewById(R.id.review_webview);
        nickNameInput = reviewDialogView.findViewById(R.id.nick_name);
        TextView nickNameLabel = reviewDialogView.findViewById(R.id.nick_name_label);
        summaryInput = reviewDialogView.findViewById(R.id.summary);
        reviewInput = reviewDialogView.findViewById(R.id.review);
        submitButton = reviewDialogView.findViewById(R.id.submit);
        nickNameLabel.setText("*" + context.getResources().getString(R.string.nickname));
        // Prefills the nickname from stored user data; a successful post does not clear it.
        nickNameInput.setText(PreferenceConnector.getUserData(context).getName());
        submitButton.setOnClickListener(this::onSubmitClicked);
        loadReviewWebView();
    }

    public void loadReviewWebView() {
        // The page URL joins the stored base url, the product-review path for this product and
        // store (an empty string when no store value exists), and the URL-encoded image URL and
        // title as query parameters.
        webViewLoader.loadUserReviewPage(reviewWebView, PreferenceConnector.getString2(context, "url", "") + PreferenceHelper.getproductreviewsamazonUrl(context, productId, PreferenceConnector.getAmazonStoreValue(context) != null ? PreferenceConnector.getAmazonStoreValue(context) : "") + "&image=" + UrlConfig.urlEncode(productImageUrl) + "&" + "title" + "=" + UrlConfig.urlEncode(productTitle), (TransparentProgressBar) rootView.findViewById(R.id.web_progress), this);
    }

    public void submitReview() {
        try {

            // All three fields must be non-blank after trimming; otherwise a toast asks for them
            // and nothing is sent.
            if (nickNameInput.getText().toString().trim().equalsIgnoreCase("") || reviewInput.getText().toString().trim().equalsIgnoreCase("") || summaryInput.getText().toString().trim().equalsIgnoreCase("")) {
                Utils.showToast(context, R.string.fill_all_field);
                return;
            }
            JSONArray rating = new JSONArray();
            // Row i of ratingContainer is taken to match rating i, because setRatingData added the
            // rows in that same order.
            for (int i = 0; i < ((RatingData) reviewData.getData()).getRatings().size(); i++) {

                // The bar's float rating is truncated to whole stars.
                int star = (int) ((RatingBar) ratingContainer.getChildAt(i).findViewById(R.id.rating)).getRating();
                if (star > 0) {
                    // A star count n selects option n - 1, keyed by the rating's id; for example,
                    // 3 stars picks the third option.
                    rating = Utils.replaceJsonString(rating, ((Rating) ((RatingData) reviewData.getData()).getRatings().get(i)).getRatingId(), "" + (String) ((Rating) ((RatingData) reviewData.getData()).getRatings().get(i)).getRatingOptions().get(star - 1));
                } else {
                    // Any criterion left at zero stars stops the submission and shows a message
                    // that names it.
                    DialogUtils.showMessageDialog(context, new ImageChoose() {
                        @Override
                        public void onChoose(int number) {
                        }
                    }, StringUtils.format(context.getString(R.string.review_star_velidation), ((Rating) ((RatingData) reviewData.getData()).getRatings().get(i)).getRatingLabel()));
                    return;
                }
            }
            RequestedServiceDataModel loader = new RequestedServiceDataModel(context, this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000012);
            loader.setRequestData(requestData);
            loader.setEndpoint(Utils.getBaseUrl(context) + "submitproductratingform");

            // The store id falls back to "1" when none is stored.
            loader.putObject("store_id", PreferenceConnector.getString2(context, "storeid", "1"));
            loader.putObject("product_id", productId);
            loader.putObject("user_id", PreferenceConnector.getAmazonStoreValue(context));
            loader.putObject("detail", productId);
            loader.putObject("nickname", nickNameInput.getText().toString());
            loader.putObject("title", summaryInput.getText().toString());
            loader.putObject("detail", reviewInput.getText().toString());
            loader.putObject("ratings", rating);
            loader.setResponseType(new TypeToken<BaseData<RelatedProductData>>() {
            }.getType());
            loader.loadWithProgress();
        } catch (Exception e) {
            // An exception anywhere in validation or sending is logged and not rethrown.
            ExceptionUtils.logException(e);
        }
    }

    public void setRatingData(BaseData data) {
        // The post view is shown only when a store value exists and is not empty.
        if (PreferenceConnector.getAmazonStoreValue(context) != null && !PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("")) {
            rootView.findViewById(R.id.post_view).setVisibility(View.VISIBLE);
        }
        reviewData = data;
        // reviewDialogView comes from createReviewDialog, so that call has to come first.
        ratingContainer = reviewDialogView.findViewById(R.id.review_rating_view);

        // Each call appends one row per rating and does not clear rows added earlier.
        for (int i = 0; i < ((RatingData) data.getData()).getRatings().size(); i++) {

            View view = layoutInflater.inflate(R.layout.rating, null);
            ((TextView) view.findViewById(R.id.label)).setText(((Rating) ((RatingData) data.getData()).getRatings().get(i)).getRatingLabel());
            ratingContainer.addView(view);
        }
    }


    @Override
    public void onNoNetwork(String errorMessage, BaseRequestData requestData) {
        // Schedules this object's run(), whose body is empty, 2000 ms later on the handler.
        handler.postDelayed(this, 2 * 1000);
    }

    @Override
    public void onFailure(String errorMessage, BaseRequestData requestData) {
        handler.postDelayed(this, 2 * 1000);
        // A null message skips the toast, but the delayed post above has already been made.
        if (errorMessage == null) {
            return;
        }
        Utils.showToastText(context, errorMessage);
    }

    @Override
    public void onSuccess(String successMessage, BaseRequestData requestData) {
        handler.postDelayed(this, 2 * 1000);
    }

    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        Utils.showToast(context, R.string.review_post_successfully);
        // Makes the submit button visible and resets each rating bar to zero through
        // setRatingByLanguage.
        submitButton.setVisibility(View.VISIBLE);
        for (int i = 0; i < ((RatingData) reviewData.getData()).getRatings().size(); i++) {
            RatingBar ratingBar = ratingContainer.getChildAt(i).findViewById(R.id.rating);
            Utils.setRatingByLanguage(context, ratingBar, 0);
        }
        // Clears the summary and review text; the nickname stays.
        summaryInput.setText("");
        reviewInput.setText("");
        // Reloads the review page before the dialog is closed.
        reviewWebView.reload();
        reviewDialog.dismiss();
    }

    @Override
    public void run() {

    }
}
