package com.telsavio.compos.Local

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telsavio.R
import com.telsavio.compos.abroad.homesection.HomeBottomSection

@Composable
fun RowScope.buttonRowContent() {}

@Composable
fun LazyItemScope.loadingIndicatorItem() {

    // Full width with centre alignment keeps the spinner centred across the list row.
    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

@Composable
fun LazyItemScope.bottomSectionItem() {
    // Trailing spaces in these strings are part of the text shown; keep them when editing.
    HomeBottomSection(
        image = R.drawable.world_map,
        title = "",
        subtitle = "Shopnest: ",
        description = "Delivering Cross-Border Items ",
        highlight = "Since 2012",
        bodyText = "A Successful International Shopping Platform For The Past ",
        highlight2 = "13 Years"
    )
}

/**
 * Top-level values are created once, so every use passes the same lambda instance.
 */
val buttonRowLambda: @Composable RowScope.() -> Unit = { buttonRowContent() }

val loadingIndicatorLambda: @Composable LazyItemScope.() -> Unit = { loadingIndicatorItem() }

val bottomSectionLambda: @Composable LazyItemScope.() -> Unit = { bottomSectionItem() }
