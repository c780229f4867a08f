package com.telsavio.screen.compose.address

import android.content.Context
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.h0_2
import androidx.compose.material.DividerKt
import androidx.compose.material.IconButtonKt
import androidx.compose.material.ProgressIndicatorKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.ColorResources_androidKt
import androidx.compose.ui.res.PrimitiveResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.Address
import com.telsavio.api.model.address.AddressFieldData
import com.telsavio.api.model.address.Addresses
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.db.DatabaseViewModel
import com.telsavio.db.entity.CountryStoreEntity
import java.util.Objects
import kotlin.text.StringsKt

fun readVerifyApiResult(state: State<ApiResult>): ApiResult {
    return getVerifyApiResult(state)
}

fun setAddressFieldData(state: MutableState<AddressFieldData?>, value: AddressFieldData?) {
    state.value = value
}

fun readOtpApiResult(state: State<ApiResult>): ApiResult {
    return getOtpApiResult(state)
}

/**
 * Draws the address-book header as one row with the back button, the title and a trailing _30sdp
 * spacer, in that order. The whole body is skipped when the low two bits of i equal exactly 2.
 */
fun addressBookHeaderContent(onBackClick: () -> Unit, composer: Composer, i: Int) {
    if (composer.q((i and 3) != 2, i and 1)) {
        if (ComposerKt.L()) {
            ComposerKt.U(
                1904163057,
                i,
                -1,
                "com.telsavio.screen.compose.address.AddressDetailScreen.<anonymous>.<anonymous> (AddressDetailScreen.kt:550)"
            )
        }
        val companion = Modifier.a
        val modifier = PaddingKt.p(
            SizeKt.f(companion, 0.0f, 1, null),
            PrimitiveResources_androidKt.a(com.telsavio.R.dimen._12sdp, composer, 6),
            0.0f,
            2,
            null
        )
        val vertical = Alignment.a.i()
        val measurePolicy = RowKt.b(Arrangement.a.i(), vertical, composer, 48)
        val localCompositeKeyHash = ComposablesKt.b(composer, 0).hashCode()
        val localMap = composer.s()
        val materialize = ComposedModifierKt.e(composer, modifier)
        val node = ComposeUiNode.f0
        val constructor = node.a()
        if (!Objects.nonNull(composer.k())) {
            ComposablesKt.d()
        }
        composer.I()
        if (composer.g()) {
            composer.L(constructor)
        } else {
            composer.t()
        }
        val updater = Updater.a(composer)
        Updater.b(updater, measurePolicy, node.c())
        Updater.b(updater, localMap, node.e())
        val setCompositeKeyHash = node.b()
        if (updater.g() || updater.D() != localCompositeKeyHash) {
            updater.u(localCompositeKeyHash)
            updater.n(localCompositeKeyHash, setCompositeKeyHash)
        }
        Updater.b(updater, materialize, node.d())
        val rowScope = RowScopeInstance.a
        // onBackClick is passed straight through; this header adds no handling of its own around
        // it.
        IconButtonKt.b(
            onBackClick,
            null,
            false,
            null,
            `ComposableSingletons$AddressDetailScreenKt`.backIconContent,
            composer,
            24576,
            14
        )
        val title = StringResources_androidKt.a(com.telsavio.R.string.my_address_book, composer, 6)
        // The title modifier is built from rowScope with 1.0f, so it takes its sizing from the row
        // it sits in rather than a fixed width.
        val titleModifier = h0_2.a(rowScope, companion, 1.0f, false, 2, null)
        val textAlign = TextAlign.b.a()
        val fontSize = TextUnitKt.i(16)
        val weight = FontWeight.b.b()
        TextKt.j(
            title,
            titleModifier,
            ColorResources_androidKt.a(com.telsavio.R.color.black, composer, 6),
            fontSize,
            null,
            weight,
            null,
            0L,
            null,
            TextAlign.h(textAlign),
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            199680,
            0,
            130512
        )
        // This spacer sits opposite the back button, keeping the centred title between two side
        // elements.
        SpacerKt.a(SizeKt.v(companion, PrimitiveResources_androidKt.a(com.telsavio.R.dimen._30sdp, composer, 6)), composer, 0)
        composer.w()
        if (ComposerKt.L()) {
            ComposerKt.T()
        }
    } else {
        composer.M()
    }
}

fun readValidateApiResult(state: State<ApiResult>): ApiResult {
    return getValidateApiResult(state)
}

/**
 * Renders the shipping-address card: a title, a divider, then one field per entry in the address
 * field data. Nothing in the card is shown when that data is null.
 */
