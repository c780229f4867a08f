package com.telsavio.screen.compose.useraccount

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.databinding.ActivityAccountInfoComposeBinding
import com.telsavio.db.DatabaseViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
public class AccountInfoComposeActivity : Hilt_AccountInfoComposeActivity<ActivityAccountInfoComposeBinding>() {
    lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window draws behind the system bars. The insets
        // listener below pads the layout back out of them.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        
        binding = ActivityAccountInfoComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // main_lay is only found after setContentView. The layout gets padding equal to the system
        // bar sizes, and the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Must be set before initCommonToolbar reads this lateinit field.
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setupDrawerAndToolbar(binding, true, false, true, true, "", 21)

        setupBottomNavBar(binding, inflater, true)

        val composeContainer = binding.composeContainer

        val composeView = ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            setContent {
                // Stays null until the flag loads, and stays null if no store code is found for
                // the saved country.
                val imgState = remember { mutableStateOf<String?>(null) }
                val application = this@AccountInfoComposeActivity.application

                val factory = ViewModelProvider.AndroidViewModelFactory
                    .getInstance(application)

                val viewModel = factory.create(DatabaseViewModel::class.java)

                // Loads the flag of the store for the saved country code
                LaunchedEffect(Unit) {
                    val countryCode = PreferenceConnector.getCountryCode(this@AccountInfoComposeActivity)
                    val storeCode = viewModel.loadStoreCode(countryCode, 0)
                    imgState.value = storeCode?.flag
                }

                AccountInfoScaffold {
                    AccountInfoContent(
                        this@AccountInfoComposeActivity.viewModel,
                        imgState.value
                    )
                }
            }
        }

        composeContainer.addView(composeView)
    }
}
