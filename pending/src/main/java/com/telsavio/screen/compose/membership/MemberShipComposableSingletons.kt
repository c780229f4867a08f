package com.telsavio.screen.compose.membership

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavio.R
import com.telsavio.compos.SetFontFamily

@Composable
fun cancelMembershipTitle() {
    Text("Cancel Membership")
}

/**
 * The RowScope receiver lets these be passed straight in as a Button's content slot.
 */
@Composable
fun RowScope.cancelMembershipButton() {
    Text(
        text = stringResource(R.string.cancel_membership),
        color = Color.Black,
        fontWeight = FontWeight.Medium,
    )
}

@Composable
fun cancelMembershipConfirm() {
    Text("Are you sure you want to cancel your membership?")
}

@Composable
fun RowScope.yesButton() {
    Text("Yes")
}

@Composable
fun RowScope.renewPlanButton() {
    // The _12ssp value is read as Dp, and its number is reused as sp. A 12 result becomes 12.sp,
    // which is then scaled by the user's font scale.
    Text(
        text = stringResource(R.string.renew_plan),
        color = colorResource(R.color.app_color),
        fontSize = dimensionResource(R.dimen._12ssp).value.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = SetFontFamily.createFontFamily(false, LocalContext.current)
    )
}

@Composable
fun RowScope.continueButton() {
    Text(
        text = stringResource(R.string.continue_),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
fun RowScope.cashbackHistoryButton() {
    // weight(1f) gives the text all width left over after the 20dp arrow, which pushes the arrow
    // to the row's end.
    Text(
        text = stringResource(R.string.cashback_history),
        color = colorResource(R.color.ubuy_black),
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start,
        modifier = Modifier.weight(1f)
    )
    Image(
        painter = painterResource(R.drawable.arrow_right),
        contentDescription = "Arrow",
        colorFilter = ColorFilter.tint(colorResource(R.color.ubuy_black)),
        modifier = Modifier.size(20.dp)
    )
}

@Composable
fun RowScope.noButton() {
    Text("No")
}

@Composable
fun RowScope.learnMoreButton() {
    Text(
        text = stringResource(R.string.learn_more),
        color = colorResource(R.color.app_color),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}
