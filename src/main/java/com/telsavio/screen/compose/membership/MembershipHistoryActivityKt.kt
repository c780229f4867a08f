/*
 * Renders a two-page cashback history screen: a tab row showing the available and pending totals
 * sits above a horizontal pager, where page 0 lists real transactions and page 1 lists pending
 * ones. MembershipHistoryScreen owns the pager state. A tab tap animates the pager, and the
 * pager's current page decides which tab is highlighted and whether the section title appears.
 * Each page goes through TransactionList, which picks the item composable for each element. Every
 * item builds its label/value lines with TransactionRow, formatAmount and getStatusColor, and
 * skips null or empty fields, so a card shows only the rows it has data for.
 */
package com.telsavio.screen.compose.membership

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.app.mazade.ubuy.utils.InfoPopup
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import com.telsavio.api.model.membership.PendingTransactions
import com.telsavio.api.model.membership.RealTransactions
import com.telsavio.compos.SetFontFamily
import kotlinx.coroutines.launch

/**
 * Shows a small tinted info icon that opens InfoPopup with the given message, anchored on the
 * icon's own view so the popup is placed relative to it.
 */
@Composable
fun InfoIconButton(message: String) {
    val context = LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }

    // A plain View is hosted so the popup helper gets a real Android View to anchor on. The
    // Compose clickable has no indication, so a tap draws no ripple; the tap action itself comes
    // from the View's click listener set in update.
    AndroidView(
        factory = { ctx ->
            View(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        },
        modifier = Modifier
            .size(dimensionResource(id = R.dimen._18sdp))
            .clickable(interactionSource = interactionSource, indication = null) { },
        update = { view ->
            view.setOnClickListener {
                // The context is cast to Activity because the popup helper takes an Activity. The
                // listener is reassigned on each update call, so it always uses the current
                // message.
                InfoPopup.showInfoPopup(context as Activity, view, message)
            }
            view.background = AppCompatResources.getDrawable(context, R.drawable.info_icon)?.apply {
                // The drawable is fetched and tinted again on every update call; if it resolves to
                // null, the background becomes null and no icon is drawn.
                setTint(context.getColor(R.color.ubuy_black))
            }
        }
    )
}

/**
 * Lays out the tab header, an optional section title and the pager; the two amount strings appear
 * on the tabs exactly as given, with no formatting here.
 */
@Composable
fun MembershipHistoryScreen(
    realTransactions: List<RealTransactions>,
    pendingTransactions: List<PendingTransactions>,
    realTransactionsAmount: String,
    pendingTransactionsAmount: String
) {
    // Opening on the pending page when there are no real transactions avoids landing on an empty
    // list: with 0 real and 3 pending items, the screen starts on page 1.
    val defaultIndex = if (realTransactions.isEmpty()) 1 else 0
    // The page count is fixed at 2, matching the two when-branches in the pager and the tab
    // indexes 0 and 1 in CustomTabLayout.
    val pagerState = rememberPagerState(initialPage = defaultIndex, pageCount = { 2 })
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.ubuy_white))
    ) {
        // selectedTab follows pagerState.currentPage, so swiping also moves the highlight. Taps
        // launch animateScrollToPage in the remembered scope because it is a suspend call and
        // cannot run directly in the click lambda.
        CustomTabLayout(
            selectedTab = pagerState.currentPage,
            realAmount = realTransactionsAmount,
            pendingAmount = pendingTransactionsAmount,
            onTabSelected = { index ->
                coroutineScope.launch { pagerState.animateScrollToPage(index) }
            },
            modifier = Modifier.padding(6.dp)
        )
        // The title row appears only when the current page's list has items, so an empty page
        // shows just the no-record message.
        if ((pagerState.currentPage == 0 && realTransactions.isNotEmpty()) ||
            (pagerState.currentPage == 1 && pendingTransactions.isNotEmpty())
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(id = R.dimen._20sdp),
                        top = dimensionResource(id = R.dimen._10sdp),
                        end = 0.dp,
                        bottom = dimensionResource(id = R.dimen._5sdp),
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(id = R.string.cash_back_history),
                    color = colorResource(id = R.color.ubuy_black),
                    fontSize = dimensionResource(id = R.dimen._12sdp).value.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen._3sdp)))
                // The same pending-cashback explanation is passed on both pages.
                InfoIconButton(stringResource(id = R.string.pending_cashback_msg))
            }
        }
        // Each page index maps to one list; with pageCount 2, only indexes 0 and 1 reach this
        // lambda.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            when (page) {
                0 -> TransactionList(realTransactions, isRealTransactions = true)
                1 -> TransactionList(pendingTransactions, isRealTransactions = false)
            }
        }
    }
}

