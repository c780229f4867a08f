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

@AndroidEntryPoint
class MyCreditComposeActivity : Hilt_MyCreditComposeActivity<ActivityNewMyCreditBinding>() {
    lateinit var inflater : LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewMyCreditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the content layout by the system bar insets so it is not drawn under the status or
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { v, insets ->
            applySystemBarPadding(v, insets)
        }

        // Only the Compose container is shown; the view-based container stays hidden.
        binding.viewContainer.visibility = View.GONE
        binding.composeContainer.visibility = View.VISIBLE
        // Must be assigned before setupToolbarWithInflater reads it; reading this lateinit earlier
        // throws.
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

        // The ComposeView fills the container and is added once per onCreate.
        binding.composeContainer.apply {
            val composeView = ComposeView(this@MyCreditComposeActivity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                setContent {
                    composableAccountInfo()
                }
            }
            addView(composeView)
        }
    }

    companion object {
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
            // Insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }
}
