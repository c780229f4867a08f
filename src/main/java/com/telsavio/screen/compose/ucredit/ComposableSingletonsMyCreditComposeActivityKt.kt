/*
 * Holds composable lambdas as values of a single object, so each lambda is created once when the
 * object initializes and the same instance is reused wherever it is passed. myCreditScreenContent
 * wraps myCreditScreen, and accountInfoContent hands that lambda to AccountInfoTheme to build the
 * themed screen. The other values are slot contents for a lazy list item, a column, a label and
 * button rows.
 */
package com.telsavio.screen.compose.ucredit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.telsavio.R
import com.telsavio.screen.compose.useraccount.AccountInfoTheme

internal object ComposableSingletonsMyCreditComposeActivityKt {
  val myCreditScreenContent: @Composable () -> Unit = @Composable { myCreditScreen() }

  val accountInfoContent: @Composable () -> Unit = @Composable {
    // Object properties initialize in declaration order, so myCreditScreenContent must stay above
    // this line or it would still be null when read here.
    AccountInfoTheme(myCreditScreenContent)
  }

  /**
   * The LazyItemScope receiver limits this to use as the body of a lazy list item.
   */
  val emptyTransactionItem: @Composable LazyItemScope.() -> Unit = @Composable {
    emptyTransactionState()
  }

  val enterCodeLabel: @Composable () -> Unit = @Composable {
    Text(
      text = stringResource(R.string.enter_code),
      color = colorResource(R.color.ubuy_black)
    )
  }

  val giftCardBanner: @Composable ColumnScope.() -> Unit = @Composable {
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.Center
    ) {
      // Box draws children in order, so this cropped background sits underneath and the gift image
      // below is centered on top of it.
      Image(
        painter = painterResource(R.drawable.gift_card_bg),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
      )
      Image(
        painter = painterResource(R.drawable.gift_img),
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(R.dimen._60sdp))
      )
    }
  }

  val closeButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = stringResource(R.string.close),
      modifier = Modifier.padding(dimensionResource(R.dimen._4sdp)),
      color = Color.White,
      fontSize = dimensionResource(R.dimen._11ssp).value.sp,
      fontWeight = FontWeight.Bold
    )
  }

  val enableButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text("Enable")
  }

  val retryButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text("Retry")
  }
}
