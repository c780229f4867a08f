/*
 * Starts the customer care activity, which lives in a different package, then pops the current
 * navigation entry.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.app.mazade.ubuy.NewCustomerCareActivity

suspend fun openNewCustomerCare6_1_18_3_1_1_1(context: Context, navController: NavHostController){
    val intent = Intent(context, NewCustomerCareActivity::class.java)
    context.startActivity(intent)
    // The pop happens right after the launch request and does not wait for it.
    navController.popBackStack()
}
