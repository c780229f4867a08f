/*
 * Shows the user's store credit: the activity hosts a full-size ComposeView inside the shared
 * drawer, toolbar and bottom-bar layout, and myCreditScreen keeps all screen state in remembered
 * MutableState values that small getter and setter helpers read and write. On first composition
 * the screen either raises the network dialog or sets loading and calls loadTransactions, which
 * sends a JSON request through AppViewModel.getMyCredit. A separate collector on getStoreFlow
 * fills the balance and transaction list and clears loading. Redeeming runs from the balance
 * card's button to couponCodeDialog and submitRedeemCode; the getRestrictionFlow collector then
 * closes the dialog, keeps any message and, on success, shows redeemSuccessDialog and reloads.
 */
package com.telsavio.screen.compose.ucredit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsavio.R
import com.telsavio.databinding.ActivityNewMyCreditBinding
import dagger.hilt.android.AndroidEntryPoint
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.LottieComposition
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.mycredit.Transaction
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.compos.SetFontFamily
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.json.JSONObject

/**
 * Builds the activity's view binding, hides the classic view container and shows the compose
 * container, then adds one ComposeView that fills it.
 */
@AndroidEntryPoint
class MyCreditComposeActivity : Hilt_MyCreditComposeActivity<ActivityNewMyCreditBinding>() {
    /**
     * Assigned in onCreate from the layout inflater system service and handed to
     * setupBottomNavBar; it is lateinit, so reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inflater : LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before setContentView and before the setup helpers below,
        // because each of them works on its views.
        binding = ActivityNewMyCreditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the root by the system bar insets so content is not drawn under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            applySystemBarPadding(v, insets)
        }

        // Only composeContainer is left visible, so everything below the toolbar is drawn by
        // Compose.
        binding.viewContainer.visibility = View.GONE
        binding.composeContainer.visibility = View.VISIBLE
        // Must be set before setupBottomNavBar below, which receives it.
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        setupDrawerAndToolbar(
            binding,
            true,
            false,
            true,
            true,
            getString(R.string.my_reviews),
            37
        )

        setupBottomNavBar(
            binding,
            inflater,
            true
        )

        binding.composeContainer.apply {
            // MATCH_PARENT on both axes makes the ComposeView fill composeContainer.
            val composeView = ComposeView(this@MyCreditComposeActivity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                setContent {
                    ComposableSingletonsMyCreditComposeActivityKt.accountInfoContent()
                }
            }
            addView(composeView)
        }
    }

    companion object {
        /**
         * Copies the system bar insets onto the view as padding, replacing any padding the root
         * had. For example, a top inset of 24 px and a bottom inset of 48 px give padding (0, 24,
         * 0, 48). The insets are returned unconsumed, so child views still receive them.
         */
        private fun applySystemBarPadding(
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            return insets
        }
    }
}

/**
 * State is held with remember, not rememberSaveable, so it starts over whenever the screen leaves
 * composition or the activity is recreated. The vars below are never reassigned; only their values
 * change, through the helper setters.
 */
