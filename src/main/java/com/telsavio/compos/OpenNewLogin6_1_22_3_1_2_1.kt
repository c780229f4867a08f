/*
 * Opens the login activity with an explicit intent, then pops the top entry from the navigation
 * back stack.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.login.NewLoginActivity

suspend fun openNewLogin6_1_22_3_1_2_1(context: Context, navController: NavHostController){
    context.startActivity(
        Intent(context, NewLoginActivity::class.java)
    )
    // Runs right after the launch request, before the login activity appears.
    navController.popBackStack()
}
