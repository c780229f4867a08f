package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.InnerBaseData
import com.telsavio.api.viewmodel.AppViewModel
import java.util.ArrayList

/**
 * Scrollable account screen: a header image with the info card and profile image overlapping it.
 * All edits go out through the callbacks, and the screen itself changes no state.
 */
@Composable
fun AccountInfoContent(
    scrollState: ScrollState,
    accountInfoItem: AccountInfo?,
    listCountry: ArrayList<*>,
    baseData: InnerBaseData?,
    selectedList: Map<*, *>?,
    imageUrl: String?,
    isLoading: Boolean,
    onEditImage: () -> Unit,
    onFieldChange: (Any?, Any?) -> Unit,
    onCountryToggle: () -> Unit,
    onEmailEdit: () -> Unit,
    onDobEdit: () -> Unit,
    googleEmail: String?
) {
    // Read once here and handed to the card body.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(colorResource(id = R.color.ubuy_white))
    ) {
        // Header Background Section
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen._200sdp)),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.account_info_round_bg),
                contentDescription = "Header Background",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )

        }
        // Main Content Card
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = -200.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // The card sits inside a box shifted up by -200.dp, so it overlaps the header image
            // above it. Its top padding leaves room for the profile image, which is drawn after it
            // and so layers on top of the card.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen._50sdp))
                    .padding(horizontal = dimensionResource(id = R.dimen._16sdp)),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp)),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.main_drawer)
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = dimensionResource(id = R.dimen._10sdp)
                )
            ) {
                // Passes the card's own column scope as the last argument, so the body's fields
                // stack inside the card.
                accountInfoCardBody(
                    accountInfoItem,
                    context,
                    listCountry,
                    onCountryToggle,
                    isLoading,
                    selectedList,
                    onFieldChange,
                    googleEmail,
                    onEmailEdit,
                    onDobEdit,
                    baseData,
                    this
                )
            }
            // Falls back to the stored customer image when no image url is given
            ProfileImageSection(
                profileImageUrl = imageUrl ?: accountInfoItem?.data?.customerImage,
                onEditClick = onEditImage,
            )

        }

    }
}

private fun confirmNewEmail(
    viewModel: AppViewModel,
    context: android.content.Context,
    currentUserId: MutableState<String>,
    newEmail: String
) {
    // Rejects empty or malformed addresses with a toast and returns before any state change or
    // request.
    if (newEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {
        Toast.makeText(context, R.string.please_enter_vemail, Toast.LENGTH_SHORT).show()
        return
    }
    // The new address is stored in the state first, then the change request is sent.
    setStringState2(currentUserId, newEmail)
    requestEmailChange(viewModel, context, newEmail)
}

private fun onInfoChanged(infoState: MutableState<InnerBaseData>, newData: InnerBaseData) {
    setInfoState(infoState, newData)
}

private fun onEmailTyped(emailState: MutableState<String>, text: String) {
    setEmailText(emailState, text)
}
