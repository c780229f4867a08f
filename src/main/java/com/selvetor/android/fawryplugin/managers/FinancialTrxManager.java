package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.BillUploadRequest;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.MigsResponseWrapper;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.TotalCost;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.List;

/**
 * The Class FinancialTrxManager.
 */
public class FinancialTrxManager {

    /** The instance. */
    private static FinancialTrxManager instance;
    
    public static final String KEY_3DS_AUTHENTICATION = "3DS_AUTHENTICATION";

    /** The total cost. */
    private TotalCost                  totalCost;
    
    private List<BillItem> billItems;

    private String anonymousPaymentMigsRequestParam;
    
    /** The payment method. */
    private PaymentMethod              paymentMethod;
    
    /** The wallet account. */
    private WalletAccount              walletAccount;
    
    /** The financial service type. */
    private MyFawryUtils.FinancialServiceType financialServiceType;
    
    /** The bill upload response. */
    private BillUploadResponse         billUploadResponse;
    
    /** The migs response wrapper. */
    private MigsResponseWrapper        migsResponseWrapper;
    
    private AnonymousPayResponse anonymousPayResponse;
    
    /**
     * Instantiates a new financial trx manager.
     */
    public FinancialTrxManager() {
        // Every manager starts with a zero fixed-fee entry, so getTotalCost never begins empty.
        super();
        totalCost = new TotalCost();
        addFixedCost();
    }

    public AnonymousPayResponse getAnonymousPayResponse() {
        return anonymousPayResponse;
    }

    public void setAnonymousPayResponse(AnonymousPayResponse anonymousPayResponse) {
        this.anonymousPayResponse = anonymousPayResponse;
    }

    /**
     * Gets the single instance of FinancialTrxManager.
     * 
     * @return single instance of FinancialTrxManager
     */
    public static FinancialTrxManager getInstance() {
        // Created lazily on first call. After reset() the next call builds a fresh manager that
        // holds only the fixed fee.
        if (instance == null) {
            instance = new FinancialTrxManager();
        }
        return instance;
    }

    public List<BillItem> getBillItems() {
        return billItems;
    }

    public void setAnonymousPaymentMigsRequestParam(String anonymousPaymentMigsRequestParam) {
        this.anonymousPaymentMigsRequestParam = anonymousPaymentMigsRequestParam;
    }

    /**
     * Recomputes the order amount right away, so the cost list follows the new items.
     */
    public void setBillItems(List<BillItem> billItems) {
        this.billItems = billItems;
        calculateOrderAmount();
    }

    /**
     * Gets the billupload request.
     *
     *
     * @return the billupload request
     */
    private BaseRequest getUploadBillRequest(String requestName) {
        // Reads bill items, wallet, MIGS parameter, delivery model and customer data at the moment
        // it is called. A retry rebuilds the request from whatever state holds then.
        BillUploadRequest request =
                new BillUploadRequest(FawrySdk.merchantID, requestName);
        Bill bill = new Bill(this.billItems);
        // The payment method is read from this instance.
        bill.setPaymentMethod(getPaymentMethod());
        bill.setMerchantRefNum(FawrySdk.merchantRefNum);
        bill.setCurrencyCode("EGP");
        try {
            // If the items cost throws, the stack trace is printed and the bill goes out with no
            // total set.
            bill.setTotalAmount(bill.getBillItemsCost());
        } catch (AppException e) {
            e.printStackTrace();
        }

        bill.setWalletAccount(walletAccount);

        // Attached only once a MIGS parameter has been set.
        if (anonymousPaymentMigsRequestParam != null) {
            request.setAnonymousPaymentMigsRequestParameter(anonymousPaymentMigsRequestParam);
        }
        request.setSenderCode(FawrySdk.merchantID);
        request.setReceiverCode("FAWRY");
        bill.setDeliveryDataModel(ShippingManager.getInstance().getSelectedDeliveryDataModel());
        request.setBill(bill);

        request.setCustomerData(CustomerManager.getInstance().getCustomerData());
        return request;
    }

