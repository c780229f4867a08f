/*
 * Pointer input handler whose body does nothing, so a pointerInput modifier using it reacts to no
 * gestures.
 */
package com.telsavio.screen.compose.wishlist.ui.theme

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object WishlistNoOpHandler : PointerInputEventHandler {
    // Intentionally ignores all pointer input.
    override suspend fun PointerInputScope.invoke() {
    }
}
