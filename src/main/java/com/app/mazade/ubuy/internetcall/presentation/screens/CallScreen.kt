/*
 * Compose screen for an internet call that reads its display state from MainViewModel and sends
 * button taps back to it. On first composition it asks the view model for the line status and
 * clears any old message, and a second effect shows each new non-empty message as a toast. The
 * scrolling column is split by weights into a header, a timer and a lower area where a connecting
 * dialog sits under the call controls. The speaker, mute and end-call buttons appear only while
 * callState reports isCallOn, and their icons follow isSpeakerOn and isMuted.
 */
package com.app.mazade.ubuy.internetcall.presentation.screens

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.mazade.ubuy.internetcall.presentation.screens.components.showCallHeader
import com.app.mazade.ubuy.internetcall.presentation.screens.components.showLoadingDialog
import com.app.mazade.ubuy.internetcall.presentation.screens.components.TimerUI
import com.app.mazade.ubuy.internetcall.presentation.viewmodel.MainViewModel
import com.telsavio.R

@Composable
fun CallScreen(mainViewModel: MainViewModel) {
    // Read here because LocalContext.current can only be read in composition, not inside the
    // effect coroutine below.
    val context = LocalContext.current

    // Check the call status and clear any previous message
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition and not on each
        // recomposition.
        mainViewModel.checkLineStatus() // Check call status
        // Clearing also changes the key of the next effect, so a later message with the same text
        // as an old one still counts as a change and is shown again.
        mainViewModel.message.value = ""
    }

    // Effect for handling message changes
    LaunchedEffect(mainViewModel.message.value) {
        // The empty string means no message, so the reset above restarts the effect without
        // showing a toast.
        if (mainViewModel.message.value.isNotEmpty()) {
            // Shown once per change of the key; the same text set twice in a row without a reset
            // in between shows only one toast.
            Toast.makeText(context, mainViewModel.message.value, Toast.LENGTH_SHORT).show()
        }
    }

    // The weights 0.4, 0.15 and 0.45 add up to 1, so they share the column's height among header,
    // timer and controls.
    Column(
        modifier = Modifier
            .verticalScroll(
                rememberScrollState()
            )
            .fillMaxSize(),
        horizontalAlignment = CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Box for showing the call header content
        Box(
            modifier = Modifier.weight(0.4f),
            contentAlignment = Alignment.Center
        ) {
            showCallHeader()
        }

        // Row for showing the timer
        Row(
            modifier = Modifier
                .weight(0.15f)
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The view model supplies the text already formatted, so the timer only displays it.
            TimerUI(formattedTime = mainViewModel.formattedTime.value)
        }

        // Box for showing call connecting dialog and the call controls
        Box(
            modifier = Modifier
                .weight(0.45f)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Drawn first in the Box, so the control column declared after it is drawn on top.
            showLoadingDialog(isCallConnecting = mainViewModel.callConnecting.value)

            // Column for speaker, mute, and disconnect buttons
            Column(
                modifier = Modifier,
                horizontalAlignment = CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Row for speaker and mute buttons, shown while a call is on
                if (mainViewModel.callState.value.isCallOn) {
                    // SpaceBetween inside 80% of the width pushes the speaker and mute buttons to
                    // either edge of that span.
                    Row(
                        modifier = Modifier.fillMaxWidth(0.8f),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Speaker button to route audio output
                        IconButton(
                            onClick = { mainViewModel.routeAudioOutput() },
                            modifier = Modifier.size(80.dp)
                        ) {
                            // The icon shows the current isSpeakerOn value, so it changes only
                            // when the view model updates that flag after routeAudioOutput.
                            Image(
                                painter = painterResource(
                                    if (mainViewModel.callState.value.isSpeakerOn) R.drawable.ic_speaker_active_button
                                    else R.drawable.ic_speaker_inactive_button
                                ),
                                contentDescription = "Speaker or Handset Audio Icon",
                                modifier = Modifier
                            )
                        }

                        // Microphone button to mute or unmute
                        IconButton(
                            onClick = { mainViewModel.toggleMute() },
                            modifier = Modifier.size(80.dp)
                        ) {
                            // The mapping is inverted: isMuted true shows the inactive mic icon
                            // and false shows the active one.
                            Image(
                                painter = painterResource(
                                    if (mainViewModel.callState.value.isMuted) R.drawable.ic_mic_inactive_button
                                    else R.drawable.ic_mic_active_button
                                ),
                                contentDescription = "Microphone Icon",
                                modifier = Modifier
                            )
                        }
                    }
                }

                // Spacer between the control row and the end call button
                Spacer(modifier = Modifier.size(30.dp))

                // Button to end the call
                if (mainViewModel.callState.value.isCallOn) {
                    // Checked on its own, so the 30dp spacer above stays in the layout even when
                    // no call is on.
                    IconButton(
                        onClick = { mainViewModel.endCall() },
                        modifier = Modifier.size(80.dp)
                    ) {
                        // Rotating the handset icon by 135 degrees turns it into the hang-up
                        // symbol.
                        Image(
                            imageVector = Icons.Default.Call,
                            contentDescription = "Disconnect Icon",
                            modifier = Modifier.rotate(135f)
                        )

                    }
                }
            }
        }
    }
}