    /**
     * Reset.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Adds the cod cost.
     * 
     * @param maxValue
     *            the max value
     */
    public void addCODCost(int maxValue) {
        // Added every time it is called. Repeated calls give several cod_fees entries, and
        // getCODCost returns the first.
        Cost codCost = new Cost(R.string.cost_cod, "cod_fees", maxValue);
        addCost(codCost);
    }

    /**
     * Adds the cost.
     * 
     * @param cost
     *            the cost
     */
    public void addCost(Cost cost) {
        totalCost.getCosts().add(cost);
    }

    /**
     * Adds the fixed cost.
     * 
     * @return the cost
     */
    public Cost addFixedCost() {
        Cost fixedFeesCost = new Cost(R.string.cost_fixed_fees, "fixed_fees", 0.00);
        addCost(fixedFeesCost);
        return fixedFeesCost;
    }

    /**
     * Adds the order amount.
     * 
     * @param cost
     */
    public void addOrderAmountCost(Cost cost) {
        // Keeps one order_amount entry. An existing entry takes only the new value, and the passed
        // Cost object is not stored.
        Cost cachedCost = getOrderAmountCost();
        if (cachedCost != null) {
            cachedCost.setValue(cost.getValue());
            return;
        }
        else {
        	addCost(cost);
        }
    }

    /**
     * Adds the shipping fees.
     * 
     * @param cost
     *            shippingCost
     */
    public void addShippingCost(Cost cost) {
        // The passed cost needs the code "shipping_fees". Otherwise getShippingCost never finds it
        // and each call appends another entry.
        Cost cachedCost = getShippingCost();
        if (cachedCost != null) {
            cachedCost.setValue(cost.getValue());
            return;
        }
        else {
        	addCost(cost);
        }
    }
    
    /**
     * Sums price × quantity over all items. For example, 10.5 × 2 plus 3 × 1 gives 24.0. Null
     * items give an order amount of 0.
     */
    public void calculateOrderAmount() {
        double totalValue = 0;
        if(billItems != null) {
            for(PayableItem item : billItems)  {
                totalValue  = totalValue + (Double.valueOf(item.getFawryItemPrice()) * Double.valueOf(item.getFawryItemQuantity()));
            }
        }
        
        Cost cost = new Cost(R.string.cost_order_amount, "order_amount", totalValue);
        addOrderAmountCost(cost);
        
    }

    /**
     * Gets the bill upload response.
     * 
     * @return the bill upload response
     */
    public BillUploadResponse getBillUploadResponse() {
        return billUploadResponse;
    }

    /**
     * Gets the coD cost.
     * 
     * @return the coD cost
     */
    public Cost getCODCost() {
        if (totalCost != null && totalCost.getCosts() != null) {
            for (Cost cost : totalCost.getCosts()) {
                if (cost.getCode().equals("cod_fees"))
                    return cost;
            }
        }
        return null;
    }

