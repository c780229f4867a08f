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

        // Edit always fires; make-default and delete do nothing while isDisabled is true.
        AddressListItem(
            address = address,
            context = context,
            onAddressClick = { onAddressClick(address) },
            onEditClick = { onAddressIndexClick(address, index) },
            onMakeDefaultClick = { if (!isDisabled) onAddressClick(address) },
            onDeleteClick = { if (!isDisabled) onAction() },
        )

        // Every item, including the last one, is followed by a gap.
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._8sdp)))
    }
}
