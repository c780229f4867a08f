package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The home banner's video: plays a video from a URL, looping when asked to.
 */
public class EyebrowsVideoView extends VideoView {

    private boolean looping;

    private MediaPlayer player;

    public EyebrowsVideoView(Context context) {
        super(context);
        setOnPreparedListener(null);
    }

    public EyebrowsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(null);
    }

    public void setDataSource(String source) {
        setVideoURI(Uri.parse(source));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            try {
                player.setLooping(looping);
            } catch (IllegalStateException ignored) {
                // The player was released; the next prepare applies the flag.
            }
        }
    }

    /** The listener hears when the video is ready; the player loops by then as set. */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(mp -> {
            player = mp;
            mp.setLooping(looping);
            if (listener != null) listener.onPrepared(mp);
        });
    }

    public void startPlayback() {
        start();
    }

    public void resumePlayback() {
        if (!isPlaying()) start();
    }
}
