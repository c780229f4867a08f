/*
 * Runs the checkout flow. It copies the cart from the starting intent into bill items, stores them
 * in FinancialTrxManager, then asks MerchantManager for the merchant. It shows
 * CustomerDataFragment once the merchant arrives. Later steps call back here: cost changes redraw
 * the cost fragment nested in the payment fragment, and startMigsRequest opens the card
 * authentication screen. That screen's result is routed to a visible ConfirmationFragment. Manager
 * and SDK state live beyond this activity and are cleared only when it finishes.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.MerchantResponse;
import com.selvetor.android.fawryplugin.models.MigsRequestParam;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.fawryplugin.views.fragments.ConfirmationFragment;
import com.selvetor.android.fawryplugin.views.fragments.CostFragment;
import com.selvetor.android.fawryplugin.views.fragments.CustomerDataFragment;
import com.selvetor.android.fawryplugin.views.fragments.PaymentFragment;
import com.selvetor.android.fawryplugin.views.interfaces.OnCostChange;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FawryPaymentActivity extends BaseActivity implements OnCostChange {

    /**
     * Ties startMigsRequest to onActivityResult; both must use this same code.
     */
    private final int MIGS_REQUEST_CODE = 5642;

    public static Intent getFawryIntent(Activity activity,
                                        String merchantId,
                                        List<PayableItem> cartItems,
                                        String language) {
        Intent fawryIntent = new Intent(activity, FawryPaymentActivity.class);
        fawryIntent.putExtra(BaseActivity.MERCHANT_ID, merchantId);
        // The cart list is cast to Serializable, so the list passed in must be a serializable type
        // such as ArrayList; otherwise this cast fails.
        fawryIntent.putExtra(BaseActivity.CART_ITEMS_KEY, (Serializable) cartItems);
        fawryIntent.putExtra(BaseActivity.LANGUAGE, language);		return fawryIntent;
    }

    /**
     * Clears the singleton state built up during checkout: the merchant, shipping and transaction
     * data.
     */
    private static void resetAllManagers() {
        MerchantManager.reset();
        ShippingManager.reset();
        FinancialTrxManager.reset();
    }

    private void resetFawrySDK() {
        FawrySdk.resetFawrySDK();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MIGS_REQUEST_CODE) {

            Fragment currentFragment = UiUtils.getCurrentFragment(this);

            // A MIGS result reaches the fragment only if a ConfirmationFragment is the visible,
            // added occupant of the container. Otherwise it is dropped.
            if (currentFragment != null && currentFragment instanceof ConfirmationFragment
                    && currentFragment.isVisible()
                    && currentFragment.isAdded()) {
                ((ConfirmationFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = UiUtils.getCurrentFragment(FawryPaymentActivity.this);
        // Same rule as the card screen: a visible BaseFragment can block the physical back button.
        if (currentFragment != null
                && currentFragment  instanceof BaseFragment
                && currentFragment.isAdded()
                && currentFragment.isVisible()
                && !((BaseFragment) currentFragment).enablePhysicalBackButton()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // The locale comes from the SDK's static language, not from the intent extra. It is
        // applied before super.onCreate so the inflated layout uses it.
        config.setLocale(new Locale(FawrySdk.language.getValue()));
        resources.updateConfiguration(config, dm);
        super.onCreate(savedInstanceState);
        // The activity must be started with the cart extra. A missing list would fail in the loop
        // below.
        final List<PayableItem> cartItems = (List<PayableItem>) getIntent().getSerializableExtra(CART_ITEMS_KEY);
        // map the list of payable items to list of bill's items
        final List<BillItem> billItems = new ArrayList<>();

        // Each item keeps its position and all of its fields, so the bill lists the items in the
        // same order as the cart.
        for (PayableItem payableItem : cartItems) {
            billItems.add(new BillItem(
                    payableItem.getFawryItemSKU(),
                    payableItem.getFawryItemDescription(),
                    payableItem.getFawryItemQuantity(),
                    payableItem.getFawryItemPrice(),
                    payableItem.getFawryItemOriginalPrice(),
                    payableItem.getFawryItemWidth(),
                    payableItem.getFawryItemHeight(),
                    payableItem.getFawryItemLength(),
                    payableItem.getFawryItemWeight(),
                    payableItem.getFawryItemVariantCode(),
                    payableItem.getFawryItemReservationCodes(),
                    payableItem.getFawryItemEarningRuleID()
                    ));
        }

        // The bill items are stored before the merchant request, so they are in place once the
        // customer data screen opens.
        FinancialTrxManager.getInstance().setBillItems(billItems);

        MerchantManager.getInstance().getMerchant(this, new OnRequestComplete() {
            @Override
            public void onSuccess(Object response) {
                MerchantManager.getInstance().setMerchantResponse((MerchantResponse) response);
                // Uses replace with no back stack entry, so back on this screen finishes the
                // activity unless the fragment blocks back.
                UiUtils.addFragmentToActivity(FawryPaymentActivity.this
                        , new CustomerDataFragment(), false, false);
            }

            // A network failure gets its retry and close dialog from the request handler; the
            // gateway's rejection is shown here, and its close ends the screen.
            @Override
            public void onFailure(AppException exception) {
                if (exception instanceof FawryException) {
                    UiUtils.showDialog(FawryPaymentActivity.this, (FawryException) exception, true);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen rebuilt after a configuration change (a turned phone) still needs the SDK's
        // settings and the managers' state; only a screen that ends clears them.
        if (isFinishing()) {
            resetAllManagers();
            resetFawrySDK();
        }
    }

    @Override
    public void redrawCostViews() {
        // Both this tag and cost_fragment_tag must match the tags used when the fragments were
        // added. Otherwise nothing is redrawn.
        Fragment paymentFragment = (PaymentFragment) getFragmentManager().findFragmentByTag("payment_fragment_tag");

        if (paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isVisible()) {
            PaymentFragment castedPaymentFragment = (PaymentFragment) paymentFragment;
            // The cost fragment is nested inside the payment fragment, so it is looked up through
            // the payment fragment's child manager.
            CostFragment costFragment = (CostFragment) castedPaymentFragment.getChildFragmentManager()
                    .findFragmentByTag("cost_fragment_tag");
            if (costFragment != null && costFragment.isAdded() && costFragment.isVisible()) {
                costFragment.redrawCostViews();
            }
        }
    }

    public void startMigsRequest() {
        // FinancialTrxManager must already hold a MIGS response, or this chain fails on a null
        // value.
        List<MigsRequestParam> migsParams = FinancialTrxManager.getInstance().getMigsResponseWrapper().getMigsResponse().getMigsParams();
        HashMap<String, String> params = new HashMap<>();

        for (MigsRequestParam requestParam : migsParams) {
            // Flattens the parameter list into a code-to-value map. If a code appears more than
            // once, the last value wins.
            params.put(requestParam.getCode(), requestParam.getValue());
        }

        Intent migsActivity =
                MigsAuthenticationActivity.getMigsAuthenticationActivityIntent(
                        this,
                        FinancialTrxManager.getInstance().getMigsResponseWrapper().getMigsResponse().getPaymentServerUrl(),
                        params.get("vpc_ReturnURL"),
                        params);

        startActivityForResult(migsActivity, MIGS_REQUEST_CODE);
    }

}
