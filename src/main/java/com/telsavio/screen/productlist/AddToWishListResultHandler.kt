/*
 * Handles each state of the wishlist-toggle API result for NewProductListActivity: Loading shows
 * the progress dialog, Error dismisses it and shows a toast, and Success dismisses it and applies
 * the outcome. On a successful response the heart icon flips according to the view's current
 * selected state, analytics events are sent, and the local wishlist table is updated from the
 * server's reported "added" or "deleted" state. A response flagged as an error resets the icon to
 * unselected instead. Only the Success branch cancels the job held in collectJob, which ends the
 * collection after the first result.
 */
package com.telsavio.screen.productlist

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.fragment.NavigationFragment
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartWishlist
import com.telsavio.api.model.productlist.ProductItemData
import kotlinx.coroutines.Job
import org.json.JSONObject
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * This extension function handles the result of the Add to Wishlist API call by NewProductListActivity.
 */
internal fun NewProductListActivity.handleAddToWishListResult(
    result: ApiResult<AddToCartWishlist>,
    addToWish: View,
    productItemData: ProductItemData,
    collectJob: Ref.ObjectRef<Job?>
) {
    when (result) {
        is ApiResult.Loading -> {
            // progressDialog must be non-null here and in the other branches, or the !! throws.
            progressDialog!!.show()
        }

        is ApiResult.Success -> {
            progressDialog!!.dismiss()
            result.data?.let {
                // A null error flag is treated like true and goes to the failure branch.
                if (it.error == false) {
                    // The view's current selected state is taken as the state before the call, so
                    // a selected icon means the item has just been removed.
                    if (addToWish.isSelected) {
                        addToWish.isSelected = false
                        (addToWish as ImageView).setImageResource(R.drawable.ic_home_new)

                        // A failure while building or sending analytics is caught, so the icon
                        // change made above is kept.
                        try{
                            val attributes = JSONObject().apply {
                                put("sku_id", productItemData.ubuy_sku)
                                put("discounted_price", productItemData.price)
                                put("original_price",productItemData.usd_org_price)
                                put("delivery_date",productItemData.delivery)
                                put("user_type", PreferenceConnector.defaultUserType)
                                put("screen_name", "ProductDetailScreen")
                            }
                            UbAnalyticsEvent.sendAnalyticsEvent(
                                getActivityContext(),
                                "analytics_click_action",
                                "remove_from_wishlist",
                                attributes
                            )
                        }catch(e:Exception){
                            e.printStackTrace()
                        }
                    } else {
                        addToWish.isSelected = true
                        (addToWish as ImageView).setImageResource(R.drawable.fav_filled)

                        val itemAsinArray1 = ArrayList<String>()
                        val itemWishTitle = ArrayList<String>()
                        // ubuy_sku and name are dereferenced with !! outside any try, so a null
                        // value here throws and skips the toast and database update.
                        itemWishTitle.add(productItemData.ubuy_sku!!)
                        val databaseHelper = DatabaseHelper.getInstance(getActivityContext())
                        // The personalization row is saved only when the stored "onesearch_on"
                        // value equals "yes", ignoring case; when nothing is stored, the default
                        // is "no".
                        if (PreferenceConnector.getString2(
                                getActivityContext(),
                                "onesearch_on",
                                "no"
                            ).equals("yes", ignoreCase = true)
                        ) {
                            databaseHelper.savePersonalizeData(
                                PreferenceConnector.getString2(
                                    getActivityContext(),
                                    "website_id",
                                    "1"
                                ),
                                PreferenceConnector.getAmazonStore(getActivityContext()), "wishlist",
                                productItemData.name!!.trim { c -> c <= ' ' }, itemAsinArray1, "",
                                itemWishTitle
                            )
                        }
                        val name: String = productItemData.name!!
                        LOG.logMessageWithTag("TitleWishList >> ", name.trim())

                        try {
                            val bundle = Bundle()
                            bundle.putString("currency", "USD")
                            // price is a string, so a value that cannot be parsed throws here and
                            // the catch below skips the Firebase and analytics events.
                            bundle.putDouble("price", productItemData.price!!.toDouble())
                            bundle.putDouble("value", productItemData.usd_org_price)
                            bundle.putDouble("discount",0.0)
                            // This is a lexicographic string comparison. For example, "12.5" and
                            // "0.5" rank above "0.0", but "0" ranks below it because it is a
                            // shorter prefix.
                            if(productItemData.price!!.compareTo("0.0") > 0) {
                                bundle.putDouble("value",productItemData.price!!.toDouble())
                                // The discount is the sale price minus the original price. For
                                // example, a price of 8.0 and an original price of 10.0 give -2.0.
                                bundle.putDouble("discount",
                                    productItemData.price!!.toDouble() - productItemData.usd_org_price
                                )
                            }
                            bundle.putString("item_id", productItemData.id.toString())
                            bundle.putInt("quantity", 1)
                            FirebaseEvents.sendFirebaseEvent(
                                getActivityContext(),
                                "add_to_wishlist",
                                bundle
                            )

                            val attributes = JSONObject().apply {
                                put("sku_id", productItemData.ubuy_sku)
                                put("user_type", PreferenceConnector.defaultUserType)
                                put("screen_name", "ProductDetailScreen")
                            }
                            UbAnalyticsEvent.sendAnalyticsEvent(
                                getActivityContext(),
                                "analytics_click_action",
                                "add_to_wishlist",
                                attributes
                            )
                        }catch(e:Exception){
                            e.printStackTrace()
                        }
                    }
                    // The server's message is posted to the main looper and shown 100 ms later.
                    Handler(Looper.getMainLooper()).postDelayed({
                        MyToast.show(getActivityContext(), result.data!!.msg, false)
                    }, 100)
                    // This cached user data is cleared after every successful toggle, whether the
                    // item was added or removed.
                    NavigationFragment.baseUserData = null

                    try {
                        // The local table follows the server's "wishlist" field, not the icon
                        // state. The SKU is upper-cased with the default locale, and any other
                        // value leaves the table unchanged.
                        if (result.data!!.data!!.wishlist
                                .equals("added", ignoreCase = true)
                        ) {
                            DatabaseHelper.getInstance(getActivityContext()).addWishlistItem(
                                productItemData.ubuy_sku!!.uppercase(Locale.getDefault()),
                                productItemData.ubuy_sku!!.uppercase(Locale.getDefault()),
                                PreferenceConnector.getCountryName(getActivityContext()),
                                PreferenceConnector.getAmazonStore(getActivityContext())
                            )
                        } else if (result.data!!.data!!.wishlist.equals(
                                "deleted", ignoreCase = true
                            )
                        ) {
                            DatabaseHelper.getInstance(getActivityContext())
                                .removeWishlistItem(productItemData.ubuy_sku!!.uppercase(Locale.getDefault()))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // The success branch has already checked this cast, so it cannot fail here.
                    Handler(Looper.getMainLooper()).postDelayed({
                        MyToast.show(getActivityContext(), (result as ApiResult.Success).data!!.msg, false)
                    }, 100)
                    // Any failure response shows the icon as unselected, whatever its previous
                    // state.
                    addToWish.isSelected = false
                    (addToWish as ImageView).setImageResource(R.drawable.ic_home_new)
                }
            }
            // This runs even when result.data is null, so any Success result stops further
            // collection.
            collectJob.element?.cancel()
        }

        is ApiResult.Error -> {
            // This branch leaves collectJob running.
            progressDialog!!.dismiss()
            Toast.makeText(getActivityContext(), result.message, Toast.LENGTH_SHORT).show()
            LOG.logMessageWithTag(
                "ERROR",
                "error log > " + result.message
            )
        }
    }
}