/**
 * Builds one pending-transaction card from its non-empty fields: the time as a bold heading,
 * followed by label/value rows.
 */
@Composable
fun PendingTransactionItem(transaction: PendingTransactions, position: Int) {
    val context = LocalContext.current
    // Backgrounds alternate by list index: even indexes get white and odd ones the category
    // background. This is the reverse of RealTransactionItem, so index 0 here is white.
    val backgroundColor =
        if (position % 2 == 0) colorResource(id = R.color.ubuy_white) else colorResource(id = R.color.color_home_category_background)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(
                horizontal = dimensionResource(id = R.dimen._20sdp),
                vertical = dimensionResource(id = R.dimen._10sdp)
            )
    ) {
        transaction.transactionTime?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._10sdp)),
                color = colorResource(id = R.color.ubuy_black),
                fontSize = dimensionResource(id = R.dimen._12sdp).value.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = SetFontFamily.createFontFamily(true, context)
            )
        }

        // Transaction Type
        transaction.transactionType?.takeIf { it.isNotEmpty() }?.let {
            TransactionRow(
                label = stringResource(id = R.string.transaction_type),
                value = it
            )
        }

        // Status with color
        transaction.status?.takeIf { it.isNotEmpty() }?.let {
            // The colour comes from enStatus, not from the displayed status text, so a translated
            // status still maps through getStatusColor.
            TransactionRow(
                label = stringResource(id = R.string.status),
                value = it ?: "-",
                valueColor = getStatusColor(transaction.enStatus),
                valueBold = true
            )
        }

        // Transaction Details
        transaction.detailTransaction?.takeIf { it.isNotEmpty() }?.let {
            TransactionRow(
                label = stringResource(id = R.string.transaction_details),
                value = it
            )
        }

        // Credited
        val currency = transaction.currency
        // The credited row needs both a non-empty currency and a non-empty amount; if either is
        // missing, the row is left out rather than showing "-".
        if (!currency.isNullOrEmpty()) {
            transaction.creditAmount?.takeIf { it.isNotEmpty() }?.let {
                TransactionRow(
                    label = stringResource(id = R.string.credited),
                    value = formatAmount(currency, it),
                    valueBold = true
                )
            }
        }

        // Expired at
        transaction.expirationDate?.takeIf { it.isNotEmpty() }?.let {
            // compactPadding false gives this last row the larger bottom spacing.
            TransactionRow(
                label = stringResource(id = R.string.expired_at),
                value = it,
                compactPadding = false
            )
        }
    }
}

/**
 * Builds one real-transaction card with the same fields as the pending card, plus a debited row.
 */
