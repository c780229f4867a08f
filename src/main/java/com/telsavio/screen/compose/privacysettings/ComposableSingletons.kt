/*
 * Groups small composables used by the privacy settings screen. Three of them are LazyItemScope
 * extensions that each pass a fixed label and drawable to SectionTitle, so they can only be called
 * inside a lazy list item block. A fourth adds fixed vertical space. progressIndicatorBox has no
 * receiver and draws a loading overlay that can be placed anywhere.
 */
package com.telsavio.screen.compose.privacysettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.telsavio.R

object ComposableSingletons {


    @Composable
    fun LazyItemScope.downloadPersonalDataItem() {
        SectionTitle("Download personal data", R.drawable.dowloand_personaldata)
    }

    @Composable
    fun LazyItemScope.anonymisePersonalDataItem() {
        SectionTitle("Anonymise personal data", R.drawable.anonymise_personal)
    }

    /**
     * Adds a fixed 50dp gap between list rows.
     */
    @Composable
    fun LazyItemScope.spacerItem() {
        Spacer(modifier = Modifier.height(50.dp))
    }

    @Composable
    fun LazyItemScope.deleteAccountItem() {
        SectionTitle("Delete account", R.drawable.delete_account)
    }

    /**
     * Draws a 90dp square with 12dp rounded corners and a half-transparent black background, with
     * a spinner in the app colour centred inside it.
     */
    @Composable
    fun progressIndicatorBox() {
        Box(
            modifier = Modifier
                .size(90.dp)
                .background(
                    color = Color.Black.copy(alpha = 0.5f),
                    shape = RoundedCornerShape(12.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = colorResource(R.color.app_color))
        }
    }

}
