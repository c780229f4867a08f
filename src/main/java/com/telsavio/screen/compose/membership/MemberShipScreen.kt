/*
 * requestMemberShipData builds the membership request from stored user and store values, hands it
 * to the view model, records its own coroutine as the latest job, and suspends until
 * subscribeState settles. HandleToolbarOnScroll ties the activity toolbar's visibility to whether
 * the list sits at its very top. RenderMembershipUI draws nothing without data; otherwise it lays
 * out the member card and those actions the data allows. Confirming the cancel dialog hands
 * "cancel-membership" to onGoBack.
 */
package com.telsavio.screen.compose.membership

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.membership.MembershipHistory
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityMembershipBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import java.text.DecimalFormat

/**
 * Sends the membership request with the given action ("" loads, "cancel-membership" cancels) as
 * the views membership screen does, and waits for its first settled answer. A newer request
 * cancels the one held in loadDataJob.
 */
suspend fun requestMemberShipData(
    requestData: String,
    applicationContext: Context,
    model: AppViewModel,
    onLoadingChange: (Boolean) -> Unit,
    onDataFetched: (MembershipHistory) -> Unit,
    loadDataJob: MutableState<Job?>
) {
    val body = JSONObject()
    // Every value except action comes from stored preferences.
    body.put("quote_id", PreferenceConnector.getUserCountry(applicationContext))
    body.put("user_id", PreferenceConnector.getAmazonStoreValue(applicationContext))
    body.put("store_id", PreferenceConnector.getString2(applicationContext, "storeid", "1"))
    body.put("action", requestData)
    // When nothing is saved, website_id defaults to "19" here and store_id to "1".
    body.put("website_id", PreferenceConnector.getString2(applicationContext, "website_id", "19"))
    body.put("customer_email", PreferenceConnector.getUserEmail(applicationContext))
    // The request goes to the view model before the wait starts; its answer is read from
    // subscribeState.
    model.setRequestPayload(NativeUtils.getData(applicationContext, body.toString(), 1))
    onLoadingChange(true)
    // Cancels the previous request's coroutine, then stores the caller's own Job from its
    // coroutine context so the next call can cancel this one; a context without a Job stores null.
    loadDataJob.value?.cancel()
    loadDataJob.value = currentCoroutineContext()[Job]
    // Null and Loading values are skipped; the first Success or Error decides the outcome, and
    // this call reads no later emissions.
    val result = model.subscribeState.filterNotNull().first { it !is ApiResult.Loading }
    onLoadingChange(false)
    when (result) {
        is ApiResult.Success -> result.data?.let(onDataFetched)
        is ApiResult.Error -> Toast.makeText(applicationContext, result.message, Toast.LENGTH_SHORT).show()
        else -> Unit
    }
}

/** Hides the activity's toolbar while the list is scrolled away from its top. */
@Composable
fun HandleToolbarOnScroll(lazyListState: LazyListState, binding: ActivityMembershipBinding) {
    // Keyed on the list state, so passing a different state restarts the collector.
    LaunchedEffect(lazyListState) {
        // snapshotFlow emits only when the combined boolean changes, so visibility is set each
        // time the list crosses its top, not on every scroll frame.
        snapshotFlow { lazyListState.firstVisibleItemIndex == 0 && lazyListState.firstVisibleItemScrollOffset == 0 }
            .collect { atTop -> binding.toolbar.root.visibility = if (atTop) View.VISIBLE else View.GONE }
    }
}

/**
 * The membership card (status, plan, validity, cashback), then the cashback history, renew,
 * plan-info and cancel actions, as the views membership screen offers them.
 */