@Composable
fun myCreditScreen(viewModel: AppViewModel = hiltViewModel()) {
    val context = LocalContext.current
    var showCouponDialog = remember { mutableStateOf(false) }
    var showSuccess = remember { mutableStateOf(false) }
    var showNetwork = remember { mutableStateOf(false) }
    var isLoading = remember { mutableStateOf(false) }
    var balance = remember { mutableStateOf("") }
    // null means no response has arrived yet. A response without a list stores an empty ArrayList
    // instead, and both cases show the empty state.
    var transactions = remember { mutableStateOf<ArrayList<Transaction>?>(null) }
    // Read once from preferences on first composition, with "" when unset; no response updates it.
    var currency = remember { mutableStateOf(PreferenceConnector.getString2(context, "currency_code", "")) }
    var redeemErrorMsg = remember { mutableStateOf<String?>(null) }

    // Fetch transactions
    LaunchedEffect(Unit) {
        // A LaunchedEffect keyed on Unit runs once each time the screen enters composition. When
        // offline, no request is sent and only the network dialog appears; retryLoad sends the
        // request later.
        if (!Utils.isNetworkAvailable(context)) {
            setShowNetwork(showNetwork, true)
        } else {
            // Loading is switched on here and cleared only by the store flow collector below.
            setIsLoading(isLoading, true)
            loadTransactions(context, viewModel)
        }
    }

    // Collect ViewModel flows
    LaunchedEffect(Unit) {
        // filterNotNull skips empty emissions. Every non-null result clears loading, and a result
        // without data sets the balance to "" and the list to empty, so the card then shows the
        // zero balance and the list shows the empty state.
        viewModel.getStoreFlow().filterNotNull().collectLatest { result ->
            setIsLoading(isLoading, false)
            setBalance(balance, result.data?.data?.storecredit?.balance.orEmpty())
            setTransactions(transactions, result.data?.data?.storecredit?.transaction ?: ArrayList())
        }
    }

    // A redeem result on this flow closes the coupon dialog and stores an error's message. A
    // success shows the success dialog and reloads the balance and transactions. The message stays
    // in state after the coupon dialog closes, so it is shown again the next time the dialog
    // opens, until the user edits the code.
    LaunchedEffect(Unit) {
        viewModel.getRestrictionFlow().filterNotNull().collectLatest { result ->
            setIsLoading(isLoading, false)
            setShowCouponDialog(showCouponDialog, false)
            // Any result other than Success hides the success dialog, so a failed redeem also
            // removes a success dialog that was still showing.
            setShowSuccess(showSuccess, result is ApiResult.Success)
            setRedeemErrorMsg(redeemErrorMsg, result.message)
            // The reload does not set isLoading, so no spinner appears while the balance and list
            // refresh.
            if (result is ApiResult.Success) loadTransactions(context, viewModel)
        }
    }

    // The heading, balance card, history label, list and loading box are stacked top to bottom on
    // a white background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.ubuy_white)),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(R.string.my_credits),
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.main_drawer_background))
                .padding(horizontal = dimensionResource(R.dimen._14sdp), vertical = dimensionResource(R.dimen._8sdp)),
            color = colorResource(R.color.ubuy_black),
            fontSize = dimensionResource(R.dimen._15ssp).value.sp,
            fontFamily = SetFontFamily.createFontFamily(true, context),
            maxLines = 1
        )

        // Fixed 15dp gap between the heading bar and the balance card.
        Spacer(modifier = Modifier.height(15.dp))

        // The card receives plain strings read here, so reading the states during composition
        // makes the card recompose when the balance arrives.
        balanceCard(
            balance = getBalance(balance),
            currency = getCurrency(currency),
            onRedeemClick = { openCouponDialog(showCouponDialog) }
        )

        val transactionList = getTransactions(transactions)
        // The heading appears only when there is at least one transaction; otherwise the list
        // shows its empty-state item with no heading above it.
        if (!transactionList.isNullOrEmpty()) {
            Text(
                text = stringResource(R.string.transaction_history),
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen._10sdp), vertical = dimensionResource(R.dimen._10sdp)),
                color = Color.Gray,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // weight(1f) gives the list the height left after the other children of the column.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(dimensionResource(R.dimen._8sdp))
        ) {
            // The state is read inside the LazyColumn content lambda, so a new list rebuilds the
            // items.
            transactionsListContent(transactions, context, this)
        }

        // In a Column, children without weight are measured before weighted ones, so this
        // fillMaxSize box takes the remaining height while loading. The spinner then stands below
        // the card where the list was, and the list gets no height until loading ends.
        if (getIsLoading(isLoading)) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }

    // The dialogs sit outside the Column; each Dialog opens its own window above the screen, so
    // where they appear in this function does not affect the layout.
    if (getShowCouponDialog(showCouponDialog)) {
        couponCodeDialog(
            errorMessage = getRedeemErrorMsg(redeemErrorMsg) ?: "",
            onDismiss = { closeCouponDialog(showCouponDialog) },
            onSubmit = { code ->
                setIsLoading(isLoading, true)
                submitRedeemCode(context, viewModel, code)
            }
        )
    }

    if (getShowSuccess(showSuccess)) {
        redeemSuccessDialog(onDismiss = { dismissSuccessDialog(showSuccess) })
    }

    if (getShowNetwork(showNetwork)) {
        networkDialog(
            onRetry = { retryLoad(context, viewModel, showNetwork) },
            onEnableNetwork = { openWirelessSettings(context) },
            onDismiss = { dismissNetworkDialog(showNetwork) }
        )
    }
}

