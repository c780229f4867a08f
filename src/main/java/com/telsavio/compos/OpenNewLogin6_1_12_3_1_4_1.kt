/*
 * Launches the login activity with an explicit intent, then removes the current destination from
 * the navigation stack.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.login.NewLoginActivity

suspend fun openNewLogin6_1_12_3_1_4_1(context: Context, navController: NavHostController){
    context.startActivity(
        Intent(context, NewLoginActivity::class.java)
    )
    // Pops one entry, so only the top destination is left behind.
    navController.popBackStack()
}
