/*
 * Keeps the three password fields and a loading flag in remembered Compose state. The button
 * validates them locally and calls submit only when they pass. submit builds the JSON request,
 * turns it into request data with NativeUtils.getData, passes that to viewModel.changePassword,
 * then waits on emailFlow for the first non-null, non-Loading result. While it waits, the button
 * is disabled and shows a spinner.
 */
package com.telsavio.screen.compose.changepassword

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.viewmodel.AppViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Current, new and confirmed password, sent as the views screen sends them. A success carrying
 * user data saves its login token and closes the screen; any other message is shown as a toast.
 */
@Composable
fun ChangePasswordScreen(viewModel: AppViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var current by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmation by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    // Holds the waiting coroutine so that a later submit can cancel it; remember keeps it across
    // recompositions.
    var job by remember { mutableStateOf<Job?>(null) }

    fun submit() {
        val request = JSONObject()
        // Values are trimmed before sending, in line with the trimmed comparison in the button's
        // checks.
        request.put("current_password", current.trim())
        request.put("new_password", newPassword.trim())
        request.put("confirm_password", confirmation.trim())
        request.put("change_password", 1)
        // Store id defaults to "1" and website id to empty text when nothing is saved.
        request.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        request.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        request.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        request.put("fullname", PreferenceConnector.getFullName(context))
        viewModel.changePassword(NativeUtils.getData(context, request.toString(), 1))
        // Disables the button and swaps its label for a spinner until the coroutine below settles.
        isLoading = true
        job?.cancel()
        job = scope.launch {
            // Null and Loading values are skipped; the first Success or Error ends the wait, and
            // later emissions are not read.
            val result = viewModel.emailFlow.filterNotNull().first { it !is ApiResult.Loading }
            isLoading = false
            val answer = result.data
            // Branch order matters: an Error shows its message; a missing answer or empty msg does
            // nothing; an answer with user data counts as success; anything else shows msg.
            when {
                result is ApiResult.Error -> Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                answer == null || answer.msg.isNullOrEmpty() -> Unit
                answer.data != null -> {
                    // The token from the answer replaces the stored session token before the toast
                    // and before the screen closes.
                    PreferenceConnector.setString(context, "login_token_session", answer.data.login_token)
                    Toast.makeText(context, R.string.password_changed, Toast.LENGTH_SHORT).show()
                    (context as? Activity)?.finish()
                }
                else -> Toast.makeText(context, answer.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(dimensionResource(R.dimen._15sdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._10sdp))
    ) {
        OutlinedTextField(value = current, onValueChange = { current = it }, label = { Text(stringResource(R.string.please_enter_current_password)) }, visualTransformation = PasswordVisualTransformation(), singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = newPassword, onValueChange = { newPassword = it }, label = { Text(stringResource(R.string.password)) }, visualTransformation = PasswordVisualTransformation(), singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = confirmation, onValueChange = { confirmation = it }, label = { Text(stringResource(R.string.confirm_password)) }, visualTransformation = PasswordVisualTransformation(), singleLine = true, modifier = Modifier.fillMaxWidth())
        Button(
            onClick = {
                when {
                    // Checks run in order, so only the first problem is reported; blank current
                    // and mismatched new passwords show only the current-password toast.
                    current.isBlank() -> Toast.makeText(context, R.string.please_enter_current_password, Toast.LENGTH_SHORT).show()
                    newPassword.isBlank() || confirmation.isBlank() -> Toast.makeText(context, R.string.please_enter_password, Toast.LENGTH_SHORT).show()
                    // The comparison uses trimmed text, so "abc " and "abc" count as a match.
                    newPassword.trim() != confirmation.trim() -> Toast.makeText(context, R.string.password_did_not_match, Toast.LENGTH_SHORT).show()
                    else -> submit()
                }
            },
            enabled = !isLoading,
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.app_color)),
            modifier = Modifier.fillMaxWidth()
        ) {
            // The spinner replaces the label for as long as isLoading is true.
            if (isLoading) CircularProgressIndicator(color = Color.White) else Text(stringResource(R.string.change_password))
        }
    }
}