@Composable
fun balanceCard(balance: String, currency: String, onRedeemClick: () -> Unit) {
    val context = LocalContext.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._10sdp)),
        shape = RoundedCornerShape(dimensionResource(R.dimen._15sdp)),
        elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen._2sdp))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.dark_gray)),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.available_balance),
                modifier = Modifier.padding(start = dimensionResource(R.dimen._10sdp), top = dimensionResource(R.dimen._10sdp), end = dimensionResource(R.dimen._10sdp), bottom = dimensionResource(R.dimen._3sdp)),
                color = colorResource(R.color.ubuy_black),
                fontSize = dimensionResource(R.dimen._11ssp).value.sp,
                fontFamily = SetFontFamily.createFontFamily(false, context)
            )

            // A fixed 160sdp divider under the label, inset 10sdp on each side.
            Divider(
                modifier = Modifier.width(dimensionResource(R.dimen._160sdp)).padding(horizontal = dimensionResource(R.dimen._10sdp)),
                thickness = dimensionResource(R.dimen._1sdp),
                color = colorResource(R.color.abext_text_color)
            )

            val displayBalance = if (balance.isEmpty()) "$currency 0.00" else balance
            Text(
                text = displayBalance,
                modifier = Modifier.padding(start = dimensionResource(R.dimen._10sdp), top = dimensionResource(R.dimen._3sdp), end = dimensionResource(R.dimen._10sdp), bottom = dimensionResource(R.dimen._20sdp)),
                color = colorResource(R.color.ubuy_black),
                fontSize = dimensionResource(R.dimen._14ssp).value.sp,
                fontFamily = SetFontFamily.createFontFamily(true, context)
            )

            // Zero corner radius and full width make the button a flat strip along the bottom of
            // the card; a click only calls onRedeemClick.
            Button(
                onClick = onRedeemClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(0.dp),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.app_color))
            ) {
                Text(
                    text = stringResource(R.string.redeem_gift_coupon),
                    modifier = Modifier.padding(vertical = dimensionResource(R.dimen._5sdp)),
                    color = colorResource(R.color.white),
                    fontSize = dimensionResource(R.dimen._12sdp).value.sp,
                    fontFamily = SetFontFamily.createFontFamily(true, context)
                )
            }
        }
    }
}

/**
 * Not a composable itself: it adds rows to the LazyListScope it is given. It adds one item per
 * transaction, addressed by index, or a single empty-state item when the list is null or empty.
 */
private fun transactionsListContent(
    transactions: MutableState<ArrayList<Transaction>?>,
    context: Context,
    scope: LazyListScope
) {
    val txList = getTransactions(transactions)
    if (!txList.isNullOrEmpty()) {
        // Items are counted and fetched by index with no key, so each row is tied to its position
        // in the list.
        scope.items(txList.size) { index ->
            transactionItem(txList.get(index), context)
        }
    } else {
        scope.item {
            emptyTransactionState()
        }
    }
}

/**
 * Centered image and two lines of text shown as the list's only item when there are no
 * transactions.
 */
@Composable
fun emptyTransactionState() {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen._12sdp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.no_credit_img),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen._150sdp))
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.no_transaction_yet),
            color = colorResource(R.color.ubuy_black),
            fontSize = dimensionResource(R.dimen._14ssp).value.sp,
            fontFamily = SetFontFamily.createFontFamily(true, context),
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.start_making_transaction),
            modifier = Modifier.padding(top = 4.dp),
            color = colorResource(R.color.ubuy_black),
            fontSize = dimensionResource(R.dimen._11ssp).value.sp,
            fontFamily = SetFontFamily.createFontFamily(false, context),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * One card per transaction; null text fields are shown as "".
 */
