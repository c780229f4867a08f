/*
 * Keeps one lazily made instance that holds the chosen courier and delivery type until reset drops
 * it. Both request methods show the progress dialog and then post a BillUploadRequest for
 * FawrySdk.merchantID through NetworkManager, named GetShippingInfoRq or CalculateShippingFeesRq.
 * The RequestHandler reads the answer into ShippingInfoResponse or CalculateShippingFeesResponse.
 * The fee request is built from shared state, the bill items in FinancialTrxManager and the
 * customer in CustomerManager, so both should be filled before it is sent.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.models.BillUploadRequest;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesResponse;
import com.selvetor.android.fawryplugin.models.Courier;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.ShippingInfoResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

/**
 * The shipping step: the governorates, cities and areas the merchant ships to, the couriers that
 * serve the chosen address with their fees, and the courier and delivery type chosen.
 */
public class ShippingManager {
    private static ShippingManager instance;
    /**
     * Set and read only through the accessors; neither request method here reads these selections.
     */
    private Courier selectedCourier;
    private DeliveryDataModel selectedDeliveryDataModel;

    public static ShippingManager getInstance() {
        if (instance == null) {
            instance = new ShippingManager();
        }
        return instance;
    }

    /**
     * Callers that kept the old instance still see its selections; only later getInstance calls
     * get a fresh one with both selections null.
     */
    public static void reset() {
        instance = null;
    }

    public Courier getSelectedCourier() {
        return selectedCourier;
    }

    public void setSelectedCourier(Courier selectedCourier) {
        this.selectedCourier = selectedCourier;
    }

    public DeliveryDataModel getSelectedDeliveryDataModel() {
        return selectedDeliveryDataModel;
    }

    public void setSelectedDeliveryDataModel(DeliveryDataModel selectedDeliveryDataModel) {
        this.selectedDeliveryDataModel = selectedDeliveryDataModel;
    }

    /**
     * The request carries only the merchant code and request name, with no bill or customer; a
     * retry reruns the whole method, dialog included.
     */
    public void loadShippingInfo(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BillUploadRequest request = new BillUploadRequest(FawrySdk.merchantID, "GetShippingInfoRq");
        NetworkManager.getInstance().startPostRequest(request,
                new RequestHandler(onRequestComplete, activity, ShippingInfoResponse.class, true) {
                    @Override
                    public Runnable getRetryRunnable() {
                        return new Runnable() {
                            @Override
                            public void run() {
                                loadShippingInfo(activity, onRequestComplete);
                            }
                        };
                    }
                });
    }

    /**
     * Asks the couriers' fees for the bill and the customer's address.
     */
    public void startShippingCalculationRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BillUploadRequest request = new BillUploadRequest(FawrySdk.merchantID, "CalculateShippingFeesRq");
        // Items and customer are read each time the request is built, so a retry sends their
        // current values rather than those of the first attempt.
        request.setBill(new Bill(FinancialTrxManager.getInstance().getBillItems()));
        // The customer is null in the request if setCustomerData was never called.
        request.setCustomerData(CustomerManager.getInstance().getCustomerData());
        NetworkManager.getInstance().startPostRequest(request,
                new RequestHandler(onRequestComplete, activity, CalculateShippingFeesResponse.class, true) {
                    @Override
                    public Runnable getRetryRunnable() {
                        return new Runnable() {
                            @Override
                            public void run() {
                                startShippingCalculationRequest(activity, onRequestComplete);
                            }
                        };
                    }
                });
    }
}
