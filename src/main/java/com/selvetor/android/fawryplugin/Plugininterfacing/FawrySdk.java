/*
 * Holds the plugin's configuration in static fields and launches one of two activities from it. A
 * caller runs init, then initialize for payment or initializeCardTokenizer for card tokenizing.
 * Each stores its arguments, records pluginMode and runs ParamsValidator.validateParams, which
 * throws on the first bad value. startPaymentActivity reads isSdkInitializedCorrectly and
 * pluginMode to pick an activity and start it for a result with requestCode. resetFawrySDK clears
 * the stored session data.
 */
package com.selvetor.android.fawryplugin.Plugininterfacing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;

import java.util.List;
import java.util.UUID;

public class FawrySdk {

    /**
     * The code each constant holds is the string ParamsValidator.validateLanguage compares with EN
     * and AR below, so a new constant whose code is neither would fail validation.
     */
    public enum Language {
        EN("en"), AR("ar");

        private String value;

        Language(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Styles {
        STYLE1, STYLE2

    }

    public final static int PAYMENT_PLUGIN_MODE = 1;
    public final static int CARD_TOKENIZER_MODE = 2;
    public static String serverURL;
    public static String merchantID;
    public static String merchantRefNum;
    public static Object customParams;
    public static FawrySdkCallback fawrySdkCallback;
    public static List<PayableItem> payableItems;
    public static Context context;
    public static UUID uuid;
    public static int requestCode;
    public static Language language;
    /**
     * isSdkInitialized is set only by init and is not cleared by resetFawrySDK.
     * isSdkInitializedCorrectly is cleared at the start of validation and set true only at the end
     * of a successful initializer call.
     */
    public static boolean isSdkInitialized;
    public static boolean isSdkInitializedCorrectly;
    public static String customerProfileId;
    public static String customerMobileNumber;
    public static String customerEmail;
    public static int pluginMode;
    public static Styles styles;

    public final static String EN = "en";
    public final static String AR = "ar";


    /**
     * Must run before either initializer, since validation fails with "you must call
     * FawrySdk.init() first" while isSdkInitialized is false.
     */
    public static void init(Styles style) {
        isSdkInitialized = true;
        styles = style;
    }

    /**
     * Every path returns 0, so the result does not tell success from failure; callers must read
     * isSdkInitializedCorrectly. Bad arguments make the validator's FawryException escape this
     * method unchecked. The customer checks below report failure by a toast and return early,
     * leaving the flag false.
     */
    public static int initialize(Context actContext, String url, FawrySdkCallback callback, String merchantCode, String MerchantRefNum, List<PayableItem> items, final Language sdkLanguage, int reqCode, Object customParmas, UUID uniqeID) {
        payableItems = items;
        merchantID = merchantCode;
        merchantRefNum = MerchantRefNum;
        context = actContext;
        fawrySdkCallback = callback;
        language = sdkLanguage;
        requestCode = reqCode;
        uuid = uniqeID;
        serverURL = url;
        customParams = customParmas;
        pluginMode = PAYMENT_PLUGIN_MODE;
        // check on any params ;
        ParamsValidator.validateParams();
        // With skipCustomerInput set, the customer's details come from FawryPluginAppClass fields,
        // so they are checked here and stored in CustomerManager before the flag is set.
        if (FawryPluginAppClass.skipCustomerInput) {
            if (FawryPluginAppClass.username == null || FawryPluginAppClass.username.isEmpty()) {
                String errorMessage = "SDK is not initialized correctly,You must enter username in case you set skipCustomerInput == true by set \"FawryPluginAppClass.username = {username}  \"";
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                return 0;
            }
            if (FawryPluginAppClass.email == null || FawryPluginAppClass.email.isEmpty()) {
                String errorMessage = "SDK is not initialized correctly, You must enter email in case you set skipCustomerInput == true by set \"FawryPluginAppClass.email = {email}  \"";
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                return 0;
            }
            if (!MyFawryUtils.isValidMobileNumber(FawryPluginAppClass.username)) {
                String errorMessage = context.getString(R.string.mobile_number_validation_error_message);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                return 0;
            }
            if (FawryPluginAppClass.email.isEmpty() || !FawryPluginAppClass.email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                String errorMessage = context.getString(R.string.mail_validation_error_message);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                return 0;
            }
            CustomerManager.getInstance().setCustomerData(new CustomerData(FawryPluginAppClass.email, FawryPluginAppClass.username));

            if (FawryPluginAppClass.customerCIF != null && !FawryPluginAppClass.customerCIF.isEmpty()) {
                CustomerManager.getInstance().getCustomerData().setCustomerCIF(FawryPluginAppClass.customerCIF);
            }
        }
        isSdkInitializedCorrectly = true;
        return 0;
    }

    /**
     * Same contract as initialize: returns 0 on every path, throws from validation on bad input,
     * and otherwise marks the SDK correctly initialized in card tokenizer mode.
     */
    public static int initializeCardTokenizer(Context actContext, String url, FawrySdkCallback callback, String merchantCode, String profileId, String mobileNumber, String email, final Language sdkLanguage, int reqCode, Object customParmas, UUID uniqeID) {
        merchantID = merchantCode;
        context = actContext;
        serverURL = url;
        fawrySdkCallback = callback;
        language = sdkLanguage;
        requestCode = reqCode;
        uuid = uniqeID;
        customParams = customParmas;
        pluginMode = CARD_TOKENIZER_MODE;
        customerEmail = email;
        customerMobileNumber = mobileNumber;
        customerProfileId = profileId;
        ParamsValidator.validateParams();
        isSdkInitializedCorrectly = true;
        return 0;
    }

    /**
     * isSdkInitialized, styles and requestCode are left as they are, so init need not be called
     * again. With pluginMode at 0, a later startPaymentActivity shows the generic not-initialized
     * toast.
     */
    public static void resetFawrySDK() {

        uuid = null;
        language = null;
        merchantID = null;
         serverURL = null;
         merchantRefNum = null;
         customParams = null;
         payableItems = null;
         context = null;
         fawrySdkCallback = null;
         customerMobileNumber = null;
         customerEmail = null;
         customerProfileId = null;
         isSdkInitializedCorrectly = false;
         pluginMode = 0;

    }

    public static void startPaymentActivity(Context context) {
        Intent intent = null;

        // The branch order picks a message naming the initializer for the current mode; after
        // resetFawrySDK, pluginMode is 0 and only the third branch can match.
        if (!isSdkInitializedCorrectly && pluginMode == CARD_TOKENIZER_MODE) {
            Toast.makeText(context, "sdk is not initialized correctly .. please invoke FawrySDK.initializeCardTokenizer()", Toast.LENGTH_SHORT).show();
            return;
        } else if (!isSdkInitializedCorrectly && pluginMode == PAYMENT_PLUGIN_MODE) {
            Toast.makeText(context, "sdk is not initialized correctly .. please invoke FawrySDK.initialize()", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (!isSdkInitializedCorrectly) {
            Toast.makeText(context, "sdk is not initialized correctly", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // the activity is started from the context stored at initialization, not the one passed here
            switch (pluginMode) {
                case PAYMENT_PLUGIN_MODE:
                    intent = FawryPaymentActivity.getFawryIntent((Activity) FawrySdk.context, merchantID, payableItems, null);
                    break;
                case CARD_TOKENIZER_MODE:
                    intent = CardTokenizationActivity.getFawryIntent((Activity) FawrySdk.context);
                    break;
            }

            // When the stored context or the built intent is null, no activity starts and a toast
            // is shown on the context passed in.
            if (FawrySdk.context != null && intent != null) {
                ((Activity) FawrySdk.context).startActivityForResult(intent, requestCode);
            } else {
                Toast.makeText(context, "You must initialize the sdk first", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
