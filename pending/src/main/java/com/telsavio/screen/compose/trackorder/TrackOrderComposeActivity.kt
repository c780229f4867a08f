package com.telsavio.screen.compose.trackorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.UrlConfig
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.compos.UbuyTheme
import com.telsavio.databinding.ActivityTrackOrderComposeBinding

@dagger.hilt.android.AndroidEntryPoint
class TrackOrderComposeActivity : Hilt_TrackOrderComposeActivity<ActivityTrackOrderComposeBinding>() {
    lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val binding = ActivityTrackOrderComposeBinding.inflate(layoutInflater)
        setBinding(binding)
        setContentView(binding.root)
        // Edge-to-edge draws behind the system bars, so their sizes are applied as padding on
        // mainContainer.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainContainer) { v, insets ->
            applyWindowInsets(v, insets)
        }
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setupDrawerAndToolbar(binding, shouldSelectProductsText= true, showToolbarIcons= false, shouldShowCart = true, shouldShowToolbar = true, "", 21)
        binding.bottomBar.llMyProfile.visibility = View.GONE
        // Compose content sits inside the XML layout, so the drawer, toolbar and bottom bar still
        // come from the binding.
        binding.composeContainer.addView(ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            setContent { TrackOrderContent(this@TrackOrderComposeActivity) }
        })
    }

    @Composable
    private fun TrackOrderContent(activity: TrackOrderComposeActivity) {
        UbuyTheme {
            TrackOrderScreen(activity)
        }
    }

    @Composable
    private fun TrackOrderScreen(activity: TrackOrderComposeActivity) {
        trackOrderScreen(activity::onTrackOrder)
    }

    fun onTrackOrder(orderId: String) {

        // Connectivity is checked first, so an offline user sees the internet message even when
        // the field is empty.
        if (Utils.isNetworkAvailable(this)) {
            // Blank is checked before length, so input of only spaces gets the "enter" message
            // rather than the "valid" one.
            if (orderId.isBlank()) {
                Toast.makeText(this, getString(R.string.p_enter_order_id), Toast.LENGTH_LONG)
                    .show()
                return
            }
            // Length counts the raw text. "12345" is rejected, and "123456" or "     1" passes.
            if (orderId.length < 6) {
                val errorMessage = getString(R.string.please_enter_valid, getString(R.string.order_id))
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                return
            }
            // The relative path goes to WebDetailView under "web.url". The ID passes through
            // UrlConfig.urlEncode before joining the query string.
            val intent = Intent(this, WebDetailView::class.java)
            intent.putExtra(
                "web.url", "trackorder/index/trackorderapp?order_id=${UrlConfig.urlEncode(orderId)}"
            )
            startActivity(intent)
        } else {
            Toast.makeText(this, getString(R.string.internet_is_not_available), Toast.LENGTH_LONG)
                .show()
        }
    }

    companion object {
        /**
         * Returns the insets unconsumed, so child views still receive them.
         */
        private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            return insets
        }
    }
}
