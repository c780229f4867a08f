/*
 * Opens the credit activity with an explicit intent, then drops the current destination from the
 * host's back stack.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.mycredit.MyCreditActivity

suspend fun openMyCredit6_1_19_3_1_1_1(context: Context, navController: NavHostController){
    val intent = Intent(context, MyCreditActivity::class.java)
    context.startActivity(intent)
    // Pops a single entry; on an empty stack it just returns false.
    navController.popBackStack()
}
