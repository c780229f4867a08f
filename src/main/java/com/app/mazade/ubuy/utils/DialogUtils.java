/*
 * Builds, fills and shows the app's modal dialogs and Material bottom sheets, and also builds one
 * reusable bullet list of membership messages. Most builders follow one sequence: create the
 * dialog, drop the title bar, set gravity, size and flags on its window, set the content layout,
 * look up and fill its views, wire the buttons, then call show(). Buttons usually dismiss the
 * dialog and report the clicked view's id, or a fixed value, to an ImageChoose or
 * ImageChooseDialog callback, so the caller decides what the choice means. Builders that return
 * the dialog or sheet let the caller read its fields or dismiss it later. The API test sheet and
 * the membership dialog also write shared state: static fields on Constants and
 * PreferenceConnector, and stored preferences that later screens read. The short methods at the
 * end only pass their arguments on to the builders above them.
 */
package com.app.mazade.ubuy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.CustomerCareActivity;
import com.app.mazade.ubuy.NewCustomerCareActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.WebDetailViewCheckOut;
import com.app.mazade.ubuy.comman.data.LoadWebViewDetailData;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.ProductIDetailtemData;
import com.app.mazade.ubuy.data.testdb.CallbackTest;
import com.app.mazade.ubuy.data.testdb.DbShowActivity;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ImageChooseDialog;
import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TypefacedEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.popupimageview.PopupImageView;
import com.telsavio.R;
import com.telsavio.api.model.detail.Data;
import com.telsavio.api.model.membership.InfoMessage;
import com.telsavio.api.model.membership.MembershipHistory;
import com.telsavio.callbacks.VariationData;
import com.telsavio.screen.address.AddressBookActivity;
import com.telsavio.screen.contactus.CreateTicketActivity;
import com.telsavio.screen.login.NewLoginActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Every member is static, and declaring the class abstract means it cannot be instantiated with
 * new; callers use it only through its static methods.
 */
public abstract class DialogUtils {

    /**
     * Shows two product images side by side, or one block of HTML in a WebView when mainImage is
     * not an image. The choice is made from the string itself when it carries a known file
     * extension, or otherwise by a background request for its Content-Type header. Tapping either
     * image opens a PopupImageView over both entries. The context is cast to Activity in the
     * background path, so it must be an Activity whenever mainImage has no matching extension.
     */
    public static void showEnergyDetailsDialog(Context context, String mainImage, String imageSecond, boolean isCancelable) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Convert dp to px using the whole-number part of the density
        int density = (int) displayMetrics.density;
        // Because the density is truncated before multiplying, a 2.75 density screen gets factor
        // 2, so the width range becomes 600 to 1200 px and the height range 800 to 1800 px, rather
        // than the exact dp equivalents.
        int minWidthDp = density * 300;
        int maxWidthDp = density * 600;
        int minHeightDp = density * 400;
        int maxHeightDp = density * 900;

