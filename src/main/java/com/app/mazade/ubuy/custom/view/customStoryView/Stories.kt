/*
 * Full-screen story viewer that plays a list of image and video StoryItems in order, with one
 * segmented progress bar per item, side tap panels for moving between items and a vertical drag to
 * dismiss. setStoriesDetail is the entry point: it stores the list and the parent view, then
 * initProgressBars builds and chains the bars and calls startStory. startStory builds an animator
 * on the current bar and hands off to showImage or playVideo. Image bars are driven by that
 * animator and advance when it ends, while video bars are driven from the ExoPlayer position by
 * scheduleProgressUpdate and advance on STATE_ENDED. currentIndex is 1-based and is shared by the
 * bar tags "storyN" and by list access at currentIndex - 1. Results reach the host through
 * StoriesCallback, and releaseResources must be called to free the player and the shared video
 * cache.
 */
package com.app.mazade.ubuy.custom.view.customStoryView

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView

import com.app.mazade.ubuy.utils.LOG
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.telsavio.R

import java.io.File
import java.util.Calendar

/**
 * ConstraintLayout that inflates stories_view_layout and serves as the touch listener for both
 * side panels; onTouch tells them apart by view id.
 */
class Stories @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0) : ConstraintLayout(context,attrs,defStyleAttr),View.OnTouchListener {

    /**
     * These three colour defaults are replaced by readAttributes during init.
     */
    private var trackColor:Int = ContextCompat.getColor(context,R.color.color_dark_gray)
    private var indicatorColor:Int = ContextCompat.getColor(context,R.color.white)
    private var spinnerColor:Int = ContextCompat.getColor(context,R.color.white)
    private lateinit var loadingViewLayout:ConstraintLayout
    /**
     * Story length in seconds, kept as text and converted by parseDurationMillis; readAttributes
     * supplies "10" when the attribute is absent.
     */
    private lateinit var storyDuration:String
    /**
     * 1-based position of the visible story: bar tag "story$currentIndex", list item currentIndex
     * - 1.
     */
    private var currentIndex:Int = 1
    private lateinit var storiesList:List<StoryItem>
    /**
     * Recreated by every startStory, so it must exist before onTouch, pausePlayback,
     * resumePlayback or any navigation reads it.
     */
    private lateinit var animation: ObjectAnimator
    private lateinit var rightTouchPanel: FrameLayout
    private lateinit var leftTouchPanel: FrameLayout
    private lateinit var textAccountView: TextView
    private lateinit var imageAccountView: ImageFilterView
    private lateinit var imageContentView: ImageView
    private lateinit var videoStoryView: PlayerView
    private lateinit var parentView: View
    private var enterAnimation:Int = 0
    private var exitAnimation:Int = 0
    /**
     * Set to true just before a manual animation.end(), so the onAnimationEnd listener only clears
     * it and does not advance a second time.
     */
    private var navigating = false
    private lateinit var player: ExoPlayer
    /**
     * Kept so that the next playVideo can detach the previous listener before adding its own.
     */
    private var playerListener: Player.Listener? = null
    /**
     * True only when ACTION_DOWN landed inside parentView's hit rect; ACTION_MOVE drags only while
     * this holds.
     */
    private var isTouchInside = false
    private lateinit var storiesListener: StoriesCallback
    /**
     * rawY at ACTION_DOWN; the drag offset is rawY - touchStartY.
     */
    private var touchStartY = 0f
    /**
     * Set on the first move; while true, READY and the one-second retry in playVideo do not start
     * video. It is cleared only when a drag snaps back.
     */
    private var isDragging = false
    /**
     * Timestamp of ACTION_DOWN; ACTION_UP compares against it to tell a tap (under 200 ms) from a
     * hold.
     */
    private var touchDownTime = 0L
    private var previousTouchTime = 0L
    private var lastDownTime = 0L
    private var isDetailSet = false
    private lateinit var view: View
    private lateinit var redirectBtn:TextView
    /**
     * True after setStoriesDetail. The first READY takes the 200 ms delayed path and clears it,
     * onIsPlayingChanged skips progress while it is set, and resumePlayback restarts the story
     * only when it is false.
     */
    private var isPrepared = false
    /**
     * Set by releaseResources; playVideo and the error retry check it so they stop recreating the
     * player.
     */
    private var isDestroyed = false
    private var hasError = false
    private lateinit var loadingView: ProgressBar
    private var storyName = ""
    /**
     * Set when the user steps back past the first story; playVideo and its retry then do nothing.
     */
    private var isFinished = false
    /**
     * Holds the progress length for the current video in ms (player duration capped at 30000), not
     * a position; touch resume reuses it.
     */
    private var playbackPosition:Long = 0
    /**
     * Last player position in ms, written by the progress loop and reset to 0 by
     * onStoriesFinished.
     */
    private var currentPosition:Int = 0

