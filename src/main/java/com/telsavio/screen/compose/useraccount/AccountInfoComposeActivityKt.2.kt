package com.telsavio.screen.compose.useraccount

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.InnerBaseData
import com.telsavio.api.viewmodel.AppViewModel
import java.io.File

// Placeholder shown while the account info is loading.
@Composable
fun AccountInfoShimmer() {
    Column(modifier = Modifier.background(colorResource(R.color.ubuy_white)).fillMaxSize().padding(dimensionResource(R.dimen._15sdp))) {
        // clip comes before shimmerEffect so the shimmer is drawn only inside the circle; swapping
        // them paints a square.
        Box(modifier = Modifier.padding(top = dimensionResource(R.dimen._7sdp)).size(dimensionResource(R.dimen._100sdp)).align(Alignment.CenterHorizontally).clip(CircleShape).shimmerEffect())
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._7sdp)))
        Box(modifier = Modifier.width(dimensionResource(R.dimen._100sdp)).height(dimensionResource(R.dimen._20sdp)).align(Alignment.CenterHorizontally).clip(RoundedCornerShape(dimensionResource(R.dimen._4sdp))).shimmerEffect())
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._7sdp)))
        // 0..4 is inclusive, so five placeholder rows are drawn.
        for (i in 0..4) {
            // Same clip-then-shimmer order as above keeps the effect inside the rounded corners.
            Box(modifier = Modifier.fillMaxWidth().fillMaxHeight().padding(vertical = dimensionResource(R.dimen._7sdp), horizontal = dimensionResource(R.dimen._7sdp)).clip(RoundedCornerShape(dimensionResource(R.dimen._5sdp))).shimmerEffect())
        }
    }
}

fun getStateFile(state: MutableState<File?>): File? = getPhotoFile(state)

fun getStateString(state: MutableState<String>): String = state.value

fun updateStateMap(state: MutableState<HashMap<Int, String>>, map: Map<Int, String>) {
    setMapState(state, map)
}

fun setStateString(state: MutableState<String>, string: String) {
    // Writing state.value schedules recomposition of anything that read this state.
    state.value = string
}

// Recomposition entry point for AccountScreen.
fun renderMyAccountScreen(
    model: AppViewModel,
    backClick: String,
    changed: Int,
    preLogInViewModel: Int,
    composer: Composer,
    changed1: Int,
) {
    // Setting bit 0 of the changed mask forces AccountScreen to re-run instead of skipping when
    // this restart is invoked; updateChangedFlags then adapts the mask for the restarted call.
    AccountScreen(model, backClick, composer, updateChangedFlags(changed or 1), preLogInViewModel)
}

// Recomposition entry point for AccountInfoContent.
fun renderMyAccountInfoContent(
    scrollState: ScrollState,
    accountInfo: AccountInfo,
    reasonListNew: ArrayList<InnerBaseData>,
    base_data: InnerBaseData,
    mapEditDetailsInfo: Map<Int, String>,
    file: String,
    isInfoEdit: Boolean,
    onValueChang: () -> Unit,
    resetRecruitmentDate: (Int, String) -> Unit,
    profileOptionListClick: () -> Unit,
    noPhotoForm: () -> Unit,
    changePassword: () -> Boolean,
    deleteAccount: String,
    changed: Int,
    changed1: Int,
    composer: Composer,
    changed2: Int,
) {
    // Only the first mask gets the force bit (changed or 1); the second is passed through
    // updateChangedFlags unchanged, so the restart re-runs AccountInfoContent.
    AccountInfoContent(
        scrollState,
        accountInfo,
        reasonListNew,
        base_data,
        mapEditDetailsInfo,
        file,
        isInfoEdit,
        onValueChang,
        resetRecruitmentDate,
        profileOptionListClick,
        noPhotoForm,
        changePassword,
        deleteAccount,
        composer,
        updateChangedFlags(changed or 1),
        updateChangedFlags(changed1),
    )
}
