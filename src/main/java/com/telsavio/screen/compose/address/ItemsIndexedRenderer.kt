package com.telsavio.screen.compose.address

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.telsavio.R
import com.telsavio.api.model.address.Addresses

class ItemsIndexedRenderer(
    private val list: List<Addresses>,
    private val context: Context,
    private val onAddressClick: (Addresses) -> Unit,
    private val onAddressIndexClick: (Addresses, Int) -> Unit,
    private val isDisabled: Boolean,
    private val onAction: () -> Unit
) {

    @Composable
    fun renderItem(index: Int) {
        val address = list[index]

        // As the address list's itemsIndexed row: edit and delete always fire; a tap on the card
        // edits only when isDisabled (the checkout flag) is set.
        AddressListItem(
            address = address,
            context = context,
            onEditClick = { onAddressClick(address) },
            onDeleteClick = { onAddressIndexClick(address, index) },
            onCardClick = { if (isDisabled) onAddressClick(address) },
            onAddNewAddressClick = { onAction() },
        )

        // Every item, including the last one, is followed by a gap.
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))
    }
}
