/*
 * Shows a cashback transaction history screen whose data comes entirely from the launching
 * intent's extras. onCreate inflates the bound layout, pads it for the system bars and hides the
 * membershipData view in favour of a Compose container. It reads a currency code, two amounts and
 * two parcelable transaction lists, formats each amount as "currency amount", and passes all four
 * values into MembershipHistoryScreen inside AccountInfoTheme.
 */
package com.telsavio.screen.compose.membership

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsavio.R
import com.telsavio.api.model.membership.PendingTransactions
import com.telsavio.api.model.membership.RealTransactions
import com.telsavio.databinding.ActivityMembershipHistoryBinding
import com.telsavio.screen.compose.useraccount.AccountInfoTheme
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

@AndroidEntryPoint
class MembershipHistoryActivity : Hilt_MembershipHistoryActivity<ActivityMembershipHistoryBinding>() {

    lateinit var decimalSymbol: DecimalFormatSymbols
    lateinit var decimalFormat: DecimalFormat
    lateinit var context: Context
    private lateinit var inflater: LayoutInflater


    private var realTransactions = ArrayList<RealTransactions>()
    private var pendingTransactions = ArrayList<PendingTransactions>()
    private var realTransactionAmount = ""
    private var pendingTransactionAmount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMembershipHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        // Pads the main_lay view by the system bar insets so content is not drawn under the status
        // or navigation bars; the insets are returned unchanged so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        inflater = getSystemService("layout_inflater") as LayoutInflater
        // Locale.ENGLISH keeps the decimal separator a '.' whatever the device locale is.
        decimalSymbol = DecimalFormatSymbols(Locale.ENGLISH)
        // The "#.##" pattern shows at most two decimals and drops trailing zeros, so 12.5 becomes
        // "12.5", 10.0 becomes "10" and 3.456 becomes "3.46".
        decimalFormat = DecimalFormat("#.##", decimalSymbol)
        setupDrawerAndToolbar(
            binding, false, true, true, true,
            context.getString(R.string.cashback_transaction),
            67
        )
        // The Compose screen takes the place of the view-based membershipData content, which stays
        // in the layout but is hidden.
        binding.membershipData.visibility = View.GONE
        binding.composeContainer.visibility = View.VISIBLE
        val container = binding.composeContainer
        val extras = intent?.extras
        // With currency "USD" and RT_amount 12.5, this gives "USD 12.5"; Bundle.getDouble returns
        // 0.0 for a missing key, so the amount then shows as "0".
        realTransactionAmount =
            extras?.getString("currency") + " " + decimalFormat.format(extras?.getDouble("RT_amount"))
        pendingTransactionAmount =
            extras?.getString("currency") + " " + decimalFormat.format(extras?.getDouble("PT_amount"))

        // Both lists are read under the keys "RealTransaction" and "PendingTransaction" and cast
        // to ArrayList to fill the typed fields.
        realTransactions =
            extras?.getParcelableArrayList<RealTransactions>("RealTransaction") as ArrayList<RealTransactions>
        pendingTransactions =
            extras?.getParcelableArrayList<PendingTransactions>("PendingTransaction") as ArrayList<PendingTransactions>
        // The ComposeView fills the container, and its content gets the lists and amount strings
        // that were read above.
        val composeView = ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent {
                AccountInfoTheme {
                    MembershipHistoryScreen(
                        realTransactions,
                        pendingTransactions,
                        realTransactionAmount,
                        pendingTransactionAmount,
                    )
                }
            }
        }
        container.addView(composeView)


    }
}
