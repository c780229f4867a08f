/*
 * Binds a RecyclerView of story cards, showing a Glide preview image per row and an inline
 * ExoPlayer video only for row 0 when its first entry's type string starts with "video". The
 * adapter keeps one player field, replaced on each such bind. It also keeps a paused flag that
 * pause() and resume() set and the player listener reads. Tapping any card, at most once per 2000
 * ms, sends an analytics event and opens StoryViewActivity with the full list and the tapped
 * index.
 */
package com.app.mazade.ubuy.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.StoryViewActivity
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.StoryData
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.LOG
import com.bumptech.glide.Glide
import com.telsavio.R
import org.json.JSONException
import org.json.JSONObject

class StoryAdapter(
    private val storyData: BaseData<StoryData>,
    val context: Context
) : RecyclerView.Adapter<StoryAdapter.ViewHolder>() {

    /**
     * This is only assigned when position 0 binds with a video item. Rebinding releases it and
     * replaces it with a new instance, and pause() and resume() act on the latest one.
     */
    private var player: ExoPlayer? = null
    /**
     * Set by pause() and cleared by resume(); the listener checks it on every state change so a
     * ready player is not started while paused.
     */
    private var paused: Boolean = false
    /**
     * Shared by all cards, so the debounce applies across rows, not per row.
     */
    private var lastClickTime: Long = 0L

    /**
     * Looks up the four views once per inflated row so later binds reuse them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: CardView = view.findViewById(R.id.story_card)
        val previewImage: ImageView = view.findViewById(R.id.story_img_preview)
        val videoView: PlayerView = view.findViewById(R.id.story_video_preview)
        val multipleStory: RelativeLayout = view.findViewById(R.id.multiple_story)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentList = storyData.o().b()[position]
        // More than one entry shows the multiple-stories marker; both branches set visibility
        // because holders are recycled.
        if (currentList.b().size > 1){
            holder.multipleStory.visibility = View.VISIBLE
        } else {
            holder.multipleStory.visibility = View.GONE
        }

        // Only the first story plays its video inline; the others show a preview image
        if (position == 0 && currentList.b()[0].b() != null && currentList.b()[0].b()!!.startsWith(prefix = "video", ignoreCase = true)){
            val videoView = holder.videoView
            val customMediaSourceFactory = DefaultMediaSourceFactory(context)
            // Releasing first keeps a rebind of row 0 from leaving the earlier player alive, since
            // only the newest is kept in the field.
            player?.release()
            player = ExoPlayer.Builder(holder.itemView.context).s(
                customMediaSourceFactory.r(800L)
            ).i()

            holder.previewImage.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            videoView.player = player
            videoView.useController = false
            videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL

            // The URL comes from the same first entry whose type was checked above.
            val mediaItem = MediaItem.Builder().f(Uri.parse(currentList.b()[0].d().toString())).a()
            player?.p(mediaItem)
            player?.g()
            player?.H()

            // The listener reads the player field, not a captured instance, so after a rebind it
            // acts on the newest player.
            player?.x(object : Player.Listener {
                override fun F(playbackState: Int) {
                    // Runs before the state switch, so the paused case is handled on every state
                    // callback.
                    if (paused){
                        if (player != null && player!!.V()) {
                            player!!.d()
                        }
                    }
                    when (playbackState) {
                        Player.STATE_READY -> {
                            // Playback is ready, start it if it is not already playing
                            videoView.visibility = View.VISIBLE
                            if (player != null && !paused) {
                                if (!player!!.V()) player!!.f()
                            }
                        }
                        Player.STATE_ENDED -> {
                            // Playback has ended
                            player?.Q(0L)
                            player?.f()
                        }
                    }
                }

                override fun R(error: PlaybackException) {
                    LOG.logMessageWithTag("tag-story", "adapter video error > ${error.a()}")
                }
            })

            videoView.setOnFocusChangeListener { _, hasFocus ->
                run {
                    LOG.logMessageWithTag("TAG-story", "hasFocus $hasFocus")
                }
            }
        } else {
            // Rows other than a video row 0 hide the player view and load the row's image with
            // Glide.
            holder.videoView.visibility = View.GONE
            holder.previewImage.visibility = View.VISIBLE
            Glide.u(context).w(storyData.o().b()[position].d())
                .A0(holder.previewImage)
        }

        holder.cardView.setOnClickListener {
            // Example: a tap at 10,000 ms then one at 11,500 ms differ by 1,500, so the second is
            // dropped; a tap at 12,000 ms proceeds and resets the time.
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
                return@setOnClickListener
            } else {
                // set the last clicked time to the current time
                lastClickTime = SystemClock.elapsedRealtime()
            }
            try {
                val jsonObject = JSONObject()
                jsonObject.put("story_name", currentList.e())
                (UbAnalyticsEvent.a(
                    context,
                    "analytics_click_action",
                    "app_stories_open",
                    jsonObject
                ))
            } catch (e: JSONException) {
                // A JSONException is rethrown, ending the handler before the activity starts.
                throw RuntimeException(e)
            }
            val intent = Intent(context, StoryViewActivity::class.java)
            // The activity receives the list size, the tapped position and the list itself.
            intent.putExtra("Size", storyData.o().b().size)
            intent.putExtra("current_index", position)
            intent.putExtra("custom", storyData.o().b())
            context.startActivity(intent)
        }
    }

    /**
     * Does nothing until a video row has been bound, leaving paused unchanged.
     */
    fun pause() {
        if (player != null) {
            LOG.logMessageWithTag("TAg-Story", "adapter pause")
            player!!.d()
            paused = true
        }
    }

    fun resume() {
        if (player != null) {
            LOG.logMessageWithTag("TAg-Story", "adapter resume")
            // Cleared before the player calls so the listener's STATE_READY branch can act again.
            paused = false
            player?.Q(0L)
            player?.g()
            player?.f()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.story_home_view_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count is the length of the same list that onBindViewHolder indexes by position.
        return storyData.o().b().size
    }
}
