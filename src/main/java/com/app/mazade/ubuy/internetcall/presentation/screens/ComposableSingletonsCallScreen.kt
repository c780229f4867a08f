/*
 * Keeps one composable lambda that draws the disconnect button drawable with a 16 dp circular
 * shadow, so the call screen can reuse it as a ready-made piece of content.
 */
package com.app.mazade.ubuy.internetcall.presentation.screens

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telsavio.R

// Holds the composable lambda that draws the disconnect button icon
internal object ComposableSingletonsCallScreen {
  /**
   * Because this is a property of an object, every caller gets the same lambda instance instead of
   * a new one on each recomposition.
   */
  val disconnectIconLambda: @Composable () -> Unit = {
    androidx.compose.foundation.Image(
      painter = painterResource(R.drawable.ic_call_disconnect_button),
      contentDescription = "Disconnect Call Icon",
      modifier = Modifier.shadow(
        elevation = 16.dp,
        shape = CircleShape
      )
    )
  }
}
