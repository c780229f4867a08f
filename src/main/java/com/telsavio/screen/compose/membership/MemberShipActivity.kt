/*
 * Hosts a membership screen inside a view-based activity: onCreate inflates the layout, pads it
 * for the system bars, sets up the drawer, toolbar and bottom bar, then adds a full-size
 * ComposeView to the compose container. The composable screen loads membership history once on
 * first composition, shows a spinner while the request runs and renders the result through
 * RenderMembershipUI. The same fetch lambda is handed down as onGoBack, so child UI can reload the
 * data with an action string.
 */
package com.telsavio.screen.compose.membership

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.app.mazade.ubuy.WebDetailViewCheckOut
import com.telsavio.R
import com.telsavio.api.model.membership.MembershipHistory
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityMembershipBinding
import com.telsavio.screen.compose.useraccount.AccountInfoTheme
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MemberShipActivity : Hilt_MemberShipActivity<ActivityMembershipBinding>() {
    /**
     * Lateinit, so it must be assigned in onCreate before setupBottomNavBar reads it; touching it
     * earlier throws.
     */
    lateinit var inflater: LayoutInflater


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMembershipBinding.inflate(layoutInflater)
        // Storing the binding here lets getBinding() in the composable return this same instance
        // for the toolbar scroll handling.
        this.binding = binding
        setContentView(binding.root)
        // The lambda returns the insets unconsumed, so child views still receive them after this
        // layout pads itself by the system-bar sizes.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, i ->
            val s = i.getInsets(WindowInsetsCompat.Type.systemBars());v.setPadding(s.left, s.top, s.right, s.bottom);i
        }
        // This inflater is the one passed to setupBottomNavBar below.
        inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setupDrawerAndToolbar(binding, true, false, true, true, "", 21)
        setupBottomNavBar(binding, inflater, true)
        val container: ViewGroup = binding.composeContainer
        // Built in code with MATCH_PARENT on both axes so the Compose content fills the whole
        // container.
        val composeView = ComposeView(this)
        composeView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        composeView.setContent {
            AccountInfoTheme {
                MemberShipDetailScreen()
            }
        }
        container.addView(composeView)
    }

    @Composable
    fun MemberShipDetailScreen(
        viewModel: AppViewModel = hiltViewModel(),
        onGoBack: () -> Unit = {},
        onGoBackMembershipHistory: (String) -> Unit = {},
        onStartActivityForIntent: (Intent) -> Unit = {},
        startActivityForIntent:(Intent) -> Unit = {}
    ) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // One holder survives recompositions and is handed to every request call, so each call
        // sees the job left by the previous one.
        val collectJob = remember { mutableStateOf<Job?>(null) }
        var isLoading by remember { mutableStateOf(false) }
        var memberShipData by remember { mutableStateOf<MembershipHistory?>(null) }
        // English symbols keep '.' as the decimal separator whatever the device locale is.
        val decimalFormatSymbols = remember { DecimalFormatSymbols(Locale.ENGLISH) }
        // At most two decimals and no trailing zeros, e.g. 10.0 becomes "10", 12.5 stays "12.5"
        // and 3.456 becomes "3.46".
        val decimalFormat = remember { DecimalFormat("#.##", decimalFormatSymbols) }
        val isFirstLoad = remember { mutableStateOf(true) }
        val lazyListState = rememberLazyListState()
        // The same lazyListState is passed to RenderMembershipUI, so scrolling that list drives
        // the toolbar behaviour.
        HandleToolbarOnScroll(lazyListState, binding = getBinding())
        val triggerGetMemberShipDataApi: (String) -> Unit = { action ->
            coroutineScope.launch {
                // The coroutine belongs to the composition's scope, so if the screen leaves
                // composition within these 300 ms the cancellable delay ends it and no request is
                // made.
                delay(300L)
                requestMemberShipData(
                    requestData = action,
                    applicationContext = context,
                    model = viewModel,
                    onLoadingChange = { loading -> isLoading = loading },
                    onDataFetched = { memberShipData = it },
                    loadDataJob = collectJob
                )
            }
        }

        // Keyed on Unit, it runs once when the screen first composes and not on later
        // recompositions; the empty string is the initial request action.
        LaunchedEffect(Unit) {
            triggerGetMemberShipDataApi("")
        }

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF5F5F5))
            ) {
                // While loading, the spinner replaces the whole content, so any earlier data is
                // hidden until the flag is cleared.
                if (isLoading) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = Color(0xFFFFC700))
                    }
                } else {
                    // With no data yet, nothing is drawn beyond the grey background column.
                    memberShipData?.let { history ->
                        RenderMembershipUI(
                            membershipHistory = history,
                            context = context,
                            decimalFormat,
                            appViewModel = viewModel,
                            onGoBack = triggerGetMemberShipDataApi,
                            onNavScanResult = { scanUrl ->
                                val intent = Intent(context, WebDetailViewCheckOut::class.java)
                                intent.putExtra("web.url", scanUrl)
                                context.startActivity(intent)
                            },
                            startActivityForIntent = { intent ->
                                context.startActivity(intent)
                            },
                            onStartActivityForIntent = { intent ->
                                context.startActivity(intent)
                            },
                            onLoginLaunchIntent = loginLauncher,
                            lazyListState,
                            false
                        )
                    }
                }
            }
        }
    }

}
