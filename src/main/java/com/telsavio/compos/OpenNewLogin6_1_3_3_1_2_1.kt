/*
 * Launches the login activity with an explicit intent, then removes the current destination from
 * the host's back stack.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.login.NewLoginActivity

suspend fun openNewLogin6_1_3_3_1_2_1(context: Context, navController: NavHostController){
    context.startActivity(
        Intent(context, NewLoginActivity::class.java)
    )
    // Pops one entry only; an empty stack just makes it return false.
    navController.popBackStack()
}
