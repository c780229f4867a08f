/*
 * Callable whose call returns the result of FacebookSdk.e(null). The constructor's
 * InitializeCallback argument is not stored.
 */
package app.facebook.auth;

import com.facebook.FacebookSdk;

import java.util.concurrent.Callable;

public final class InitializeCallable implements Callable {
    public InitializeCallable(FacebookSdk.InitializeCallback initializeCallback) {
    }

    @Override
    public final Object call() {
        return FacebookSdk.e(null);
    }
}