fun shippingAddressContent(
    scrollState: ScrollState,
    addressFieldData: MutableState<AddressFieldData?>,
    selectedCountry: Map<String, Any?>,
    appViewModel: AppViewModel,
    context: Context,
    errorMessages: SnapshotStateMap<String, Any>,
    fieldValues: SnapshotStateMap<String, Any>,
    countryStoreEntity: MutableState<CountryStoreEntity?>,
    addresses2: MutableState<Addresses?>,
    selectedValue: MutableState<String?>,
    nationalitySelected: MutableState<Boolean>,
    addressLabel: MutableState<String?>,
    requiredField: MutableState<Boolean>,
    columnScope: ColumnScope,
    composer: Composer,
    i: Int
) {
    if (composer.q((i and 0x11) != 16, i and 1)) {
        if (ComposerKt.L()) {
            ComposerKt.U(
                -1568697720,
                i,
                -1,
                "com.telsavio.screen.compose.address.AddressDetailScreen.<anonymous>.<anonymous> (AddressDetailScreen.kt:590)"
            )
        }
        val companion = Modifier.a
        // The outer column scrolls with the caller's scrollState, so the scroll position is kept
        // across recompositions of this block.
        val modifier = ScrollKt.g(companion, scrollState, false, null, false, 14, null)
        val arrangement = Arrangement.a
        val vertical = arrangement.j()
        val alignment = Alignment.a
        val measurePolicy = ColumnKt.a(vertical, alignment.k(), composer, 0)
        val localCompositeKeyHash = ComposablesKt.b(composer, 0).hashCode()
        val localMap = composer.s()
        val materialize = ComposedModifierKt.e(composer, modifier)
        val node = ComposeUiNode.f0
        val constructor = node.a()
        if (!Objects.nonNull(composer.k())) {
            ComposablesKt.d()
        }
        composer.I()
        if (composer.g()) {
            composer.L(constructor)
        } else {
            composer.t()
        }
        val updater = Updater.a(composer)
        Updater.b(updater, measurePolicy, node.c())
        Updater.b(updater, localMap, node.e())
        val setCompositeKeyHash = node.b()
        if (updater.g() || updater.D() != localCompositeKeyHash) {
            updater.u(localCompositeKeyHash)
            updater.n(localCompositeKeyHash, setCompositeKeyHash)
        }
        Updater.b(updater, materialize, node.d())
        val title = StringResources_androidKt.a(com.telsavio.R.string.shipping_address, composer, 6)
        val fontSize = TextUnitKt.i(14)
        val weight = FontWeight.b.b()
        val color = ColorResources_androidKt.a(com.telsavio.R.color.ubuy_black, composer, 6)
        val verticalPadding = PrimitiveResources_androidKt.a(com.telsavio.R.dimen._15sdp, composer, 6)
        TextKt.j(
            title,
            PaddingKt.o(companion, PrimitiveResources_androidKt.a(com.telsavio.R.dimen._7sdp, composer, 6), verticalPadding),
            color,
            fontSize,
            null,
            weight,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            199680,
            0,
            131024
        )
        DividerKt.b(null, ColorResources_androidKt.a(com.telsavio.R.color.gray_c3, composer, 6), Dp.i(1f), 0.0f, composer, 384, 9)
        // The inner field column is emitted only when field data is present. Otherwise no fields
        // are drawn, but the trailing spacer below still is.
        if (getAddressFieldData(addressFieldData) != null) {
            composer.W(-624991925)
            val modifier2 = PaddingKt.p(
                companion,
                0.0f,
                PrimitiveResources_androidKt.a(com.telsavio.R.dimen._7sdp, composer, 6),
                1,
                null
            )
            val measurePolicy2 = ColumnKt.a(arrangement.j(), alignment.k(), composer, 0)
            val localCompositeKeyHash2 = ComposablesKt.b(composer, 0).hashCode()
            val localMap2 = composer.s()
            val materialize2 = ComposedModifierKt.e(composer, modifier2)
            val constructor2 = node.a()
            if (!Objects.nonNull(composer.k())) {
                ComposablesKt.d()
            }
            composer.I()
            if (composer.g()) {
                composer.L(constructor2)
            } else {
                composer.t()
            }
            val updater2 = Updater.a(composer)
            Updater.b(updater2, measurePolicy2, node.c())
            Updater.b(updater2, localMap2, node.e())
            val setCompositeKeyHash2 = node.b()
            if (updater2.g() || updater2.D() != localCompositeKeyHash2) {
                updater2.u(localCompositeKeyHash2)
                updater2.n(localCompositeKeyHash2, setCompositeKeyHash2)
            }
            Updater.b(updater2, materialize2, node.d())
            // A null address list inside non-null field data draws an empty column rather than
            // failing.
            val data = getAddressFieldData(addressFieldData)
            val list: ArrayList<Address>? = data?.address
            if (list == null) {
                composer.W(-1197657318)
                composer.Q()
            } else {
                composer.W(-1197657317)
                // The size is read once before the loop, so the list must not shrink while the
                // fields are being emitted.
                val size = list.size
                var index = 0
                while (index < size) {
                    val address2 = list[index]
                    index++
                    val type = address2.type
                    // Only a non-null type matching "dropdown" by StringsKt.F gets a dropdown. A
                    // null type or any other type falls through to a plain text field.
                    if (type != null && StringsKt.F(type, "dropdown", true)) {
                        composer.W(671714774)
                        val countryStore = getCountryStoreEntity(countryStoreEntity)
                        val addressData2 = getAddresses(addresses2)
                        val addressFieldData2 = getAddressFieldData(addressFieldData)
                        val selectedValue2 = getSelectedValue(selectedValue)
                        // This callback captures only the selectedValue state, so it is created
                        // once and reused for every dropdown. It is never rebuilt when the address
                        // changes.
                        var selectedValueChange = composer.D()
                        val empty = Composer.a
                        if (selectedValueChange == empty.a()) {
                            selectedValueChange = { value: String -> onSelectedValueChange(selectedValue, value) }
                            composer.u(selectedValueChange)
                        }
                        val onValueChange = selectedValueChange as (String) -> Unit
                        // The item-selected callback captures address2, so it is rebuilt when this
                        // check reports a different address. Otherwise it would keep testing an
                        // older entry's label.
                        val addressChanged = composer.F(address2)
                        var itemSelected = composer.D()
                        if (addressChanged || itemSelected == empty.a()) {
                            itemSelected = { position: Int -> onDropdownItemSelected(address2, nationalitySelected, position) }
                            composer.u(itemSelected)
                        }
                        // Every dropdown in the list shares the same selectedValue and
                        // fieldValues. A pick in one dropdown is therefore visible to all of them.
                        DropdownAddressField(
                            address2,
                            selectedCountry,
                            appViewModel,
                            context,
                            countryStore,
                            addressData2,
                            addressFieldData2,
                            errorMessages,
                            selectedValue2,
                            onValueChange,
                            fieldValues,
                            itemSelected as (Int) -> Unit,
                            PaddingKt.p(
                                Modifier.a,
                                0.0f,
                                PrimitiveResources_androidKt.a(com.telsavio.R.dimen._5sdp, composer, 6),
                                1,
                                null
                            ),
                            composer,
                            817889280,
                            6,
                            0
                        )
                        composer.Q()
                    } else {
                        composer.W(673281297)
                        // All text fields receive the same addressLabel and requiredField values.
                        // A field cannot be marked required on its own through these states.
                        TextAddressField(
                            address2,
                            selectedCountry,
                            getAddressLabel(addressLabel),
                            isRequiredField(requiredField),
                            errorMessages,
                            PaddingKt.p(
                                Modifier.a,
                                0.0f,
                                PrimitiveResources_androidKt.a(com.telsavio.R.dimen._5sdp, composer, 6),
                                1,
                                null
                            ),
                            composer,
                            24576,
                            0
                        )
                        composer.Q()
                    }
                }
                composer.Q()
            }
            composer.w()
        } else {
            composer.W(-651427516)
        }
        composer.Q()
        // This spacer is drawn after the card even when no field data is loaded.
        SpacerKt.a(SizeKt.i(Modifier.a, PrimitiveResources_androidKt.a(com.telsavio.R.dimen._5sdp, composer, 6)), composer, 0)
        composer.w()
        if (ComposerKt.L()) {
            ComposerKt.T()
        }
    } else {
        composer.M()
    }
}

