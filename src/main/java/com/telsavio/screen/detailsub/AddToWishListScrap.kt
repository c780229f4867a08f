/*
 * Keeps a product-detail wish-list icon in step with a local wish-list table, and toggles the item
 * through a server request. bind and setProductData repaint the icon from the table through
 * refreshWishState. A click (onClick) or showWishlistStatus builds a JSON body in addToWishList,
 * hands it to the view model and collects the reply from its storeList flow. On success the icon
 * flips, analytics events are sent, and the table gains or loses the SKU according to the status
 * the server returns. The icon's selected flag, the current product and the one collector job are
 * shared state, so each new request cancels the previous collector first.
 */
package com.telsavio.screen.detailsub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import com.app.mazade.ubuy.comman.data.AddToWish
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartWishlist
import com.telsavio.api.model.scrapdetail.Data
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.util.snackbar.SnackBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/**
 * Shows and toggles the wish-list icon for a product detail (addTOWish, the icon itself). It reads the local wish-list table
 * for the current state, sends the toggle request, then copies the server result into the table
 * and into analytics.
 */
class AddToWishListScrap(private val context: Context, private val addTOWish: View, private var detailBaseData: Data,private val viewModel: AppViewModel, private val selectedSellerStore:String, private val amazonStore: String, private val lifecycleScope: LifecycleCoroutineScope, private val lifecycle: Lifecycle, private val transparentProgressDialog: TransparentProgressDialog): AddToWish(),SnackBar.OnMessageClickListener,
    View.OnClickListener {

    /**
     * Refers to the same object as context; it is not converted to an application context, so it
     * lives as long as the screen that passed it.
     */
    private val appContext = context

    /**
     * Collector for the latest request's reply; each addToWishList call replaces it, so only one
     * collector reacts to storeList at a time.
     */
    private var getJob: Job? = null

    // Adds the product unless its SKU is already in the local wishlist
    fun showWishlistStatus(){
        val dbHelper = DatabaseHelper.getInstance(appContext)
        // Rows are looked up by country name and store, and the product's own amazonStore is
        // preferred over the constructor value.
        val baseUserData =
            dbHelper.getWishListData(PreferenceConnector.getCountryName(appContext), detailBaseData.amazonStore ?: amazonStore)
        // A null or empty item list skips the loop and sends the request straight away.
        if (baseUserData.getItems() != null && baseUserData.getItems().size > 0) {
            val size = baseUserData.getItems().size
            for (i in 0 until size) {
                // Either the product SKU or the variation SKU may match. The product SKU is
                // upper-cased and compared ignoring case, so "ab12" matches a stored "AB12". A
                // null sku throws here.
                if (baseUserData.getItems()[i].getProductSku().equals(
                        detailBaseData.sku!!
                            .uppercase(Locale.getDefault()), ignoreCase = true
                    ) || baseUserData.getItems()[i].getVarSku()
                        .equals(detailBaseData.sku!!.uppercase(Locale.getDefault()), ignoreCase = true)
                ) {
                    // A listed item is marked wishlisted and the method returns without any
                    // request, so this path never removes an item.
                    addTOWish.isSelected = true

                    (addTOWish as ImageView).setImageResource(R.drawable.wishlisted)

                    return
                }
            }
            // Only reached when no row matched; the success handler then flips the icon from
            // whatever selected state it has.
            addToWishList()
        } else {
            addToWishList()
        }
    }

    private fun addToWishList() {
         val jsonObject = JSONObject().apply {
            put("store_id", PreferenceConnector.getString2(context,"storeid", "1"))
            put("user_id", PreferenceConnector.getAmazonStoreValue(context))
             // Stores KW and GCC send only an upper-cased product_id plus the image. Every other
             // store sends the variation SKU, store, title, sub-store and, when present, the
             // product_id unchanged.
             if(PreferenceConnector.getAmazonStore(context).equals("KW",true) || PreferenceConnector.getAmazonStore(context).equals("GCC",true)){
                 put("product_id", detailBaseData.productId.toString().uppercase(Locale.getDefault()))
             }else{
            put("variation_sku", detailBaseData.sku!!.uppercase(Locale.getDefault()))
            put("amazon_store", detailBaseData.amazonStore)
            put("title", detailBaseData.title)
                 // sub_store falls back to selectedSellerStore when the product has none.
                 put("sub_store", detailBaseData.subStore ?: selectedSellerStore)
                 if (!detailBaseData.productId.isNullOrEmpty()) {
                     put("product_id", detailBaseData.productId.toString())
                 }
                 }
                 // Only the first image's full URL is sent; with no images an empty string is
                 // sent, so the image key is present in both branches.
                 if (!detailBaseData.image.isNullOrEmpty())
                     put("image", detailBaseData.image!![0].full)
                 else{
                     put("image", "")
                 }
        }
        // The body string passes through NativeUtils.getData before it reaches the view model; the
        // reply arrives on storeList, not as a return value.
        viewModel.setWishRequestData(NativeUtils.getData(context,jsonObject.toString(),1))
        // Cancelling the earlier collector first stops two collectors from flipping the icon on
        // the same Success.
        getJob?.cancel()
        getJob = lifecycleScope.launch {
            // filterNotNull skips null values, and collectLatest cancels handling of a value once
            // a newer one arrives.
            getAppViewModel().storeList.filterNotNull().collectLatest { it1 ->
                when (it1) {
                    is ApiResult.Loading -> {
                        // Loading shows the shared progress dialog; the Success and Error branches
                        // both dismiss it.
                        getProgressDialog().show()
                    }
                    is ApiResult.Success -> {
                        getProgressDialog().dismiss()
                        if (it1.data != null) {
                            // Only an explicit error == false counts as success; a null error goes
                            // to the else branch, which only shows the message.
                            if (it1.data!!.error == false) {
                                // The icon flips from its own current state, not from the server
                                // status, so a selected icon means this reply was a removal. The
                                // table update further down follows the server status instead.
                                if (addTOWish.isSelected) {
                                    addTOWish.isSelected = false
                                    (addTOWish as ImageView).setImageResource(R.drawable.deatil_like)
                                    // A missing price field throws inside this try, which skips
                                    // the event but keeps the icon change already made.
                                    try {
                                        val eventData = JSONObject()
                                        eventData.put("sku_id", getProductData().sku)
                                        eventData.put("discounted_price", getProductData().price!!.specialPrice!!.finalPrice)
                                        eventData.put("original_price", getProductData().price!!.price!!.finalPrice)
                                        eventData.put("delivery_date", getProductData().deliveryDate)
                                        eventData.put("user_type", PreferenceConnector.defaultUserType)
                                        eventData.put("screen_name", "ProductDetailScreen")
                                        UbAnalyticsEvent.sendAnalyticsEvent(getAppContext(),"analytics_click_action","remove_from_wishlist",eventData)
                                    }catch (e:Exception){e.printStackTrace()}
                                } else{
                                    addTOWish.isSelected = true
                                    (addTOWish as ImageView).setImageResource(R.drawable.wishlisted)
                                    // items stays empty, and skus holds the one SKU when the
                                    // product has one.
                                    val items: ArrayList<String> = ArrayList()
                                    val skus: ArrayList<String> = ArrayList()
                                    getProductData().sku?.let { skus.add(it) }
                                    val dbHelper = DatabaseHelper.getInstance(getAppContext())
                                    val isTracking = PreferenceConnector.getString2(getAppContext(), "onesearch_on", "no")
                                    // Personalisation data is saved only when the onesearch_on
                                    // preference equals "yes" in any case; the default is "no".
                                    if (isTracking.equals("yes", ignoreCase = true)) {
                                        dbHelper.savePersonalizeData(
                                            PreferenceConnector.getString2(getAppContext(), "website_id", "1"),
                                            PreferenceConnector.getAmazonStore(getAppContext()),
                                            "wishlist", getProductData().title.orEmpty().trim { it <= ' ' }, items, "", skus
                                        )
                                    }
                                    try {
                                        val eventParams = Bundle()
                                        eventParams.putString("currency", "USD")
                                        eventParams.putDouble("price", getProductData().price!!.specialPrice!!.finalPrice!!.toDouble() )
                                        eventParams.putDouble("value", getProductData().price!!.price!!.finalPrice!!.toDouble())
                                        eventParams.putDouble("discount", 0.0)
                                        // price carries the special price and value starts as the
                                        // original price. When the special price is above zero,
                                        // value becomes the special price and discount is special
                                        // minus original; for example, special 80 and original 100
                                        // give value 80 and discount -20.
                                        if (getProductData().price!!.specialPrice!!.finalPrice!!.toDouble() > 0.0) {
                                            eventParams.putDouble("value", getProductData().price!!.specialPrice!!.finalPrice!!.toDouble())
                                            eventParams.putDouble("discount", getProductData().price!!.specialPrice!!.finalPrice!!.toDouble() - getProductData().price!!.price!!.finalPrice!!.toDouble())
                                        }
                                        eventParams.putString("item_id",getProductData().productId.toString())
                                        eventParams.putInt("quantity",1)
                                        FirebaseEvents.sendFirebaseEvent(getAppContext(), "add_to_wishlist",eventParams)
                                        val eventData = JSONObject()
                                        eventData.put("sku_id", getProductData().sku)
                                        eventData.put("user_type", PreferenceConnector.defaultUserType)
                                        eventData.put("screen_name", "ProductDetailScreen")
                                        UbAnalyticsEvent.sendAnalyticsEvent(getAppContext(),"analytics_click_action","add_to_wishlist",eventData)
                                    }catch (e:Exception){e.printStackTrace()}
                                }

                                // On success the server's msg is shown on the main thread after a
                                // 100 ms delay.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    MyToast.show(
                                        getAppContext(), (it1 as ApiResult.Success<AddToCartWishlist>).data!!.msg, false
                                    )
                                }, 100)

                                // The cached user data on NavigationFragment is cleared after each
                                // successful reply.
                                NavigationFragment.baseUserData = null
                                try {
                                    // The table follows the server's status: "added" stores the
                                    // upper-cased SKU as both product and variation SKU for this
                                    // country and store. Any other status than "added" or
                                    // "deleted" leaves the table unchanged, and an exception such
                                    // as a null sku is only printed.
                                    if (it1.data!!.data!!.status.equals(
                                            "added", ignoreCase = true
                                        )
                                    ) {
                                        val dbHelper = DatabaseHelper.getInstance(getAppContext())
                                        dbHelper.addWishlistItem(
                                            getProductData().sku!!.uppercase(Locale.getDefault()),
                                            getProductData().sku!!.uppercase(Locale.getDefault()),
                                            PreferenceConnector.getCountryName(getAppContext()),
                                            getProductData().amazonStore ?: getAmazonStore()
                                        )
                                    } else if (it1.data!!.data!!.status.equals(
                                            "deleted", ignoreCase = true
                                        )
                                    ) {
                                        val dbHelper = DatabaseHelper.getInstance(getAppContext())
                                        // Removal uses only the upper-cased SKU, without country
                                        // or store.
                                        dbHelper.removeWishlistItem(getProductData().sku!!.uppercase(Locale.getDefault()))
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                // On a server error the message is still shown and the icon keeps
                                // its previous state.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    MyToast.show(
                                        getAppContext(), (it1 as ApiResult.Success<AddToCartWishlist>).data!!.msg, false
                                    )
                                }, 100)
                            }
                        }
                        // After a Success the job cancels itself, so later storeList values cannot
                        // flip the icon again; Loading and Error keep the collector running.
                        getJob?.cancel()
                    }
                    is ApiResult.Error -> {
                        // An error is only logged; the user sees no message and the icon stays as
                        // it was.
                        getProgressDialog().dismiss()
                        LOG.logMessageWithTag(
                            "ERROR",
                            "error log > " + it1.message
                        )
                    }
                }
            }
        }

    }

    fun getAmazonStore():String{
        return amazonStore
    }
    fun getAppContext():Context{
        return appContext
    }
    /**
     * Returns the current field, so a collector still running after setProductData works with the
     * new product.
     */
    fun getProductData():Data{
        return detailBaseData
    }
    fun getProgressDialog():TransparentProgressDialog{
        return transparentProgressDialog
    }
    fun getAppViewModel():AppViewModel{
        return viewModel
    }
    /**
     * The icon is painted from the table before clicks are wired, so the first click toggles from
     * the stored state.
     */
    fun bind(){
        refreshWishState()
        addTOWish.setOnClickListener(this)
    }
    /**
     * Swapping the product repaints the icon at once; no request is sent.
     */
    fun setProductData(detailBaseData: Data){
        this.detailBaseData = detailBaseData
        refreshWishState()
    }
    fun refreshWishState(){
        // Starting from the unselected icon keeps a previous product's selection from lingering.
        addTOWish.isSelected = false
        (addTOWish as ImageView).setImageResource(R.drawable.deatil_like)
        val dbHelper = DatabaseHelper.getInstance(appContext)
        // Uses the same country and store lookup as showWishlistStatus.
        val baseUserData =
            dbHelper.getWishListData(PreferenceConnector.getCountryName(appContext), detailBaseData.amazonStore ?: amazonStore)
        LOG.logMessageWithTag(
            "HOME",
            "Wishlist Data Detail > " + baseUserData.getItems().size
        )
        // Unlike showWishlistStatus, this also requires the amazon store preference to be set. The
        // view was cleared above, so a product not listed shows as not wishlisted.
        if ((baseUserData.getItems() != null) && (baseUserData.getItems().size > 0)
            && PreferenceConnector.isAmazonStoreSet(appContext)
        ) {
            val size = baseUserData.getItems().size
            // Unlike showWishlistStatus, the loop does not stop at the first match. A match only
            // sets the selected icon and sends no request.
            for (i in 0 until size) {
                if (baseUserData.getItems()[i].getProductSku()
                        .equals(
                            detailBaseData.sku!!
                                .uppercase(Locale.getDefault()), ignoreCase = true
                        ) || baseUserData.getItems()[i].getVarSku().equals(
                        detailBaseData.sku!!.uppercase(Locale.getDefault()),
                        ignoreCase = true
                    )
                ) {
                    addTOWish.isSelected = true
                    (addTOWish as ImageView).setImageResource(R.drawable.wishlisted)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // This is the same preference sent as user_id. A null or empty value opens the login
        // prompt instead of sending a request.
        if (PreferenceConnector.getAmazonStoreValue(appContext) != null
            && !PreferenceConnector.getAmazonStoreValue(appContext).equals("",true)
        ) {
            addToWishList()
        } else {
            Utils.showOkCancelDialogByRes(R.string.login_dialog, appContext, { which ->
                // Result code 3 opens the login screen
                if (which == 3) {
                    // context must be an Activity or the cast below throws. Request code 107 is
                    // what the calling activity receives back in onActivityResult, and the extras
                    // mark the login as started from the detail wish-list action.
                    val intent = Intent(context, NewLoginActivity::class.java)
                    intent.putExtra("isFromLogin", true)
                    intent.putExtra("from", "detail")
                    intent.putExtra("from.wish.list", true)
                    (context as Activity).startActivityForResult(intent, 107)
                }
            }, R.string.yes, R.string.no)
        }
    }
}
