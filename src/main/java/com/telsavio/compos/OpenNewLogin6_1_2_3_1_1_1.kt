/*
 * Starts the login activity through an explicit intent, then drops the current navigation
 * destination from the stack.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.login.NewLoginActivity

suspend fun openNewLogin6_1_2_3_1_1_1(context: Context, navController: NavHostController){
    context.startActivity(
        Intent(context, NewLoginActivity::class.java)
    )
    // Pops a single entry; the Boolean result is ignored here.
    navController.popBackStack()
}