@Composable
fun transactionItem(transaction: Transaction, context: Context) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(R.dimen._2sdp))
            .wrapContentHeight()
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen._6sdp))
                .padding(vertical = 2.dp),
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_5)),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.new_home_bg)),
            elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen.dp_5))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen._2sdp), vertical = dimensionResource(R.dimen._5sdp))
                    .padding(dimensionResource(R.dimen.dp_10))
            ) {
                Text(
                    text = transaction.transaction_type ?: "",
                    modifier = Modifier.wrapContentSize().padding(dimensionResource(R.dimen.dp_2)),
                    color = colorResource(R.color.fillter_bg),
                    fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                    fontFamily = SetFontFamily.createFontFamily(true, context)
                )

                val credit = transaction.amount_credit ?: ""
                // Colour comes only from a leading minus sign: "-5.00" is red, while "5.00", "" or
                // " -5.00" (leading space) are dark green.
                val amountColor = if (credit.startsWith("-")) Color.Red else colorResource(R.color.dark_green)
                Text(
                    text = credit,
                    modifier = Modifier.fillMaxWidth().padding(dimensionResource(R.dimen.dp_5)),
                    color = amountColor,
                    fontSize = dimensionResource(R.dimen.sp_14).value.sp,
                    fontFamily = SetFontFamily.createFontFamily(true, context),
                    textAlign = TextAlign.End
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(dimensionResource(R.dimen.dp_5)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted inner row takes all width left over, so the time stays at the
                    // right end even when no order id is shown.
                    Row(
                        modifier = Modifier.weight(1f).wrapContentHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val orderId = transaction.order_id ?: ""
                        // The order id label, colon and value are drawn only when the transaction
                        // has a non-empty order id.
                        if (!orderId.isNullOrEmpty()) {
                            Text(
                                text = stringResource(R.string.order_id),
                                modifier = Modifier.wrapContentSize(),
                                color = colorResource(R.color.fillter_bg),
                                fontSize = dimensionResource(R.dimen._8ssp).value.sp,
                                fontFamily = SetFontFamily.createFontFamily(true, context)
                            )
                            Text(
                                text = ":",
                                modifier = Modifier.wrapContentSize(),
                                color = colorResource(R.color.fillter_bg),
                                fontSize = dimensionResource(R.dimen._8ssp).value.sp,
                                fontFamily = SetFontFamily.createFontFamily(true, context)
                            )
                            Text(
                                text = orderId,
                                modifier = Modifier.wrapContentSize(),
                                color = colorResource(R.color.fillter_bg),
                                fontSize = dimensionResource(R.dimen._10ssp).value.sp,
                                fontFamily = SetFontFamily.createFontFamily(false, context)
                            )
                        }
                    }

                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen._5sdp)))
                    Text(
                        text = transaction.transaction_time ?: "",
                        modifier = Modifier.wrapContentSize(),
                        color = colorResource(R.color.ubuy_black),
                        fontSize = dimensionResource(R.dimen._10ssp).value.sp,
                        fontFamily = SetFontFamily.createFontFamily(true, context),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * couponCode and showError are remembered inside the dialog, and the caller composes it only while
 * it is shown, so the typed code is cleared each time the dialog closes and reopens.
 */
@Composable
fun couponCodeDialog(
    errorMessage: String,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit
) {
    val couponCode = remember { mutableStateOf("") }
    val showError = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // More than 5 characters are needed, so "ABC123" (6) enables Redeem and "ABC12" (5) does not;
    // onCouponCodeChanged keeps the length at 24 or fewer.
    val canSubmit = getCouponCode(couponCode).length > 5

    // Keyed on errorMessage, so it runs when the dialog opens and whenever the message changes,
    // showing the error for any non-empty message. Typing clears the flag, and it is set again
    // only when the message changes or the dialog reopens.
    LaunchedEffect(errorMessage) {
        setCouponShowError(showError, errorMessage.length > 0)
    }

    // A tap outside or the back button calls onDismiss, the same callback as Cancel.
    Dialog(onDismissRequest = onDismiss) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            Card(
                modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen._40sdp)),
                shape = RoundedCornerShape(dimensionResource(R.dimen._15sdp)),
                colors = CardDefaults.cardColors(containerColor = colorResource(R.color.new_home_bg)),
                elevation = CardDefaults.cardElevation(defaultElevation = dimensionResource(R.dimen._8sdp))
            ) {
                Column(
                    modifier = Modifier.padding(dimensionResource(R.dimen._20sdp)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen._50sdp)))
                    Text(
                        text = stringResource(R.string.redeem_credit),
                        color = colorResource(R.color.ubuy_black),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = stringResource(R.string.enter_your_coupon_code_to_unlock_amazing_deals),
                        modifier = Modifier.padding(top = 6.dp),
                        color = Color.Gray,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center
                    )

                    OutlinedTextField(
                        value = getCouponCode(couponCode),
                        onValueChange = { onCouponCodeChanged(couponCode, showError, it) },
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        textStyle = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.ubuy_black)),
                        placeholder = { Text(text = "Enter coupon code") },
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = colorResource(R.color.ubuy_black),
                            unfocusedTextColor = colorResource(R.color.ubuy_black),
                            disabledTextColor = colorResource(R.color.ubuy_black),
                            focusedBorderColor = colorResource(R.color.gray_2),
                            unfocusedBorderColor = colorResource(R.color.gray_2),
                            disabledBorderColor = colorResource(R.color.gray_2),
                            unfocusedLabelColor = colorResource(R.color.gray_2),
                            disabledLabelColor = colorResource(R.color.gray_2)
                        ),
                        singleLine = true
                    )

                    // Both the flag and a non-empty message are needed, so an empty message never
                    // draws an empty red line.
                    if (getShowError(showError) && errorMessage.length > 0) {
                        Text(
                            text = errorMessage,
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                            color = Color.Red,
                            fontSize = 12.sp
                        )
                    }

                    // The background colour follows canSubmit and is drawn behind the button in
                    // the same rounded shape, so the disabled state shows the gray colour.
                    Button(
                        onClick = { submitCoupon(onSubmit, couponCode) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dimensionResource(R.dimen._11sdp), bottom = dimensionResource(R.dimen._5sdp))
                            .background(
                                if (canSubmit) colorResource(R.color.app_color) else colorResource(R.color.gray_btn_color),
                                RoundedCornerShape(dimensionResource(R.dimen._7sdp))
                            ),
                        enabled = canSubmit,
                        shape = RoundedCornerShape(dimensionResource(R.dimen._7sdp))
                    ) {
                        Text(
                            text = stringResource(R.string.redeem),
                            modifier = Modifier.padding(dimensionResource(R.dimen._5sdp)),
                            color = Color.White,
                            fontFamily = SetFontFamily.createFontFamily(true, context)
                        )
                    }

                    Button(
                        onClick = onDismiss,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 5.dp)
                            .background(colorResource(R.color.gray_btn_color), RoundedCornerShape(dimensionResource(R.dimen._7sdp))),
                        shape = RoundedCornerShape(dimensionResource(R.dimen._7sdp)),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE0E0E0))
                    ) {
                        Text(
                            text = stringResource(R.string.cancel),
                            modifier = Modifier.padding(dimensionResource(R.dimen._5sdp)),
                            color = colorResource(R.color.white),
                            fontFamily = SetFontFamily.createFontFamily(true, context)
                        )
                    }
                }
            }

            // A circular card centred at the top and shifted up 20dp over the main card's top
            // padding; it is transparent and has no content.
            Card(
                modifier = Modifier
                    .size(dimensionResource(R.dimen._110sdp))
                    .offset(y = (-20).dp),
                shape = CircleShape,
                colors = CardDefaults.cardColors(containerColor = Color.Transparent)
            ) {
            }
        }
    }
}