    /**
     * Gets the financial service type.
     * 
     * @return the financial service type
     */
    public MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return financialServiceType;
    }

    /**
     * Gets the fixed cost.
     * 
     * @return the fixed cost
     */
    public Cost getFixedCost() {
        // Takes the last fixed_fees match rather than the first. If none is found, it adds a zero
        // one so callers never get null.
        Cost fixedCost = null;
        if (totalCost != null && totalCost.getCosts() != null) {
            for (Cost cost : totalCost.getCosts()) {
                if (cost.getCode().equals("fixed_fees")) {
                    fixedCost = cost;
                }
            }
        }

        if (fixedCost == null) {
            fixedCost = addFixedCost();
            return fixedCost;
        }
        else {
            return fixedCost;
        }
    }

    /**
     * Gets the migs response wrapper.
     * 
     * @return the migs response wrapper
     */
    public MigsResponseWrapper getMigsResponseWrapper() {
        return migsResponseWrapper;
    }

    /**
     * Gets the order amount cost.
     *
     * @return the order amount cost
     */
    public Cost getOrderAmountCost() {
        if (totalCost != null && totalCost.getCosts() != null) {
            for (Cost cost : totalCost.getCosts()) {
                if (cost.getCode().equals("order_amount")) {
                    return cost;
                }
            }
        }
        return null;
    }

    /**
     * Gets the payment method.
     * 
     * @return the payment method
     */
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Gets the shipping cost.
     * 
     * @return the shipping cost
     */
    public Cost getShippingCost() {
        if (totalCost != null && totalCost.getCosts() != null) {
            for (Cost cost : totalCost.getCosts()) {
                if (cost.getCode().equals("shipping_fees")) {
                    return cost;
                }
            }
        }
        return null;
    }

    /**
     * Gets the total cost.
     * 
     * @return the total cost
     */
    public TotalCost getTotalCost() {
        return totalCost;
    }

    /**
     * Gets the wallet account.
     * 
     * @return the wallet account
     */
    public WalletAccount getWalletAccount() {
        return walletAccount;
    }

    /**
     * Reset cod cost.
     */
    public void resetCODCost() {
        Cost codCost = getCODCost();
        if (codCost != null) {
            codCost.setValue(0.0);
        }
    }

    /**
     * Sets the bill upload response.
     * 
     * @param response
     *            the new bill upload response
     */
    public void setBillUploadResponse(BillUploadResponse response) {
        billUploadResponse = response;
    }

    /**
     * Sets the financial service type.
     * 
     * @param financialServiceType
     *            the new financial service type
     */
    public void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
        this.financialServiceType = financialServiceType;
    }

    /**
     * Sets the migs response wrapper.
     * 
     * @param wrapper
     *            the new migs response wrapper
     */
    public void setMigsResponseWrapper(MigsResponseWrapper wrapper) {
        migsResponseWrapper = wrapper;
    }

    /**
     * Sets the payment method.
     * 
     * @param paymentMethod
     *            the new payment method
     */
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Sets the wallet account.
     * 
     * @param walletAccount
     *            the new wallet account
     */
    public void setWalletAccount(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }


    /**
     * Start bill upload request.
     * 
     * @param activity
     *            the activity
     * @param onRequestComplete
     *            the on request complete
     */
    public void startBillUploadRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
    	// The progress dialog is shown before the request is built. The retry runnable calls this
    	// whole method again, which shows the dialog again and rebuilds the bill from current
    	// state.
    	UiUtils.showProgressDialog(activity);
    	BaseRequest billRequest = getUploadBillRequest("BillUploadRq");
        NetworkManager.getInstance().startPostRequest(billRequest,
                                                      new RequestHandler(onRequestComplete, activity,
                BillUploadResponse.class, true) {

            @Override
            public Runnable getRetryRunnable() {
                return new Runnable() {

                    @Override
                    public void run() {
                        startBillUploadRequest(activity, onRequestComplete);
                    }
                };
            }
        });
    }


    /**
     * Same bill as the upload but named "AnonymousPay", and parsed as AnonymousPayResponse.
     */
    public void startAnonymousPayRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BaseRequest billRequest = getUploadBillRequest("AnonymousPay");

        NetworkManager.getInstance().startPostRequest(billRequest,
                new RequestHandler(onRequestComplete, activity,
                        AnonymousPayResponse.class, true, false) {

                    @Override
                    public Runnable getRetryRunnable() {
                        return new Runnable() {

                            @Override
                            public void run() {
                                startAnonymousPayRequest(activity, onRequestComplete);
                            }
                        };
                    }
                });
    }


    /**
     * Start migs request.
     * 
     * @param activity
     *            the activity
     * @param onRequestComplete
     *            the on request complete
     */
    public void startMigsRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        // Same bill again, named "MigsRequest". The retry rebuilds the request the same way.
        UiUtils.showProgressDialog(activity);
        BaseRequest billRequest = getUploadBillRequest("MigsRequest");

        NetworkManager.getInstance().startPostRequest(billRequest,
                new RequestHandler(onRequestComplete, activity,
                        MigsResponseWrapper.class, true, false) {

                    @Override
                    public Runnable getRetryRunnable() {
                        return new Runnable() {

                            @Override
                            public void run() {
                                startMigsRequest(activity, onRequestComplete);
                            }
                        };
                    }
                });
    }

}
