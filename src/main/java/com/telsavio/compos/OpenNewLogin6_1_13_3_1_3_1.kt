/*
 * Opens the login activity through an explicit intent, then pops the current navigation
 * destination off the stack.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.login.NewLoginActivity

suspend fun openNewLogin6_1_13_3_1_3_1(context: Context, navController: NavHostController){
    context.startActivity(
        Intent(context, NewLoginActivity::class.java)
    )
    // Runs after startActivity returns; the Boolean result of the pop is not used.
    navController.popBackStack()
}
