/*
 * Plays a single YouTube video passed in the "url" extra, which cueVideo treats as a video id.
 * onCreate initializes the player view with the key saved in preferences and passes this activity
 * to receive the result. getPlayerProvider returns the same view to the failure-recovery base
 * class.
 */
package com.app.mazade.ubuy;

import android.os.Bundle;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.telsavio.R;

public class PlayerControlsDemoActivity extends YouTubeFailureRecoveryActivity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.playerview_demo);

		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		try {
			// An exception during initialization is logged, and the screen stays open without a
			// player.
			youTubeView.initialize(PreferenceConnector.getString2(this, "you_tube_key", ""),
					this);
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its earlier video, so cueing and playing again is skipped.
		if (!wasRestored) {
			player.cueVideo(getIntent().getStringExtra("url"));
			player.play();
		}
	}

	@Override
	public YouTubePlayer.Provider getPlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}
}
