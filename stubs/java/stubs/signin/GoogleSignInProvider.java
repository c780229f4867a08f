package stubs.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;

/**
 * Stand-in for Google's sign-in service, which can't be had here: Credential Manager's provider of
 * "Sign in with Google" (on a device, the served credentials-play-services-auth library hands the
 * request to Google Play services). The manifest names it under androidx.credentials.CREDENTIAL_PROVIDER_KEY,
 * where that library names its own. It offers the device's Google accounts (AccountManager, type
 * com.google) in a chooser; the one a person picks comes back as a GoogleIdTokenCredential whose ID
 * token is a plain label naming the account (signed by no one); a dismissed chooser is a cancellation,
 * and a device without a Google account has no credential. It saves no passwords.
 */
public class GoogleSignInProvider implements CredentialProvider {

    public GoogleSignInProvider(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            executor.execute(() -> callback.onError(new NoCredentialException("No Google account on this device")));
            return;
        }
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) names[i] = accounts[i].name;
        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context)
                .setTitle("Choose an account")
                .setItems(names, (dialog, which) -> {
                    GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                            .setId(names[which]).setIdToken("google-id-token:" + names[which]).build();
                    executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                })
                .setOnCancelListener(dialog -> executor.execute(() -> callback.onError(new GetCredentialCancellationException("The account chooser was closed"))))
                .show());
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("This provider saves no passwords")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal, Executor executor,
                                  CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