@Composable
fun RealTransactionItem(transaction: RealTransactions, position: Int) {
    val context = LocalContext.current
    // Logs each position and its parity under the TAG_P tag every time the item is composed.
    LOG.logMessageWithTag("TAG_P", "position >> $position")
    LOG.logMessageWithTag("TAG_P", "position % 2 >> ${position % 2}")
    // Index 0 gets the category background and index 1 gets white, so the stripes start opposite
    // to the pending list.
    val backgroundColor =
        if (position % 2 == 0) colorResource(id = R.color.color_home_category_background) else colorResource(id = R.color.ubuy_white)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(
                horizontal = dimensionResource(id = R.dimen.dp_20),
                vertical = dimensionResource(id = R.dimen.dp_10)
            )
    ) {
        // Transaction Time
        transaction.transactionTime?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
                modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen._10sdp)),
                color = colorResource(id = R.color.ubuy_black),
                fontSize = dimensionResource(id = R.dimen._12sdp).value.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = SetFontFamily.createFontFamily(true, context)
            )
        }

        // Transaction Type
        transaction.transactionType?.takeIf { it.isNotEmpty() }?.let {
            TransactionRow(
                label = stringResource(id = R.string.transaction_type),
                value = it
            )
        }

        // Status with color
        transaction.status?.takeIf { it.isNotEmpty() }?.let {
            TransactionRow(
                label = stringResource(id = R.string.status),
                value = it ?: "-",
                valueColor = getStatusColor(transaction.enStatus),
                valueBold = true
            )
        }

        // Transaction Details
        transaction.detailTransaction?.takeIf { it.isNotEmpty() }?.let {
            TransactionRow(
                label = stringResource(id = R.string.transaction_details),
                value = it
            )
        }

        // Credited
        val currency = transaction.currency
        if (!currency.isNullOrEmpty()) {
            transaction.creditAmount?.takeIf { it.isNotEmpty() }?.let {
                TransactionRow(
                    label = stringResource(id = R.string.credited),
                    value = formatAmount(currency, it),
                    valueBold = true
                )
            }
        }

        // Debited
        if (!currency.isNullOrEmpty()) {
            // A debit of "-" is filtered out along with empty values, so no row appears that holds
            // only a placeholder; formatAmount would otherwise have turned it into "-".
            transaction.debitCredit?.takeIf { it.isNotEmpty() && it != "-" }?.let {
                TransactionRow(
                    label = stringResource(id = R.string.debited),
                    value = formatAmount(currency, it)
                )
            }
        }

        // Expired at
        transaction.expirationDate?.takeIf { it.isNotEmpty() }?.let {
            TransactionRow(
                label = stringResource(id = R.string.expired_at),
                value = it,
                compactPadding = false
            )
        }
    }
}

/**
 * Shows a centred no-record message for an empty list, otherwise a lazy list whose elements are
 * cast according to isRealTransactions. The caller must pass RealTransactions when the flag is
 * true and PendingTransactions when it is false.
 */
@Composable
fun TransactionList(transactions: List<Any>, isRealTransactions: Boolean) {
    if (transactions.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.no_record_found),
                color = colorResource(id = R.color.ubuy_black),
                fontSize = dimensionResource(id = R.dimen._15sdp).value.sp
            )
        }
    } else {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = dimensionResource(id = R.dimen._5sdp))
        ) {
            // The index passed down drives the alternating stripe colour in each item.
            itemsIndexed(transactions) { index, transaction ->
                if (isRealTransactions) {
                    RealTransactionItem(transaction as RealTransactions, index)
                } else {
                    PendingTransactionItem(transaction as PendingTransactions, index)
                }
            }
        }
    }
}

/**
 * Renders a label beside its value. valueColor defaults to the black colour resource;
 * compactPadding true uses the smaller _7sdp bottom gap, and false uses _10sdp.
 */
@Composable
fun TransactionRow(
    label: String,
    value: String,
    valueColor: Color = colorResource(id = R.color.ubuy_black),
    valueBold: Boolean = false,
    compactPadding: Boolean = true
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = if (compactPadding) dimensionResource(id = R.dimen._7sdp) else dimensionResource(id = R.dimen._10sdp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With weights 1 and 2, the label gets a third of the row width and the value two thirds,
        // while defaultMinSize keeps the label at least _120sdp wide. When either text wraps, Top
        // alignment keeps both starting on the same line.
        Text(
            text = label,
            modifier = Modifier
                .weight(1f)
                .defaultMinSize(minWidth = dimensionResource(id = R.dimen._120sdp))
                .padding(end = dimensionResource(id = R.dimen._4sdp)),
            color = colorResource(id = R.color.default_hint_color),
            fontSize = dimensionResource(id = R.dimen._9sdp).value.sp,
            lineHeight = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = SetFontFamily.createFontFamily(true, context)
        )
        // The font family follows valueBold, so a bold value also switches to the bold font face,
        // not just the bold weight.
        Text(
            text = value,
            modifier = Modifier.weight(2f),
            color = valueColor,
            fontSize = dimensionResource(id = R.dimen._9sdp).value.sp,
            lineHeight = 12.sp,
            fontWeight = if (valueBold) FontWeight.Bold else FontWeight.Normal,
            fontFamily = SetFontFamily.createFontFamily(valueBold, context)
        )
    }
}