fun readApiResultValue(state: State<ApiResult>): ApiResult {
    return getApiResultValue(state)
}

fun onSelectedValueChange(state: MutableState<String?>, value: String) {
    setSelectedValue(state, value)
}

fun readInputText(state: MutableState<String>): String {
    return getInputText(state)
}

// On the "Nationality" dropdown, records whether option 1 was picked.
fun onDropdownItemSelected(address: Address, state: MutableState<Boolean>, position: Int) {
    val label = address.label
    // A null label, or any label other than "Nationality", leaves the flag untouched.
    if (label != null) {
        if (StringsKt.F(label, "Nationality", true)) {
            // Any position other than 1 writes false, so moving off option 1 clears an earlier
            // true.
            setNationalitySelected(state, position == 1)
        }
    }
}

fun writeInputText(state: MutableState<String>, value: String) {
    setInputText(state, value)
}

fun updateBooleanState(state: MutableState<Boolean>, value: Boolean) {
    setBooleanState(state, value)
}

fun readAddressesFromState(state: State<Addresses?>): Addresses? {
    return getAddressesFromState(state)
}

fun onFieldFocusChange(state: MutableState<Boolean>, value: Boolean) {
    setFieldFocused(state, value)
}

fun readAddressFieldData(state: MutableState<AddressFieldData?>): AddressFieldData? {
    return getAddressFieldData(state)
}

