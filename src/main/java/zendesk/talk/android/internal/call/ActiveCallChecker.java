package zendesk.talk.android.internal.call;

/**
 * Helps in checking if a call is active or not
 */
public final class ActiveCallChecker {
    /**
     * Volatile so a flag set on one thread is seen by readers on others.
     */
    public volatile boolean active = false;
    public final boolean isActive() {
        return active;
    }
    public final void setActive(boolean active) {
        this.active = active;
    }
}