/**
 * Joins currency and amount with a space: "USD" and "12.50" give "USD 12.50". A null, empty or "-"
 * amount gives "-". Callers here check that currency is non-empty first.
 */
fun formatAmount(currency: String?, amount: String?): String =
    if (!amount.isNullOrEmpty() && amount != "-") "$currency $amount" else "-"

/**
 * Maps a status to a colour by comparing it, case-insensitively, with the localized revoked,
 * pending, completed and credited strings; completed and credited share a colour. Any other value,
 * including null, falls back to the black colour resource.
 */
@Composable
fun getStatusColor(status: String?): Color {
    val context = LocalContext.current
    // Lowercasing both sides makes "Pending" and "PENDING" match; a null status never equals a
    // string, so it reaches the else branch.
    val statusLower = status?.lowercase()
    return when {
        statusLower == context.getString(R.string.revoked).lowercase() -> Color(android.graphics.Color.parseColor("#CC0000"))
        statusLower == context.getString(R.string.pending).lowercase() -> Color(android.graphics.Color.parseColor("#FF8800"))
        statusLower == context.getString(R.string.completed).lowercase() -> Color(android.graphics.Color.parseColor("#669900"))
        statusLower == context.getString(R.string.credited).lowercase() -> Color(android.graphics.Color.parseColor("#669900"))
        else -> colorResource(id = R.color.ubuy_black)
    }
}

/**
 * One tab card showing a label over a bold amount; the whole Surface is the click target.
 */
@Composable
fun CustomTab(
    label: String,
    amount: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A selected tab uses the app colour with white text; an unselected one uses the border colour
    // with black text.
    val backgroundColor =
        if (selected) colorResource(id = R.color.app_color) else colorResource(id = R.color.border_whight)
    val textColor = if (selected) Color.White else Color.Black

    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(dimensionResource(id = R.dimen._10sdp)),
        color = backgroundColor
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = dimensionResource(id = R.dimen._16sdp),
                vertical = dimensionResource(id = R.dimen._12sdp)
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = label, color = textColor, fontSize = dimensionResource(id = R.dimen._10sdp).value.sp)
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen._5sdp)))
            Text(
                text = amount,
                color = textColor,
                fontSize = dimensionResource(id = R.dimen._14sdp).value.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Places the available and pending tabs side by side with equal weight. Each tab reports its fixed
 * index through onTabSelected, and that index is compared with selectedTab to decide the
 * highlight.
 */
@Composable
fun CustomTabLayout(
    selectedTab: Int,
    realAmount: String,
    pendingAmount: String,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = dimensionResource(id = R.dimen._20sdp)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen._14sdp)),
        verticalAlignment = Alignment.Top
    ) {
        // Index 0 here must match pager page 0, which lists real transactions.
        CustomTab(
            label = stringResource(id = R.string.avialable_cashback),
            amount = realAmount,
            selected = selectedTab == 0,
            onClick = { onTabSelected(0) },
            modifier = Modifier.weight(1f)
        )
        // Index 1 matches pager page 1, the pending list.
        CustomTab(
            label = stringResource(id = R.string.pending_cashback),
            amount = pendingAmount,
            selected = selectedTab == 1,
            onClick = { onTabSelected(1) },
            modifier = Modifier.weight(1f)
        )
    }
}
