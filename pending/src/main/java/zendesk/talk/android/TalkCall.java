package zendesk.talk.android;

/**
 * Handle for a call. Only disconnect has a descriptive name.
 */
public interface TalkCall {

    void a(AudioOutput output);

    AudioOutput b();

    void c(boolean value);

    void disconnect();

    boolean e();
}