/**
 * Accepts a new value only if it has at most 24 characters, each a digit, an ASCII letter, '-',
 * '@' or '#'. Any other change is dropped whole, so the field keeps its old text: "AB#12" is
 * accepted, while "AB 12" is rejected because of the space.
 */
private fun onCouponCodeChanged(couponCode: MutableState<String>, showError: MutableState<Boolean>, value: String) {
    if (value.length <= 24 && value.matches(Regex("[0-9a-zA-Z\\-@#]*"))) {
        setCouponCode(couponCode, value)
        setCouponShowError(showError, false)
    }
}

/**
 * Passes the code as typed; the length check is the Redeem button's enabled flag.
 */
private fun submitCoupon(onSubmit: (String) -> Unit, couponCode: MutableState<String>) {
    onSubmit(getCouponCode(couponCode))
}

/**
 * Success dialog with a looping tick animation in a circle drawn over the top of the card. The
 * composition is loaded from a raw resource and is null until parsing finishes.
 */
@Composable
fun redeemSuccessDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.green_tick))
    // Int.MAX_VALUE is the value Lottie uses for looping without end.
    val progress = animateLottieCompositionAsState(getComposition(composition), iterations = Int.MAX_VALUE)

    Dialog(onDismissRequest = onDismiss) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            Card(
                modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen._40sdp)),
                shape = RoundedCornerShape(dimensionResource(R.dimen._15sdp)),
                colors = CardDefaults.cardColors(containerColor = colorResource(R.color.new_home_bg)),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
            ) {
                Column(
                    modifier = Modifier.padding(dimensionResource(R.dimen._20sdp)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen._40sdp)))
                    Text(
                        text = stringResource(R.string.redeem_success),
                        color = colorResource(R.color.ubuy_black),
                        fontSize = dimensionResource(R.dimen._17ssp).value.sp,
                        fontFamily = SetFontFamily.createFontFamily(true, context)
                    )
                    Text(
                        text = stringResource(R.string.your_rewards_are_ready_enjoy_using_them_on_your_next_purchase),
                        modifier = Modifier.padding(top = 6.dp),
                        color = colorResource(R.color.ubuy_black),
                        fontSize = dimensionResource(R.dimen._12ssp).value.sp,
                        fontFamily = SetFontFamily.createFontFamily(false, context),
                        textAlign = TextAlign.Center
                    )
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                    ) {
                        Text(text = "Continue")
                    }
                }
            }

            Card(
                modifier = Modifier.size(dimensionResource(R.dimen._100sdp)).offset(y = (-20).dp),
                shape = CircleShape,
                colors = CardDefaults.cardColors(containerColor = Color(0xFFF5F5F5)),
                elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Passing progress as a lambda means the animation state is read when the
                    // frame is drawn rather than during composition.
                    LottieAnimation(
                        composition = getComposition(composition),
                        progress = { animationProgressValue(progress) },
                        modifier = Modifier.size(dimensionResource(R.dimen._110sdp))
                    )
                }
            }
        }
    }
}

