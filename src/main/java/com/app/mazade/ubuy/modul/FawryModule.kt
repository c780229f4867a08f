/*
 * Turns a checkout review into a Fawry SDK payment session for one activity. The constructor
 * stores the activity and the review data. initFawrySdk resets and configures the global FawrySdk
 * state, fills in the customer's contact details and passes in the line items from buildCartItems.
 * It returns whether the SDK reports a correct setup. startPayment only opens the SDK's payment
 * screen, so it relies on the state that initFawrySdk left in the SDK.
 */
package com.app.mazade.ubuy.modul

import android.app.Activity
import com.app.mazade.ubuy.data.CartItemData
import com.app.mazade.ubuy.data.CheckoutProductReviewData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.NumberUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback
import com.selvetor.android.fawryplugin.managers.CustomerManager
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass
import com.selvetor.android.fawryplugin.models.CustomerData
import com.selvetor.android.fawryplugin.models.SelectedShippingAddress
import java.util.UUID

class FawryModule {
    private var productReviewData: CheckoutProductReviewData
    private var activity: Activity

    constructor(mContext: Activity, productReviewData: CheckoutProductReviewData){
        this.productReviewData = productReviewData;
        this.activity = mContext
    }

    /**
     * Copies every cart item first, then adds up to four extra lines, each only when its amount
     * parses to a float above zero. Surcharge and shipping lines have qty 1, while discount and
     * credit lines have qty -1 so that they subtract. For example, payCustom "5", shippingAmount
     * "0", payDiscountAmount "-10" and payUcreditAmt "0" give the products, then a surcharge line
     * priced "5", then a discount line priced "10" with qty -1.
     */
    fun buildCartItems(): ArrayList<PayableItem> {
        val list: ArrayList<PayableItem> = ArrayList()
        //products
        for (item in 0 until productReviewData.cartItems.size) {
            list.add(productReviewData.cartItems[item])
        }
        //surcharge
        if(NumberUtils.toFloat(productReviewData.paymentData.payCustom)>0) {
            val item = CartItemData()
            item.name = productReviewData.paymentData.payCustomTitle
            item.qty = 1
            item.payPrice = productReviewData.paymentData.payCustom
            item.itemId = "surcharge"
            list.add(item)
        }
        //shipping fee
        if(NumberUtils.toFloat(productReviewData.paymentData.shippingAmount)>0) {
            val item = CartItemData()
            item.name = productReviewData.paymentData.payShippingAmountTitle
            item.qty = 1
            item.payPrice = productReviewData.paymentData.shippingAmount
            item.itemId = "shippingamnt"
            list.add(item)
        }
        //discount
        if(NumberUtils.toFloat(productReviewData.paymentData.payDiscountAmount.replace("-",""))>0) {
            val item = CartItemData()
            item.name = productReviewData.paymentData.payDiscountAmountTitle
            item.qty = -1
            item.payPrice = productReviewData.paymentData.payDiscountAmount.replace("-","")
            item.itemId = "discount"
            list.add(item)
        }//credit
        if(NumberUtils.toFloat(productReviewData.paymentData.payUcreditAmt)>0) {
            val item = CartItemData()
            item.name = productReviewData.paymentData.payUcreditAmtTitle
            item.qty = -1
            item.payPrice = productReviewData.paymentData.payUcreditAmt
            item.itemId = "ucredit"
            list.add(item)
        }
        return list
    }

    fun initFawrySdk(fawrySdkCallback: FawrySdkCallback, address:String): Boolean {
        // The SDK is reset before init and initialize, so every call to this method starts by
        // resetting the SDK.
        FawrySdk.resetFawrySDK();
        // Init UI
        FawrySdk.init(FawrySdk.Styles.STYLE1);

        // prepare Customer Profile
        var pre = DatabaseHelper.getInstance(activity)
            .getWebsite(PreferenceConnector.getCountryId(activity), 0).phoneCode
        // A phone number longer than 10 characters is used as it is; a shorter one gets the
        // website's phoneCode in front. With phoneCode "20" and telephone "1012345678", the result
        // is "201012345678".
        if(productReviewData.paymentData.address.telephone.length>10){pre=""}
        FawryPluginAppClass.username = pre+productReviewData.paymentData.address.telephone;
        FawryPluginAppClass.email = productReviewData.paymentData.customerEmail;

        FawrySdk.customerEmail = productReviewData.paymentData.customerEmail;
        // The customer email also serves as the profile id.
        FawrySdk.customerProfileId = productReviewData.paymentData.customerEmail;
        FawrySdk.customerMobileNumber = pre+productReviewData.paymentData.address.telephone

        // init Fawry SDK
        val merchantCode =             productReviewData.fawryMerchantCode;
        // The line items come from buildCartItems at this point, so the review data must be
        // complete before this call. The language is English unless Utils.isNotArabic reports an
        // Arabic locale.
        FawrySdk.initialize(
            activity,
            "https://www.atfawry.com",
            fawrySdkCallback, //FawryPayCallback
            merchantCode,
            productReviewData.reservedOrderId,
            buildCartItems(),
            if(Utils.isNotArabic(activity))FawrySdk.Language.EN else FawrySdk.Language.AR,
            122,
            null,
            UUID(1,2)
        );

        // Customer data is set only after a correct setup. The same flag is returned so that
        // callers can decide whether to call startPayment.
        if (FawrySdk.isSdkInitializedCorrectly) {
            CustomerManager.getInstance().setCustomerData(
                CustomerData(
                    productReviewData.paymentData.customerEmail, //emailAddress
                    pre+productReviewData.paymentData.address.telephone
                )
            ); //mobile
            // getInstance is called again after setCustomerData, so these fields are set on the
            // CustomerData object that was just stored.
            CustomerManager.getInstance().customerData.customerName =  productReviewData.paymentData.address.customerName;
            CustomerManager.getInstance().customerData.customerId = PreferenceConnector.getAmazonStoreValue(activity);
            val shippingAddress = SelectedShippingAddress(productReviewData.paymentData.address.customerName, address, "", productReviewData.paymentData.address.city, productReviewData.paymentData.address.state)
            CustomerManager.getInstance().customerData.selectedShippingAddress = shippingAddress
        }
        return FawrySdk.isSdkInitializedCorrectly;
    }


    fun startPayment(){
        FawrySdk.startPaymentActivity(activity);
    }
}
