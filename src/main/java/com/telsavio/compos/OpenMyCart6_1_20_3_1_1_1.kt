/*
 * Launches the cart activity through an explicit intent, then pops the current navigation
 * destination.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.mycart.MyCartActivity

suspend fun openMyCart6_1_20_3_1_1_1(context: Context, navController: NavHostController){
    context.startActivity(
        Intent(context, MyCartActivity::class.java)
    )
    // Runs right after the launch request, not after the cart activity finishes.
    navController.popBackStack()
}
