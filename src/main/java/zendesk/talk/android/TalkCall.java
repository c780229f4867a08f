package zendesk.talk.android;

/**
 * Handle for a call: audio output, mute and hang-up.
 */
public interface TalkCall {

    void setAudioOutput(AudioOutput output);

    AudioOutput getAudioOutput();

    void setMuted(boolean muted);

    void disconnect();

    boolean isMuted();
}
