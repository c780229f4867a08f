/*
 * Two-call contract: requestFocus takes audio focus and abandonFocus gives it up.
 */
package zendesk.talk.android.internal.call.audio;

/**
 * Manages audio focus
 */
public interface AudioFocusManager {
    void requestFocus();
    void abandonFocus();
}
