/*
 * Screen where the user types an order id and opens its tracking page. Pressing Done on the
 * keyboard or tapping submit runs a network check: online goes straight to validation, offline
 * shows a network error dialog whose retry validates. An id that passes validation is URL-encoded
 * into a relative tracking path and handed to WebDetailView through the "web.url" extra. The
 * onCreate method wires the view binding, inset padding, dialogs, result launcher and listeners.
 */
package com.telsavio.screen.trackorder

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.UrlConfig
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.databinding.ActivityTrackOrderBinding
import com.telsavio.util.Utils

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TrackOrderActivity: Hilt_TrackOrderActivity<ActivityTrackOrderBinding>() {
    lateinit var context: Context
    var dialog: Dialog? = null
    companion object{
        /**
         * Copies the system bar insets into the view's padding so content sits clear of the status
         * and navigation bars, then returns the same insets.
         */
        private fun applySystemBarPadding(
            v: View,
            insets: WindowInsetsCompat,
        ): WindowInsetsCompat {
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).let { systemBars ->
                v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
                )
            }
            return insets
        }


        fun handleActivityResult(result: ActivityResult) {
            result.resultCode
        }
    }

    override fun setupContent() {
        binding = ActivityTrackOrderBinding.inflate(layoutInflater)
        setupListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTrackOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.main_lay)) { v, insets ->
            applySystemBarPadding(v, insets)
        }
        // Must be assigned before the dialogs below, which read this lateinit context.
        context = this
        // The dialog created here is dereferenced with !! in checkNetworkAndTrack, so it has to
        // exist before any listener can fire.
        dialog = Dialog(context)
        progressDialog = TransparentProgressDialog(context)
        com.app.mazade.ubuy.utils.Utils.applyDarkModeSetting(context)


        setupDrawerAndToolbar(binding, true, false, true, true, "", 27)

        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){  result ->
            handleActivityResult(result)
        }

        setupListeners()

        registerBackHandler()


    }



    fun checkNetworkAndTrack() {
        val isNetworkAvailable = com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(context)
        if (isNetworkAvailable) {
            // Dismisses the shared dialog, such as a network error dialog left from an earlier
            // offline attempt, before tracking.
            dialog!!.dismiss()
            trackOrder()
        } else {
            // The retry callback calls trackOrder directly rather than re-entering this network
            // check.
            showNetworkErrorDialog(dialog, 1) {
                trackOrder()
            }
        }
    }

    fun trackOrder() {
    val orderId = binding.orderId.getText().toString().trim()

    // The text is already trimmed, so whitespace-only input also lands here and gets the
    // enter-order-id prompt.
    if (orderId.isBlank() || orderId.length <= 0) {
        Toast.makeText(context, getString(R.string.p_enter_order_id), Toast.LENGTH_LONG)
            .show()
    } else if (orderId.length < 6) {
        val msg = getString(R.string.please_enter_valid, getString(R.string.order_id))
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    } else {
        val intent = Intent(context, WebDetailView::class.java)
        // The id goes through UrlConfig.urlEncode before being appended as the order_id query
        // value of this relative path.
        val track_url = "trackorder/index/trackorderapp?order_id=" + UrlConfig.urlEncode(orderId)
        intent.putExtra("web.url", track_url)
        startActivity(intent)
    }
}



    fun setupListeners(){
        binding.orderId.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            var handled = false
            // Only the Done action is consumed; other actions return false so the default editor
            // handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                this.checkNetworkAndTrack()
                handled = true
            }
            handled
        }

        binding.submit.setOnClickListener { _: View? ->
            this.checkNetworkAndTrack()
        }

    }



}