/**
 * Stateless; it only forwards button clicks and a dismiss request to the caller, which decides
 * when the dialog closes.
 */
@Composable
fun networkDialog(
    onRetry: () -> Unit,
    onEnableNetwork: () -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            shape = RoundedCornerShape(16.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_signal_wifi_off_white_24dp),
                    contentDescription = null,
                    modifier = Modifier.size(64.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.network_meaage),
                    color = Color.Black,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(24.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    OutlinedButton(onClick = onEnableNetwork, modifier = Modifier.weight(1f)) {
                        Text(text = "Settings")
                    }
                    Button(onClick = onRetry, modifier = Modifier.weight(1f)) {
                        Text(text = "Retry")
                    }
                }
            }
        }
    }
}

/**
 * Returns the composition held by the result, which is null until the resource has loaded.
 */
private fun getComposition(result: LottieCompositionResult): LottieComposition? {
    return result.value
}

private fun animationProgressValue(state: LottieAnimationState): Float {
    return state.value
}

/**
 * Each getter and setter from here on only reads or writes one MutableState value. A read during
 * composition subscribes the caller, and a write triggers recomposition of those readers.
 */
private fun getBalance(state: MutableState<String>): String {
    return state.value
}

private fun setBalance(state: MutableState<String>, value: String) {
    state.value = value
}

