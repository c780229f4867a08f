/*
 * Shows one product's detail screen. onCreate puts a loading animation fragment into the detail
 * container and calls requestProductDetail, which sends request code 100002. onSuccess with that
 * code stores the response in productData, adds either a simple or a configuration detail fragment
 * to the same container, and logs a view_item analytics event. productData is read again by
 * onBackPressed to log a return event. The cart badge in the toolbar is refreshed by a local
 * "cart_count" broadcast, whose receiver is registered in onResume and unregistered in onPause.
 */
package com.app.mazade.ubuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.AccidentalWarrantyFragment;
import com.app.mazade.ubuy.fragment.AccidentalWarrantyLocalFragment;
import com.app.mazade.ubuy.fragment.ProductAnimationFragment;
import com.app.mazade.ubuy.fragment.ProductDetailConfigurationFragment;
import com.app.mazade.ubuy.fragment.ProductDetailSimpleFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.mycart.MyCartActivity;
import com.telsavio.util.FragmentUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {

    /**
     * Set in onCreate; onSuccess takes the FragmentActivity from it, so it has to be set before
     * any response arrives.
     */
    public WeakReference activityRef2;
    /**
     * Overwritten in onCreate with the "product.id" extra, which is null if the extra is missing;
     * the resulting value is sent as product_id and used in the failure analytics.
     */
    public String productId = "39792";
    public FragmentManager fragmentManager3;
    /**
     * Holds the detail response and stays null until onSuccess with code 100002 runs;
     * onBackPressed reads it inside a try, so going back earlier only skips that analytics event.
     */
    public BaseData productData;
    public ProductDetailSimpleFragment simpleFragment;
    public ProductDetailConfigurationFragment configurationFragment;
    public RelativeLayout toolbar;
    public TextView cartCountView;
    public RelativeLayout cartShowButton;
    public ImageView backButton2;
    /**
     * Copies PreferenceConnector.requestCount into the badge. It only receives while the activity
     * is resumed, so a count broadcast while paused shows only after a later broadcast.
     */
    public final BroadcastReceiver cartCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in onResume matches on the action, so intents delivered here
            // carry one.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("cart_count")) {
                Log.d("BroadcastReceiver", "Refresh received!");
                // Concatenating with "" makes a String, so setText shows the value as text rather
                // than treating a number as a resource id.
                cartCountView.setText(PreferenceConnector.requestCount + "");
                // Keeps the badge drawn above its sibling views in the toolbar layout.
                cartCountView.bringToFront();
            }
        }
    };

    @Override
    public void onNavigationResponse(BaseResponseData responseData, int position, int level) {
        super.onNavigationResponse(responseData, position, level);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on; others are just logged, and every result still
        // reaches the superclass afterwards.
        if (resultCode == RESULT_OK) {
            Log.e("TAG 269", "onActivityResult: " + requestCode + " " + resultCode + " ");
            switch (requestCode) {
                // Code 109 carries speech recognition results; the first entry of EXTRA_RESULTS,
                // the recognizer's top candidate, opens the product list under two extra keys,
                // e.g. ["red shoes", "read shoes"] searches "red shoes".
                case 109: {
                    if (RESULT_OK == resultCode && null != data) {
                        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        Intent intent = new Intent(appContext, com.app.mazade.ubuy.productfilter.ProductListActivity.class);
                        intent.putExtra(Constants.searchKeyPref, matches.get(0));
                        intent.putExtra("key.word", matches.get(0));
                        startActivity(intent);
                    }
                    break;
                }
            }
        } else {
            Log.e("TAG", "onActivityResult: Result is not OK");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Any exception here, such as productData still being null, is caught, so the navigation
        // step below runs either way.
        try {
            Bundle params = new Bundle();
            JSONObject object = new JSONObject();
            params.putString("country", PreferenceConnector.getCountryName(appContext));
            params.putString("language", PreferenceConnector.getString(appContext, "userLanguage", "en"));
            params.putString("sku_id", ((ProductDetailData) productData.getData()).getProductDetail().getSku());
            params.putString("store", PreferenceConnector.getAmazonStore(appContext));
            // Logged price is the special price when it is nonzero, otherwise the regular price:
            // price 50 with special 40 logs 40, with special 0 logs 50.
            params.putFloat("price", ((ProductDetailData) productData.getData()).getProductDetail().getPrice());
            if (((ProductDetailData) productData.getData()).getProductDetail().getSpecialPrice() != 0) {
                params.putFloat("price", ((ProductDetailData) productData.getData()).getProductDetail().getSpecialPrice());
            }
            // A quantity of 0 counts as out of stock; the bundle gets a product_status only in
            // that case.
            if (((ProductDetailData) productData.getData()).getProductDetail().getQuantity() == 0) {
                params.putString("product_status", "out_of_stock");
                object.put("product_status", "Out of Stock");
            } else {
                object.put("product_status", "In Stock");
            }
            LOG.logMessageWithTag("FirebaseEvent", "product_page_return ->" + params);
            FirebaseAnalytics.getInstance(appContext).logEvent("product_page_return", params);
            object.put("sku_id", ((ProductDetailData) productData.getData()).getProductDetail().getSku());
            object.put("screen_name", "ProductDetailScreen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A warranty fragment in R.id.container (not the detail container) is popped and the
        // activity stays open; otherwise back closes the screen.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof AccidentalWarrantyFragment || getSupportFragmentManager().findFragmentById(R.id.container) instanceof AccidentalWarrantyLocalFragment) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Continue-shopping and back both close the screen; retry restarts it; the search bar
        // opens the search screen.
        switch (v.getId()) {
            case R.id.cotinue_shpping:
            case R.id.back_btn: {
                finish();
                break;
            }
            case R.id.cart_show: {
                startActivity(new Intent(appContext, MyCartActivity.class));
                break;
            }
            case R.id.retry: {
                // The new instance gets all of this intent's extras, so it requests the same
                // product id, type and child id again.
                Intent intent = new Intent(this, ProductDetailActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
                break;
            }
            case R.id.serach_bar: {
                Intent intent = new Intent(appContext, SearchViewActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("TAG", "onCreate: Yes, I am in product details");
        // Passing null instead of savedInstanceState means no saved state reaches the superclass
        // or its fragment manager, so after recreation the screen starts over with the animation
        // and a fresh request.
        super.onCreate(null);
        setContentView(R.layout.activity_product_details_local);
        // The lock mode is set twice and the last call wins, so the drawer ends up locked closed
        // and cannot be swiped open on this screen.
        if (findViewById(R.id.drawer_layout) != null) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        productId = getIntent().getStringExtra("product.id");
        activityRef2 = new WeakReference(this);
        fragmentManager3 = ((FragmentActivity) activityRef2.get()).getSupportFragmentManager();
        // Placeholder animation shown until the product detail response arrives
        ProductAnimationFragment animationFragment = new ProductAnimationFragment();
        animationFragment.setArguments(getIntent().getExtras());
        // The animation goes into container_detail, the same container the detail fragment is
        // later added to in onSuccess.
        FragmentUtils.Companion.addToContainer(this, fragmentManager3, animationFragment, R.id.container_detail, false);
        requestProductDetail();
        // Records in preferences that a product screen has been opened.
        PreferenceConnector.saveBoolean(appContext, "ProductOpened", true);
        toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        cartCountView = toolbar.findViewById(R.id.count);
        cartShowButton = (RelativeLayout) toolbar.findViewById(R.id.cart_show);
        backButton2 = (ImageView) toolbar.findViewById(R.id.back_btn);
        // The toolbar starts hidden; setupToolbar runs only after all toolbar views above have
        // been looked up.
        toolbar.setVisibility(View.GONE);
        setupToolbar();
    }

    @Override
    public void onFailure(String error, BaseRequestData requestData) {
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            FirebaseEvents.sendFirebaseEvent(appContext, "product_not_found", params);
            JSONObject object = new JSONObject();
            object.put("redirection_type", PreferenceConnector.keyHomePage);
            object.put("product_id", productId);
            object.put("screen_name", "ProductDetailScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(appContext, "analytics_screen_view", "product_not_found", object);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.logMessageWithTag("FirebaseEvent", " Error -> prouduct not found -> " + e.getMessage());
        }
        super.onFailure(error, requestData);
    }

    @Override
    public void onNoNetwork(String noNetwork, BaseRequestData requestData) {
        super.onNoNetwork(noNetwork, requestData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is never left registered after
        // the screen stops being in front.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(cartCountReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("cart_count");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(cartCountReceiver, filter);
    }

    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        // 100002 is the code set in requestProductDetail; responses for other codes are ignored
        // here.
        if (requestData.getRequestCode() == 100002) {
            productData = (BaseData) responseData;
            FragmentActivity activity = (FragmentActivity) activityRef2.get();
            // Virtual and simple products use the simple fragment, other types the configuration fragment
            if (getIntent().getStringExtra("product.type") != null && getIntent().getStringExtra("product.type").equalsIgnoreCase("virtual")) {
                simpleFragment = new ProductDetailSimpleFragment();
                simpleFragment.createArguments(productData, R.id.container_detail, productId, getIntent().getStringExtra("product.type"), 0, this);
                fragmentManager3 = activity.getSupportFragmentManager();
                FragmentUtils.Companion.addToContainer(this, fragmentManager3, simpleFragment, R.id.container_detail, false);
            } else {
                // When no "virtual" type came in the intent, the server's product type decides: a
                // non-null type other than "simple" (e.g. "configurable") gets the configuration
                // fragment; null or "simple" gets the simple fragment with type "simple".
                if (((ProductDetailData) productData.getData()).getProductDetail().getProductType() != null && !((ProductDetailData) productData.getData()).getProductDetail().getProductType().equalsIgnoreCase("simple")) {
                    configurationFragment = new ProductDetailConfigurationFragment();
                    configurationFragment.buildArguments(productData, R.id.container_detail, productId, 0, this);
                    fragmentManager3 = activity.getSupportFragmentManager();
                    FragmentUtils.Companion.addToContainer(this, fragmentManager3, configurationFragment, R.id.container_detail, false);
                } else {
                    simpleFragment = new ProductDetailSimpleFragment();
                    simpleFragment.createArguments(productData, R.id.container_detail, productId, "simple", 0, this);
                    fragmentManager3 = activity.getSupportFragmentManager();
                    FragmentUtils.Companion.addToContainer(this, fragmentManager3, simpleFragment, R.id.container_detail, false);
                }
            }
            try {
                Bundle params = new Bundle();
                JSONObject object = new JSONObject();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, ((ProductDetailData) productData.getData()).getProductDetail().getProductId());
                // Prices are divided by the stored currency rate and reported as USD: price 375 at
                // rate 3.75 logs 100.
                params.putDouble(FirebaseAnalytics.Param.PRICE, ((ProductDetailData) productData.getData()).getProductDetail().getPrice() / Utils.getCurrencyRate(appContext));
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                params.putDouble(FirebaseAnalytics.Param.VALUE, ((ProductDetailData) productData.getData()).getProductDetail().getPrice() / Utils.getCurrencyRate(appContext));
                if (((ProductDetailData) productData.getData()).getProductDetail().getSpecialPrice() != 0) {
                    // With a special price the discount is the converted difference and PRICE is
                    // replaced: price 375, special 300, rate 3.75 gives discount 20 and price 80.
                    params.putDouble(FirebaseAnalytics.Param.DISCOUNT, (((ProductDetailData) productData.getData()).getProductDetail().getPrice() / Utils.getCurrencyRate(appContext)) - (((ProductDetailData) productData.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(appContext)));
                    params.putDouble(FirebaseAnalytics.Param.PRICE, ((ProductDetailData) productData.getData()).getProductDetail().getSpecialPrice() / Utils.getCurrencyRate(appContext));
                }
                // Quantity is always reported as 1; brand starts as an empty string and is
                // replaced only when the product has one.
                params.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                params.putString(FirebaseAnalytics.Param.ITEM_BRAND, "");

                if (((ProductDetailData) productData.getData()).getProductDetail().getBrand() != null) {
                    params.putString(FirebaseAnalytics.Param.ITEM_BRAND, ((ProductDetailData) productData.getData()).getProductDetail().getBrand());
                }
                // Same rule as onBackPressed: quantity 0 is reported as out of stock.
                if (((ProductDetailData) productData.getData()).getProductDetail().getQuantity() == 0) {
                    object.put("product_status", "Out of Stock");
                } else {
                    object.put("product_status", "In Stock");
                }
                FirebaseEvents.sendFirebaseEvent(appContext, "view_item", params);
                object.put("sku_id", ((ProductDetailData) productData.getData()).getProductDetail().getSku());
                object.put("redirection_type", PreferenceConnector.keyHomePage);
                object.put("product_id", ((ProductDetailData) productData.getData()).getProductDetail().getProductId());
                UbAnalyticsEvent.sendAnalyticsEvent(appContext, "analytics_screen_view", "view_item", object);

            } catch (Exception e) {
                e.printStackTrace();
                LOG.logMessageWithTag("FirebaseEvent", "Error -> View Item -> " + e.getMessage());
            }
        }
    }

    /**
     * Builds the detail request with code 100002, which onSuccess checks. It posts to the base URL
     * plus "getproductdetail" with product_id, the "child.id" extra (null if absent), user_id and
     * store_id, which defaults to "1". Exceptions are logged, and no callback follows them.
     */
    public void requestProductDetail() {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100002);
            serviceRequest.setRequestData(baseRequestData);
            serviceRequest.setEndpoint(Utils.getBaseUrl(appContext) + "getproductdetail");
            serviceRequest.putObject("product_id", productId);
            serviceRequest.putObject("child_id", getIntent().getStringExtra("child.id"));
            serviceRequest.putObject("user_id", PreferenceConnector.getAmazonStoreValue(appContext));
            serviceRequest.putObject("store_id", PreferenceConnector.getString(ProductDetailActivity.this, "storeid", "1"));
            // The anonymous TypeToken subclass keeps the generic type, so the response is parsed
            // as BaseData<ProductDetailData>, the type onSuccess casts productData.getData() to.
            serviceRequest.setResponseType(new TypeToken<BaseData<ProductDetailData>>() {
            }.getType());

            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
            Log.e("TAG", "serverRequestForProductDetail: " + e);
        }
    }

    @Override
    public void onSuccess(String success, BaseRequestData requestData) {
        // This string-response callback has no cases, so no request code is handled here.
        switch (requestData.getRequestCode()) {

        }
    }
}
