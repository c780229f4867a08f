package com.telsavio.screen.compose.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.telsavio.R
import com.telsavio.databinding.ActivityForgotPasswordComposeBinding
import com.telsavio.screen.compose.useraccount.ScreenContainer
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ForgotPasswordComposeActivity : Hilt_ForgotPasswordComposeActivity<ActivityForgotPasswordComposeBinding>() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var inflater: LayoutInflater

    /**
     * Pads the view by the system bar insets so content is not drawn under the status or
     * navigation bars. The insets are returned unconsumed, so child views still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    @Composable
    private fun setupComposeContent() {
        ScreenContainer {
            renderForgotPasswordScreen()
        }
    }

    @Composable
    private fun renderForgotPasswordScreen() {
        ForgotPasswordScreen(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects fields during super.onCreate, so it must run before anything below reads
        // injected members.
        super.onCreate(savedInstanceState)

        // Initialize View Binding
        binding = ActivityForgotPasswordComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // main_lay must be in the layout just set, or findViewById returns null here.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            applyWindowInsets(v, insets)
        }

        inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        setupDrawerAndToolbar(
            binding,
            profile = true,
            reviews = false,
            addresses = true,
            navigateBack = true,
            title = getString(R.string.my_reviews),
            19
        )

        // Find the compose container from XML layout
        val composeContainer = binding.composeContainer
        
        // Create ComposeView and add to container
        val composeView = ComposeView(this)
        // MATCH_PARENT makes the Compose content fill the whole XML container.
        composeView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Content is composed only once the view is attached, via addView below.
        composeView.setContent {
            setupComposeContent()
        }
        
        // Add ComposeView to the container
        composeContainer.addView(composeView)
    }
}
