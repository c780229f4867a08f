/*
 * One screen holds two stages, switched by showReset: an email stage and a reset stage, both
 * submitted through send. send adds store and website ids to the given JSON, routes it to
 * requestPasswordReset or submitResetRequest by its reset flag, and then waits on the matching
 * flow for the first settled result. Meanwhile isLoading disables the button, and job keeps only
 * the latest wait alive.
 */
package com.telsavio.screen.compose.forgotpassword

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Asks for a reset code by email; an answer whose code starts with "0" opens the reset form (code,
 * new password, confirmation), whose own "0" answer closes the screen. Other answers are shown as
 * a toast.
 */
@Composable
fun ForgotPasswordScreen(viewModel: AppViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var token by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirmation by remember { mutableStateOf("") }
    // Set to true only after a "0" answer in the email stage and never set back, so from then on
    // the email field stays hidden.
    var showReset by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    var job by remember { mutableStateOf<Job?>(null) }

    fun send(request: JSONObject, reset: Boolean) {
        // Store id defaults to "1" and website id to empty text; both are added to the object the
        // caller passed in, which send changes in place.
        request.put("store_id", PreferenceConnector.getString(context, "storeid", "1"))
        request.put("website_id", PreferenceConnector.getString(context, "website_id", ""))
        val data = NativeUtils.getData(context, request.toString(), 1)
        // The reset flag picks both the call made here and the flow read below, so each stage
        // waits on its own answer.
        if (reset) viewModel.submitResetRequest(data, false) else viewModel.requestPasswordReset(data)
        isLoading = true
        job?.cancel()
        job = scope.launch {
            val flow = if (reset) viewModel.resetPasswordFlow() else viewModel.forgotPasswordFlow()
            // The first settled answer ends the wait; Loading only keeps the spinner.
            val result = flow.filterNotNull().first { it !is ApiResult.Loading }
            isLoading = false
            val answer = result.data
            // Order: an Error shows its message; no answer does nothing; a code not starting with
            // "0" shows any msg and stays on the current stage; a "0" code closes the screen in
            // the reset stage or moves the email stage to the reset form.
            when {
                result is ApiResult.Error -> Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                answer == null -> Unit
                // A null code counts as empty and so as a failure; for example, code "01" passes
                // and "10" fails.
                !answer.code.orEmpty().startsWith("0") -> if (!answer.msg.isNullOrEmpty()) Toast.makeText(context, answer.msg, Toast.LENGTH_SHORT).show()
                reset -> (context as? Activity)?.finish()
                else -> {
                    if (!answer.msg.isNullOrEmpty()) Toast.makeText(context, answer.msg, Toast.LENGTH_SHORT).show()
                    // Switching stage keeps the typed email in state but shows the token and
                    // password fields in its place.
                    showReset = true
                }
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(dimensionResource(R.dimen._15sdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._10sdp))
    ) {
        if (!showReset) {
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { Text(stringResource(R.string.email_address)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        } else {
            OutlinedTextField(value = token, onValueChange = { token = it }, label = { Text(stringResource(R.string.reset_password_token)) }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = password, onValueChange = { password = it }, label = { Text(stringResource(R.string.password)) }, visualTransformation = PasswordVisualTransformation(), singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = confirmation, onValueChange = { confirmation = it }, label = { Text(stringResource(R.string.confirm_password)) }, visualTransformation = PasswordVisualTransformation(), singleLine = true, modifier = Modifier.fillMaxWidth())
        }
        Button(
            onClick = {
                if (!showReset) {
                    // The email is trimmed before both checks and the request, so surrounding
                    // spaces never fail validation.
                    val value = email.trim()
                    when {
                        value.isEmpty() -> Toast.makeText(context, R.string.please_enter_email, Toast.LENGTH_SHORT).show()
                        !Utils.isValidEmail(value) -> Toast.makeText(context, R.string.please_enter_vemail, Toast.LENGTH_SHORT).show()
                        else -> send(JSONObject().put("email", value), false)
                    }
                } else if (password.trim() != confirmation.trim()) {
                    // The reset stage only checks that the trimmed passwords match, so two blank
                    // passwords pass and an empty token is sent as it is.
                    Toast.makeText(context, R.string.password_did_not_match, Toast.LENGTH_SHORT).show()
                } else {
                    // This stage sends the keys token, password and confirmation, each trimmed.
                    send(JSONObject().put("token", token.trim()).put("password", password.trim()).put("confirmation", confirmation.trim()), true)
                }
            },
            enabled = !isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.app_color)),
            modifier = Modifier.fillMaxWidth()
        ) {
            if (isLoading) CircularProgressIndicator(color = Color.White) else Text(stringResource(R.string.submit))
        }
    }
}
