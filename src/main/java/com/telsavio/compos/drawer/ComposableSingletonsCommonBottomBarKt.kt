/*
 * Holds one shared composable lambda that draws the ic_close drawable, tinted with the app_color
 * resource and described by the close string resource. The lambda is created once and reused
 * wherever the close icon is passed as content.
 */
package com.telsavio.compos.drawer

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.telsavio.R

internal object ComposableSingletonsCommonBottomBarKt {
    @JvmField
    val closeIcon: @Composable () -> Unit = { CloseIcon() }

    @Composable
    fun CloseIcon() {
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.close),
            colorFilter = ColorFilter.tint(colorResource(R.color.app_color))
        )
    }
}
