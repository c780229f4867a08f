/*
 * Draws one wishlist row in a lazy list as a padded box that holds a swipe-to-dismiss container.
 * The container's content is WishlistItemCard, and its background is SwipeDeleteBackground. A
 * right-to-left swipe and the card's move button both call onMoveToCart with the index, the parent
 * SKU and the id. The card's remove button calls onRemove with the item and the index.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.res.dimensionResource

import com.telsavio.R
import com.telsavio.api.model.wishlist.Data

/**
 * Opt-in is required because the Material SwipeToDismiss and dismiss-state APIs are marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
class WishlistItemRenderer(
    private val items: List<Data>,
    private val onMoveToCart: (Int, String, String) -> Unit,
    private val family: FontFamily,
    private val onRemove: (Data, Int) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        renderItem(index)
    }

    /** Renders one wishlist item as a swipe-to-dismiss card. */
    @Composable
    private fun LazyItemScope.renderItem(index: Int) {
        // Throws unless index is in 0 until items.size.
        val data = items[index]

        // The confirm lambda is remembered per callback, index and item, so recompositions with
        // the same values reuse it.
        val dismissState = rememberDismissState(confirmStateChange = remember(onMoveToCart, index, data) {
            { value: DismissValue ->
                if (value == DismissValue.DismissedToStart)
                    onMoveToCart(index, "${data.parent_sku}", "${data.id}")
                // Returning false rejects every state change, so the card never stays dismissed
                // and springs back after the swipe.
                false
            }
        })

        Box(
            Modifier
                .fillMaxWidth()
                .padding(
                    top = dimensionResource(R.dimen._7sdp),
                    bottom = dimensionResource(R.dimen._7sdp),
                    start = dimensionResource(R.dimen._7sdp),
                    end = dimensionResource(R.dimen._7sdp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Only end-to-start swipes are allowed, and the background is drawn only while the
            // swipe goes that way.
            SwipeToDismiss(
                state = dismissState,
                directions = setOf(DismissDirection.EndToStart),
                background = {
                    if (dismissState.dismissDirection == DismissDirection.EndToStart)
                        SwipeDeleteBackground()
                },
                dismissContent = {
                    val onRemoveClick = remember(onRemove, data, index) { { onRemove(data, index) } }
                    val onMoveClick =
                        remember(onMoveToCart, index, data) { { onMoveToCart(index, "${data.parent_sku}", "${data.id}") } }

                    WishlistItemCard(
                        data = data,
                        index = index,
                        family = family,
                        onRemoveClick = onRemoveClick,
                        onMoveToCartClick = onMoveClick
                    )
                }
            )
        }
    }
}
