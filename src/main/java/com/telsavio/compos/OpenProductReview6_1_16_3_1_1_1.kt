/*
 * Opens the product review activity with an explicit intent, then pops the current destination off
 * the navigation stack.
 */
package com.telsavio.compos

import android.content.Context
import android.content.Intent
import androidx.navigation.NavHostController
import com.telsavio.screen.productreview.ProductReviewActivity

suspend fun openProductReview6_1_16_3_1_1_1(context: Context, navController: NavHostController){
    context.startActivity(
        Intent(context, ProductReviewActivity::class.java)
    )
    // Runs after the launch request returns and does not wait for the review screen to open.
    navController.popBackStack()
}
