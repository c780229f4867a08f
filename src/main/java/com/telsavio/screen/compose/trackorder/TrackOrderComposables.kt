/*
 * Two small Compose text elements for the order-tracking screen: a prompt asking for the order ID,
 * and a bold, white, upper-case submit label. The label's padding and font size come from
 * dimension resources, and it is written for use inside a row such as a button's content.
 */
package com.telsavio.screen.compose.trackorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavio.R
import java.util.Locale

@Composable
fun EnterOrderIdText() {
    Text(text = stringResource(R.string.enter_order_id))
}

@Composable
fun RowScope.SubmitButton() {
    // Locale.ROOT keeps upper-casing independent of the device language, so Turkish dotted and
    // dotless i rules do not apply.
    Text(
        text = stringResource(id = R.string.submit).uppercase(Locale.ROOT),
        modifier = Modifier.padding(
            horizontal = 0.dp,
            vertical = dimensionResource(id = R.dimen._5sdp)
        ),
        color = Color.White, fontSize = dimensionResource(id = R.dimen._11ssp).value.sp, fontWeight = FontWeight.Bold
    )
}
