/*
 * Builds the internet-call screen as a vertically scrolling column: a top bar with a back arrow, a
 * header box and a centred swipe-to-call box. The view model's message value is watched to show
 * toasts, and the same view model is handed on to the swipe control. The permission check and back
 * navigation come in from the caller as callbacks and are only passed down, not called here.
 */
package com.app.mazade.ubuy.internetcall.presentation.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.app.mazade.ubuy.internetcall.presentation.screens.components.SwipeableCalling
import com.app.mazade.ubuy.internetcall.presentation.screens.components.TopBar
import com.app.mazade.ubuy.internetcall.presentation.screens.components.showCallHeader
import com.app.mazade.ubuy.internetcall.presentation.viewmodel.MainViewModel
import com.telsavio.R

@Composable
fun MainScreen(
    mainViewModel: MainViewModel,
    checkForPermissions: () -> Unit,
    onBackPressed: () -> Unit
) {

    val context = LocalContext.current

    // The effect is keyed on the message text, so it runs again only when the text changes. The
    // same message set twice in a row gives a single toast.
    LaunchedEffect(mainViewModel.message.value) {
        // An empty message is treated as "nothing to show", so clearing it raises no toast.
        if ((mainViewModel.message.value).isNotEmpty()) {
            Toast.makeText(context, mainViewModel.message.value, Toast.LENGTH_SHORT).show()
        }
    }
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopBar(stringResource(id = R.string.internet_call), painterResource(R.drawable.ic_baseline_arrow_back_24),onBackPressed)
        // The header box takes weight 0.4 and the swipe box below it takes 0.6.
        Box(
            modifier = Modifier
                .weight(0.4f)
                .fillMaxSize(),
            contentAlignment = Alignment.TopCenter
        ) {
            showCallHeader()
        }
        Box(
            modifier = Modifier
                .weight(0.6f)
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
                // The permission callback is forwarded to the swipe control, so any permission
                // check starts from there.
                SwipeableCalling(
                    checkForPermissions = checkForPermissions,
                    mainViewModel = mainViewModel,
                )
        }
    }
}
