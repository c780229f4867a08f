package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.orderlist.OrderViewActivity
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.screen.compose.membership.MemberShipActivity

/**
 * The membership and order-detail routes have no compose screen of their own: like the other
 * open* launchers these start the activity that shows it, then pop the route. They expect an
 * Activity context, since the intents set no new-task flag.
 */
suspend fun openMemberShip(context: Context, navController: NavHostController) {
    context.startActivity(Intent(context, MemberShipActivity::class.java))
    navController.popBackStack()
}

/** Passes the route's order arguments under the extras the order screen reads. */
suspend fun openOrderView(
    context: Context,
    navController: NavHostController,
    orderId: String,
    storeName: String,
    orderStatus: String,
    slipUploaded: String,
    paymentMethod: String,
    orderIncrementid: String
) {
    val intent = Intent(context, OrderViewActivity::class.java)
    intent.putExtra("order_id", orderId)
    intent.putExtra("order_status", orderStatus)
    intent.putExtra("name", storeName)
    intent.putExtra("slip_upload", slipUploaded)
    intent.putExtra("payment_method", paymentMethod)
    intent.putExtra("incrementid", orderIncrementid)
    intent.putExtra("store", PreferenceConnector.getAmazonStore(context))
    context.startActivity(intent)
    navController.popBackStack()
}
