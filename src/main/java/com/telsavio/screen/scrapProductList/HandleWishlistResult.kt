/*
 * Applies the wishlist toggle response to one product's heart icon. Loading shows the progress
 * dialog and Success dismisses it. On an accepted response the icon is flipped according to its
 * current selection state, analytics are sent, the server message is shown, and the local wishlist
 * table is updated from the response wording. A rejected response resets the icon to unselected.
 * An Error dismisses the dialog and toasts the message.
 */
package com.telsavio.screen.scrapProductList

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
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.cartdata.AddToCartWishlist
import com.telsavio.api.model.productlist.ScrapListProducts
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import org.json.JSONObject
import java.util.Locale

/**
 * collectJob is read only at the end of a Success, to cancel the collecting job. If its element is
 * null, nothing is cancelled.
 */
internal fun ScrapListActivity.handleWishlistResult(
    collectJob: Ref.ObjectRef<Job?>,
    addToWish: View,
    productItemData: ScrapListProducts?,
    activeProduct: ScrapListActivity.ProductWrapper,
    result: ApiResult<AddToCartWishlist>,
) {
    when (result) {
        is ApiResult.Loading -> progressDialog!!.show()
        is ApiResult.Success -> {
            result.data?.let { response ->
                progressDialog!!.dismiss()

                // The comparison is with false, so a null error flag is handled as a rejection.
                if (response.error == false) {
                    // The icon's current state decides the direction. A selected icon means this
                    // response removed the item, and an unselected icon means it was added. The
                    // response text is not consulted for the icon.
                    if (addToWish.isSelected) {
                        addToWish.isSelected = false
                        (addToWish as ImageView).setImageResource(com.telsavio.R.drawable.ic_home_new)
                        try {
                            val eventProps = JSONObject()
                            // If productItemData is null, the !! throws inside this try. Only the
                            // removal analytics event is skipped; the icon has already been
                            // flipped.
                            eventProps.put("sku_id", productItemData!!.sku)
                            eventProps.put("discounted_price", activeProduct.price)
                            eventProps.put("original_price", activeProduct.price)
                            eventProps.put("delivery_date", activeProduct.deliveryDays)
                            eventProps.put("user_type", PreferenceConnector.isB2B)
                            eventProps.put("screen_name", "ProductDetailScreen")
                            UbAnalyticsEvent.sendAnalyticsEvent(
                                hostContext,
                                "analytics_click_action",
                                "remove_from_wishlist",
                                eventProps
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        addToWish.isSelected = true
                        (addToWish as ImageView).setImageResource(com.telsavio.R.drawable.fav_filled)
                        val wishlistSKUs = ArrayList<String>()
                        wishlistSKUs.add(activeProduct.sku!!)
                        DatabaseHelper.getInstance(hostContext)
                        LOG.logMessageWithTag(
                            "TitleWishList >> ",
                            activeProduct.name!!.trim()
                        )


                        try {
                            /* send to firebase start */
                            val firebaseParams = Bundle()
                            firebaseParams.putString("currency", "USD")
                            val price = parsePrice(activeProduct.price)
                            firebaseParams.putDouble("price", price)
                            firebaseParams.putDouble("value", price)
                            firebaseParams.putDouble("discount", 0.0)

                            if (price > 0) {
                                firebaseParams.putDouble("value", price)
                                firebaseParams.putDouble("discount", 0.0)
                            }

                            // item_id is the product id sent as text, and quantity is always 1.
                            firebaseParams.putString("item_id", activeProduct.id.toString())

                            firebaseParams.putInt("quantity", 1)
                            FirebaseEvents.sendFirebaseEvent(
                                hostContext,
                                "add_to_wishlist",
                                firebaseParams
                            )
                            /* send to firebase end*/

                            val eventProps = JSONObject()
                            eventProps.put("sku_id", activeProduct.sku)
                            eventProps.put("user_type", PreferenceConnector.isB2B)
                            eventProps.put("screen_name", "ProductDetailScreen")


                            UbAnalyticsEvent.sendAnalyticsEvent(
                                hostContext,
                                "analytics_click_action",
                                "add_to_wishlist",
                                eventProps
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // The server message is shown 100 ms later on the main looper. The cast only
                    // re-reads the Success data already held in response.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            (result as ApiResult.Success<AddToCartWishlist>).data?.let {
                                MyToast.show(hostContext,it.msg, false)
                            }
                        },
                        100
                    )

                    NavigationFragment.baseUserData = null
                    try {
                        // The local table follows the response wording. A message containing
                        // "added" inserts the SKU, uppercased in the default locale, with the
                        // country and store. A message containing "deleted" removes that SKU, and
                        // any other wording changes nothing. If data is null, the exception is
                        // caught and printed, so the icon stays flipped while the table is
                        // untouched.
                        if (response.data!!.wishlist.orEmpty().contains("added", ignoreCase = true)) {
                            DatabaseHelper.getInstance(hostContext).addWishlistItem(
                                activeProduct.sku!!.uppercase(Locale.getDefault()),
                                activeProduct.sku.uppercase(Locale.getDefault()),
                                PreferenceConnector.getCountryName(hostContext),
                                PreferenceConnector.getAmazonStore(hostContext)
                            )
                        } else if (response.data!!.wishlist.orEmpty().contains("deleted", ignoreCase = true)) {
                            DatabaseHelper.getInstance(hostContext).removeWishlistItem(
                                activeProduct.sku!!.uppercase(Locale.getDefault())
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // In the rejected case the icon is forced to unselected, whatever state it had
                    // before.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            (result as ApiResult.Success<AddToCartWishlist>).data?.let {
                                MyToast.show(hostContext,it.msg, false)
                            }
                        },
                        100
                    )

                    addToWish.isSelected = false
                    (addToWish as ImageView).setImageResource(com.telsavio.R.drawable.ic_home_new)
                }
            }
            // This runs after every Success, even one whose data is null, so collection stops at
            // the first success. Loading and Error leave the job running.
            collectJob.element?.cancel() // Cancel the coroutine after work is done
        }

        is ApiResult.Error -> {
            // Error does not cancel collectJob, so later emissions from the same job are still
            // handled here.
            progressDialog!!.dismiss()
            Toast.makeText(hostContext, result.message, Toast.LENGTH_SHORT).show()
            LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
        }
    }
}