        // Set dialog dimensions
        int width = Math.max(minWidthDp, Math.min((int)(screenWidth * 0.9), maxWidthDp));
        int height = Math.max(minHeightDp, Math.min((int)(screenHeight * 0.8), maxHeightDp));
        dialog.setContentView(R.layout.dialog_energy_details);
        window.setLayout(width, height);
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isCancelable);
        ImageView ivEnergyEfficiency = dialog.findViewById(R.id.ivEnergyEfficiency);
        ImageView ivProductSheet = dialog.findViewById(R.id.ivProductSheet);
        WebView webView = dialog.findViewById(R.id.webView);
        AbextView title_effciency=dialog.findViewById(R.id.title_effciency);
        // Null or empty mainImage takes the final else branch, which hides the WebView and both
        // image views, leaving only the rest of the layout and the close button.
        if (mainImage != null && !mainImage.isEmpty()) {
            // The test is case-sensitive and matches anywhere in the string. So "a.JPG" and
            // "a.png" load directly, while "a.jpg", "a.PNG" or "a.jpeg" fall through to the header
            // probe below.
            if(mainImage.contains(".JPEG") || mainImage.contains(".png") || mainImage.contains(".JPG") || mainImage.contains(".SVG")){
                ivEnergyEfficiency.setVisibility(View.VISIBLE);
                ivProductSheet.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                Glide.with(context)
                        .load(mainImage)
                        .fitCenter().into(ivEnergyEfficiency);
                Glide.with(context)
                        .load(imageSecond)
                        .fitCenter().into(ivProductSheet);
            }else{
                // Ask the server whether the URL points to an image; otherwise show it as HTML
                ExecutorService executor = Executors.newSingleThreadExecutor();
                // One short-lived worker thread does the network request, so the main thread is
                // never blocked waiting for the response headers.
                executor.execute(() -> {
                    try {
                        boolean isImage = false;
                        // Only strings starting with "http" are probed. Any other text, such as
                        // raw HTML markup, keeps isImage false and is later handed to the WebView
                        // as page content.
                        if (mainImage.startsWith("http")) {
                            // Asking for a header field makes the connection connect and fetch the
                            // response headers. The instrument wrapper lets Firebase Performance
                            // record the request. The connection is disconnected as soon as the
                            // header has been read, because only the content type is needed.
                            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(mainImage).openConnection());
                            String contentType = urlConnection.getHeaderField("Content-Type");
                            if (urlConnection instanceof HttpURLConnection) {
                                ((HttpURLConnection) urlConnection).disconnect();
                            }

                            // Any Content-Type beginning with "image/", such as "image/svg+xml" or
                            // "image/webp", counts as an image regardless of how the URL ends.
                            if (contentType.startsWith("image/")) {
                                isImage = true;
                            }
                        }

                        // The lambda passed to runOnUiThread can only capture effectively final
                        // locals, and isImage is reassigned above, so its final value is copied
                        // into this variable.
                        boolean finalIsImage = isImage;
                        ((Activity) context).runOnUiThread(() -> {
                            // This runs on the main thread because view visibility, Glide loads
                            // and WebView calls must happen there. In the image case, the same two
                            // Glide loads as the extension path are used, so both paths end with
                            // the same visible views.
                            if (finalIsImage) {
                                ivEnergyEfficiency.setVisibility(View.VISIBLE);
                                ivProductSheet.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                                Glide.with(context)
                                        .load(mainImage)
                                        .fitCenter()
                                        .into(ivEnergyEfficiency);
                                Glide.with(context)
                                        .load(imageSecond)
                                        .fitCenter()
                                        .into(ivProductSheet);
                            } else {
                                // In the HTML case, the title is switched to the energy efficiency
                                // string and both image views are hidden, so only the rendered
                                // markup remains.
                                webView.setVisibility(View.VISIBLE);
                                ivEnergyEfficiency.setVisibility(View.GONE);
                                ivProductSheet.setVisibility(View.GONE);
                                title_effciency.setText(context.getResources().getString(R.string.energy_efficiency));
                                // mainImage is passed as the page content itself, not as a URL to
                                // fetch. A null base URL means relative links in that markup have
                                // no base to resolve against.
                                webView.loadDataWithBaseURL(null, mainImage, "text/html", "utf-8", null);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // shutdown() only stops the executor from accepting new tasks. The task already
                // queued still runs to the end, and the worker thread then exits, so no thread is
                // left behind per dialog.
                executor.shutdown();
            }
        } else {
            webView.setVisibility(View.GONE);
            ivEnergyEfficiency.setVisibility(View.GONE);
            ivProductSheet.setVisibility(View.GONE);
        }

        // These settings are applied on the main thread right after the task is submitted. The
        // runOnUiThread posted from the worker is queued behind the current main-thread work, so
        // the settings are in place before loadDataWithBaseURL runs.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes wide HTML start zoomed out to the view's
        // width, and the user can then pinch to zoom.
        webSettings.setUseWideViewPort(true); // Adjust content to fit WebView size
        webSettings.setLoadWithOverviewMode(true); // Start zoomed out
        webSettings.setSupportZoom(true); // Enable zooming
        webSettings.setBuiltInZoomControls(true); // Use built-in zoom mechanisms
        // Zoom stays available through pinch gestures while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        dialog.findViewById(R.id.closeBtn).setOnClickListener(v -> dialog.dismiss());
        // The popup needs a list of image entries, so both URLs are wrapped in Images records,
        // with main and thumb set to the same URL for each.
        ArrayList<ProductIDetailtemData.Images> imageArrayList = new ArrayList<>();
        // Images is an inner (non-static) class, so each instance needs an enclosing
        // ProductIDetailtemData instance, created here just for that purpose.
        ProductIDetailtemData.Images model = new ProductIDetailtemData().new Images();
        ProductIDetailtemData.Images model1 = new ProductIDetailtemData().new Images();
        // Both entries are marked "NO" so the popup treats them as still images, not video.
        model.is_video = "NO";
        model1.is_video = "NO";
        model.main = mainImage;
        model1.main = imageSecond;
        model.thumb = mainImage;
        model1.thumb = imageSecond;
        imageArrayList.add(model);
        imageArrayList.add(model1);
        // The index argument picks which entry the popup opens on: 0 for the first image and 1 for
        // the second. Both listeners share the same two-entry list, so the user can move between
        // the images.
        ivEnergyEfficiency.setOnClickListener(view -> new PopupImageView(context, view, imageArrayList, 0, ""));
        ivProductSheet.setOnClickListener(view -> new PopupImageView(context, view, imageArrayList, 1, ""));

        dialog.show();
    }

    /**
     * Builds a full-screen, non-cancelable form with name and email fields. Submit and cancel both
     * hand the clicked view's id and the dialog to the callback, which must dismiss it. The dialog
     * is shown only when isAmazonStoreSet is false and the stored subscribedStatus flag is true.
     * Otherwise it is built and dropped without ever appearing.
     */
    public static void showNewsletterDialog(Context context, final ImageChooseDialog imageChoose, int nameHint, int email, int emailHint) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // FLAG_FULLSCREEN hides the status bar while the dialog is up, and the MATCH_PARENT layout
        // then fills the whole screen, so the transparent background becomes a full-screen
        // overlay.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_newsletter);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, back presses and outside taps do nothing. The only way out is a
        // button, whose handling is left entirely to the callback.
        dialog.setCancelable(false);
        AbEditext nameField = dialog.findViewById(R.id.name_id);
        nameField.setHint(emailHint);
        AbEditext emailField = dialog.findViewById(R.id.email_id);
        emailField.setHint(R.string.please_enter_email);
        // Neither button dismisses the dialog here. Passing the dialog along is what lets the
        // callback close it, for example after checking the entered email.
        dialog.findViewById(R.id.submit).setOnClickListener(view -> imageChoose.onChoose(view.getId(), dialog));
        dialog.findViewById(R.id.cancel).setOnClickListener(view -> imageChoose.onChoose(view.getId(), dialog));
        if (!PreferenceConnector.isAmazonStoreSet(context)) {
            if(PreferenceConnector.getBoolean2(context, PreferenceConnector.subscribedStatus, false)) {
                dialog.show();
            }
        }
    }

    /**
     * Inflates the "why no product" layout into a bottom sheet and wires only its close button.
     * The context is cast to Activity to get a layout inflater, so it must be an Activity. The
     * sheet is returned so the caller can dismiss it.
     */
    public static BottomSheetDialog showNoProductReasonSheet(Context context, final boolean isClickable) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity activity = ((Activity) context);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The layout is inflated with no parent because setContentView attaches it to the sheet's
        // own container.
        View promotionDialog = layoutInflater.inflate(R.layout.dialog_no_producy_why, null);
        mBottomSheetDialog.setContentView(promotionDialog);

        View btn = promotionDialog.findViewById(R.id.close);
        btn.setOnClickListener((v) -> {

            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Fills a price breakdown sheet with the price, the MRP formatted into the mrp_str string, and
     * an import line ending with the stored store code from getAmazonStore. The context must be an
     * Activity for the inflater cast.
     */
    public static BottomSheetDialog showPriceDetailSheet(Context context, final boolean isClickable, String price, String mrp) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity activity = ((Activity) context);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View promotionDialog = layoutInflater.inflate(R.layout.dialog_price_detail, null);
        // The three text fields below are found through the dialog, and requireNonNull makes a
        // missing id fail at once with a NullPointerException instead of failing later at setText.
        mBottomSheetDialog.setContentView(promotionDialog);


        ((AbextView) Objects.requireNonNull(mBottomSheetDialog.findViewById(R.id.priceTV))).setText(price);
        ((AbextView) Objects.requireNonNull(mBottomSheetDialog.findViewById(R.id.priceDetailTV))).setText(StringUtils.format(context.getString(R.string.mrp_str), mrp));
        ((AbextView) Objects.requireNonNull(mBottomSheetDialog.findViewById(R.id.importFromTV))).setText(StringUtils.format(context.getString(R.string.all_items_will_import)) + " " + PreferenceConnector.getAmazonStore(context));
        View btn = promotionDialog.findViewById(R.id.close);
        btn.setOnClickListener((v) -> {

            mBottomSheetDialog.dismiss();
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Fills the seller sheet from data.getSoldBy(): seller name, rating text, a circular rating
     * meter and an import origin line. The "contact seller" link, when present, opens
     * showContactUsDialog. showScrapSoldByInfoSheet repeats this logic for another Data type, so
     * any change here must be made there too.
     */
    public static BottomSheetDialog showSoldByInfoSheet(Context context, Data data, String importFrom) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity activity = ((Activity) context);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View soldByInfo = layoutInflater.inflate(R.layout.bottomsheet_soldbyinfo, null);
        mBottomSheetDialog.setContentView(soldByInfo);

        // Both values default to 0 before parsing. progress is assigned only after a successful
        // parse, so any failure leaves the meter empty.
        float seller_rating = 0;
        int progress =0;
        try {
            // The rating is turned into text first, so it parses whatever type getRating returns.
            // Example: 4.3 gives progress round(4.3 / 5 * 100) = 86, and 5 gives 100.
            seller_rating = Float.parseFloat(String.valueOf(data.getSoldBy().getRating()));
             progress = Math.round((seller_rating / 5f) * 100f);
        }catch (Exception e){
            // A failed parse, a null sold-by record in this expression, or any other exception is
            // swallowed here, and the sheet shows a rating of "0".
            seller_rating = 0;
        }

        // Whole ratings print without decimals and others with one decimal. For example, 4.0 shows
        // "4" and 4.25 shows "4.3". String.format uses the default locale, so some locales show
        // "4,3".
        int roundedRating = (int) seller_rating;
        String ratingText;
        if (seller_rating == roundedRating) {
            ratingText = String.valueOf(roundedRating);
        } else {
            ratingText = String.format("%.1f", seller_rating);
        }
        ((AbextView) soldByInfo.findViewById(R.id.rating_tv)).setText(ratingText);
        ((AbextView) soldByInfo.findViewById(R.id.soldBy_txt)).setText(data.getSoldBy().getSeller());
        ((AbextView) soldByInfo.findViewById(R.id.numRating_tv)).setText(ratingText);

        // AbextView is assigned to TextView, so it is a TextView subtype. Unlike the other two
        // lookups, the contact link is found through the dialog, and it is null-checked below
        // before use.
        TextView soldByNameTV = (AbextView) soldByInfo.findViewById(R.id.soldByName_txt);
        TextView contactSellerTV = (AbextView) mBottomSheetDialog.findViewById(R.id.contactSeller_tv);
        TextView importFromTV = (AbextView) soldByInfo.findViewById(R.id.importStoreName_tv);

        CircularProgressIndicator circularProgressIndicator =
                (CircularProgressIndicator) soldByInfo.findViewById(R.id.rating_circularIndicator);
        circularProgressIndicator.setTrackColor(context.getResources().getColor(R.color.gray_2));
        // The value is set as secondary progress on a 0 to 100 scale, where a 5-star rating fills
        // the ring. The track and indicator colors are set in code, not in the layout.
        circularProgressIndicator.setSecondaryProgress(progress);
        circularProgressIndicator.setIndicatorColor(context.getResources().getColor(R.color.green_seller_progress));
        soldByNameTV.setText(StringUtils.format("%s %s",
                (context.getString(R.string.quality_value_and_assured_superior_shopping_experience_with)), data.getSoldBy().getSeller()));
        // The store code "DE", in any letter case, is shown as "EU"; any other code is shown
        // unchanged. showChangeStoreIconsDialog applies the same mapping.
        if (importFrom.equalsIgnoreCase("DE")) {
            importFromTV.setText(StringUtils.format("%s %s", (context.getString(R.string.import_from)), "EU"));

        } else {
            importFromTV.setText(StringUtils.format("%s %s", (context.getString(R.string.import_from)), importFrom));

        }

        // The sheet is passed to the contact dialog so that picking a contact option there closes
        // this sheet too.
        if (contactSellerTV != null) {
            contactSellerTV.setOnClickListener((v) -> {
                showContactUsDialog(context, mBottomSheetDialog);
            });
        }
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Mirrors showSoldByInfoSheet for the scrapdetail Data type. Here getRating is passed straight
     * to Float.parseFloat as text, so a null or non-numeric rating falls into the catch and shows
     * "0" with an empty meter. Keep both methods in step when changing either one.
     */
    public static BottomSheetDialog showScrapSoldByInfoSheet(Context context, com.telsavio.api.model.scrapdetail.Data data, String importFrom) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Activity activity = ((Activity) context);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View soldByInfo = layoutInflater.inflate(R.layout.bottomsheet_soldbyinfo, null);
        mBottomSheetDialog.setContentView(soldByInfo);

        float seller_rating = 0;
        int progress =0;
        try {
            seller_rating = Float.parseFloat(data.getSoldBy().getRating());
            progress = Math.round((seller_rating / 5f) * 100f);
        }catch (Exception e){
            seller_rating = 0;
        }

        int roundedRating = (int) seller_rating;
        String ratingText;
        if (seller_rating == roundedRating) {
            ratingText = String.valueOf(roundedRating);
        } else {
            ratingText = String.format("%.1f", seller_rating);
        }
        ((AbextView) soldByInfo.findViewById(R.id.rating_tv)).setText(ratingText);
        ((AbextView) soldByInfo.findViewById(R.id.soldBy_txt)).setText( data.getSoldBy().getSeller());
        ((AbextView) soldByInfo.findViewById(R.id.numRating_tv)).setText(ratingText);

        TextView soldByNameTV = (AbextView) soldByInfo.findViewById(R.id.soldByName_txt);
        TextView contactSellerTV = (AbextView) mBottomSheetDialog.findViewById(R.id.contactSeller_tv);
        TextView importFromTV = (AbextView) soldByInfo.findViewById(R.id.importStoreName_tv);

        CircularProgressIndicator circularProgressIndicator =
                (CircularProgressIndicator) soldByInfo.findViewById(R.id.rating_circularIndicator);
        circularProgressIndicator.setTrackColor(context.getResources().getColor(R.color.gray_2));
        circularProgressIndicator.setSecondaryProgress(progress);
        circularProgressIndicator.setIndicatorColor(context.getResources().getColor(R.color.green_seller_progress));
        soldByNameTV.setText(StringUtils.format("%s %s",
                (context.getString(R.string.quality_value_and_assured_superior_shopping_experience_with)),  data.getSoldBy().getSeller()));
        if (importFrom.equalsIgnoreCase("DE")) {
            importFromTV.setText(StringUtils.format("%s %s", (context.getString(R.string.import_from)), "EU"));

        } else {
            importFromTV.setText(StringUtils.format("%s %s", (context.getString(R.string.import_from)), importFrom));

        }

        if (contactSellerTV != null) {
            contactSellerTV.setOnClickListener((v) -> {
                showContactUsDialog(context, mBottomSheetDialog);
            });
        }
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    /**
     * Shows the current and target stores, each with its icon and code, loaded from the stores in
     * DatabaseHelper, together with the given message and yes/no buttons. Each button reports its
     * id to the callback before dismissing. isShow controls whether back or outside taps close it,
     * and the dialog is returned to the caller.
     */
    public static Dialog showChangeStoreIconsDialog(Context context, final ImageChoose imageChoose, int msg, boolean isShow, String countryCode) {

        ArrayList<AllStores> list = DatabaseHelper.getInstance(context).getAllStores();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_change_store_icons);
        // When Utils.isNotArabic reports false, the arrow label is replaced with the arrow_arabic
        // string and enlarged to 20 sp, so the arrow between the two stores suits the
        // right-to-left layout.
        if (!Utils.isNotArabic(context)) {
            ((AbextView) dialog.findViewById(R.id.arrow)).setText(R.string.arrow_arabic);
            ((AbextView) dialog.findViewById(R.id.arrow)).setTextSize(20);

        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isShow);
        // One try covers the whole loop. An exception on any store, such as a null code or null
        // countryCode, stops the remaining passes and is logged, but the dialog is still shown
        // with whatever was set before that point.
        try {
            for (int i = 0; i < list.size(); i++) {

                // The code labels do not depend on the loop index, so they are rewritten with the
                // same text on every pass. With an empty store list they keep the layout's text.
                if (countryCode.equalsIgnoreCase("DE")) {
                    ((AbextView) dialog.findViewById(R.id.code_to)).setText("EU");
                } else {
                    ((AbextView) dialog.findViewById(R.id.code_to)).setText(countryCode);
                }

                // The match ignores letter case. If several stores share the code, each one loads
                // into the same ImageView, and a later into() on that view replaces the earlier
                // request, so the last match wins.
                if (list.get(i).code.equalsIgnoreCase(countryCode)) {


                    // The icon is center-cropped at 400 by 400 and cached both as the original and
                    // as the transformed version. The same banner drawable is shown while loading
                    // and on failure.
                    Glide.with(context)
                            .load(list.get(i).icon_url)
                            .centerCrop()
                            .override(400, 400)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_media_banner)
                            .error(R.drawable.no_media_banner)
                            .into((ImageView) dialog.findViewById(R.id.store_image_to));
                }
                // The source store is the getAmazonStore value when set, otherwise
                // getCurrentStore. If both are null, the equalsIgnoreCase below throws, and the
                // catch ends the loop.
                String amazonStore = null;
                if (PreferenceConnector.getAmazonStore(context) != null) {
                    amazonStore = PreferenceConnector.getAmazonStore(context);
                } else {
                    amazonStore = PreferenceConnector.getCurrentStore(context);
                }
                if (amazonStore.equalsIgnoreCase("DE")) {
                    ((AbextView) dialog.findViewById(R.id.code_from)).setText("EU");
                } else {
                    ((AbextView) dialog.findViewById(R.id.code_from)).setText(amazonStore);
                }

                if (list.get(i).code.equalsIgnoreCase(amazonStore)) {

                    Glide.with(context)
                            .load(list.get(i).icon_url)
                            .centerCrop()
                            .override(400, 400)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_media_banner)
                            .error(R.drawable.no_media_banner)
                            .into((ImageView) dialog.findViewById(R.id.store_image_from));
                }

            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        // Here the callback runs before dismiss, so it sees the dialog still showing. Most other
        // builders in this class dismiss first.
        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            imageChoose.onChoose(view.getId());
            dialog.dismiss();
        });
        dialog.findViewById(R.id.no).setOnClickListener(view -> {
            imageChoose.onChoose(view.getId());
            dialog.dismiss();
        });
        dialog.show();
        return dialog;
    }

    /**
     * Same icon dialog with the fixed change_store_message text.
     */
    public static Dialog showChangeStoreMessageDialog(Context context, final ImageChoose imageChoose, boolean isShow, String countryCode) {
        return showChangeStoreIconsDialog(context, imageChoose, R.string.change_store_message, isShow, countryCode);
    }

    /**
     * Developer sheet for choosing API domains and version numbers. Just opening it reads three
     * stored selections, ticks the matching radio buttons, and rewrites the Constants base, web
     * and endpoint URLs from the radio labels and stored domains. Submit stores the new choices,
     * rebuilds the same URLs, dismisses, calls onRetryCallback(true), and closes the drawer when
     * the context is a BaseActivity. Each radio button's label text is used as the domain string
     * itself.
     */
    public static BottomSheetDialog showApiTestDialog(Context context, CallbackTest callbackTest) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Activity activity = ((Activity) context);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View testDialog = layoutInflater.inflate(R.layout.test_dialog, null);
        mBottomSheetDialog.setContentView(testDialog);
        // This is the same object as mBottomSheetDialog, and the lambdas below refer to it through
        // this name.
        BottomSheetDialog finalMBottomSheetDialog = mBottomSheetDialog;
        // Force full height
        mBottomSheetDialog.setOnShowListener(dialogInterface -> {
            // The Material sheet container can be found only once the dialog is showing, which is
            // why the lookup is inside the show listener. Its transparent background lets the
            // inflated layout's own background show.
            View bottomSheet = ((BottomSheetDialog) dialogInterface)
                    .findViewById(com.telsavio.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);

            }
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Expanded, with collapse skipped, dragging off and hiding off, the sheet opens at
            // full height and cannot be swiped away. It closes through the close icon, back or
            // outside taps, since the sheet is made cancelable below.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
            behavior.setDraggable(false);
            behavior.setHideable(false);
            // Setting the container's height to MATCH_PARENT and requesting layout makes it fill
            // the screen height instead of wrapping its content.
            bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomSheet.requestLayout();
        });
        AppCompatButton submitApiBtn = testDialog.findViewById(R.id.applyAPIBtn);
        AppCompatButton btnDBShow = testDialog.findViewById(R.id.btnDBShow);
        EditText api_version = testDialog.findViewById(R.id.api_version);
        EditText api_ios_version = testDialog.findViewById(R.id.api_ios_version);
        EditText api_onesearch_version = testDialog.findViewById(R.id.api_onesearch_version);

        ImageView close_test_dialog = testDialog.findViewById(R.id.close_test_dialog);
        close_test_dialog.setOnClickListener((v) -> {
            finalMBottomSheetDialog.dismiss();
        });
        RadioGroup domainGroup = testDialog.findViewById(R.id.radioGroup);
        RadioButton radioSA = testDialog.findViewById(R.id.radioSADomain);
        RadioButton radioNR = testDialog.findViewById(R.id.radioNRDomain);
        RadioButton radioStaging = testDialog.findViewById(R.id.radioStagingDomain);
        RadioButton radioTest = testDialog.findViewById(R.id.radioTestDomain);

        // The version fields start from the stored test values, falling back to the current
        // Constants versions.
        api_version.setText(PreferenceConnector.getString2(context, "api_version_test", Constants.androidApiVersion));
        api_ios_version.setText(PreferenceConnector.getString2(context, "api_ios_version", Constants.iphoneApiVersion));
        api_onesearch_version.setText(PreferenceConnector.getString2(context, "api_onesearch_version", Constants.nodeApiVersion));

        // Stored value 1 to 4 picks the domain radio, defaulting to 1. Any other stored number is
        // treated like 1. The chosen label becomes Constants.apiBaseUrl straight away.
        int apiSet = PreferenceConnector.getInt2(context, "api_set", 1);
        switch (apiSet) {
            case 1:
                radioSA.setChecked(true);
                Constants.apiBaseUrl = radioSA.getText().toString();
                break;
            case 2:
                radioNR.setChecked(true);
                Constants.apiBaseUrl = radioNR.getText().toString();
                break;
            case 3:
                radioStaging.setChecked(true);
                Constants.apiBaseUrl = radioStaging.getText().toString();
                break;
            case 4:
                radioTest.setChecked(true);
                Constants.apiBaseUrl = radioTest.getText().toString();
                break;
            default:
                radioSA.setChecked(true);
                Constants.apiBaseUrl = radioSA.getText().toString();
                break;
        }


        RadioGroup radioGroupOneSearch = testDialog.findViewById(R.id.radioOneSearchGroup);

        RadioButton radioLiveOneSearch = testDialog.findViewById(R.id.radioOneSearchLiveIN);
        RadioButton radioStageOneSearch = testDialog.findViewById(R.id.radioOneSearchStage);
        RadioButton radioTestOneSearch = testDialog.findViewById(R.id.radioOneSearchTest);
        // The search domain defaults to selection 2 (the stage radio). The value assigned to
        // apiBaseUrlBackup in this switch lasts only until the stored api_domain_one_search value
        // is read further down.
        int onesearchApiSet = PreferenceConnector.getInt2(context, "onesearch_api_set", 2);
        switch (onesearchApiSet) {
            case 1:
                radioLiveOneSearch.setChecked(true);
                Constants.apiBaseUrlBackup = radioLiveOneSearch.getText().toString();
                break;
            case 2:
                radioStageOneSearch.setChecked(true);
                Constants.apiBaseUrlBackup = radioStageOneSearch.getText().toString();
                break;
            case 3:
                radioTestOneSearch.setChecked(true);
                Constants.apiBaseUrlBackup = radioTestOneSearch.getText().toString();
                break;
            default:
                radioLiveOneSearch.setChecked(true);
                Constants.apiBaseUrlBackup = radioLiveOneSearch.getText().toString();
                break;
        }


        RadioGroup rgLocalStore = testDialog.findViewById(R.id.radioLocalStoreGroup);
        RadioButton rbTestPanel1 = testDialog.findViewById(R.id.radioTestPanelDomain);
        RadioButton rbTestPanel2 = testDialog.findViewById(R.id.radioKWDomain);
        RadioButton rbStagingLocal = testDialog.findViewById(R.id.radioStageLocalDomain);
        // 1 selects the first test panel radio and 2 the local staging radio. 3, the default, and
        // any other number select the radioKWDomain button, held in rbTestPanel2.
        int localApiSet = PreferenceConnector.getInt2(context, "local_api_set", 3);
        if (localApiSet == 1) {
            rbTestPanel1.setChecked(true);
            Constants.storeWebUrl = rbTestPanel1.getText().toString();
        } else if (localApiSet == 2) {
            rbStagingLocal.setChecked(true);
            Constants.storeWebUrl = rbStagingLocal.getText().toString();
        } else {
            rbTestPanel2.setChecked(true);
            Constants.storeWebUrl = rbTestPanel2.getText().toString();
        }
        // The stored api_domain wins over apiBaseUrl. With domain D and version V, the results are
        // D + "/rest-apps/iphone/" + V with no trailing slash, and D + "/rest-apps/android/" + V +
        // "/" for the Android URL.
        Constants.iphoneApiUrl = PreferenceConnector.getString2(
                context,
                "api_domain",
                Constants.apiBaseUrl
        ) + "/rest-apps/iphone/" + api_ios_version.getText();
        Constants.androidApiUrl = PreferenceConnector.getString2(
                context,
                "api_domain",
                Constants.apiBaseUrl
        ) + "/rest-apps/android/" + api_version.getText() + "/";
        // The web URL uses the separately stored api_local_domain, falling back to the storeWebUrl
        // just set from the local radio group, with the same Android path and version.
        Constants.androidWebUrl = PreferenceConnector.getString2(
                context,
                "api_local_domain",
                Constants.storeWebUrl
        ) + "/rest-apps/android/" + api_version.getText() + "/";
        Constants.apiBaseUrlBackup = PreferenceConnector.getString2(context, "api_domain_one_search", "https://api.store.example");
        // oneSearchUrl holds only a path with the search version, for example "/node-apps/api/" +
        // V + "/onesearch/". It carries no domain.
        Constants.oneSearchUrl = "/node-apps/api/" + api_onesearch_version.getText() + "/onesearch/";


        // A version field left empty keeps the previous Constants version and the stored value.
        // The URLs rebuilt further down still read the field text directly.
        submitApiBtn.setOnClickListener(view -> {
            if (!api_version.getText().toString().equalsIgnoreCase("")) {
                Constants.androidApiVersion = String.valueOf(api_version.getText());
                PreferenceConnector.setString(context, "api_version_test", api_version.getText().toString());
            }

            if (!api_ios_version.getText().toString().equalsIgnoreCase("")) {
                Constants.iphoneApiVersion = String.valueOf(api_ios_version.getText());
                PreferenceConnector.setString(context, "api_ios_version", api_ios_version.getText().toString());
            }

            if (!api_onesearch_version.getText().toString().equalsIgnoreCase("")) {
                Constants.nodeApiVersion = String.valueOf(api_onesearch_version.getText());
                PreferenceConnector.setString(context, "api_onesearch_version", api_onesearch_version.getText().toString());
            }
            // The checked radio id maps back to the stored number 1 to 4, with anything
            // unrecognised counted as 4.
            int apiNumber;

            if (domainGroup.getCheckedRadioButtonId() == R.id.radioSADomain) {
                apiNumber = 1;
            } else if (domainGroup.getCheckedRadioButtonId() == R.id.radioNRDomain) {
                apiNumber = 2;
            } else if (domainGroup.getCheckedRadioButtonId() == R.id.radioStagingDomain) {
                apiNumber = 3;
            } else {
                apiNumber = 4;
            }
            // The number and the domain label are both stored. The number restores the radio
            // selection the next time the sheet opens, and api_domain is what the URL rebuild
            // reads.
            PreferenceConnector.saveInt(context, "api_set", apiNumber);
            switch (apiNumber) {
                case 1:
                    radioSA.setChecked(true);
                    Constants.apiBaseUrl = radioSA.getText().toString();
                    PreferenceConnector.setString(context, "api_domain", radioSA.getText().toString());
                    break;
                case 2:
                    radioNR.setChecked(true);
                    Constants.apiBaseUrl = radioNR.getText().toString();
                    PreferenceConnector.setString(context, "api_domain", radioNR.getText().toString());
                    break;
                case 3:
                    radioStaging.setChecked(true);
                    Constants.apiBaseUrl = radioStaging.getText().toString();
                    PreferenceConnector.setString(context, "api_domain", radioStaging.getText().toString());
                    break;
                case 4:
                    radioTest.setChecked(true);
                    Constants.apiBaseUrl = radioTest.getText().toString();
                    PreferenceConnector.setString(context, "api_domain", radioTest.getText().toString());
                    break;
            }
            // One search domain

            int onesearchApiNumber;
            // Same mapping for the search group: live is 1, stage is 2, and anything else is 3.
            if (radioGroupOneSearch.getCheckedRadioButtonId() == R.id.radioOneSearchLiveIN) {
                onesearchApiNumber = 1;
            } else if (radioGroupOneSearch.getCheckedRadioButtonId() == R.id.radioOneSearchStage) {
                onesearchApiNumber = 2;
            } else {
                onesearchApiNumber = 3;
            }
            PreferenceConnector.saveInt(context, "onesearch_api_set", onesearchApiNumber);
            switch (onesearchApiNumber) {
                case 1:
                    radioLiveOneSearch.setChecked(true);
                    Constants.apiBaseUrlBackup = radioLiveOneSearch.getText().toString();
                    PreferenceConnector.setString(context, "api_domain_one_search", radioLiveOneSearch.getText().toString());
                    break;
                case 2:
                    radioStageOneSearch.setChecked(true);
                    Constants.apiBaseUrlBackup = radioStageOneSearch.getText().toString();
                    PreferenceConnector.setString(context, "api_domain_one_search", radioStageOneSearch.getText().toString());
                    break;
                case 3:
                    radioTestOneSearch.setChecked(true);
                    Constants.apiBaseUrlBackup = radioTestOneSearch.getText().toString();
                    PreferenceConnector.setString(context, "api_domain_one_search", radioTestOneSearch.getText().toString());
                    break;
            }

            // The local group's number and label are stored the same way, under local_api_set and
            // api_local_domain.
            int localApiNumber;
            if (rgLocalStore.getCheckedRadioButtonId() == R.id.radioTestPanelDomain) {
                localApiNumber = 1;
            } else if (rgLocalStore.getCheckedRadioButtonId() == R.id.radioStageLocalDomain) {
                localApiNumber = 2;
            } else {
                localApiNumber = 3;
            }
            PreferenceConnector.saveInt(context, "local_api_set", localApiNumber);
            if (localApiNumber == 1) {
                Constants.storeWebUrl = rbTestPanel1.getText().toString();
                PreferenceConnector.setString(context, "api_local_domain", rbTestPanel1.getText().toString());
            } else if (localApiNumber == 2) {
                Constants.storeWebUrl = rbStagingLocal.getText().toString();
                PreferenceConnector.setString(context, "api_local_domain", rbStagingLocal.getText().toString());

            } else {
                Constants.storeWebUrl = rbTestPanel2.getText().toString();
                PreferenceConnector.setString(context, "api_local_domain", rbTestPanel2.getText().toString());
            }
            // Rebuilt from the values just stored, so Constants matches what the next opening of
            // this sheet will compute.
            Constants.iphoneApiUrl = PreferenceConnector.getString2(
                    context,
                    "api_domain",
                    Constants.apiBaseUrl
            ) + "/rest-apps/iphone/" + api_ios_version.getText();
            Constants.androidApiUrl = PreferenceConnector.getString2(
                    context,
                    "api_domain",
                    Constants.apiBaseUrl
            ) + "/rest-apps/android/" + api_version.getText() + "/";
            Constants.androidWebUrl = PreferenceConnector.getString2(
                    context,
                    "api_local_domain",
                    Constants.storeWebUrl
            ) + "/rest-apps/android/" + api_version.getText() + "/";

            Constants.apiBaseUrlBackup = PreferenceConnector.getString2(context, "api_domain_one_search", "https://api.store.example");
            Constants.oneSearchUrl = "/node-apps/api/" + api_onesearch_version.getText() + "/onesearch/";
            // The sheet is dismissed first, then the caller is told to retry with the new URLs.
            finalMBottomSheetDialog.dismiss();
            callbackTest.onRetryCallback(true);
            // Only a BaseActivity context triggers the drawer step, and its layout must contain
            // drawer_layout, since the lookup result is cast to DrawerLayout without a check.
            if (context instanceof BaseActivity) {
                ((DrawerLayout) ((BaseActivity) context).findViewById(R.id.drawer_layout)).closeDrawers();
            }
        });

        // Closes the sheet and opens DbShowActivity from the same context.
        btnDBShow.setOnClickListener((view) -> {
            finalMBottomSheetDialog.dismiss();
            context.startActivity(new Intent(context, DbShowActivity.class));
        });
        finalMBottomSheetDialog.setCancelable(true);
        finalMBottomSheetDialog.show();
        return finalMBottomSheetDialog;
    }


    /**
     * Returns a new vertical layout holding at most the first three messages, each as a row with a
     * colored bullet and its text, with thin dividers only between rows. For example, five
     * messages give three rows and two dividers, one message gives one row and no divider, and an
     * empty list gives an empty layout. Each call creates fresh views, so the result can be added
     * to exactly one parent.
     */
    public static LinearLayout buildMembershipInfoLayout(Context context, ArrayList<InfoMessage> infoMessages) {
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout listView = new LinearLayout(context);

        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(listView);
        int maxItemsToShow = 3; // Limit to 3 items

        // The bound is the smaller of 3 and the list size, so shorter lists are never read past
        // their end.
        for (int i = 0; i < Math.min(maxItemsToShow, infoMessages.size()); i++) {
            String item = infoMessages.get(i).getMessage(); // Get the message from InfoMessage object

            LinearLayout itemLayout = new LinearLayout(context);
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            itemLayout.setLayoutParams(itemLayoutParams);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);

            // Create and add the bullet point TextView
            AbextView bulletPoint = new AbextView(context);
            bulletPoint.setLayoutParams(new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ));
            bulletPoint.setText("•"); // Bullet point character
            bulletPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            bulletPoint.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            // Dropping the font padding and centering the bullet's gravity keep the large 24 sp
            // bullet vertically level with the 14 sp text beside it.
            bulletPoint.setIncludeFontPadding(false);
            bulletPoint.setGravity(Gravity.CENTER);

            LinearLayout mainTextLayout = new LinearLayout(context);
            // Weight 1 makes the text column take the width left over after the bullet, so long
            // messages wrap beside the bullet instead of pushing it away.
            LinearLayout.LayoutParams mainTextParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1
            );
            mainTextParams.setMargins(
                    context.getResources().getDimensionPixelSize(R.dimen._5sdp),
                    0,
                    context.getResources().getDimensionPixelSize(R.dimen._7sdp),
                    0
            );
            mainTextLayout.setLayoutParams(mainTextParams);
            mainTextLayout.setGravity(Gravity.CENTER_VERTICAL);
            mainTextLayout.setOrientation(LinearLayout.VERTICAL);

            TextView mainTextView = new AbextView(context);
            mainTextView.setText(item);
            mainTextView.setTextColor(ContextCompat.getColor(context, R.color.ubuy_black));
            mainTextView.setTextSize(14);
            mainTextLayout.addView(mainTextView);

            itemLayout.addView(bulletPoint);
            itemLayout.addView(mainTextLayout);
            listView.addView(itemLayout);

            // This repeats the loop bound minus one, so a divider follows every row except the
            // last. With three rows, dividers go after rows 0 and 1.
            if (i < Math.min(maxItemsToShow, infoMessages.size()) - 1) {
                View divider = new View(context);
                // The divider height is 1 raw pixel, not 1 dp, so it stays a hairline on every
                // density.
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1
                );
                dividerParams.setMargins(
                        0,
                        context.getResources().getDimensionPixelSize(R.dimen._5sdp),
                        0,
                        context.getResources().getDimensionPixelSize(R.dimen._5sdp)
                );
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_color));

                listView.addView(divider);
            }
        }

        return mainLayout;
    }


    /**
     * Shows the membership plans with trial and standard choices, prices, benefit lists and a
     * terms link. Buying is blocked until the checkbox is ticked. When the user is logged in and
     * the stored address_exit flag is true, a checkout page is launched through the launcher with
     * the email, customer id and plan encoded in the URL. Otherwise an OK/cancel prompt sends the
     * user to the address book or to login through the same launcher. membership must not be null,
     * since its getData() is read outside any null check.
     */
    public static void showMembershipPlanDialog(Context context, MembershipHistory membership, ActivityResultLauncher<Intent> launcher) {
        Dialog membership_plan_dialog = new Dialog(context);
        membership_plan_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        membership_plan_dialog.setContentView(R.layout.membership_plan_dialog_view);
        Window dialogWindow = membership_plan_dialog.getWindow();
        // The full-screen size and rounded white background apply only when the window exists.
        if (dialogWindow != null) {
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.top_white_round_bg));
        }
        LinearLayout benefit_lay = membership_plan_dialog.findViewById(R.id.benefit_lay);
        LinearLayout benefit_lay_standred = membership_plan_dialog.findViewById(R.id.benefit_lay_standred);
        TextView tv_pricetrail = (TextView) membership_plan_dialog.findViewById(R.id.tv_price_trial);
        TextView tv_price = (TextView) membership_plan_dialog.findViewById(R.id.tv_price);
        final RadioButton trialRadioButton = (RadioButton) membership_plan_dialog.findViewById(R.id.trialRadioButton);
        RadioButton oneyear_RadioButton = membership_plan_dialog.findViewById(R.id.oneyear_RadioButton);

        AbextView btn_buy_membership = membership_plan_dialog.findViewById(R.id.btn_buy_membership);
        TextView tv_trail_expired = membership_plan_dialog.findViewById(R.id.tv_trail_expired);
        TextView tv_expire_date = membership_plan_dialog.findViewById(R.id.tv_expire_date);
        TextView txt_autorenewal = membership_plan_dialog.findViewById(R.id.txt_autorenewal);

        AbextView not_tv = membership_plan_dialog.findViewById(R.id.not_tv);
        TextView tv_trial_days = membership_plan_dialog.findViewById(R.id.tv_trial_days);
        TextView tv_standred_days = membership_plan_dialog.findViewById(R.id.tv_standred_days);


        CheckBox editCheck = (CheckBox) membership_plan_dialog.findViewById(R.id.check_box);

        // Each radio button sets itself and clears the other by hand, so the pair acts as one
        // choice. Each click shows that plan's note, and a null or empty note leaves the previous
        // text in place.
        trialRadioButton.setOnClickListener(v -> {
            trialRadioButton.setChecked(true);
            oneyear_RadioButton.setChecked(false);
            if (membership != null && membership.getData() != null
                    && membership.getData().getPlanDetail() != null
                    && membership.getData().getPlanDetail().getTrial() != null && membership.getData().getPlanDetail().getTrial().getNote() != null) {
                String trialPeriod = membership.getData().getPlanDetail().getTrial().getNote();
                if (!trialPeriod.isEmpty()) {
                    not_tv.setText(trialPeriod);
                }
            }

        });

        oneyear_RadioButton.setOnClickListener(v -> {
            oneyear_RadioButton.setChecked(true);
            trialRadioButton.setChecked(false);


            if (membership != null && membership.getData() != null
                    && membership.getData().getPlanDetail() != null &&
                    membership.getData().getPlanDetail().getStandard() != null && membership.getData().getPlanDetail().getStandard().getNote() != null) {
                String yearPeriod = membership.getData().getPlanDetail().getStandard().getNote();
                if (!yearPeriod.isEmpty()) {
                    not_tv.setText(yearPeriod);
                }
            }

        });

        // Inside this block getTrial() and getStandard() are dereferenced without checks, so both
        // must be present whenever getPlanDetail() is.
        if (membership.getData() != null && membership.getData().getPlanDetail() != null) {

            // A plan name replaces the layout's label only when non-null.
            String trialKey = membership.getData().getPlanDetail().getTrial().getName();
            if (membership.getData().getPlanDetail().getTrial().getName() != null) {
                trialRadioButton.setText(trialKey);
            }

            String yearKey = membership.getData().getPlanDetail().getStandard().getName();
            if (membership.getData().getPlanDetail().getStandard().getName() != null)
                oneyear_RadioButton.setText(yearKey);

            if (membership.getData().getMembershipPopupInfo() != null && membership.getData().getMembershipPopupInfo().getNote() != null) {
                String renewalMessage = membership.getData().getMembershipPopupInfo().getNote();
                txt_autorenewal.setText(renewalMessage);
            }

            // The note starts as the trial plan's note when it is non-empty, and the radio
            // listeners change it afterwards.
            if (membership.getData().getPlanDetail().getTrial().getNote() != null && !membership.getData().getPlanDetail().getTrial().getNote().isEmpty())
                not_tv.setText(membership.getData().getPlanDetail().getTrial().getNote());


            // API 24 and above use Html.fromHtml with a mode flag, and older versions use
            // HtmlCompat for the same result. The trial price is labelled with a fixed bold "USD".
            // The standard price uses the stored currency_code, which falls back to empty. For
            // example, "EUR" and 49 render as a bold EUR followed by 49.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            {
                tv_pricetrail.setText(Html.fromHtml("<b>"+"USD"+"</b> "+membership.getData().getPlanDetail().getTrial().getAmount(),Html.FROM_HTML_MODE_COMPACT));
                tv_price.setText(Html.fromHtml("<b>"+PreferenceConnector.getString2(context,"currency_code","")+"</b> "+membership.getData().getPlanDetail().getStandard().getAmount(),Html.FROM_HTML_MODE_COMPACT));
            }else
            {
                tv_pricetrail.setText(HtmlCompat.fromHtml("<b>"+"USD"+"</b> "+membership.getData().getPlanDetail().getTrial().getAmount(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                tv_price.setText(HtmlCompat.fromHtml("<b>"+PreferenceConnector.getString2(context,"currency_code","")+"</b> "+membership.getData().getPlanDetail().getStandard().getAmount(),HtmlCompat.FROM_HTML_MODE_COMPACT));
            }
            // The standard period always reads "/ " plus the one_year string. The trial period
            // comes from getExpireDays and is filled only when that value exists.
            tv_standred_days.setText("/ " + context.getResources().getString(R.string.one_year));
            if (membership.getData().getPlanDetail().getTrial() != null && membership.getData().getPlanDetail().getTrial().getExpireDays() != null) {
                tv_trial_days.setText("/ " + membership.getData().getPlanDetail().getTrial().getExpireDays());
                tv_trail_expired.setText(context.getResources().getString(R.string.expires_after) + " " + membership.getData().getPlanDetail().getTrial().getExpireDays());
            }
            // The standard expiry line uses the one_year string. getExpireDays is checked only to
            // decide whether the line is set at all.
            if (membership.getData().getPlanDetail().getStandard() != null && membership.getData().getPlanDetail().getStandard().getExpireDays() != null) {
                tv_expire_date.setText(context.getResources().getString(R.string.expires_after) + " " + context.getResources().getString(R.string.one_year));
            }
        }
        TextView textView = membership_plan_dialog.findViewById(R.id.term_and_condition);
        String textToBeHighlighted = context.getResources().getString(R.string.txt_term_condition);

        String tncMessage = context.getResources().getString(R.string.terms_condition_msg) + " " + context.getResources().getString(R.string.txt_term_condition);
        int startIndex = tncMessage.indexOf(textToBeHighlighted);
        int endIndex = startIndex + textToBeHighlighted.length();

        SpannableStringBuilder spannable = new SpannableStringBuilder(tncMessage);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {

                Intent intent = new Intent(context, WebDetailView.class);
                // The page URL comes from StaticUrlUtils for the stored storeid, defaulting to
                // "1", and the page key "ubuy-plus-terms". 53 is passed as the navigation item id
                // extra.
                intent.putExtra("web.url", StaticUrlUtils.getStaticPageUrl(context, PreferenceConnector.getString2(context, "storeid", "1"), "ubuy-plus-terms"));
                intent.putExtra("navigation.item.id", 53);
                context.startActivity(intent);
            }
        };
        // The transparent highlight stops a colored box from flashing on tap. LinkMovementMethod
        // is what routes taps to the ClickableSpan, and without it the link text would not react.
        textView.setHighlightColor(Color.TRANSPARENT);
        spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.app_color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;

        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The button starts disabled and grey, and only the checkbox below enables it.
        btn_buy_membership.setEnabled(false);
        btn_buy_membership.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_bg_round));

        // Enabled state follows the checkbox. Each tick installs a fresh click listener. Unticking
        // leaves the last listener in place, but a disabled view does not deliver clicks.
        editCheck.setOnCheckedChangeListener((compoundButton, checked) -> {

            btn_buy_membership.setEnabled(checked);

            if (checked) {
                btn_buy_membership.setBackground(ContextCompat.getDrawable(context, R.drawable.app_bg_round));
                btn_buy_membership.setOnClickListener((v) -> {
                    // Both radios can be unchecked if neither was tapped and the layout checks
                    // neither, in which case only a toast is shown.
                    if (!trialRadioButton.isChecked() && !oneyear_RadioButton.isChecked()) {
                        Toast.makeText(context, "Select any plan", Toast.LENGTH_SHORT).show();

                    } else {
                        // A non-empty getAmazonStoreValue counts as logged in, and the same value
                        // is sent as customer_id.
                        String amazonStoreValue = PreferenceConnector.getAmazonStoreValue(context);
                        boolean isMemberShipLoggedIn = amazonStoreValue != null && !amazonStoreValue.isEmpty();
                        String sendingFinalUrl = "";

                        if (isMemberShipLoggedIn) {
                            try {
                                // The payload is a small JSON object with customer_email,
                                // customer_id and plan ("trial" or "standard"), encoded as UTF-8
                                // bytes and then Base64. Both branches produce standard Base64
                                // with padding and no line breaks: java.util.Base64 on API 26 and
                                // above, and android.util.Base64 with NO_WRAP below that.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("customer_email", PreferenceConnector.getUserEmail(context));
                                jsonObject.put("customer_id", amazonStoreValue);
                                jsonObject.put("plan", trialRadioButton.isChecked() ? "trial" : "standard");

                                String jsonData = jsonObject.toString();
                                String encodedData;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    encodedData = Base64.getEncoder().encodeToString(jsonData.getBytes(StandardCharsets.UTF_8));
                                } else {

                                    encodedData = android.util.Base64.encodeToString(jsonData.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
                                }

                                String secureUrl = PreferenceConnector.getString2(context, "secure_url", "");
                                // The empty catch leaves sendingFinalUrl as "". That sends control
                                // to the prompt branch below, where a logged-in user sees the
                                // address_required_msg text.
                                sendingFinalUrl = secureUrl + "buy-membership/" + encodedData;
                            } catch (Exception e) {

                            }
                        }

                        // Checkout needs all three conditions: logged in, a built URL, and the
                        // stored address_exit flag. The query adds is_app and device markers to
                        // the full URL passed to WebDetailViewCheckOut.
                        if (isMemberShipLoggedIn && !sendingFinalUrl.isEmpty() && PreferenceConnector.getBoolean2(context, "address_exit", false)) {
                            Log.d("SendingFinalUrl", sendingFinalUrl);
                            Intent membershipIntent = new Intent(context, WebDetailViewCheckOut.class);
                            String url = sendingFinalUrl + "?is_app=yes&device=android";
                            membershipIntent.putExtra("web.url.full", url);
                            launcher.launch(membershipIntent);
                            // The plan dialog closes 200 ms after the launch, and isShowing skips
                            // the dismiss when the user already closed it. The no-argument Handler
                            // binds to the current thread's looper, the main one here, because
                            // this runs inside a click listener.
                            new Handler().postDelayed(() -> {
                                if (membership_plan_dialog != null && membership_plan_dialog.isShowing()) {
                                    membership_plan_dialog.dismiss();
                                }
                            }, 200);
                        } else {
                            // Logged-out users get the login_required_msg text with a log_in
                            // button. Logged-in users get the address_required_msg text with an
                            // ok_caps button.
                            String msg_txt = null;
                            if (!isMemberShipLoggedIn) {
                                msg_txt = membership.getData().getLogin_required_msg();
                            } else {
                                msg_txt = membership.getData().getAddress_required_msg();
                            }
                            boolean finalIsMemberShipLoggedIn = isMemberShipLoggedIn;
                            Utils.showOkCancelDialog(msg_txt, context, (friendCallBack) -> {
                                // Only callback value 3 leads anywhere. Any other value leaves the
                                // plan dialog open.
                                if (friendCallBack == 3) {
                                    // Logged in without a stored address: secondaryValue is set to
                                    // "my_account", the IsMemberShip flag is stored, and the
                                    // address book is launched. Every other case, including logged
                                    // out, takes the else branch and launches login with
                                    // isFromLogin set. Both close the plan dialog at once.
                                    if (finalIsMemberShipLoggedIn && !PreferenceConnector.getBoolean2(context, "address_exit", false)) {
                                        PreferenceConnector.secondaryValue = "my_account";
                                        Intent addAddressIntent = new Intent(context, AddressBookActivity.class);
                                        PreferenceConnector.saveBoolean(context, "IsMemberShip", true);
                                        launcher.launch(addAddressIntent);
                                        membership_plan_dialog.dismiss();
                                    } else {
                                        PreferenceConnector.defaultReferrerMedium = "Navigation Profile Screen";
                                        PreferenceConnector.defaultReferrerSource = "Navigation Profile Screen";
                                        Intent loginIntent = new Intent(context, NewLoginActivity.class);
                                        loginIntent.putExtra("isFromLogin", true);
                                        launcher.launch(loginIntent);
                                        membership_plan_dialog.dismiss();
                                    }
                                }
                            }, isMemberShipLoggedIn ? R.string.ok_caps : R.string.log_in, R.string.cancel);
                        }
                    }

                });

            } else {
                btn_buy_membership.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_bg_round));
            }
        });

        // getInfoMessage() must not be null whenever getData() is set. Two separate layouts are
        // built because one View can have only one parent.
        if (membership.getData() != null && (!membership.getData().getInfoMessage().isEmpty())) {
            LinearLayout linearLayout = buildMembershipInfoLayout(context, membership.getData().getInfoMessage());
            LinearLayout linearLayout_standerd = buildMembershipInfoLayout(context, membership.getData().getInfoMessage());
            // Clearing first replaces any children declared in the layout file with the generated
            // list.
            benefit_lay.removeAllViews();
            benefit_lay.addView(linearLayout);
            benefit_lay_standred.removeAllViews();
            benefit_lay_standred.addView(linearLayout_standerd);
        }
        // The close button and back or outside taps both dismiss the dialog, since it is
        // cancelable.
        membership_plan_dialog.findViewById(R.id.closeButton).setOnClickListener(v -> membership_plan_dialog.dismiss());
        membership_plan_dialog.setCancelable(true);
        membership_plan_dialog.show();
    }

    /**
     * Full-screen confirm dialog that cannot be cancelled by back or outside taps. Cancel closes
     * it without telling the callback. Confirm closes it and then passes the fixed value 3 rather
     * than a view id, and a null callback is allowed.
     */
    public static void showMembershipCancelDialog(Context context, final ImageChoose imageChoose) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.membership_cancel_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.cancel).setOnClickListener((v) -> dialog.dismiss());
        dialog.findViewById(R.id.btn_confirm).setOnClickListener((view) -> {
            dialog.dismiss();
            if (imageChoose != null) {
                imageChoose.onChoose(3);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows four contact options: call, chat, ticket and a messaging link. Every option closes
     * both this dialog and the given sheet, which therefore must not be null when an option is
     * tapped. Cancel closes only this dialog, leaving the sheet open. Call, chat and ticket check
     * the network first and show a toast instead when it is down.
     */
    public static void showContactUsDialog(Context context, BottomSheetDialog mBottomSheetDialog) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.contact_us_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout contactCall = dialog.findViewById(R.id.contact_call);
        LinearLayout contactChat = dialog.findViewById(R.id.contact_chat);
        LinearLayout contactTickets = dialog.findViewById(R.id.contact_tickets);
        LinearLayout contactWhatsApp = dialog.findViewById(R.id.whatsapp);
        AbextView contactCancel = dialog.findViewById(R.id.cancel);
        // The direction comes from the default locale. In right-to-left locales the chat and
        // ticket rows lose their padding, and in left-to-right ones they get 10sdp on both sides,
        // truncated to whole pixels.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            contactChat.setPadding(0, 0, 0, 0);
            contactTickets.setPadding(0, 0, 0, 0);
        } else {
            contactChat.setPadding((int) context.getResources().getDimension(R.dimen._10sdp), 0, (int) context.getResources().getDimension(R.dimen._10sdp), 0);
            contactTickets.setPadding((int) context.getResources().getDimension(R.dimen._10sdp), 0, (int) context.getResources().getDimension(R.dimen._10sdp), 0);
        }
        contactCall.setOnClickListener((v) -> {
            if (Utils.isNetworkAvailable(context)) {
                Intent callIntent;
                // GCC and KW stores open CustomerCareActivity, any other store opens
                // NewCustomerCareActivity. getAmazonStore must return non-null here, or
                // equalsIgnoreCase throws.
                if (PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC") || PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW")) {
                    callIntent = new Intent(context, CustomerCareActivity.class);
                } else {
                    callIntent = new Intent(context, NewCustomerCareActivity.class);
                }
                // NEW_TASK lets the activity start from a context that is not an Activity, and
                // CLEAR_TOP reuses an existing instance, clearing the activities above it in the
                // task.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            } else {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
            // The dialogs close whether or not the network was available, so on a toast both are
            // already gone.
            dialog.dismiss();
            mBottomSheetDialog.dismiss();
        });
        contactChat.setOnClickListener((v) -> {
            if (Utils.isNetworkAvailable(context)) {
                AuthOnClickWrapper.refreshChat(context);
            } else {
                Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
            mBottomSheetDialog.dismiss();
        });
        contactTickets.setOnClickListener((v) -> {
            if (Utils.isNetworkAvailable(context)) {
                context.startActivity(new Intent(context, CreateTicketActivity.class));
            } else {
                Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
            mBottomSheetDialog.dismiss();
        });
        contactWhatsApp.setOnClickListener((v) -> {
            // The number comes from the stored keyWhatsappNumber preference, with a fixed
            // fallback. It is appended to the wa.me link and opened with ACTION_VIEW, with no
            // network check.
            String whatsAppNumber = PreferenceConnector.getString2(context, PreferenceConnector.keyWhatsappNumber, "15550100123");
            String phoneNumber = whatsAppNumber;
            String url = "https://wa.me/" + phoneNumber;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            dialog.dismiss();
            mBottomSheetDialog.dismiss();
        });
        contactCancel.setOnClickListener((v) -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Full-screen, cancelable dialog for entering an emailed code. Submit hands the view id and
     * dialog to the callback, which must dismiss it, and cancel dismisses directly. The dialog
     * sits in a one-element array because the dismiss listener must clear the reference, and a
     * lambda cannot reassign a captured local variable.
     */
    public static void showEmailCodeDialog(Context context, final ImageChooseDialog imageChoose, int emailHint) {
        final Dialog[] dialog = {new Dialog(context)};
        dialog[0].requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog[0].getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog[0].setContentView(R.layout.dialog_submit_email);
        dialog[0].getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog[0].setCancelable(true);
        ((AbextView) dialog[0].findViewById(R.id.desc)).setText(R.string.email_code);
        ((AbextView) dialog[0].findViewById(R.id.message)).setText(R.string.email_enter_code);
        ((EditText) dialog[0].findViewById(R.id.email_id)).setHint(emailHint);
        dialog[0].findViewById(R.id.submit).setOnClickListener(view -> imageChoose.onChoose(view.getId(), dialog[0]));
        dialog[0].findViewById(R.id.cancel).setOnClickListener(view -> dialog[0].dismiss());
        // dismiss() called again from inside the listener finds the dialog already closed. The
        // slot is then set to null, so the array no longer holds the closed dialog.
        dialog[0].setOnDismissListener(dialogInterface -> {
            dialog[0].dismiss();
            dialog[0] = null;
        });
        dialog[0].show();
    }

    /**
     * Inflates the variation sheet and gives its llVariationView container to
     * variationData.showVariations to fill before the sheet is shown. The sheet is returned so the
     * caller can dismiss it after a choice.
     */
    public static BottomSheetDialog showVariationSheet(Context context, VariationData variationData) {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Activity activity = ((Activity) context);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View testDialog = layoutInflater.inflate(R.layout.bottomsheet_variation, null);
        mBottomSheetDialog.setContentView(testDialog);
        variationData.showVariations(testDialog.findViewById(R.id.llVariationView));
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Asks whether to switch from the current country to a new one, showing both names and both
     * icons. Switch and stay close the dialog and then report their id to the callback. The close
     * icon only dismisses, with no callback. The window wraps its height, unlike the full-screen
     * builders.
     */
    public static void showCountryChangeDialog(Context context, final ImageChoose imageChoose, String switch_txt, String stay_txt, String curr_country, String new_country, String newCurrencyImage, String currencyImage) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_country_change);
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.white_round_bg));
        dialog.setCancelable(true);
        // Both country names are filled into the country_change_message format string. The result
        // may contain HTML tags, which are rendered as styled text on API 24 and above.
        String countryMsg = context.getString(R.string.country_change_message, curr_country, new_country);
        TextView countryMessage = ((AbextView) dialog.findViewById(R.id.country_dialog_message));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            countryMessage.setText(Html.fromHtml(countryMsg, Html.FROM_HTML_MODE_COMPACT));
        }

        TextView countryTitleTV = ((AbextView) dialog.findViewById(R.id.country_change_title));
        String countryTitle = context.getString(R.string.country_change_title, new_country.toUpperCase());
        TextView currentCountryTV = ((AbextView) dialog.findViewById(R.id.currCountry));
        TextView newCountryTV = ((AbextView) dialog.findViewById(R.id.newCountry));
        countryTitleTV.setText(countryTitle);
        currentCountryTV.setText(curr_country);
        newCountryTV.setText(new_country);
        ImageView currencyIcon = dialog.findViewById(R.id.old_country_icon);
        ImageView newCurrencyIcon = dialog.findViewById(R.id.new_country_icon);
        Glide.with(context).load(currencyImage).into(currencyIcon);
        Glide.with(context).load(newCurrencyImage).into(newCurrencyIcon);

        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        ((AbextView) dialog.findViewById(R.id.switch_country_btn)).setText(switch_txt);
        ((AbextView) dialog.findViewById(R.id.continue_without_switch_btn)).setText(stay_txt);
        // The dialog is already dismissed when the callback runs, so the callback can open another
        // screen or dialog without this one left on top.
        dialog.findViewById(R.id.switch_country_btn).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.findViewById(R.id.continue_without_switch_btn).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.findViewById(R.id.cancel_dialog_btn).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Same as the cancelable variant, with back and outside taps allowed.
     */
    public static void showChangeStoreDialog(Context context, final ImageChoose imageChoose, int msg) {
        showChangeStoreDialogCancelable(context, imageChoose, msg, true);
    }

    /**
     * Yes/no dialog on the dialog_change_store layout, with the message given as a string resource
     * id. Both buttons dismiss first and then report their id. showChangeStoreTextDialog,
     * showSingleButtonDialog and showAndFinishMessageDialog use the same layout, so changing its
     * ids affects all four.
     */
    public static void showChangeStoreDialogCancelable(Context context, final ImageChoose imageChoose, int msg, boolean isShow) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_change_store);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isShow);
        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.findViewById(R.id.no).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.show();
    }

    /**
     * Same yes/no dialog, with the message passed as text instead of a resource id and cancel
     * always allowed.
     */
    public static void showChangeStoreTextDialog(Context context, final ImageChoose imageChoose, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_change_store);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.findViewById(R.id.no).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.show();
    }

    /**
     * Shows the restriction form sheet: in contact-us mode it asks for name, email and comment,
     * otherwise for a new email address and a reason.
     *
     * @param context
     * @param isContactUs
     * @param imageChoose
     */
    public static BottomSheetDialog showRestrictionSheet(Context context, boolean isContactUs, final ImageChoose imageChoose) {
        // The fields are found through the sheet, and hints ending in "*" mark required entries.
        // Submit reports its id but does not dismiss, so the caller reads the fields and closes
        // the returned sheet itself. The context must be an Activity for the inflater cast.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Activity activity = ((Activity) context);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialog = layoutInflater.inflate(R.layout.dialog_restriction, null);
        mBottomSheetDialog.setContentView(dialog);
        TextInputLayout nameEdit = mBottomSheetDialog.findViewById(R.id.layout_name);

        TextInputLayout emailEdit = mBottomSheetDialog.findViewById(R.id.layout_email_id);
        TextInputLayout commentEdit = mBottomSheetDialog.findViewById(R.id.layout_comment);
        TextView title = mBottomSheetDialog.findViewById(R.id.dialog_title);

        if (isContactUs) {
            title.setText(R.string.please_fill_the_form);
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.setHint(context.getString(R.string.name) + "*");
            emailEdit.setHint(context.getString(R.string.fragment_create_profile_email_hint) + "*");
            commentEdit.setHint(context.getString(R.string.comment) + "*");
            // Prefill happens only when isAmazonStoreSet is true and both the stored name and
            // email are non-null. getUserDataNew(context).getData() must then be non-null.
            if (PreferenceConnector.isAmazonStoreSet(context)) {
                if (PreferenceConnector.getUserDataNew(context).getData().getName() != null && PreferenceConnector.getUserDataNew(context).getData().getEmail() != null) {
                    ((EditText) mBottomSheetDialog.findViewById(R.id.nameEditText)).setText(PreferenceConnector.getUserDataNew(context).getData().getName());
                    ((EditText) mBottomSheetDialog.findViewById(R.id.emailEditText)).setText(PreferenceConnector.getUserDataNew(context).getData().getEmail());
                }
            }
        } else {
            commentEdit.setHint(R.string.reason);
            title.setText(R.string.update_email);
            nameEdit.setVisibility(View.GONE);
            emailEdit.setHint(R.string.new_email_address);
        }

        View btn = dialog.findViewById(R.id.close);
        btn.setOnClickListener((v) -> {
            mBottomSheetDialog.dismiss();
        });
        // With a null callback, submit does nothing. Close is the only button that dismisses here.
        dialog.findViewById(R.id.submit).setOnClickListener((v) -> {
            if (imageChoose != null) {
                imageChoose.onChoose(v.getId());
            }
        });

        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    /**
     * Unlike the other builders, this one shows the dialog before sizing its window, and sizing
     * happens only when the window exists. Submit reports its id without dismissing. The dialog is
     * returned so the caller can read editEmailText, close it, or both.
     */
    public static Dialog showEmailAddressDialog(Context context, boolean isAmazonLogin, ImageChoose imageChoose) {

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.address_info_email_dialog);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }

        TextInputLayout emailEdit = dialog.findViewById(R.id.email_id_container);

        // In isAmazonLogin mode, the hint marks email as required and the stored email is filled
        // in when isAmazonStoreSet is true and the email is non-null. Otherwise the hint asks for
        // a new address.
        if (isAmazonLogin) {
            emailEdit.setHint(context.getString(R.string.fragment_create_profile_email_hint) + "*");
            if (PreferenceConnector.isAmazonStoreSet(context)) {
                if (PreferenceConnector.getUserDataNew(context).getData().getEmail() != null) {
                    ((TypefacedEditText) dialog.findViewById(R.id.editEmailText)).setText(PreferenceConnector.getUserDataNew(context).getData().getEmail());
                }
            }
        } else {

            emailEdit.setHint(R.string.new_email_address);
        }
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.submitEmail).setOnClickListener((view) -> {

            if (imageChoose != null) {
                imageChoose.onChoose(view.getId());
            }

        });
        return dialog;
    }

    /**
     * One-button message dialog: the no button is hidden, and yes dismisses it and then reports
     * the ok id, not the clicked view's id. If BaseActivity.sharedDialog is set, that dialog is
     * dismissed too and the Activity behind context is finished, so context must be an Activity in
     * that case.
     */
    public static void showInfoMessageDialog(Context context, final ImageChoose imageChoose, String msg, boolean isShow) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_info_msg);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isShow);
        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            dialog.dismiss();
            if (imageChoose != null) {
                imageChoose.onChoose(R.id.ok);
            }

            if (BaseActivity.sharedDialog != null) {
                BaseActivity.sharedDialog.dismiss();
                ((Activity) context).finish();
            }
        });

        dialog.findViewById(R.id.no).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Uses the yes/no layout with yes hidden and no relabelled Ok. Tapping it reports the yes id,
     * so callers handle it like a yes from the two-button dialog. A null callback only dismisses.
     */
    public static void showSingleButtonDialog(Context context, final ImageChoose imageChoose, int msg, boolean isShow) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_change_store);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isShow);
        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        ((AbextView) dialog.findViewById(R.id.no)).setText(R.string.Ok);
        dialog.findViewById(R.id.no).setOnClickListener(view -> {
            dialog.dismiss();
            if (imageChoose != null) {
                imageChoose.onChoose(R.id.yes);
            }

        });

        dialog.findViewById(R.id.yes).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Same single-button form as showSingleButtonDialog, with text instead of a resource id. After
     * reporting the yes id, it dismisses BaseActivity.sharedDialog and finishes the Activity when
     * that shared dialog is set.
     */
    public static void showAndFinishMessageDialog(Context context, final ImageChoose imageChoose, String msg, boolean isShow) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_change_store);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(isShow);
        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        ((AbextView) dialog.findViewById(R.id.no)).setText(R.string.Ok);
        dialog.findViewById(R.id.no).setOnClickListener(view -> {
            dialog.dismiss();
            if (imageChoose != null) {
                imageChoose.onChoose(R.id.yes);
            }

            if (BaseActivity.sharedDialog != null) {
                BaseActivity.sharedDialog.dismiss();
                ((Activity) context).finish();
            }
        });

        dialog.findViewById(R.id.yes).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Success dialog whose main button takes the given label. Both buttons dismiss and then report
     * their own id, so the callback must not be null. The dialog is returned so the caller can
     * dismiss it early.
     */
    public static Dialog showSuccessDialog(Context context, final ImageChoose imageChoose, String msg, String name) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_succes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        ((AbextView) dialog.findViewById(R.id.yes)).setText(name);
        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());

        });

        dialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.show();
        return dialog;
    }

    /**
     * Same success layout with both button labels supplied and nothing returned.
     */
    public static void showSuccessTwoButtonDialog(Context context, final ImageChoose imageChoose, String msg, String yes_txt, String no_txt) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_succes);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        ((AbextView) dialog.findViewById(R.id.yes)).setText(yes_txt);
        ((AbextView) dialog.findViewById(R.id.cancel)).setText(no_txt);
        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());

        });

        dialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.show();
    }

    /**
     * Calls showOptionalButtonMessageDialog with a null label, which in turn calls
     * showCancelableMessageDialog with cancel allowed.
     */
    public static void showMessageDialog(Context context, final ImageChoose imageChoose, String msg) {
        showOptionalButtonMessageDialog(context, imageChoose, msg, null);
    }

    public static void showOptionalButtonMessageDialog(Context context, final ImageChoose imageChoose, String msg, String okDesc) {
        showCancelableMessageDialog(context, imageChoose, msg, okDesc, true);
    }

    /**
     * Single-button message dialog. A null okDesc keeps the layout's button text. The callback
     * must not be null, since the button calls it after dismissing.
     */
    public static void showCancelableMessageDialog(Context context, final ImageChoose imageChoose, String msg, String okDesc, boolean isCancelable) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_succes_one);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((AbextView) dialog.findViewById(R.id.desc)).setText(msg);
        dialog.setCancelable(isCancelable);
        if (okDesc != null) {
            ((AbextView) dialog.findViewById(R.id.yes)).setText(okDesc);
        }

        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            dialog.dismiss();
            imageChoose.onChoose(view.getId());
        });
        dialog.show();
    }

    /**
     * Passing 0 as the height leaves the web view's own height alone.
     */
    public static void showWebViewSheet(Context context, String url, boolean isShow) {

        showWebViewSheetWithHeight(context, url, isShow, 0);
    }

    /**
     * Loads url through LoadWebViewDetailData into the web view of a BottomSheetWebView, whose yes
     * button closes it. When the web view has no layout params, it first gets full width and
     * wrapped height. A positive height is scaled by the density, but the cast truncates the
     * density before multiplying: 300 at density 2.75 gives 2 * 300 = 600 px, not 825.
     */
    public static void showWebViewSheetWithHeight(Context context, String url, boolean isShow, int height) {
        // Create the web view sheet
        BottomSheetWebView bottomSheetLayout = new BottomSheetWebView(context);
        ObservableWebView webView = bottomSheetLayout.getWebView();
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Set layout parameters if necessary (optional)
        if (webView.getLayoutParams() == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            webView.setLayoutParams(layoutParams);
        }
        // getLayoutParams() is non-null here because the block above sets params when none exist.
        if (height > 0) {
            webView.getLayoutParams().height = (int) webView.getContext().getResources().getDisplayMetrics().density * height;
        }
        LoadWebViewDetailData loadWebViewData = new LoadWebViewDetailData(null);
        loadWebViewData.loadPage(context, webView, url, null);
        bottomSheetLayout.findViewById(R.id.yes).setOnClickListener(v -> {
            bottomSheetLayout.dismissDialog();
        });
        bottomSheetLayout.showDialog();
    }

    /**
     * Full-screen, non-cancelable dialog with one wired button. It dismisses and then passes the
     * fixed value 3 to the callback when one is given, so that button is the only way out.
     */
    public static void showChangePasswordDialog(Context context, ImageChoose imageChoose) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.dialog_change_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.findViewById(R.id.yes).setOnClickListener(view -> {
            dialog.dismiss();
            if (imageChoose != null) {
                imageChoose.onChoose(3);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    
    // The dialogs under the names the screens use.
    public static void showEmailDialog(Context context, final ImageChooseDialog imageChoose, int nameHint, int email, int emailHint) { showNewsletterDialog(context, imageChoose, nameHint, email, emailHint); }
    
    
    /**
     * Yes/no text dialog, cancelable, with both buttons reporting their id after dismissing.
     */
    public static void showConfirmationDialog(Context context, final ImageChoose imageChoose, String msg) { showChangeStoreTextDialog(context, imageChoose, msg); }
    
    /**
     * Opens the API test sheet and returns it.
     */
    public static BottomSheetDialog showApiUrlDialog(Context context, CallbackTest callbackTest) { return showApiTestDialog(context, callbackTest); }
    
    
    
    /**
     * One-button message dialog that also finishes the Activity when BaseActivity.sharedDialog is
     * set.
     */
    public static void showErrorDialog(Context context, final ImageChoose imageChoose, String msg, boolean isShow) { showInfoMessageDialog(context, imageChoose, msg, isShow); }
    
    /**
     * Single-button message with the layout's default button text, cancelable.
     */
    public static void showAlertDialog(Context context, final ImageChoose imageChoose, String msg) { showMessageDialog(context, imageChoose, msg); }
    
    
    /**
     * Single-button message with a custom button label, cancelable.
     */
    public static void showActionDialog(Context context, final ImageChoose imageChoose, String msg, String okDesc) { showOptionalButtonMessageDialog(context, imageChoose, msg, okDesc); }
    
    /**
     * Two-button success layout with both labels supplied.
     */
    public static void showChoiceDialog(Context context, final ImageChoose imageChoose, String msg, String yes_txt, String no_txt) { showSuccessTwoButtonDialog(context, imageChoose, msg, yes_txt, no_txt); }
}
