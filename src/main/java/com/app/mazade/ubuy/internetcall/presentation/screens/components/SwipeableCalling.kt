/*
 * Shows an answer-call control that the user drags upward: a looping swipe-up hint sits above a
 * call button, and the group follows the finger. The swipe state has two anchors, resting at 0 and
 * answered at -1, and its live offset drives both the content position and the hint's visibility.
 * Once the state settles on -1, a launched effect requests permissions and marks the call as in
 * progress and connecting in the shared view model.
 */
package com.app.mazade.ubuy.internetcall.presentation.screens.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.app.mazade.ubuy.internetcall.presentation.viewmodel.MainViewModel
import com.telsavio.R
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeableCalling(
    checkForPermissions : () -> Unit,
    mainViewModel: MainViewModel,
) {
    val height = 192.dp
    // The swipe distance is converted to pixels with the current screen density, so at density 2.0
    // the 192dp travel becomes 384 pixels.
    val heightInPx = with(LocalDensity.current) { height.toPx() }
    val state = rememberSwipeableState(0)
    // A negative offset means upward in vertical orientation, so the answered anchor sits 192dp
    // above the resting one, and the keys 0 and -1 are what currentValue reports.
    val anchors = mapOf(0f to 0, -heightInPx to -1)



    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes( R.raw.swipe_up_animation))

    // The gesture is attached to the full-screen outer box, so a drag anywhere moves the control.
    // With a 0.3 fraction, releasing past about 58dp of the 192dp travel snaps to the next anchor.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .swipeable(
                state = state,
                anchors = anchors,
                thresholds = { _, _ -> FractionalThreshold(0.3f) },
                orientation = Orientation.Vertical
            ),
        contentAlignment = Alignment.Center

    ) {
        // The live offset is read inside the offset lambda, so the content tracks both the drag
        // and the settle animation.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset { IntOffset(0, state.offset.value.roundToInt()) },
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // The hint is visible only while the offset is zero or above, so it fades out over
                // 200ms as soon as an upward drag starts and fades back in if the control springs
                // back.
                AnimatedVisibility(
                    visible = state.offset.value >= 0f,
                    enter = fadeIn(animationSpec = tween(200), initialAlpha = 0.0f),
                    exit = fadeOut(animationSpec = tween(200), targetAlpha = 0f)
                ) {
                    LottieAnimation(
                        composition = composition,
                        modifier = Modifier.size(80.dp),
                        iterations = LottieConstants.IterateForever,
                    )
                }

                Spacer(modifier = Modifier.padding(8.dp))

                Image(
                    painter = painterResource(id = R.drawable.ic_call_receive_button),
                    contentDescription = "Calling Image",
                    modifier = Modifier
                        .shadow(16.dp, shape = CircleShape)
                        .size(100.dp)
                )

                Spacer(modifier = Modifier.padding(32.dp))

            }

        }
    }
    // This runs once each time the state settles at -1, not on every recomposition.
    // Permissions are checked before the call flags are set.
    LaunchedEffect(state.currentValue) {
        if(state.currentValue == -1) {
            checkForPermissions()
            mainViewModel.callInProgress.value = true
            mainViewModel.callConnecting.value = true
        }
    }
}
