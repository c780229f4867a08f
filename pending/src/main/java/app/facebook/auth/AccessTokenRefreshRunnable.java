/*
 * Runnable that calls AccessTokenManager.c with the stored manager and a null second argument when
 * run. The constructor's callback argument is not stored.
 */
package app.facebook.auth;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;

public final class AccessTokenRefreshRunnable implements Runnable {
    public final AccessTokenManager tokenManager;

    public AccessTokenRefreshRunnable(AccessTokenManager tokenManager, AccessToken.AccessTokenRefreshCallback callback) {
        this.tokenManager = tokenManager;
    }

    @Override
    public final void run() {
        AccessTokenManager.c(this.tokenManager, null);
    }
}
