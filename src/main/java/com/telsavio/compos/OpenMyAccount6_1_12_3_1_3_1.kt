/*
 * Starts the account activity with an explicit intent, then removes the current destination from
 * the navigation stack.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.myaccount.MyAccountActivity

suspend fun openMyAccount6_1_12_3_1_3_1(context: Context, navController: NavHostController){
val intent = Intent(context, MyAccountActivity::class.java)
context.startActivity(intent)
// Pops one entry only; the Boolean result is discarded.
navController.popBackStack()
}
