/*
 * Signs a user in with Google for one activity and passes Google ID tokens on to Firebase Auth.
 * initClients must run first. On API Q and below it builds the legacy GoogleSignInClient and the
 * One Tap client. On every API level it sets auth and credentialManager. One Tap and legacy
 * results come back through onActivityResult, which the host activity has to forward with request
 * codes 119, 120 or 121. Credential Manager results come back through the callback of
 * fetchGoogleIdCredential. onActivityResult stores the "one_tap_login_dialog" timestamp in
 * preferences, and shouldShowOneTapDialog reads it to space out One Tap prompts.
 */
package com.app.mazade.ubuy.modul

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.telsavio.screen.login.NewLoginActivity
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class GoogleOneTapSignInModel(mContext: Activity) {

    private var activity: Activity

    init {
        activity = mContext
    }

    /**
     * Set only on API Q and below, and signOut uses it only under the same check.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    var googleSignInAccount: GoogleSignInAccount? = null
        private set
    lateinit var auth: FirebaseAuth

    private lateinit var oneTapClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest
    var signInCredential: SignInCredential? = null
        private set

    /**
     * Set when the One Tap dialog is cancelled; after that, beginOneTap does nothing for the rest
     * of this instance's life.
     */
    private var oneTapSuppressed = false

    companion object {
        /**
         * In MainActivity, TimeUnit.convert truncates to whole days, so "days > 1" needs at least
         * two full days since the stored time. For example, 36 hours gives 1 and returns false,
         * while 50 hours gives 2 and returns true. A missing key defaults to 0, which gives a very
         * large gap and so returns true. NewLoginActivity always returns true, and any other
         * activity returns false.
         */
        fun shouldShowOneTapDialog(activity: Activity): Boolean {
            when(activity){
                is MainActivity -> {
                    val diff = Calendar.getInstance().timeInMillis - PreferenceConnector.getLong2(activity,"one_tap_login_dialog",0)
                    val days = TimeUnit.DAYS.convert(diff
                        , TimeUnit.MILLISECONDS).toInt()
                    return days > 1
                }
                is NewLoginActivity ->{
                    return true
                }
            }
            return false
        }
    }

    private lateinit var getGoogleIdOption: GetGoogleIdOption
    private lateinit var credentialManager: CredentialManager
    /**
     * Requires auth to be set by initClients or signOut. The listener is registered with the
     * activity, so the Task API removes it when the activity stops.
     */
    fun signInWithIdToken(idToken: String) {
        val firebaseCredential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(firebaseCredential)
            .addOnCompleteListener(activity) { task ->
                onSignInComplete(task)
            }
    }

    private fun onSignInComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            LOG.logMessage("signInWithCredential:success")
            auth.currentUser
        } else {
            LOG.logMessage("signInWithCredential:failure")
            ExceptionUtils.logException(task.exception)
        }
    }

    /**
     * Uses request code 120, the same code that onActivityResult reads as a One Tap result.
     */
    private fun launchOneTapUi(task: BeginSignInResult) {
        try {
            activity.startIntentSenderForResult(
                task.pendingIntent.intentSender,
                120,
                null, 0, 0, 0, null
            )
        } catch (e: IntentSender.SendIntentException) {
            LOG.logMessage("Couldn't start One Tap UI: ${e.localizedMessage}")
        }
    }

    private fun logNoSavedCredentials(e: Exception) {
        LOG.logMessage("No saved credentials: ${e.localizedMessage}")
    }

    /**
     * Returns true only when a One Tap credential or a legacy account was obtained. Request 121,
     * failures and unknown codes return false.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?):Boolean {
        when(requestCode) {
            120 -> {
                try {
                    // Throws ApiException when the dialog was cancelled or failed, which sends
                    // control to the status handling below.
                    signInCredential = oneTapClient.getSignInCredentialFromIntent(data)
                    val idToken = signInCredential!!.googleIdToken
                    if (idToken != null) {
                        signInWithIdToken(idToken)
                    }
                    // The ID-token check and the password check are independent, so a credential
                    // that carries both follows both paths.
                    val password = signInCredential!!.password
                    if (password != null) {
                        checkCredentials(signInCredential!!.id, password)
                    }
                    return true
                }catch (e: ApiException) {
                        // A network error stores nothing, so the dialog can show again. A cancel
                        // stores the time and also suppresses One Tap for this instance. Any other
                        // error only stores the time.
                        when (e.statusCode) {
                            CommonStatusCodes.NETWORK_ERROR -> {
                            }
                            CommonStatusCodes.CANCELED -> {
                                // One-tap dialog was closed.
                                PreferenceConnector.saveLong(activity,"one_tap_login_dialog",Calendar.getInstance().timeInMillis)
                                oneTapSuppressed = true
                            }else -> {
                                PreferenceConnector.saveLong(activity,"one_tap_login_dialog",Calendar.getInstance().timeInMillis)
                            }
                        }
                    }
            }
            119 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    try {
                        // Google Sign In was successful
                        googleSignInAccount = task.getResult(ApiException::class.java)!!
                        return true
                    } catch (e: ApiException) {
                        // Google Sign In failed
                        LOG.logMessage("Google sign in failed")
                        ExceptionUtils.logException(e)
                    }
                }
            }
            121 -> {
                // The prompted flag is saved whatever the result is. onPasswordSignIn runs only on
                // RESULT_OK. The !! throws when no user data is stored.
                val loginNewUserData = PreferenceConnector.getUserDataNew(activity)
                loginNewUserData.data!!.setPasswordPrompted(true)
                PreferenceConnector.saveUserDataNew(activity,loginNewUserData)
                if (resultCode == Activity.RESULT_OK) {
                    loginNewUserData.data!!.onPasswordSignIn()
                }
            }
        }
        return false
    }

    fun checkCredentials(email: String, password: String) {
    }



    //region Init

    fun initClients() {
        // Uses the same API-level split as signOut; above Q, oneTapClient, signInRequest and
        // googleSignInClient stay uninitialized.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {// Configure Google Sign In
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
            googleSignInClient = GoogleSignIn.getClient(activity, gso)
            oneTapClient = Identity.getSignInClient(activity)
            // Asks for both saved passwords and Google ID tokens. Because the result is not
            // filtered to accounts that were already authorized, any Google account on the device
            // is offered.
            signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                    BeginSignInRequest.PasswordRequestOptions.builder()
                    .setSupported(true)
                    .build())
                .setGoogleIdTokenRequestOptions(
                    BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .setFilterByAuthorizedAccounts(false)
                        .build()
                )
                .build()
        }
        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance()

        credentialManager = CredentialManager.create(activity)
    }

    //endregion Init

    //region SignIn

    fun startOneTapSignIn(){
        val currentUser: FirebaseUser? = auth.currentUser
        beginOneTap(currentUser)
    }

    /**
     * The callback receives exactly one non-null argument, either the response or the exception.
     * It runs on the main thread because the coroutine uses Dispatchers.Main. credentialManager
     * must already exist, which requires initClients.
     */
    fun fetchGoogleIdCredential(callback: (GetCredentialResponse?, Exception?) -> Unit) {
        getGoogleIdOption = GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(false)
            .setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build();

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(getGoogleIdOption)
            .build();
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = showGoogleSignInBottomSheet(request);
                callback(response, null);
            } catch (e: Exception) {
                callback(null, e);
            }
        }
    }

    /**
     * Logs the failure and rethrows it, so fetchGoogleIdCredential still passes the exception to
     * its callback.
     */
    private suspend fun showGoogleSignInBottomSheet(request: GetCredentialRequest): GetCredentialResponse = coroutineScope {
        try {
            credentialManager.getCredential(activity,request)
        } catch (e: Exception) {
            LOG.logMessageWithTag("TAG", "Error > $e");
            throw e;
        }
    }

    fun beginOneTap(currentUser: FirebaseUser?) {
        // Skipped when isAmazonStoreSet is true or when a cancel set the suppression flag. A
        // failure to begin is only logged, and no UI is shown.
        if (!PreferenceConnector.isAmazonStoreSet(activity) && !oneTapSuppressed) {
            oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener { task ->
                    launchOneTapUi(task)
                }
                .addOnFailureListener {e ->
                    logNoSavedCredentials(e)
                }
        }
    }

    //endregion SignIn

    //region SignOut

    fun signOut() {
        // auth is only set in initClients
        if (!this::auth.isInitialized)
            // signOut may be called without initClients, so auth is created here when it is
            // missing.
            auth = FirebaseAuth.getInstance()
        try {
            auth.signOut()
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                googleSignInClient.signOut()
            } else {
                if (!this::credentialManager.isInitialized)
                    credentialManager = CredentialManager.create(activity)
                // clearCredentialState is a suspend call, so it runs in a separate coroutine and
                // signOut returns before the state is cleared.
                GlobalScope.launch{
                    val clearRequest = ClearCredentialStateRequest()
                    credentialManager.clearCredentialState(clearRequest);
                }
            }
        }catch (ex:Exception){
            // Errors thrown on this thread are logged and not rethrown, so the caller cannot tell
            // whether sign-out succeeded.
            ExceptionUtils.logException(ex)
        }

    }

    //endregion SignOut

}
