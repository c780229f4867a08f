package com.telsavio.screen.compose.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsavio.R
import com.telsavio.databinding.ActivityChangePassComposeBinding
import com.telsavio.screen.commontoolbarbase.CommonToolBar
import com.telsavio.screen.compose.useraccount.AccountScreenContainer
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChangePassComposeActivity : Hilt_ChangePassComposeActivity<ActivityChangePassComposeBinding>() {
    lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePassComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only main_lay is padded by the system bar insets, so content is not drawn under the
        // status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            applyWindowInsets(v, insets)
        }

        // This must be assigned before initToolbar below, which receives the lateinit inflater and
        // would otherwise throw.
        inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        setupDrawerAndToolbar(binding, true, false, true, true, getString(R.string.my_reviews), 19)
        initToolbar(binding, inflater, true)

        // MATCH_PARENT makes the Compose content fill composeContainer. The view is added after
        // the toolbar setup above.
        val composeView = ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent { screenContent() }
        }
        binding.composeContainer.addView(composeView)
    }

    // Pads the root view by the system bar insets.
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    @Composable
    private fun screenContent() {
        AccountScreenContainer { changePasswordContent() }
    }

    @Composable
    private fun changePasswordContent() {
        ChangePasswordScreen(viewModel)
    }
}
