/*
 * Pair holding a Firebase token-change listener together with an executor service; both fields are
 * final and set only by the constructor.
 */
package app.token;

import com.google.firebase.database.core.TokenProvider;

import java.util.concurrent.ExecutorService;

public final class TokenListenerHolder {
    public final ExecutorService executor;
    public final TokenProvider.TokenChangeListener listener;
    public TokenListenerHolder(final ExecutorService executor, final TokenProvider.TokenChangeListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
