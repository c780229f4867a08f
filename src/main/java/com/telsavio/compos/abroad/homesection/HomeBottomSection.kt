/*
 * Draws a fixed-height block in which a two-part title and a one-part subtitle sit above an image
 * that fills the space left below them. In both texts, plain runs alternate with bold runs in the
 * app color. The caller passes every text fragment and the image resource. The code only joins the
 * fragments in a set order, so any spaces between them must be inside the strings.
 */
package com.telsavio.compos.abroad.homesection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.telsavio.R

/**
 * Text comes in pieces so the caller chooses which words are highlighted, and imageResId must be a
 * valid drawable resource id because painterResource loads it directly.
 */
@Composable
fun HomeBottomSection(
    imageResId: Int,
    titlePart1: String,
    titleHighlight1: String,
    titlePart2: String,
    titleHighlight2: String,
    subtitlePart1: String,
    subtitleHighlight: String
) {
    // The fixed height limits the whole block, and the bottom padding is larger than the side
    // padding, which leaves a gap under it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen._12sdp),
                top = dimensionResource(R.dimen._10sdp),
                end = dimensionResource(R.dimen._12sdp),
                bottom = dimensionResource(R.dimen._50sdp)
            )
            .height(dimensionResource(R.dimen._270sdp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The column measures its children in order, so the image, placed last with fillMaxSize,
        // gets only the height the two texts leave inside the padded box.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = dimensionResource(R.dimen._12sdp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Styled title
            val titleText = buildAnnotatedString {
                // Runs are appended as part, highlight, part, highlight, and an empty string adds
                // no characters.
                append(titlePart1)
                // The span color overrides the Text color for this run only, so plain runs keep
                // the color set on Text.
                withStyle(style = SpanStyle(color = colorResource(id = R.color.app_color), fontWeight = FontWeight.Bold)) {
                    append(titleHighlight1)
                }
                append(titlePart2)
                withStyle(style = SpanStyle(color = colorResource(id = R.color.app_color), fontWeight = FontWeight.Bold)) {
                    append(titleHighlight2)
                }
            }
            // The dimension is read as Dp and its number is reused as sp, so a 20dp dimension
            // becomes 20.sp.
            Text(
                text = titleText,
                color = colorResource(id = R.color.ubuy_black),
                fontSize = dimensionResource(id = R.dimen._20ssp).value.sp,
                fontWeight = FontWeight.Normal
            )
            // Styled subtitle below the title
            Text(
                text = buildAnnotatedString {
                    // The subtitle sets no font size, so it uses the size from the surrounding
                    // text style.
                    append(subtitlePart1)
                    withStyle(style = SpanStyle(color = colorResource(id = R.color.app_color), fontWeight = FontWeight.Bold)) {
                        append(subtitleHighlight)
                    }
                },
                color = colorResource(id = R.color.ubuy_black),
                fontWeight = FontWeight.Normal
            )
            // Image below the title
            Image(
                painter = painterResource(id = imageResId),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
