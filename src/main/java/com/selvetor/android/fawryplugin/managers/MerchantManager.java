package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.AccTypeInfo;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.Merchant;
import com.selvetor.android.fawryplugin.models.MerchantResponse;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.ResponseParser;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A manager for retrieving the merchant and the payment methods.
 */
public class MerchantManager {

    /** The instance. */
    private static MerchantManager instance;

    /** The merchant. */
    private Merchant               merchant;

    private MerchantResponse merchantResponse;

    /**
     * Gets the single instance of MerchantManager.
     * 
     * @return single instance of MerchantManager
     */
    public static MerchantManager getInstance() {
        if (instance == null) {
            instance = new MerchantManager();
        }
        return instance;
    }

    /**
     * Checks if is cod fees violate allowed range.
     * 
     * @param paymentMethod
     *            the payment method
     * @return true, if is cod fees violate allowed range
     */
    private boolean isDeliveryModelViolateCOD(PaymentMethod paymentMethod) {
        // True only when a delivery model is selected, its fees are outside the allowed range, and
        // the method's type is 2. With no selection, no method is excluded.
        DeliveryDataModel deliveryDataModel = ShippingManager.getInstance().getSelectedDeliveryDataModel();
        return deliveryDataModel != null && deliveryDataModel.isCodFeesViolateAllowedRange() &&
                (paymentMethod.getType() == 2);
    }

    /**
     * Parsing also overwrites the cached merchantResponse, which the getters then read.
     */
    private MerchantResponse parseResponse(RawResponse rawResponse) {
        merchantResponse =
                (MerchantResponse) ResponseParser.parseResponse(rawResponse,
                                                                MerchantResponse.class);
        return merchantResponse;
    }
    
    /**
     * Reset.
     */
    public static void reset() {
        // The next getInstance returns a manager with no cached merchant or response, so the
        // merchant is fetched again.
        instance = null;
    }

    /**
     * Retrieve merchant.
     * 
     * @param activity
     *            the activity
     * @param onRequestComplete
     *            the on request complete
     */
    private void retrieveMerchant(final Activity activity, final OnRequestComplete onRequestComplete) {

        // The request is built before the progress dialog shows. On retry the whole fetch is
        // repeated with a freshly built request.
        BaseRequest getMerchantInfoRequest = getMerchantRequest();
        UiUtils.showProgressDialog(activity);
        NetworkManager.getInstance().startPostRequest(getMerchantInfoRequest,
                                                      new RequestHandler(onRequestComplete, activity,

                                                              MerchantResponse.class, true, true)

                                                      {

                                                          @Override
                                                          public Runnable getRetryRunnable() {

                                                              return new Runnable() {

                                                                  @Override
                                                                  public void run() {

                                                                      retrieveMerchant(activity, onRequestComplete);

                                                                  }


                                                              };
                                                          }

                                                      });
    }

    private BaseRequest getMerchantRequest() {
        BaseRequest baseRequest = new BaseRequest(FawrySdk.merchantID, "GetMerchantInfoRq");
        return baseRequest;
    }

    public AccTypeInfo getAccTypeInfo() {
        if (merchantResponse != null) {
            return merchantResponse.getAccTypeInfo();
        }
        return null;
    }

    /**
     * Gets the merchant.
     * 
     * @param activity
     *            the activity
     * @param onRequestComplete
     *            the on request complete
     */
    public void getMerchant(Activity activity, OnRequestComplete onRequestComplete) {
        // The result is cached only through setMerchant. Until then every call goes to the
        // network.
        if (merchant == null) {

            retrieveMerchant(activity, onRequestComplete);

        }
        else {
            onRequestComplete.onSuccess(merchant);
        }
    }

    /**
     * Throws when no response is cached, whereas getValidMerchantPaymentMethods returns null in
     * that case.
     */
    public List<PaymentMethod> getMerchantPaymentMethods() throws AppException {
        if (merchantResponse == null) {
            throw new AppException("Merchant is null");
        }

        return merchantResponse.getPaymentMethods();

    }

    public MerchantResponse getMerchantResponse() {
        return merchantResponse;
    }

    /**
     * Gets the valid merchant payment methods.
     * 
     * @return the valid merchant payment methods
     */
    public List<PaymentMethod> getValidMerchantPaymentMethods() throws AppException {

        if (merchantResponse != null) {

            List<PaymentMethod> merchantPaymentMethods =
                    merchantResponse.getPaymentMethods();
            if (merchantPaymentMethods != null) {
                merchantPaymentMethods = new ArrayList<>(merchantPaymentMethods);
                // Filters a copy through the iterator, which avoids
                // ConcurrentModificationException. The returned list is the copy, without disabled
                // or COD-excluded methods; the response keeps every method for the next call, when
                // another delivery model may be selected.
                for (Iterator<PaymentMethod> paymentMethodsIter = merchantPaymentMethods.iterator(); paymentMethodsIter.hasNext(); ) {
                    PaymentMethod paymentMethod = paymentMethodsIter.next();
                    if (paymentMethod.isEnable() && !isDeliveryModelViolateCOD(paymentMethod)) {

                        continue;
                    }
                    else {
                        paymentMethodsIter.remove();
                    }
                }

                return merchantPaymentMethods;
            }
            // Null both when no response is cached and when the response has no method list.
            return null;

        }
        return null;

    }

    /**
     * Needs a cached merchantResponse with a non-null shipping status. The match with "Mandatory"
     * is exact and case-sensitive.
     */
    public boolean isMerchantHasShippingOption(){

        return merchantResponse.getShippingStatus().equals("Mandatory");
    }

    /**
     * Sets the merchant.
     * 
     * @param merchant
     *            the new merchant
     */
    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public void setMerchantResponse(MerchantResponse merchantResponse) {
        this.merchantResponse = merchantResponse;
    }

}
