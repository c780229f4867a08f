/*
 * Checks the static configuration held in FawrySdk and reports the first invalid value as a
 * FawryException. validateParams is the entry point that both FawrySdk initializers use. It runs
 * validateAll, which first clears FawrySdk.isSdkInitializedCorrectly and then calls the single
 * checks in a fixed order; each throws on failure, so later checks are skipped. The checked
 * exception is rethrown without being declared, so it reaches the initializer's caller.
 */
package com.selvetor.android.fawryplugin.Plugininterfacing;

import android.app.Activity;
import android.content.Context;

import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.exceptions.FawryException;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;


public final class ParamsValidator {
    public static final String VALIDATION_EXCEPTION_TITLE = "Invalid params";

    public static final void validateParams(){
        try {
            validateAll();
        } catch (FawryException e) {
            // The type argument makes the compiler treat the call as throwing RuntimeException, so
            // validateParams needs no throws clause while the FawryException itself propagates.
            ParamsValidator.<RuntimeException>sneakyThrow(e);
        }
    }

    /** Rethrows the checked exception unchanged without declaring it (what @SneakyThrows did). */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(Throwable e) throws E {
        // A cast to a type variable is erased, so it never fails at runtime and the original
        // exception object is thrown.
        throw (E) e;
    }

    private static void validateAll() throws FawryException {

        // isSdkInitializedCorrectly is reset here so it stays false until the sdk has been initialized successfully
        FawrySdk.isSdkInitializedCorrectly = false;

        // Only one mode-specific check runs: cart items for payments, customer data for
        // tokenizing. Any other pluginMode value skips both and goes straight to the shared
        // checks.
        switch (FawrySdk.pluginMode) {

            case FawrySdk.PAYMENT_PLUGIN_MODE :
                validateCartItems();
                break;
            case FawrySdk.CARD_TOKENIZER_MODE :
                // validate customer data
                validateCustomerData();
                break;
        }
        // The call order decides which message is reported: an initializer given both a null
        // callback and a null UUID reports only the callback.
        checkIfSdkInitIsCalled();
        validateContext();
        validateServerUrl();
        validateCallback();
        validateMerchantInfo();
        validateLanguage();
        validateUUID();
    }


    private static final void validateServerUrl() throws FawryException {
        if (FawrySdk.serverURL == null || FawrySdk.serverURL.isEmpty() || !FawrySdk.serverURL.startsWith("https")) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "invalid server url, it should starts with https://\nfor example: https://www.paymentgateway.example");
        }
    }

    /**
     * Each item is checked field by field, and the first failing field of the first failing item
     * ends validation.
     */
    private static final void validateCartItems() throws FawryException {

        if (FawrySdk.payableItems == null || FawrySdk.payableItems.isEmpty()) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "items can't be null or empty");
        }

        for (PayableItem item : FawrySdk.payableItems) {

            if (item.getFawryItemDescription() == null || item.getFawryItemDescription().isEmpty()) {
                throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "item description can't be null or empty");
            }
            if (item.getFawryItemPrice() == null || item.getFawryItemPrice().isEmpty()) {
                throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "item price can't be null or empty");
            }
            // A negative price throws inside the try, is caught by the catch below and replaced
            // with the same message, so both -5 and abc end as invalid item price; 0 and 12.50
            // pass.
            try {
                if (Double.valueOf(item.getFawryItemPrice()) < 0) {
                    throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "invalid item price");
                }
            }catch (Exception e){
                throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "invalid item price");
            }
            if (item.getFawryItemQuantity() == null || item.getFawryItemQuantity().isEmpty()) {
                throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "item quantity can't be null or empty");
            }
            // Quantity only has to parse as a number and its sign is not checked, so -2 passes
            // while two fails.
            try {
                Double.valueOf(item.getFawryItemQuantity());
            }catch (Exception e){
                throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "invalid item qty");
            }
            if (item.getFawryItemSKU() == null || item.getFawryItemSKU().isEmpty()) {
                throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "item code can't be null or empty");
            }
        }
    }

    private static final void validateMerchantInfo() throws FawryException {
        if (FawrySdk.merchantID == null || FawrySdk.merchantID.isEmpty()) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "merchant id can't be null or empty");
        }
    }

    private static final void validateLanguage() throws FawryException {
        // language is null-checked first because getValue would otherwise be called on null.
        if (FawrySdk.language == null || (!FawrySdk.language.getValue().equals(FawrySdk.EN) && !FawrySdk.language.getValue().equals(FawrySdk.AR))) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "can't recognize the language .. it must be " + FawrySdk.EN + " or " + FawrySdk.AR);
        }
    }

    private static final void validateContext() throws FawryException {
        Context context = FawrySdk.context;
        if (context == null) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "Context can't be null");
        } else if (!(context instanceof Activity)){
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "Context must be of type activity");
        }
    }

    private static final void validateCallback() throws FawryException {
        if (FawrySdk.fawrySdkCallback == null) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "fawry sdk can't be null");
        }
    }

    private static void validateUUID() throws FawryException {
        if (FawrySdk.uuid == null) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "uuid can't be null");
        }
    }

    private static void validateCustomerData() throws FawryException {
        if (FawrySdk.customerEmail == null || FawrySdk.customerEmail.isEmpty()) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "customer email can't be null or empty");
        } else if (!FawrySdk.customerEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "invalid customer email, email must match the following pattern example@domain.com");
        }
        if (!MyFawryUtils.isValidMobileNumber(FawrySdk.customerMobileNumber)) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "Invalid mobile number\nValid Mobile Number Examples:\n 012xxxx , 002011xxxx , +2010xxxx, 2015xxxx");
        }
        if (FawrySdk.customerProfileId == null || FawrySdk.customerProfileId.isEmpty()) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "customer profile id can't be null or empty");
        }

    }


    private static void checkIfSdkInitIsCalled() throws FawryException {
        // Passes only after FawrySdk.init has run; resetFawrySDK does not clear this flag.
        if (!FawrySdk.isSdkInitialized) {
            throw new FawryException(AppException.INVALID_PARAMS, VALIDATION_EXCEPTION_TITLE, "you must call FawrySdk.init() first");
        }
    }
}
