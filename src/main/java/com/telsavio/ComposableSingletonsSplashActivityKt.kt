/*
 * Holds two fixed button-label lambdas for a Compose Row, each drawing a single 16 sp Text, so the
 * same instances are reused on every composition.
 */
package com.telsavio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsSplashActivityKt {
    val continueButton: @Composable RowScope.() -> Unit = {
        Text("Continue", fontSize = 16.sp)
    }

    val changeDomainButton: @Composable RowScope.() -> Unit = {
        Text("Change Domain", fontSize = 16.sp)
    }
}