private fun getCurrency(state: MutableState<String>): String {
    return state.value
}

private fun getShowCouponDialog(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setShowCouponDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getShowSuccess(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setShowSuccess(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getShowNetwork(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setShowNetwork(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getRedeemErrorMsg(state: MutableState<String?>): String? {
    return state.value
}

private fun setRedeemErrorMsg(state: MutableState<String?>, value: String?) {
    state.value = value
}

private fun getTransactions(state: MutableState<ArrayList<Transaction>?>): ArrayList<Transaction>? {
    return state.value
}

private fun setTransactions(state: MutableState<ArrayList<Transaction>?>, value: ArrayList<Transaction>?) {
    state.value = value
}

private fun getIsLoading(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setIsLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun getCouponCode(state: MutableState<String>): String {
    return state.value
}

private fun setCouponCode(state: MutableState<String>, value: String) {
    state.value = value
}

private fun getShowError(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setCouponShowError(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Opening and closing the coupon dialog only flips its flag; the dialog's own typed code is
 * cleared because it leaves composition.
 */
private fun openCouponDialog(state: MutableState<Boolean>) {
    setShowCouponDialog(state, true)
}

private fun closeCouponDialog(state: MutableState<Boolean>) {
    setShowCouponDialog(state, false)
}

private fun dismissSuccessDialog(state: MutableState<Boolean>) {
    setShowSuccess(state, false)
}

private fun dismissNetworkDialog(state: MutableState<Boolean>) {
    setShowNetwork(state, false)
}

/**
 * internal, so code elsewhere in the module can trigger a reload. It builds a JSON object with the
 * customer id and the store id, passes its text through NativeUtils.getData and sends the result
 * with getMyCredit. The reply is read from getStoreFlow by myCreditScreen, not returned here.
 */
internal fun loadTransactions(context: Context, viewModel: AppViewModel) {
    val requestJson = JSONObject()
    requestJson.put("customer_id", PreferenceConnector.getAmazonStoreValue(context))
    // Store id falls back to "1" when the preference is unset.
    requestJson.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    val encryptedRequest = NativeUtils.getData(context, requestJson.toString(), 1)
    viewModel.getMyCredit(encryptedRequest)
}

/**
 * Closes the network dialog and loads only if the network is now available; otherwise it shows a
 * toast and the dialog stays open. retryCounter is the network dialog's flag.
 */
private fun retryLoad(context: Context, viewModel: AppViewModel, retryCounter: MutableState<Boolean>) {
    if (Utils.isNetworkAvailable(context)) {
        setShowNetwork(retryCounter, false)
        loadTransactions(context, viewModel)
    } else {
        MyToast.show(context, R.string.network_meaage, true)
    }
}

private fun openWirelessSettings(context: Context) {
    context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
}

/**
 * Sends the same customer value (here under user_id) and store id as loadTransactions, plus the
 * typed code, email and name, through NativeUtils.getData to getRedeemCouponCode. The result is
 * read from getRestrictionFlow.
 */
private fun submitRedeemCode(context: Context, viewModel: AppViewModel, couponCode: String) {
    val requestJson = JSONObject()
    requestJson.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
    requestJson.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
    requestJson.put("redeem_credit_code", couponCode)
    requestJson.put("customer_email", PreferenceConnector.getUserEmail(context))
    requestJson.put("customer_name", PreferenceConnector.getUserName(context))
    val encryptedRequest = NativeUtils.getData(context, requestJson.toString(), 1)
    viewModel.getRedeemCouponCode(encryptedRequest)
}
