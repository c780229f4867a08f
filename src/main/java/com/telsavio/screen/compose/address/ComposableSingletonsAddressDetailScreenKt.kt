/*
 * Holds one reusable composable lambda that draws a black back-arrow icon. Because it lives in a
 * Kotlin object, the lambda is built once, on first access, and every caller shares that single
 * instance. Its type takes only a Composer and an Int, so it fits any slot that expects a
 * parameterless composable.
 */
package com.telsavio.screen.compose.address

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.material.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.telsavio.R

object ComposableSingletonsAddressDetailScreenKt {
    val `backButtonLambda`: Function2<Composer, Int, Any?> =
        composableLambdaInstance(
            key = 38813425,
            tracked = false,
            block = @Composable {
                // The size and tint come from resources, so changing the icon means editing those
                // resources. The "Back" description is what accessibility services announce.
                Icon(
                    painter = painterResource(id = R.drawable.ic_left_black),
                    contentDescription = "Back",
                    modifier =
                        Modifier.size(
                            size = dimensionResource(id = R.dimen._20sdp),
                        ),
                    tint = colorResource(id = R.color.black),
                )
            },
        )
}
