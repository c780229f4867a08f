/*
 * Shares one nullable Addresses value through a state flow that starts at null; setAddresses
 * replaces it, and readers of the read-only state see the latest value.
 */
package com.telsavio.screen.compose.address;

import androidx.lifecycle.ViewModel;

import com.telsavio.api.model.address.Addresses;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SharedViewModel extends ViewModel {

    public final MutableStateFlow<Addresses> mutableState = StateFlowKt.MutableStateFlow(null);

    public final StateFlow<Addresses> getState() {
        return state;
    }

    /**
     * Must stay below mutableState, since field initializers run in order and this wraps that
     * flow.
     */
    public final StateFlow<Addresses> state = FlowKt.asStateFlow(mutableState);

    public SharedViewModel() {
        super();
    }

    public final void setAddresses(@org.jetbrains.annotations.Nullable
            Addresses address) {
        mutableState.setValue(address);
    }
}