    /**
     * readAttributes must run before initViews so the spinner is tinted with the styled colour.
     */
    init {
        readAttributes(attrs)
        initViews()
    }

    /**
     * Adds one LinearProgressIndicator per story, tagged "story1".."storyN" with ids 1..N, then
     * links them into a row. If a bar with that tag already exists it is only reset to 0, so
     * calling setStoriesDetail again does not duplicate bars.
     */
    private fun initProgressBars(storyList: List<StoryItem>) {
        var index = 1
        for (story in storyList){
            val progressBar = LinearProgressIndicator(context)
            if (findViewWithTag<View>("story${index}") == null){
                progressBar.visibility = VISIBLE
                progressBar.id = index
                progressBar.tag = "story${index}"
                progressBar.trackColor = trackColor
                progressBar.setIndicatorColor(indicatorColor)
                progressBar.progress = 0
                progressBar.trackCornerRadius = 6
                // Width 0 lets the constraint chain split the row evenly among the bars.
                val layoutParams = LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.marginEnd = 5
                layoutParams.marginStart = 5
                loadingViewLayout.addView(progressBar,layoutParams)
            }else{
                val progress: ProgressBar = findViewWithTag("story${index}")
                progress.progress = 0
            }
            index++
        }

        // Chain the progress bars horizontally, last to first
        val constraintSet = ConstraintSet()
        constraintSet.clone(loadingViewLayout)

        // The second loop only counts iterations, walking progessIndex from the list size down to
        // 1.
        var progessIndex = storyList.size

        for (story in storyList){
            val isToAdd = findViewWithTag<ProgressBar>("story${progessIndex}")
            if (isToAdd != null){
                if (storyList.size > 1){

                    // With 3 bars: bar3 has END on parent and START on bar2; bar2 sits between
                    // bar1 and bar3; bar1 has START on parent and END on bar2. These two-way links
                    // form a horizontal chain.
                    if (progessIndex == storyList.size){
                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.END,0,ConstraintSet.END)
                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.TOP,0,ConstraintSet.TOP)
                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.START,getProgressBarId("story${progessIndex - 1}"),ConstraintSet.END)

                    }else if(progessIndex == 1){
                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.TOP,0,ConstraintSet.TOP)
                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.START,0,ConstraintSet.START)
                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.END,getProgressBarId("story${progessIndex + 1}"),ConstraintSet.START)

                    }else {

                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.TOP,0,ConstraintSet.TOP)
                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.START,getProgressBarId("story${progessIndex - 1}"),ConstraintSet.END)
                        constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.END,getProgressBarId("story${progessIndex + 1}"),ConstraintSet.START)
                    }

                }else{
                    // A single bar is pinned to both parent edges and spans the full width.
                    constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.END,0,ConstraintSet.END)
                    constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.TOP,0,ConstraintSet.TOP)
                    constraintSet.connect(getProgressBarId("story${progessIndex}"), ConstraintSet.START,0,ConstraintSet.START)

                }
            }
            progessIndex--
        }
        constraintSet.applyTo(loadingViewLayout)
        // Playback begins as soon as the bars are laid out; there is no separate start call.
        startFirstStory()
    }

    /**
     * Settles a drag on release. The threshold is height / 3.5, so a 1400 px view gives 400 px. A
     * translation of 450 slides parentView to its full height in 500 ms and then calls
     * onDismissed. Any smaller translation animates back to 0 and clears isDragging.
     */
    private fun animateDragEnd(height: Int) {
        val movementThreshold: Double = height / 3.5
        val currentPosition = parentView.translationY
        if (currentPosition > movementThreshold) {
            val endValue = parentView.height.toFloat()
            log("height of parent > ${parentView.height} current position > $currentPosition")
            val animator = ObjectAnimator.ofFloat(parentView, "translationY", currentPosition, endValue)
            animator.addListener(object :  android.animation.Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Dismissal is reported only after the slide-out has finished.
                    storiesListener.onDismissed()

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            animator.duration = 500
            animator.start()
        } else {
            isDragging = false
            val animator = ObjectAnimator.ofFloat(parentView, "translationY", currentPosition, 0f)
            animator.duration = 500
            animator.start()
        }
    }

    /**
     * Reads the StoriesView styleable by position: 0 spinner colour, 1 track colour, 2 indicator
     * colour, 3 duration text. These indices must match the attribute order in that styleable.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        attrs.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.StoriesView)
            trackColor = typedArray.getColor(1, ContextCompat.getColor(context,R.color.dark_gray))
            indicatorColor = typedArray.getColor(2,ContextCompat.getColor(context,R.color.app_color))
            storyDuration = typedArray.getString(3) ?: "10"
            spinnerColor =  typedArray.getColor(0, ContextCompat.getColor(context,R.color.white))
            typedArray.recycle()
        }
    }

    /**
     * Used for the last story so its bar shows as full before finishing; a missing tag is ignored.
     */
    private fun completeProgressBar(currentIndex: Int) {
        val currentTag =  findViewWithTag<ProgressBar>("story${currentIndex}")
        currentTag?.let { it.progress = 100 }
    }

    /**
     * The layout is inflated without attaching and then added explicitly. The host is used as the
     * callback only if the context implements StoriesCallback, and only onStoriesFinished checks
     * whether it was set.
     */
    private fun initViews() {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.stories_view_layout, this, false)
        addView(view)
        val activity = context
        if (activity is StoriesCallback){
            storiesListener = activity
        }
        loadingViewLayout = findViewById(R.id.progressBarContainer)
        leftTouchPanel = findViewById(R.id.leftTouchPanel)
        rightTouchPanel = findViewById(R.id.rightTouchPanel)
        textAccountView = findViewById(R.id.accountProfileName)
        imageAccountView = findViewById(R.id.accountProfileImg)
        imageContentView = findViewById(R.id.contentImageView)
        videoStoryView = findViewById(R.id.contentVideoView)
        loadingView = findViewById(R.id.androidStoriesLoadingView)
        redirectBtn = findViewById(R.id.btn_redirect)

        leftTouchPanel.setOnTouchListener(this)
        rightTouchPanel.setOnTouchListener(this)
        loadingView.indeterminateTintList = ColorStateList.valueOf(spinnerColor)
        // Created last so that a player exists before any story can start.
        createPlayer()
    }
    /**
     * Replaces the player field with a new instance. Small buffers (100 ms before start or resume)
     * let short clips begin quickly, and extension renderers are preferred. Every release
     * elsewhere is followed by this call.
     */
    private fun createPlayer() {
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                200,  // Minimum buffer duration (ms)
                3000, // Maximum buffer duration (ms)
                100, // Buffer required to start playback (ms)
                100   // Buffer required to resume after a rebuffer (ms)
            )
            .build()
        val renderersFactory = DefaultRenderersFactory(context)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
        player = ExoPlayer.Builder(context,renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(context)
                .setLiveTargetOffsetMs(500))
            .setLoadControl(loadControl)
            .build()
    }

    /**
     * Marks the error and logs it. A renderer DecoderInitializationException that has a message
     * returns without retrying. Every other error retries after 1 s by releasing the player,
     * building a new one unless destroyed, and calling playVideo again, which itself returns when
     * isDestroyed is set.
     */
    private fun handlePlaybackError(error: PlaybackException, story: StoryItem) {
        hasError = true
        LOG.logMessageWithTag("TAG-story","error> $error ")
        when (error) {
            is ExoPlaybackException -> {
                when (error.type) {
                    ExoPlaybackException.TYPE_RENDERER -> {
                        when (val cause = error.rendererException) {
                            is MediaCodecRenderer.DecoderInitializationException -> {
                                if (cause.message != null) {
                                    log("Hardware decoder failed: ${cause.message}")
                                    return
                                } else {
                                    log("No suitable decoder found")
                                }
                            }
                        }
                    }
                }
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({
            player.release()
            if (!isDestroyed) createPlayer()
            playVideo(story)
        },1000)
    }

    /**
     * Ignored while the loading spinner shows. At index 3 it zeroes bars 3 and 2 and replays story
     * 2 from the start. At index 1 it marks the set finished and calls onComplete.
     */
    private fun goToPreviousStory() {
        if (loadingView.visibility == VISIBLE) return
        navigating = true
        // Because navigating was set just before, end() delivers onAnimationEnd, which only clears
        // the flag.
        animation.end()
        // A playing video is stopped by swapping in a fresh player, so the next story starts from
        // a clean instance.
        if (videoStoryView.visibility == VISIBLE) {
            if (player.isPlaying) {
                player.pause()
                player.release()
                createPlayer()
            }
        }
        resetProgressBars(currentIndex)

        if (currentIndex > 1) {
            // startStory follows and builds a new animator for the lowered index.
            currentIndex--
            startStory()

        } else {
            isFinished = true
            storiesListener.onComplete()
        }
    }

    /**
     * Clears the current bar and the one before it, because the previous story is replayed from 0;
     * for index 1 the "story0" lookup finds nothing and is skipped.
     */
    private fun resetProgressBars(currentIndex: Int) {
        val currentTag =  findViewWithTag<ProgressBar>("story${currentIndex}")
        val previousTag =  findViewWithTag<ProgressBar>("story${currentIndex - 1}")
        currentTag?.let { it.progress = 0 }
        previousTag?.let { it.progress = 0 }
    }

    /**
     * Ignored while the spinner shows. On the last story it fills that bar and finishes. Otherwise
     * it ends the current animator without auto-advance and starts the next index.
     */
    private fun goToNextStory() {

        if (loadingView.visibility == VISIBLE) return
        if (videoStoryView.visibility == VISIBLE) {
            if (player.isPlaying) {
                player.pause()
                player.release()
                createPlayer()
            }
        }
        if (currentIndex == storiesList.size) {
            // Execute action for the last position
            completeProgressBar(currentIndex)
            onStoriesFinished()
            return
        }
        navigating = true
        animation.end()
        if (currentIndex < storiesList.size ) {
            currentIndex++
            startStory()
        }
    }

    /**
     * Builds a 0 to 100 animator on the current bar with the duration from storyDuration
     * (showImage resets it to 5000 ms), then shows the account info and dispatches on urlType.
     * "image" goes to showImage and "video" to playVideo; any other type calls onNext. Only
     * showImage starts this animator, so for videos the bar is driven by scheduleProgressUpdate.
     */
    private fun startStory() {
        val progressBar = findViewWithTag<ProgressBar>("story${currentIndex}")
        redirectBtn.visibility = GONE
        animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100).apply {
            duration = parseDurationMillis(storyDuration)
            interpolator = LinearInterpolator()
        }

        animation.addListener(object : android.animation.Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if(currentIndex - 1 <=  storiesList.size) {
                    // Manual navigation already chose the next index, so the end event only clears
                    // the flag. A natural end advances, or finishes after the last story.
                    if (navigating){
                        navigating = false
                    }else{
                        if (currentIndex < storiesList.size ) {
                            currentIndex++
                            startStory()
                        }else{
                            onStoriesFinished()
                        }
                    }

                }else{
                    onStoriesFinished()
                }
            }

            // A cancelled animator leaves its bar shown as full.
            override fun onAnimationCancel(animation: Animator) {
                progressBar.progress = 100
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        val type = storiesList[currentIndex - 1].urlType
        log("type > $type")
        loadAccountInfo(storiesList[currentIndex - 1])
        val activity = context
        // After the activity is destroyed, no media is loaded.
        if (activity is Activity && activity.isDestroyed) {
            log("activity destroyed")
            return
        }
        log("current index > $currentIndex url > ${storiesList[currentIndex - 1].url}")
        if (type == "image") {
            showImage(storiesList[currentIndex - 1])
        }else if (type == "video") {
            playVideo(storiesList[currentIndex - 1])
        } else {
            storiesListener.onNext()
        }
    }

    /**
     * Empty avatar or name strings hide the matching view. The avatar is loaded with disk caching
     * off and memory caching on.
     */
    private fun loadAccountInfo(storyItem: StoryItem) {
        val activity = context
        if (activity is Activity && activity.isDestroyed) {
            return
        }

        if (storyItem.accountImg == "") {
            imageAccountView.visibility = GONE
        } else {
            imageAccountView.visibility = VISIBLE
            Glide.with(context)
                .load(storyItem.accountImg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .centerCrop()
                .into(imageAccountView)
        }

        if (storyItem.accountName == "") {
            textAccountView.visibility = GONE
        } else {
            textAccountView.visibility = VISIBLE
            textAccountView.text = storyItem.accountName
        }
    }

    /**
     * Hides video and fixes the image duration at 5000 ms. The animator starts only when Glide
     * reports ready or failed, so the bar does not move while the image is loading. The previous
     * drawable is the placeholder, so the old image stays until the new one arrives.
     */
    private fun showImage(storyItem: StoryItem) {
        videoStoryView.visibility = GONE
        imageContentView.visibility = visibility
        animation.duration = 5000
        Glide.with(this)
            .load(storyItem.url)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false)
            .centerCrop()
            .placeholder(imageContentView.drawable)
            .listener(object :RequestListener<Drawable>{
                // Returning false lets Glide go on updating the target. On failure the spinner is
                // hidden and the animation is started, so the story still advances.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    loadingView.visibility = GONE
                    animation.start()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    loadingView.visibility = GONE
                    animation.start()
                    // The redirect button appears only after a successful load.
                    showRedirectButton(storyItem)
                    return false
                }

            })
            .into(imageContentView)
    }

    /**
     * Tells the host to move on (only if it is a StoriesCallback), releases the player and hides
     * the redirect button.
     */
    private fun onStoriesFinished() {
        if (::storiesListener.isInitialized) {
            storiesListener.onNext()
        }
        player.release()
        currentPosition = 0
        redirectBtn.visibility = GONE
    }

    /**
     * Loads a video story through the shared disk cache with HTTP as upstream. It prepares without
     * autoplay, shows the placeholder image meanwhile, and lets the READY handler reveal and play
     * the video. initialIndex records which story this call belongs to, so its ENDED handler and
     * retry do nothing after the user has moved on.
     */
    private fun playVideo(storyItem: StoryItem) {
        if (isDestroyed) { return }
        if (isFinished) { return }
        val initialIndex = currentIndex
        // Non-null type: the bar for currentIndex must already exist.
        val progress : ProgressBar = findViewWithTag("story${currentIndex}")
        progress.progress = 0
        videoStoryView.player = player
        videoStoryView.useController = false
        val cache = VideoCache.getCache(context)
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
        val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(storyItem.url)))
        player.setMediaSource(mediaSource)
        // Left off so that READY can decide when to start, for example not during a drag.
        player.playWhenReady = false
        player.prepare()

        if (imageContentView.visibility != VISIBLE){
            Glide.with(context)
                .load(context.resources.getDrawable(R.drawable.story_placeholder, null))
                .centerCrop().into(imageContentView)
        }

        videoStoryView.visibility = GONE
        imageContentView.visibility = VISIBLE
        // Only one listener stays attached: the previous story's listener is removed from the
        // current player first.
        playerListener?.let { player.removeListener(it) }
        val listener = object : Player.Listener {

            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    // The first video after setStoriesDetail is paused and shown 200 ms later;
                    // later videos show at once. Both paths skip while dragging. isPrepared is
                    // cleared before play(), so onIsPlayingChanged then starts the progress loop.
                    Player.STATE_READY -> {
                        log("Playback_State: Ready State")
                        showRedirectButton(storyItem)
                        if (isPrepared){
                            player.pause()
                            // Delay showing video until it's actually ready
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                isPrepared = false
                                if (!player.isPlaying && !isDragging) {
                                    loadingView.visibility = GONE
                                    imageContentView.visibility = GONE
                                    videoStoryView.visibility = VISIBLE
                                    player.play() }
                            }, 200L)
                        }else {
                            if (!player.isPlaying && !isDragging) {
                                loadingView.visibility = GONE
                                imageContentView.visibility = GONE
                                videoStoryView.visibility = VISIBLE
                                player.play()
                            }
                       }
                    }
                    Player.STATE_BUFFERING -> {
                        log("Playback_state : Buffer state")
                    }
                    Player.STATE_ENDED -> {
                        // A late ENDED from a story the user already left does not skip a second
                        // story.
                        if (initialIndex == currentIndex) {
                            log("Playback_State: Ended state")
                            goToNextStory()
                        }

                    }
                    // Idle shows the spinner and, if nothing is playing, rebuilds the player and
                    // reloads the same story.
                    Player.STATE_IDLE ->  {
                        log("Playback_State: Idle state")
                        loadingView.visibility = VISIBLE
                        if (!player.isPlaying) {
                            player.release()
                            createPlayer()
                            playVideo(storyItem) }
                    }
                    else -> {
                        log("Playback_State code: $playbackState")

                    }
                }
            }

            // When playback starts, this reveals the video and starts the progress loop. A 45 s
            // clip uses 30000 ms, so at 12 s the bar reads 40. Past 30 s the value exceeds 100 and
            // ProgressBar clamps it to its max.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying && !isPrepared) {
                    loadingView.visibility = GONE
                    imageContentView.visibility = GONE
                    videoStoryView.visibility = VISIBLE
                    playbackPosition = player.duration
                    // Progress is capped at 30 seconds
                    if (playbackPosition > 30_000L) {
                        playbackPosition = 30_000L
                    }
                    scheduleProgressUpdate(player,playbackPosition)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                handlePlaybackError(error, storyItem)
            }
        }
        playerListener = listener
        player.addListener(listener)

        // Retry when playback has not started after a second
        Handler(Looper.getMainLooper()).postDelayed({
            // Each playVideo posts its own check, so this repeats every second until the video
            // plays, the story changes, the set finishes or a drag begins.
            if (!player.isPlaying && initialIndex == currentIndex && !isFinished && !isDragging) {
                log("loading again")
                loadingView.visibility = VISIBLE
                player.release()
                createPlayer()
                playVideo(storyItem)
            }

        }, 1000)
    }

    private fun log(message: String){
        // Only logs for test version names
        if ("10.5.5".contains("-test")){
            LOG.logMessageWithTag("TAG-Story",message)
        }
    }

    /**
     * Starts at whatever currentIndex holds; setStoriesDetail sets it to 1 beforehand.
     */
    private fun startFirstStory() {
        startStory()

    }

    /**
     * Public entry point. It resets currentIndex to 1, isPrepared to true and isFinished to false,
     * and stores parentView for dragging. If the activity is destroyed it returns after that state
     * is set; otherwise it shows the spinner and placeholder and builds the bars, which starts the
     * first story synchronously. animationType 1 selects the right-in, left-out pair and any other
     * value the mirrored pair.
     */
    fun setStoriesDetail(
        storiesList: List<StoryItem>,
        parentView: View,
        storyName: String,
        animationType: Int,
    ) {
        this.storiesList = storiesList
        this.parentView = parentView
        this.storyName = storyName
        currentIndex = 1
        isDetailSet = true
        isPrepared = true
        isFinished = false
        val activity = context
        if (activity is Activity && activity.isDestroyed) {
            log("activity destroyed")
            return
        }

        loadingView.visibility = VISIBLE
        Glide.with(context)
            .load(context.resources.getDrawable(R.drawable.story_placeholder, null))
            .centerCrop().into(imageContentView)
        initProgressBars(storiesList)


        if (animationType == 1){
             enterAnimation = R.anim.fab_slide_in_from_right
             exitAnimation = R.anim.fab_slide_out_to_left

        }else{
             enterAnimation = R.anim.fab_slide_in_from_left
             exitAnimation = R.anim.fab_slide_out_to_right

        }
    }

    /**
     * An empty redirectUrl hides the button; otherwise it fades in over 500 ms. The click listener
     * is set in both cases and reports storyName with that item's redirectUrl.
     */
    private fun showRedirectButton(storyItem: StoryItem) {

         if (storyItem.redirectUrl == "") {
            redirectBtn.visibility = GONE
        } else {
            redirectBtn.visibility = VISIBLE
             // Apply animation
             val fadeInAnimation: Animation =
                 AnimationUtils.loadAnimation(context, R.anim.fade_in_splash)
             fadeInAnimation.duration = 500
             redirectBtn.startAnimation(fadeInAnimation)
         }
        redirectBtn.setOnClickListener {
            storiesListener.onStoryAction(storyName,storyItem.redirectUrl)
        }
    }

    /**
     * Holds one process-wide SimpleCache of 100 MB with LRU eviction in cacheDir/media.
     * SimpleCache allows only one instance per directory at a time, so every Stories view shares
     * this one. releaseCache drops it, and the next getCache builds a fresh one.
     */
    object VideoCache {
        private var cache: SimpleCache? = null

        @Synchronized
        fun getCache(context: Context): SimpleCache {
            if (cache == null) {
                val cacheSize = 100 * 1024 * 1024L // 100 MB
                val cacheDirectory = File(context.cacheDir, "media")
                val evictor = LeastRecentlyUsedCacheEvictor(cacheSize)
                cache = SimpleCache(cacheDirectory, evictor)
            }
            return cache!!
        }

        @Synchronized
        fun releaseCache() {
            cache?.release()
            cache = null
        }
    }

    /**
     * Always consumes the event. DOWN pauses the animator and video and records the time and start
     * Y. MOVE drags parentView when the press began inside it. UP treats a press under 200 ms as a
     * tap on the left or right panel (down at 1000, up at 1150 is a tap); a longer press resumes
     * playback. UP then always runs animateDragEnd.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let {
            log("touch action > ${event.action}")
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownTime = Calendar.getInstance().timeInMillis
                    lastDownTime = Calendar.getInstance().timeInMillis
                    // The progress row is hidden while a finger is down and shown again on UP or
                    // CANCEL.
                    loadingViewLayout.visibility = GONE
                    // Pause the progress when user touches the screen
                    if (animation.isRunning) {
                        animation.pause()
                    }
                    if (videoStoryView.visibility == VISIBLE) {
                        if (player.isPlaying) {
                            player.pause()
                        }
                    }
                    val touchArea = Rect()

                    parentView.getHitRect(touchArea)
                    if (touchArea.contains(event.x.toInt(), event.y.toInt())) {
                        isTouchInside = true
                    }
                    touchStartY = event.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    if (isTouchInside) {
                        val currentPosition = parentView.y
                        // Dragging applies only while the parent has not moved above its top edge.
                        if ( currentPosition >= 0){
                            val newTranslationY = event.rawY - touchStartY
                            if (!isDragging) {
                                isDragging = true
                            }
                            parentView.animate()
                                .translationY(newTranslationY)
                                .setDuration(0)
                                .setInterpolator(LinearInterpolator())
                                .start()
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    val currentTime = Calendar.getInstance().timeInMillis
                    val timeDifference = currentTime - touchDownTime
                    loadingViewLayout.visibility = VISIBLE
                    if (timeDifference < 200) {
                        // Check which panel was touched and switch to the corresponding story
                        v?.let { touchedView ->
                            if (touchedView.id == R.id.leftTouchPanel) {
                                goToPreviousStory()
                            } else if (touchedView.id == R.id.rightTouchPanel) {
                                goToNextStory()
                            }
                        }
                    } else {
                        if (animation.isPaused) {
                            animation.resume()
                        }
                        if (videoStoryView.visibility == VISIBLE) {
                            if (!player.isPlaying) { player.play()
                                // The progress loop stops whenever the player is not playing, so
                                // it must be rescheduled after resuming.
                                scheduleProgressUpdate(player,playbackPosition) }
                        }
                    }
                    previousTouchTime = touchDownTime
                    isTouchInside = false
                    animateDragEnd(parentView.height)
                    touchStartY = 0f
                }

                // Resumes playback like a long press but neither navigates nor settles a drag.
                MotionEvent.ACTION_CANCEL -> {
                    loadingViewLayout.visibility = VISIBLE
                    if (animation.isPaused) {
                        animation.resume()
                    }
                    if (videoStoryView.visibility == VISIBLE) {
                        if (!player.isPlaying) { player.play()
                            scheduleProgressUpdate(player,playbackPosition) }
                    }
                    previousTouchTime = touchDownTime
                    isTouchInside = false
                    touchStartY = 0f
                }
            }
        }
        return true
    }
    /**
     * For the host to call when the screen leaves the foreground; pauses video and the image
     * animator if they are running.
     */
    fun pausePlayback() {
        log("Paused")
        if (player.isPlaying) {
            player.pause()
        }
        if (animation.isRunning)
        animation.pause()
    }
    /**
     * Restarts play and resumes a paused animator. If the animator is not paused and isPrepared is
     * false, the current story is restarted from scratch through startStory.
     */
    fun resumePlayback() {
        log("Resume")
        if (!player.isPlaying) {
            player.play() }

        if (animation.isPaused) {
            animation.resume()
        } else {
            if (!isPrepared) {
                startStory()
            }
        }
    }

    /**
     * Posting with 0 delay re-queues this on every main-loop turn while the player check holds. It
     * computes currentPosition * 100 / duration, so 12000 * 100 / 30000 = 40. A duration of 0 throws
     * ArithmeticException on the Long division, which is caught and ends the loop. The bar is
     * captured when this is scheduled.
     */
    private fun scheduleProgressUpdate(player: Player, duration: Long) {
        val bar = findViewWithTag<ProgressBar>("story${currentIndex}")
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                // The position is stored even on the final pass, where the player has stopped and
                // the loop ends.
                currentPosition = player.currentPosition.toInt()
                if (player.isPlaying) {
                    bar.progress = ((player.currentPosition * 100) / duration).toInt()
                    scheduleProgressUpdate(player,duration)
                }
            } catch (e: Exception) {
                log("${e.message}")
            }
        }, 0)
    }

    /**
     * findViewWithTag must find the bar; a missing tag fails on reading .id.
     */
    private fun getProgressBarId(currentTag: String): Int {
        return  findViewWithTag<ProgressBar>(currentTag).id
    }

    /**
     * Converts whole seconds to ms: "10" gives 10000.
     */
    private fun parseDurationMillis(durationStr: String): Long {
        val durationSeconds = durationStr.toLongOrNull() ?: 3L // Default to 3 seconds if parsing fails
        return durationSeconds * 1000 // Convert seconds to milliseconds
    }

    /**
     * navigating is set so that ending the animator does not advance. The player and the shared
     * VideoCache are released, which affects every Stories view, and isDestroyed stops pending
     * retries from rebuilding the player.
     */
    fun releaseResources() {
        log("Destroy")
        navigating = true
        animation.end()
        player.release()
        VideoCache.releaseCache()
        isDestroyed = true
    }

}
