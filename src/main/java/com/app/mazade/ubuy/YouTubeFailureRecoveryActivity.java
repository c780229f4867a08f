/*
 * Base for YouTube player screens. A user-recoverable initialization error shows the library's
 * dialog with request code 1; any other error shows a toast. When request 1 returns, the
 * subclass's provider is initialized again with the "you_tube_key" preference, whatever the result
 * code.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.widget.Toast;

import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StringUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.telsavio.R;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, StringUtils.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {

            getPlayerProvider().initialize(PreferenceConnector.getString2(this, "you_tube_key", ""), this);
        }
    }

    /**
     * Subclasses supply the provider that the retry in onActivityResult initializes again.
     */
    public abstract YouTubePlayer.Provider getPlayerProvider();
}