/**
 * Every state is read when saveAddress runs and passed by value. Changes made to those states
 * while the submission is in flight are not seen by validateAndSubmitAddress.
 */
fun saveAddress(
    addressValues: Map<String, Any?>,
    token: String,
    context: Context,
    sharedViewModel: SharedViewModel,
    viewModel: AppViewModel,
    saveCompletedState: MutableState<Boolean>,
    addressFieldDataState: MutableState<AddressFieldData?>,
    loadingState: MutableState<Boolean>,
    fieldFocusedState: MutableState<Boolean>,
    addresses2State: MutableState<Addresses?>,
    selectedFieldDataState: MutableState<AddressFieldData?>,
    flagState: MutableState<Boolean>
) {
    validateAndSubmitAddress(
        { onSaveCompleted(saveCompletedState) },
        addressValues,
        getAddressFieldData(addressFieldDataState),
        isLoading(loadingState),
        isFieldFocused(fieldFocusedState),
        getAddresses(addresses2State),
        getFieldDataValue(selectedFieldDataState),
        token,
        getBooleanValue(flagState),
        context,
        sharedViewModel,
        viewModel
    )
}

fun updateAddressFieldData(state: MutableState<AddressFieldData?>, value: AddressFieldData?) {
    setAddressFieldData(state, value)
}

fun onSaveCompleted(state: MutableState<Boolean>) {
    // This always writes true whatever the current value, so a repeated call is harmless.
    setSaveCompleted(state, true)
}

fun setSelectedIndex(state: MutableState<Int>, value: Int) {
    setIndex(state, value)
}

/**
 * Fills the save button. While isPhoneVerified is true the label is replaced by a white progress
 * indicator, and the "save" text returns once it turns false.
 */
fun saveButtonContent(
    isPhoneVerified: MutableState<Boolean>,
    rowScope: RowScope,
    composer: Composer,
    i: Int
) {
    if (composer.q((i and 0x11) != 16, i and 1)) {
        if (ComposerKt.L()) {
            ComposerKt.U(
                634591100,
                i,
                -1,
                "com.telsavio.screen.compose.address.AddressDetailScreen.<anonymous>.<anonymous>.<anonymous> (AddressDetailScreen.kt:740)"
            )
        }
        // The two branches are exclusive, so the spinner and the label are never shown together.
        if (getPhoneVerified(isPhoneVerified)) {
            composer.W(-1342542480)
            ProgressIndicatorKt.h(
                null,
                Color.b.j(),
                0.0f,
                0L,
                0,
                composer,
                48,
                29
            )
            composer.Q()
        } else {
            composer.W(-1342445016)
            TextKt.j(
                StringResources_androidKt.a(com.telsavio.R.string.save, composer, 6),
                null,
                ColorResources_androidKt.a(com.telsavio.R.color.white, composer, 6),
                TextUnitKt.i(16),
                null,
                FontWeight.b.b(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                131026
            )
            composer.Q()
        }
        if (ComposerKt.L()) {
            ComposerKt.T()
        }
    } else {
        composer.M()
    }
}

fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    setFlag(state, value)
}

/**
 * Re-enters AddressDetailScreen with the same arguments. The lowest bit of changed is forced on
 * before it is passed along, and defaults is passed unchanged.
 */
fun recomposeAddressDetailScreen(
    addressId: String,
    sharedViewModel: SharedViewModel,
    modifier: Modifier,
    appViewModel: AppViewModel,
    databaseViewModel: DatabaseViewModel,
    onBack: () -> Unit,
    onResult: (String) -> Unit,
    changed: Int,
    defaults: Int,
    composer: Composer,
    force: Int
) {
    AddressDetailScreen(
        addressId,
        sharedViewModel,
        modifier,
        appViewModel,
        databaseViewModel,
        onBack,
        onResult,
        composer,
        RecomposeScopeImplKt.a(changed or 1),
        defaults
    )
}

fun readSaveApiResult(state: State<ApiResult>): ApiResult {
    return getSaveApiResult(state)
}
