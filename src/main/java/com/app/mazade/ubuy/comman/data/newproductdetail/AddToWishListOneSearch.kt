/*
 * Drives a product-detail wishlist button, keeping it in step with a local wishlist database and a
 * remote add/remove call. bind() and setDetailData() mark the button from database rows, and a tap
 * either starts the remote call or asks a logged-out user to log in. addToWishList() builds the
 * request, asks the view model to send it, then collects the view model's result flow to show
 * progress, flip the button, send analytics and update the database. The button's isSelected flag
 * is the shared state: it stands for the current wishlist status and decides how a success
 * response is read.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail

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
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.detail.Data
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.screen.login.NewLoginActivity
import com.telsavio.util.snackbar.SnackBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

class AddToWishListOneSearch(
    val context: Context,
    private val addTOWish: View,
    var detailBaseData: Data,
    val viewModel: AppViewModel,
    val lifecycleScope: LifecycleCoroutineScope,
    val lifecycle: Lifecycle,
    val transparentProgressDialog: TransparentProgressDialog,

) : AddToWish(), View.OnClickListener, SnackBar.OnMessageClickListener {
    private val appContext = context
    /**
     * Chosen once at construction: with isAmazonStore set, it is the stored value under
     * amazonStoreNameKey, falling back to getAmazonStore; otherwise it is getAmazonStore. Later
     * preference changes do not update it.
     */
    private var countryCode = if (Constants.isAmazonStore) PreferenceConnector.getString2(context, Constants.amazonStoreNameKey, PreferenceConnector.getAmazonStore(context)) else PreferenceConnector.getAmazonStore(context)

    /**
     * Holds the coroutine that collects storeList, so each new request can cancel the previous
     * collector before starting its own.
     */
    private var collectJob: Job? = null

    /**
     * Marks the button from stored data before registering the click listener, so the first tap
     * sees the stored state.
     */
    fun bind() {
        refreshWishlistSelection()
        addTOWish.setOnClickListener(this)
    }

    /**
     * Resets the button to the unliked image first, so a product swap does not keep the old
     * product's highlight, then rechecks the database for the new product.
     */
    fun setDetailData(detailBaseData: Data) {
        this.detailBaseData = detailBaseData
        addTOWish.isSelected = false
        (addTOWish.findViewById<View>(R.id.add_to_wish_global) as ImageView).setImageResource(R.drawable.deatil_like)

        refreshWishlistSelection()

    }

    /**
     * Runs only when the local list is non-empty and isAmazonStoreSet is true. The match key is
     * variationSku, or parentSku when that is null or empty. For example, variationSku null and
     * parentSku "ab12" give sku "ab12", compared as "AB12". A row matches if productSku equals the
     * upper-cased key exactly, or varSku equals it ignoring case. The same test is also run
     * against sku and parentSku. Both must be non-null once the list has items.
     */
    private fun refreshWishlistSelection() {
        val wishlistData = DatabaseHelper.getInstance(appContext).getWishListData(PreferenceConnector.getCountryName(appContext), countryCode)
        LOG.logMessageWithTag("HOME", "Wishlist Data Detail > " + wishlistData.items.size)
        if (wishlistData.items != null && wishlistData.items.size > 0) {
            if (PreferenceConnector.isAmazonStoreSet(appContext)) {
                var sku = detailBaseData.variationSku
                if (sku == null || sku.isEmpty()) {
                    sku = detailBaseData.parentSku.toString()
                }
                LOG.logMessageWithTag("SKU", sku.toString() + "")
                val dataSize = wishlistData.items.size
                for (i in 0 until dataSize) {
                    LOG.logMessageWithTag("Wishlist", "Wishlist one search > " + wishlistData.items[i].productSku + " / " + wishlistData.items[i].varSku)
                    // The loop has no break, so every matching row posts its own highlight.
                    if (wishlistData.items[i].productSku == sku.uppercase(Locale.getDefault()) || wishlistData.items[i].varSku.equals(sku.uppercase(Locale.getDefault()), ignoreCase = true) ||
                        wishlistData.items[i].productSku == detailBaseData.sku!!.uppercase(Locale.getDefault())
                        || wishlistData.items[i].varSku.equals(detailBaseData.sku!!.uppercase(Locale.getDefault()), ignoreCase = true)
                    ) {
                        // The highlight is applied 500 ms later on the main thread. Here addTOWish
                        // itself is cast to ImageView, not looked up by id.
                        Handler(Looper.getMainLooper()).postDelayed({
                            addTOWish.isSelected = true
                            (this@AddToWishListOneSearch.addTOWish as ImageView).setImageResource(R.drawable.wishlisted)
                        }, 500)
                        // Runs before the delayed block, so it logs the selection state as it was
                        // before this match took effect.
                        LOG.logMessageWithTag("ISWISHLIST", "Wishlist Data Detail > " + addTOWish.isSelected)
                    } else if (wishlistData.items[i].productSku == detailBaseData.parentSku!!.uppercase(Locale.getDefault()) || wishlistData.items[i].varSku.equals(detailBaseData.parentSku!!.uppercase(Locale.getDefault()), ignoreCase = true)) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            addTOWish.isSelected = true
                            (this@AddToWishListOneSearch.addTOWish as ImageView).setImageResource(R.drawable.wishlisted)
                        }, 500)
                        LOG.logMessageWithTag("ISWISHLIST", "Wishlist Data Detail > " + addTOWish.isSelected)
                    }
                }
            }
        }
    }

    /**
     * Used to mark or add a product in one step. If a stored row's productSku or varSku equals sku
     * ignoring case, it highlights the button and returns without a network call. Otherwise it
     * calls addToWishList().
     */
    fun applyLocalWishlistStatus() {
        val wishlistData = DatabaseHelper.getInstance(appContext).getWishListData(PreferenceConnector.getCountryName(appContext), countryCode)
        if (wishlistData.items != null && wishlistData.items.size > 0) {
            val dataSize = wishlistData.items.size
            for (i in 0 until dataSize) {
                if (wishlistData.items[i].productSku.equals(detailBaseData.sku!!.uppercase(Locale.getDefault()), ignoreCase = true) || wishlistData.items[i].varSku.equals(detailBaseData.sku!!.uppercase(Locale.getDefault()), ignoreCase = true))
                {
                    addTOWish.isSelected = true
                    (addTOWish.findViewById<View>(R.id.add_to_wish_global) as ImageView).setImageResource(R.drawable.wishlisted)
                    return
                }
            }
        }
        addToWishList()
    }

    /**
     * The request fields come from preferences and detailBaseData. user_id is the same stored
     * value onClick checks for login.
     */
    fun addToWishList() {
        val jsonObject = JSONObject()
        jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        // KW and GCC stores send only the upper-cased product_id. Every other store sends
        // variation_sku, which is left out when variationSku is null.
        if (PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true) || PreferenceConnector.getAmazonStore(context).equals("GCC", ignoreCase = true)) {
            jsonObject.put("product_id", detailBaseData.productId.toString().uppercase(Locale.getDefault()))
        } else {
            jsonObject.put("variation_sku", detailBaseData.variationSku?.uppercase(Locale.getDefault()))
            jsonObject.put("amazon_store", detailBaseData.amazonStore)
            jsonObject.put("title", detailBaseData.title)
            jsonObject.put("sub_store", detailBaseData.subStore)
            if (detailBaseData.productId != null) {
                jsonObject.put("product_id", detailBaseData.productId.toString())
            }
        }
        // Only the first image's full field is sent, and an empty string is sent when there are no
        // images.
        if (!detailBaseData.productImages.isNullOrEmpty()) {
            jsonObject.put("image", detailBaseData.productImages!![0].full)
        } else {
            jsonObject.put("image", "")
        }
        // The JSON text is passed through NativeUtils.getData with mode 1, and the result is what
        // the view model receives as its request.
        val url = NativeUtils.getData(context, jsonObject.toString(), 1)
        viewModel.addToWishList(url)
        // Cancelling first means repeated taps never leave two collectors reacting to the same
        // result flow.
        collectJob?.cancel()
        collectJob = lifecycleScope.launch {
            // filterNotNull skips null values. collectLatest abandons handling of an earlier
            // emission once a newer one arrives.
            viewModel.storeList.filterNotNull()
                .collectLatest {
                    // Loading shows the progress dialog, while Error and Success both dismiss it.
                    // Only Success goes on to change the button.
                    when(it) {
                        is ApiResult.Error -> {
                            transparentProgressDialog.dismiss()
                            LOG.logMessageWithTag("ERROR", "error log > " + it.message)
                        }
                        is ApiResult.Loading -> {
                            transparentProgressDialog.show()
                        }
                        is ApiResult.Success -> {
                            transparentProgressDialog.dismiss()
                            val body = it.data
                            if (body != null) {
                                // A null error value also fails this test and takes the failure
                                // branch below.
                                if (body.error == false) {
                                    // The button's state before the response decides how the
                                    // response is read: unselected means the tap was an add,
                                    // selected means a removal.
                                    if (!addTOWish.isSelected) {
                                        this@AddToWishListOneSearch.addTOWish.isSelected = true
                                        (this@AddToWishListOneSearch.addTOWish.findViewById<View>(R.id.add_to_wish_global) as ImageView).setImageResource(R.drawable.wishlisted)
                                        val itemImg = ArrayList<String>()
                                        val lstSkus = ArrayList<String>()
                                        detailBaseData.sku?.let { lstSkus.add(it) }
                                        val dbHelper = DatabaseHelper.getInstance(appContext)
                                        // Personalization data is saved only when the
                                        // "onesearch_on" preference is "yes" in any case; it
                                        // defaults to "no". The image list is empty, and the SKU
                                        // list holds sku only when it is non-null.
                                        if (PreferenceConnector.getString2(appContext, "onesearch_on", "no").equals("yes", ignoreCase = true)) {
                                            dbHelper.savePersonalizeData(PreferenceConnector.getString2(appContext, "website_id", "1"), PreferenceConnector.getAmazonStore(appContext), "wishlist", detailBaseData.title.orEmpty().trim(), itemImg, "", lstSkus)
                                        }
                                        LOG.logMessageWithTag("TitleWishList >> ", detailBaseData.title.orEmpty().trim())
                                        // If either price is null, the !! throws and the catch
                                        // skips the rest. Neither the Firebase event nor the
                                        // analytics event is sent.
                                        try {
                                            val params = Bundle()
                                            params.putString("currency", "USD")
                                            params.putDouble("price", detailBaseData.discountedPrice!!.toDouble())
                                            params.putDouble("value", detailBaseData.originalPrice!!.toDouble())
                                            params.putDouble("discount", 0.0)
                                            // With a positive discounted price, value is replaced
                                            // by it and discount becomes discounted minus
                                            // original. For example, 80 and 100 give value 80 and
                                            // discount -20.
                                            if (detailBaseData.discountedPrice!!.toDouble() > 0) {
                                                params.putDouble("value", detailBaseData.discountedPrice!!.toDouble())
                                                params.putDouble("discount", (detailBaseData.discountedPrice!! - detailBaseData.originalPrice!!).toDouble())
                                            }
                                            params.putString("item_id", detailBaseData.productId.toString())
                                            params.putInt("quantity", 1)
                                            FirebaseEvents.sendFirebaseEvent(appContext, "add_to_wishlist", params)
                                            val jsonObject = JSONObject()
                                            jsonObject.put("sku_id", detailBaseData.sku)
                                            jsonObject.put("user_type", PreferenceConnector.defaultUserType)
                                            jsonObject.put("screen_name", "ProductDetailScreen")
                                            UbAnalyticsEvent.sendAnalyticsEvent(appContext, "analytics_click_action", "add_to_wishlist", jsonObject)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        // Turns the button off and reports a removal with the
                                        // price and delivery fields.
                                        this@AddToWishListOneSearch.addTOWish.isSelected = false
                                        (this@AddToWishListOneSearch.addTOWish.findViewById<View>(R.id.add_to_wish_global) as ImageView).setImageResource(R.drawable.deatil_like)
                                        try {
                                            val jsonObject = JSONObject()
                                            jsonObject.put("sku_id", detailBaseData.sku)
                                            jsonObject.put("discounted_price", detailBaseData.discountedPrice)
                                            jsonObject.put("original_price", detailBaseData.originalPrice)
                                            jsonObject.put("delivery_date", detailBaseData.deliveryDate)
                                            jsonObject.put("user_type", PreferenceConnector.defaultUserType)
                                            jsonObject.put("screen_name", "ProductDetailScreen")
                                            UbAnalyticsEvent.sendAnalyticsEvent(appContext, "analytics_click_action", "remove_from_wishlist", jsonObject)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    // The server message is shown 100 ms later on the main thread.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        MyToast.show(appContext, body.msg, false)
                                    }, 100)
                                    // Clears the shared static baseUserData on NavigationFragment.
                                    NavigationFragment.baseUserData = null
                                    try {
                                        // The local database follows the server's status string,
                                        // not the button toggle. "added" stores the upper-cased
                                        // sku as both keys under the current country and
                                        // countryCode, and "deleted" removes it. A null data field
                                        // or sku throws, and the catch swallows it, leaving the
                                        // database unchanged.
                                        if (body.data!!.status.equals("added", ignoreCase = true)) {
                                            DatabaseHelper.getInstance(appContext).addWishlistItem(detailBaseData.sku!!.uppercase(Locale.getDefault()), detailBaseData.sku!!.uppercase(Locale.getDefault()), PreferenceConnector.getCountryName(appContext), countryCode)
                                        } else if (body.data!!.status.equals("deleted", ignoreCase = true)) {
                                            DatabaseHelper.getInstance(appContext).removeWishlistItem(detailBaseData.sku!!.uppercase(Locale.getDefault()))
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    // On a failed response, the button keeps its previous
                                    // wishlisted state.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        MyToast.show(appContext, body.msg, false)
                                    }, 100)
                                    (this@AddToWishListOneSearch.addTOWish.findViewById<View>(R.id.add_to_wish_global) as ImageView).setImageResource(if (addTOWish.isSelected) R.drawable.wishlisted else R.drawable.deatil_like)
                                }
                            }
                            // Stops collecting after the first success, so later storeList
                            // emissions are not handled for this tap. Error and Loading leave the
                            // collector running.
                            collectJob?.cancel()
                        }
                    }
                }
        }
    }

    /**
     * The user counts as logged in when getAmazonStoreValue is non-null and not empty.
     */
    override fun onClick(view: View) {
        if (PreferenceConnector.getAmazonStoreValue(appContext) != null && !PreferenceConnector.getAmazonStoreValue(appContext).equals("", ignoreCase = true)) {
            addToWishList()
        } else {
            // Only a callback value of 3 acts. It clears the login-skipped flag and opens
            // NewLoginActivity with request code 107, marking the launch as coming from the detail
            // wishlist. context must be an Activity for the cast to succeed.
            Utils.showOkCancelDialogByRes(R.string.login_dialog, appContext, { i ->
                if (i == 3) {

                    PreferenceConnector.setString(context, PreferenceConnector.LOGIN_SKIPPED, "no")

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
