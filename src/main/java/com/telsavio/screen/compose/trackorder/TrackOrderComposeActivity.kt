/*
 * Order-tracking screen: a Hilt activity inflates a view-binding layout with drawer, toolbar and
 * bottom bar, then hosts a Compose UI inside it. The TrackOrderScreen composable keeps the typed
 * order ID in local state and hands it to onTrackOrder when the user taps submit or presses Done
 * on the keyboard. onTrackOrder checks connectivity and rejects blank or short IDs with a toast.
 * Otherwise it opens WebDetailView with a relative tracking path that carries the URL-encoded ID.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@dagger.hilt.android.AndroidEntryPoint
class TrackOrderComposeActivity : Hilt_TrackOrderComposeActivity<ActivityTrackOrderComposeBinding>() {
    /**
     * Filled in onCreate from the system service; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge lets content draw behind the system bars, which is why the insets listener
        // below pads the main container.
        enableEdgeToEdge()
        val binding = ActivityTrackOrderComposeBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        // Padding is reset from the system-bar insets each time insets are dispatched. For
        // example, a 24dp status bar becomes 24dp of top padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainContainer) { v, insets ->
            applyWindowInsets(v, insets)
        }
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setupDrawerAndToolbar(binding, true, false, true, true, "", 21)
        binding.bottomBar.llMyProfile.visibility = View.GONE
        // The ComposeView is added in code into the binding's container and fills it, and its
        // content is set once here.
        binding.composeContainer.addView(ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Passes the activity itself, so the screen's callback runs onTrackOrder on this
            // instance.
            setContent { TrackOrderContent(this@TrackOrderComposeActivity) }
        })
    }

    /**
     * Wraps the screen in the app theme so Material components pick up its colors and typography.
     */
    @Composable
    private fun TrackOrderContent(activity: TrackOrderComposeActivity) {
        UbuyTheme {
            TrackOrderScreen(activity)
        }
    }

    /**
     * The fully qualified name selects the top-level composable rather than this private member,
     * which has the same name.
     */
    @Composable
    private fun TrackOrderScreen(activity: TrackOrderComposeActivity) {
        com.telsavio.screen.compose.trackorder.TrackOrderScreen(activity::onTrackOrder)
    }

    /**
     * Checks run in order: network, then blank, then length, and only the first failing check
     * shows a toast. For example, an empty field while offline shows the no-internet message, not
     * the empty-ID one.
     */
    fun onTrackOrder(orderId: String) {

        if (Utils.isNetworkAvailable(this)) {
            // isBlank treats whitespace-only input the same as empty input.
            if (orderId.isBlank()) {
                Toast.makeText(this, getString(R.string.p_enter_order_id), Toast.LENGTH_LONG)
                    .show()
                return
            }
            // Length counts the trimmed text. "12345" or "     1" is rejected, and "123456" passes.
            if (orderId.trim().length < 6) {
                val errorMessage = getString(R.string.please_enter_valid, getString(R.string.order_id))
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                return
            }
            // The ID is sent untrimmed but passed through UrlConfig.urlEncode, so " 123456" passes
            // validation and keeps its leading space, in encoded form, in the query.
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
         * Turns system-bar insets into padding so the container's content stays clear of the
         * status and navigation bars. The insets are returned unconsumed, so child views still
         * receive them.
         */
        private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            return insets
        }
    }
}

@Composable
fun TrackOrderScreen(
    onTrackOrder: (String) -> Unit // Pass orderId back
) {
    // remember keeps the text across recompositions but not across configuration changes, since
    // this is not rememberSaveable.
    var inputText by remember { mutableStateOf("") }
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.color_home_background))
            .padding(horizontal = 16.dp), // horizontal padding only
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top // start from top
    ) {
        // Image
        Image(
            painter = painterResource(id = R.drawable.trak_your_order),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Title
        Text(
            text = stringResource(id = R.string.track_your_order),
            fontSize = dimensionResource(id = R.dimen._22ssp).value.sp,
            fontWeight = FontWeight.Bold
        )

        // Subtitle
        Text(
            text = stringResource(id = R.string.with_your_order_number),
            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Input
        OutlinedTextField(
            value = inputText,
            onValueChange = { inputText = it },
            modifier = Modifier.fillMaxWidth(),
            label = {Text(stringResource(id = R.string.enter_order_id))
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    onTrackOrder(inputText)
                }
            ),
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.ubuy_black),
                backgroundColor = colorResource(id = R.color.ubuy_white),
                cursorColor = colorResource(id = R.color.app_color),
                focusedBorderColor = colorResource(id = R.color.gray_2),
                unfocusedBorderColor = colorResource(id = R.color.gray_2),
                focusedLabelColor = colorResource(id = R.color.gray_2),
                unfocusedLabelColor = colorResource(id = R.color.gray_2)
            )
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen._17sdp)))

        // Button
        Button(
            onClick = { onTrackOrder(inputText) },
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.app_color)
            )
        ) {
            Text(stringResource(id = R.string.submit))
        }

        Spacer(modifier = Modifier.height(26.dp))
    }
}