@Composable
fun RenderMembershipUI(
    membershipHistory: MembershipHistory,
    context: Context,
    decimalFormat: DecimalFormat,
    appViewModel: AppViewModel,
    onGoBack: (String) -> Unit,
    onNavScanResult: (String) -> Unit,
    startActivityForIntent: (Intent) -> Unit,
    onStartActivityForIntent: (Intent) -> Unit,
    onLoginLaunchIntent: ActivityResultLauncher<Intent>,
    lazyListState: LazyListState,
    isLoading: Boolean
) {
    // Without data nothing is drawn, not even the loading bar.
    val data = membershipHistory.data ?: return
    val member = data.ubuyMember
    val currency = data.currencyCode.orEmpty()
    // Only the exact status "active" counts; it colours the status green and offers the cancel
    // action.
    val isActive = member?.status == "active"
    var showCancelDialog by remember { mutableStateOf(false) }
    val padding = dimensionResource(R.dimen._12sdp)

    LazyColumn(state = lazyListState, modifier = Modifier.fillMaxSize()) {
        // While loading, a progress bar is the first list item, above the card.
        if (isLoading) item { LinearProgressIndicator(modifier = Modifier.fillMaxWidth()) }
        item {
            Column(
                modifier = Modifier.fillMaxWidth().padding(padding)
                    .background(colorResource(R.color.ubuy_white), RoundedCornerShape(dimensionResource(R.dimen._8sdp)))
                    .padding(padding),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5sdp))
            ) {
                Text(text = member?.memberName.orEmpty(), fontWeight = FontWeight.Bold, fontSize = 16.sp, color = colorResource(R.color.ubuy_black))
                Text(
                    text = member?.status.orEmpty(),
                    color = colorResource(if (isActive) R.color.status_green else R.color.red),
                    fontWeight = FontWeight.Medium
                )
                // A missing plan name or validity is dropped rather than shown; for example, plan
                // "Gold" with no date shows just "Gold".
                Text(text = listOfNotNull(member?.planName, member?.validUntil).joinToString(" "), color = colorResource(R.color.app_color))
                // Each cashback line appears only when its value is present, formatted with the
                // caller's DecimalFormat.
                member?.cashback?.let {
                    Text(text = "$currency ${decimalFormat.format(it)} ${stringResource(R.string.cashback)}", fontWeight = FontWeight.Bold, color = colorResource(R.color.app_color))
                }
                member?.pendingCashback?.let {
                    Text(text = "${stringResource(R.string.pending_cashback)} - $currency ${decimalFormat.format(it)}", color = colorResource(R.color.ubuy_black))
                }
            }
        }
        // The history row is shown whenever the transactions object exists, even if both lists are
        // empty; the emptiness check happens on tap.
        if (data.cashbackTransactions != null) item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = padding).clickable {
                    // Read again at tap time; if it is null, the click does nothing.
                    val transactions = data.cashbackTransactions ?: return@clickable
                    // The history screen opens only when there are transactions, as in the views
                    // screen.
                    if (transactions.pendingTransactions.isNotEmpty() || transactions.realTransactions.isNotEmpty()) {
                        // Missing pending or real cashback is sent as 0.0, and both transaction
                        // lists travel as parcelable extras.
                        startActivityForIntent(
                            Intent(context, MembershipHistoryActivity::class.java)
                                .putExtra("PT_amount", member?.pendingCashback ?: 0.0)
                                .putExtra("RT_amount", member?.realCashback ?: 0.0)
                                .putExtra("currency", data.currencyCode)
                                .putParcelableArrayListExtra("PendingTransaction", transactions.pendingTransactions)
                                .putParcelableArrayListExtra("RealTransaction", transactions.realTransactions)
                        )
                    } else {
                        Toast.makeText(context, "No Cashback History Available", Toast.LENGTH_SHORT).show()
                    }
                }.padding(vertical = padding),
                verticalAlignment = Alignment.CenterVertically
            ) { cashbackHistoryButton() }
        }
        // Shown only for a non-empty renew URL, which is passed to onNavScanResult.
        if (!data.renewUrl.isNullOrEmpty()) item {
            Row(modifier = Modifier.padding(horizontal = padding).clickable { onNavScanResult(data.renewUrl.orEmpty()) }.padding(vertical = padding)) {
                renewPlanButton()
            }
        }
        if (data.planDetail != null) item {
            Row(modifier = Modifier.padding(horizontal = padding).clickable {
                // The plan dialog receives the whole history and the login launcher, not just
                // planDetail.
                DialogUtils.showMembershipPlanDialog(context, membershipHistory, onLoginLaunchIntent)
            }.padding(vertical = padding)) { learnMoreButton() }
        }
        // Cancelling is offered only to active members.
        if (isActive) item {
            Row(modifier = Modifier.padding(horizontal = padding).clickable { showCancelDialog = true }.padding(vertical = padding)) {
                cancelMembershipButton()
            }
        }
    }
    // The dialog lies outside the LazyColumn, so it shows over the list whatever the scroll
    // position.
    if (showCancelDialog) {
        // Confirming closes the dialog before calling onGoBack with the cancel action; dismissing
        // it or pressing No only closes it.
        AlertDialog(
            onDismissRequest = { showCancelDialog = false },
            title = { cancelMembershipTitle() },
            text = { cancelMembershipConfirm() },
            confirmButton = {
                TextButton(onClick = { showCancelDialog = false; onGoBack("cancel-membership") }) { yesButton() }
            },
            dismissButton = { TextButton(onClick = { showCancelDialog = false }) { noButton() } },
            backgroundColor = Color.White
        )
    }
}
