/*
 * Hosts a web page of product reviews and a bottom sheet form in which the user rates a product,
 * enters a nickname, summary and review text, attaches up to five photos or videos, and posts the
 * review through the view model. setupContent inflates the binding and calls setupReviewSheet,
 * which binds the sheet's views, wires the validation listeners and loads the review page URL into
 * the WebView. Picked or captured media goes through handleMediaSelection, which checks MIME type
 * and per-type limits, compresses on the IO dispatcher and appends the result to selectedMedia.
 * updateMediaViews rebuilds the grid from that list, and submitReview posts the form fields with
 * the list and collects the response in postReviewJob.
 */
package com.telsavio.webviewscreen.productreview

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.comman.data.LoadWebViewData
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.FileUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.utils.UrlConfig
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.model.reviewdata.MediaType
import com.telsavio.api.model.reviewdata.RatingData
import com.telsavio.api.model.reviewdata.ReviewMediaItem
import com.telsavio.databinding.WebViewProductReviewBinding
import com.telsavio.util.CustomRatingBar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import ubuy.mazade.app.com.scandis.PreferenceHelper

/**
 * The intent extras product_id, title and image are read in onCreate before super.onCreate, and
 * the camera target URI survives recreation through the saved instance state.
 */
@AndroidEntryPoint
class ProductReviewWebView : Hilt_ProductReviewWebView<WebViewProductReviewBinding>() {

    /**
     * Source of truth for attached media, in the order added: handleMediaSelection appends to it,
     * the remove button deletes from it, and submitReview passes it to postReview.
     */
    private val selectedMedia = mutableListOf<ReviewMediaItem>()
    /**
     * Display list for the grid, rebuilt from selectedMedia by updateMediaViews on every change,
     * so edit selectedMedia rather than this list.
     */
    private val mediaItems = mutableListOf<RecyclerViewReviewItem>()

    private lateinit var recyclerView: RecyclerView
    private lateinit var addVideoImageButton: LinearLayout
    lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var sheetView: View
    lateinit var reviewEditText: EditText
    lateinit var summaryEditText: EditText
    private lateinit var nickNameEditText: EditText
    private lateinit var scrollView: NestedScrollView
    private lateinit var ratingView: CustomRatingBar
    var ratingData: RatingData? = null
    var postReviewJob: Job? = null
    private lateinit var previewAdapter: GenericAdapter<RecyclerViewReviewItem>
    /**
     * Registered in onCreate after super.onCreate, and it must be set before launchCamera first
     * runs.
     */
    private lateinit var takePictureLauncher: ActivityResultLauncher<Uri>
    /**
     * Content URI of the file the camera writes into; set by launchCamera, saved in
     * onSaveInstanceState and restored in onCreate so the capture result can still find the file
     * after the activity is recreated.
     */
    private var photoUri: Uri? = null
    /**
     * Set after a denial for which no rationale is to be shown; the next denial then opens the
     * settings dialog instead of silently failing again.
     */
    private var permissionDenied = false
    private lateinit var productId: String
    private lateinit var productTitle: String
    private lateinit var imageUrl: String
    private lateinit var summaryError: TextView
    private lateinit var cancelButton: TextView
    lateinit var context: Context
    private lateinit var nickNameLabel: TextView
    lateinit var reviewWebView: WebView
    private lateinit var reviewTextCount: TextView
    private lateinit var videoImageHeading: TextView
    private lateinit var submitButton: TextView
    private lateinit var shareUrl: TextView
    lateinit var reviewRatingView: LinearLayout
    /**
     * Created with this activity at field initialization; setupReviewSheet uses it to load the
     * review page into reviewWebView.
     */
    private var webViewLoader = LoadWebViewData(null, this, null)

    /**
     * Overall cap on attachments; with the per-type caps of three images and two videos in
     * handleMediaSelection, both maxima together exactly fill five slots.
     */
    private val maxMediaCount = 5
    private var cameraPermission = Manifest.permission.CAMERA

    /**
     * A null URI means the picker was closed without a choice, and nothing happens.
     * handleMediaSelection suspends, so it runs in lifecycleScope and is cancelled if the activity
     * is destroyed.
     */
    private val pickMediaLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        uri?.let {
            lifecycleScope.launch {
                handleMediaSelection(it)
            }
        }
    }

    // MIME types for validation
    private val imageMimeTypes = setOf("image/jpeg", "image/jpg", "image/png", "image/webp")
    /**
     * Only these exact MIME strings are accepted; any other video type, such as video/3gpp, is
     * rejected with an unsupported format message.
     */
    private val videoMimeTypes = setOf(
        "video/x-flv", "video/mp4", "video/x-ms-wmv",
        "video/x-msvideo", "video/quicktime", "video/webm"
    )

    /**
     * Result of the camera permission request started from handleMediaPickerChoice; a grant,
     * including one the user had already given, goes straight to launchCamera.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                launchCamera()
            } else {
                // Permission denied
                if (permissionDenied) {
                    // If "Don't ask again" is checked, open app settings
                    showPermissionSettingsDialog()
                } else {
                    // A false result right after a denial usually means further requests won't
                    // show a prompt, so the flag is set and the following denial goes to
                    // showPermissionSettingsDialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            cameraPermission
                        )
                    ) {
                        permissionDenied = true
                    }
                }
            }
        }


    /**
     * The binding is inflated and set as content before setupReviewSheet, which reads writeReview,
     * reviewWebview and webProgress from it.
     */
    override fun setupContent() {
        binding = WebViewProductReviewBinding.inflate(layoutInflater)
        setContentView(getBinding().root)
        // Kept as a field because the listeners, compression helpers and bindMediaItem read it; it
        // must be assigned before setupReviewSheet runs.
        context = this
        setupDrawerAndToolbar(
            getBinding(),
            false,
            false,
            true,
            true,
            "",
            0
        )
        setupReviewSheet()
    }

    private fun setupMediaRecyclerView() {
        // Three columns, so four cells, for example three media plus the add cell, fill two rows.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.visibility = View.VISIBLE

        // The adapter holds mediaItems and binds each cell through bindMediaItem.
        previewAdapter = GenericAdapter<RecyclerViewReviewItem>(
            mediaItems,
            R.layout.item_media,
            0,
            ::bindMediaItem
        )
        recyclerView.adapter = previewAdapter
        // Sets the first state, so an empty selection hides the grid and shows
        // addVideoImageButton.
        updateMediaViews()
    }

    /**
     * Rebuilds the whole grid state from selectedMedia; every add and remove goes through here.
     */
    private fun updateMediaViews() {
        if (selectedMedia.isEmpty()) {
            recyclerView.visibility = View.GONE
            addVideoImageButton.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            addVideoImageButton.visibility = View.GONE
        }

        // Rebuilt from scratch rather than patched, so its order always matches selectedMedia.
        mediaItems.clear()
        selectedMedia.forEach {
            mediaItems.add(
                RecyclerViewReviewItem.MediaItem(it)
            )
        }

        // The add cell goes last only while below the cap: two items give three cells, five items
        // give five cells and no add cell.
        if (selectedMedia.size < maxMediaCount) {
            mediaItems.add(RecyclerViewReviewItem.AddButtonItem)
        }

        // The guard lets this run before setupMediaRecyclerView has created the adapter.
        if (::previewAdapter.isInitialized) {
            previewAdapter.replaceItems(mediaItems)
        }
        if (::addVideoImageButton.isInitialized) {
            addVideoImageButton.visibility = if (selectedMedia.isNotEmpty()) View.GONE else View.VISIBLE
        }

        // From the third item on, the sheet scrolls to the bottom so the newest cell stays in
        // view; post defers the scroll until after layout so the measured heights include the new
        // row.
        if (::scrollView.isInitialized && selectedMedia.isNotEmpty() && selectedMedia.size > 2) {
            scrollView.post {
                scrollToBottom()
            }
        }
    }

    /**
     * Binds one grid cell. Cells are recycled between items, so each branch resets size,
     * background, icons and click listener rather than relying on what an earlier item left
     * behind.
     */
    private fun bindMediaItem(
        view: View,
        currentDisplayItem: RecyclerViewReviewItem,
        position: Int
    ) {
        val previewImage = view.findViewById<ImageView>(R.id.mediaPreview)
        val removeBtn = view.findViewById<ImageView>(R.id.removeBtn)
        val playIcon = view.findViewById<ImageView>(R.id.playIcon)
        when (currentDisplayItem) {
            is RecyclerViewReviewItem.MediaItem -> {
                val item = currentDisplayItem.item
                // Show preview
                removeBtn.visibility = View.VISIBLE
                playIcon.visibility = if(item.type == MediaType.VIDEO) View.VISIBLE else View.GONE
                // Clears the dotted border that a recycled add cell may have left on this view.
                previewImage.setBackgroundResource(0)
                // Both sides use _80sdp, giving a square preview with no margins.
                val previewSize = context.resources.getDimensionPixelSize(R.dimen._80sdp)
                val layoutParams = FrameLayout.LayoutParams(
                    previewSize,
                    context.resources.getDimensionPixelSize(R.dimen._80sdp)
                ).apply {
                    setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.dp_0),
                        context.resources.getDimensionPixelSize(R.dimen.dp_0),
                        context.resources.getDimensionPixelSize(R.dimen.dp_0),
                        context.resources.getDimensionPixelSize(R.dimen.dp_0)
                    )
                    gravity = Gravity.CENTER_VERTICAL
                }
                previewImage.layoutParams = layoutParams
                // Memory and disk caching are off, so each bind reads the compressed file again;
                // for a video Glide decodes a frame from the URI.
                val glideOptions =
                    Glide.with(this).load(item.mediaUri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                if (item.type == MediaType.IMAGE) {
                    glideOptions.into(previewImage)
                } else {
                    // thumbnail(0.1f) first shows a copy at a tenth of the size while the full
                    // frame loads.
                    glideOptions.thumbnail(0.1f).into(previewImage)
                }

                // Remove button logic
                removeBtn.setOnClickListener {
                    // Removes the first item equal to this one, then rebuilds the grid so the add
                    // cell comes back once the count drops below five.
                    selectedMedia.remove(item)
                    updateMediaViews()
                }
                // Clicking on thumbnail should not trigger add
                view.setOnClickListener(null)

            }
            is RecyclerViewReviewItem.AddButtonItem -> {
                // Show add button
                removeBtn.visibility = View.GONE
                playIcon.visibility = View.GONE
                // Add cell: wrap-content size with _10sdp margins and the system add icon on a
                // dotted border.
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,  // width
                    ViewGroup.LayoutParams.WRAP_CONTENT   // height
                )
                val margin = context.resources.getDimensionPixelSize(R.dimen._10sdp)
                layoutParams.setMargins(margin, margin, margin, margin)
                previewImage.layoutParams = layoutParams
                previewImage.setImageResource(android.R.drawable.ic_menu_add)
                previewImage.setBackgroundResource(R.drawable.app_color_dot_border_shipping)
                view.setOnClickListener {
                    // Same cap check and chooser as addVideoImageButton in setupReviewSheet; the
                    // chosen option goes to handleMediaPickerChoice.
                    if (selectedMedia.size < maxMediaCount) {
                        Utils.showCameraGalleryDialog(this) { choice ->
                            handleMediaPickerChoice(choice)
                        }
                    } else {
                        android.widget.Toast.makeText(
                            this,
                            "Maximum $maxMediaCount items already selected.",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

    }

    private fun scrollToBottom() {
        // The largest scroll offset is content height minus viewport height, for example 1500 px
        // of content in a 900 px view gives 600.
        val maxScrollPosition = scrollView.getChildAt(0).height - scrollView.height
        scrollView.smoothScrollTo(0, maxScrollPosition)
    }

    // 1 = camera, 2 = gallery
    private fun handleMediaPickerChoice(choice: Int) {
        // Choice 1 requests the camera permission first, and the launcher callback opens the
        // camera only on a grant; choice 2 opens the photo picker limited to images and videos;
        // any other value does nothing.
        when (choice) {
            1 -> {
                requestPermissionLauncher.launch(cameraPermission)
            }

            2 -> {
                pickMediaLauncher.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageAndVideo
                    )
                )
            }
        }
    }

    /**
     * Runs on the IO dispatcher and returns a FileProvider URI for a new JPEG, or null when
     * decoding or writing fails, which handleMediaSelection reports as a failed compression.
     */
    private suspend fun compressImage(sourceUri: Uri): Uri? = withContext(Dispatchers.IO) {
        try {
            // Load bitmap
            val inputStream = contentResolver.openInputStream(sourceUri)
            // Full-size decode; a null bitmap means the stream could not be decoded as an image.
            val originalBitmap = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()

            if (originalBitmap == null) {
                Log.e("ProductReviewWebView", "Failed to decode bitmap from URI: $sourceUri")
                return@withContext null
            }

            // Calculate new dimensions (reduce by 15%)
            val newWidth = (originalBitmap.width * 0.85f).toInt()
            val newHeight = (originalBitmap.height * 0.85f).toInt()

            // Create scaled bitmap
            val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)

            // Check EXIF orientation and rotate if needed
            val correctedBitmap = correctImageOrientation(scaledBitmap, sourceUri)

            // Save compressed image
            val fileName = "compressed_image_${System.currentTimeMillis()}.jpg"
            // Named by the current time in milliseconds so repeated picks write separate files.
            val outputFile = FileUtils.getExternalFile(fileName, context)

            // JPEG at quality 85; use closes the stream even if compress throws.
            FileOutputStream(outputFile).use { output ->
                correctedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, output)
            }

            // Clean up bitmaps
            if (originalBitmap != scaledBitmap) {
                // createScaledBitmap can return its input when the size is unchanged, and
                // correctImageOrientation returns its input when no rotation is needed, so these
                // identity checks keep one bitmap from being recycled twice.
                originalBitmap.recycle()
            }
            if (scaledBitmap != correctedBitmap) {
                scaledBitmap.recycle()
            }
            // Recycled only after the JPEG is written, because compress reads its pixels.
            correctedBitmap.recycle()

            // Return URI for the compressed file
            val compressedUri = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                outputFile
            )

            // The authority is the package name plus .provider, as in launchCamera and
            // compressVideo, and FileProvider requires it to match the provider declared for the
            // app.
            return@withContext compressedUri

        } catch (e: Exception) {
            Log.e("ProductReviewWebView", "Error compressing image", e)
            return@withContext null
        }
    }

    /**
     * Reads dimensions and bitrate from the source, derives reduced targets and hands them to
     * transcodeVideo; returns a FileProvider URI on success and null on any failure.
     */
    private suspend fun compressVideo(sourceUri: Uri): Uri? = withContext(Dispatchers.IO) {
        try {
            val retriever = MediaMetadataRetriever()
            // If setDataSource throws, the retriever is released before the error reaches the
            // outer catch, which returns null.
            try {
                retriever.setDataSource(context, sourceUri)
            } catch (e: Exception) {
                retriever.release()
                throw e
            }

            // Get video properties
            val videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 1920
            val videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 1080
            val videoBitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull() ?: 2000000

            // Released as soon as the three values are read, before any copying starts.
            retriever.release()

            // Calculate new properties (size reduced by 15%, bitrate by 20%)
            val newWidth = (videoWidth * 0.85f).toInt()
            // With the fallbacks the targets come to 1632 x 918 at 1,600,000 bits per second.
            val newHeight = (videoHeight * 0.85f).toInt()
            val newBitrate = (videoBitrate * 0.80).toInt()

            // Create output file
            val fileName = "compressed_video_${System.currentTimeMillis()}.mp4"
            val outputFile = FileUtils.getExternalFile(fileName, context)

            // A false result leads to the null branch below.
            val success = transcodeVideo(sourceUri, outputFile!!, newWidth, newHeight, newBitrate)

            if (success) {
                val compressedUri = FileProvider.getUriForFile(
                    context,
                    "${context.applicationContext.packageName}.provider",
                    outputFile
                )
                return@withContext compressedUri
            } else {
                return@withContext null
            }

        } catch (e: Exception) {
            Log.e("ProductReviewWebView", "Error compressing video", e)
            return@withContext null
        }
    }

    /**
     * Copies the video to [outputFile]; the target size and bitrate are not applied.
     */
    private fun transcodeVideo(
        inputUri: Uri,
        outputFile: File,
        targetWidth: Int,
        targetHeight: Int,
        targetBitrate: Int
    ): Boolean {
        // Any exception while opening or copying is logged and turned into false.
        return try {
            val inputStream = contentResolver.openInputStream(inputUri)
            val outputStream = FileOutputStream(outputFile)
            inputStream?.use { input ->
                outputStream.use { output ->
                    input.copyTo(output)
                }
            }

            // Read only for the log line; for example 5,242,880 bytes prints as 5.00 MB.
            val originalSize = outputFile.length()

            Log.d("ProductReviewWebView", "Video compression completed. File size: ${originalSize} bytes (~${String.format("%.2f", originalSize / (1024.0 * 1024.0))} MB)")
            true
        } catch (e: Exception) {
            Log.e("ProductReviewWebView", "Error in video compression", e)
            false
        }
    }

    /**
     * Validates the picked media, compresses it and adds it to the selection.
     */
    suspend fun handleMediaSelection(uri: Uri) {
        // FileProvider reports a MIME type from the file extension, so a camera capture saved as
        // .jpg arrives here as image/jpeg.
        val mime = contentResolver.getType(uri)
        if (mime == null) {
            Utils.showToast(context,R.string.something_went_wrong)
            LOG.logMessage("Could not determine file type for URI: $uri")
            return
        }
        // The type comes only from the exact MIME sets; null means the format is unsupported.
        val type = when {
            mime in imageMimeTypes -> MediaType.IMAGE
            mime in videoMimeTypes -> MediaType.VIDEO
            else -> null
        }
        if (type == null) {
            // Picks the word for the message, for example image/heic gives Unsupported image
            // format: image/heic.
            val fileTypeHint = when {
                mime.startsWith("image/") -> "image"
                mime.startsWith("video/") -> "video"
                else -> "file"
            }
            Utils.showToastText(context,"Unsupported $fileTypeHint format: $mime. Please select a supported format.")
            return
        }

        var sizeMb = 0.0
        try {
            // The descriptor is opened only to read statSize, so 5,242,880 bytes gives 5.0; a file
            // that cannot be opened stops the selection here with a toast.
            contentResolver.openFileDescriptor(uri, "r")
                ?.use { pfd -> sizeMb = (pfd.statSize.toDouble() / (1024 * 1024)) }
        } catch (e: Exception) {
            Log.e("ProductReviewWebView", "Error getting file size for URI: $uri", e)
            Utils.showToastText(context,"Error accessing file to check size.")
            return
        }

        // Counts come from the current selection, before this item is added.
        val imageCount =
            selectedMedia.count { it.type == MediaType.IMAGE }
        val videoCount =
            selectedMedia.count { it.type == MediaType.VIDEO }

        when (type) {
            MediaType.IMAGE -> {
                // A fourth image is refused; with at most three images and two videos the total
                // can still reach the cap of five.
                if (imageCount >= 3) {
                    Utils.showToast(context,R.string.max_image)
                    return
                }
            }

            MediaType.VIDEO -> {

                // A third video is refused.
                if (videoCount >= 2) {
                    Utils.showToast(context,R.string.max_video)
                    return
                }
            }
        }

        // Show progress dialog during compression

        withContext(Dispatchers.Main) {
            // Dialog calls run on the main dispatcher; compression itself switches to IO inside
            // compressImage and compressVideo.
            progressDialog?.show()
        }

        // Compress the media
        val compressedUri = when (type) {
            MediaType.IMAGE -> compressImage(uri)
            MediaType.VIDEO -> compressVideo(uri)
        }

        // The dialog is dismissed on the main dispatcher in both outcomes, before the list or a
        // toast is updated.
        withContext(Dispatchers.Main) {
            progressDialog?.dismiss()

            if (compressedUri != null) {
                // Create ReviewMediaItem with compressed file
                val compressedFile = File(compressedUri.path!!)
                val reviewMediaItem = ReviewMediaItem(
                    mediaUri = compressedUri,
                    file = compressedFile,
                    type = type
                )

                // Items are added only here, after compression succeeds, so selectedMedia holds
                // compressed copies rather than the picked originals.
                selectedMedia.add(reviewMediaItem)
                updateMediaViews()
            } else {
                // Compression failed, show error
                val fileTypeHint = type.name.lowercase()
                // The message uses the enum name in lowercase, for example Failed to compress
                // video.
                Utils.showToastText(context,"Failed to compress $fileTypeHint. Please try again.")
            }
        }
    }

    /**
     * Attached to all three fields; each change rechecks the whole form, not only the edited
     * field, so the submit button reflects every field at once.
     */
    private fun addReviewTextWatcher(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isRatingValid = ratingView.rating > 0
                val isNicknameValid = nickNameEditText.text.toString().trim().isNotEmpty()
                val isSummaryLengthValid =
                    summaryEditText.text.toString().trim().isNotEmpty()
                val isReviewLengthValid =
                    reviewEditText.text.toString().trim().length in 10..200 && reviewEditText.text.toString().trim().isNotEmpty() && summaryEditText.text.toString().trim().length>=5

                // Valid only with a rating above zero, a non-blank nickname, a trimmed review of
                // 10 to 200 characters and a trimmed summary of at least 5 characters; a
                // 4-character summary keeps the button gray even with a valid review.
                if (isRatingValid && isNicknameValid && isSummaryLengthValid && isReviewLengthValid) {
                    submitButton.isEnabled = true
                    submitButton.setBackgroundColor(getColor(R.color.app_color))
                } else {
                    submitButton.isEnabled = false
                    submitButton.setBackgroundColor(getColor(R.color.gray_2))
                }
                // Character count for the review field
                if (editText.id == reviewEditText.id) {
                    // Counts trimmed characters of the field being edited, for example (12/200);
                    // the count is red below 10 or above 200 and gray from 10 to 200.
                    reviewTextCount.text = "(${s?.toString()?.trim()?.length ?: 0}/200)"
                    if ((s?.toString()?.trim()?.length ?: 0) >= 10 && (s?.toString()?.trim()?.length
                            ?: 0) < 201
                    ) {
                        reviewTextCount.setTextColor(getColor(R.color.gray))
                    } else {
                        reviewTextCount.setTextColor(getColor(R.color.red))
                    }
                }
                if (editText.id == summaryEditText.id) {
                    // Shows the minimum-length hint while the trimmed summary is shorter than 5
                    // characters, including when it is empty.
                    if ((s?.toString()?.trim()?.length ?: 0) < 5) {
                        summaryError.visibility = View.VISIBLE
                        summaryError.text =
                            StringUtils.format(
                                getString(R.string.please_enter_minimum),
                                "5",
                                getString(R.string.summary_hint)
                            )
                    } else {
                        summaryError.visibility = View.GONE

                    }
                }
            }
        })
    }

    /**
     * Only enables the submit button, and only for user changes to a rating above zero; disabling
     * is left to the text watchers.
     */
    private fun setRatingChangeListener() {
        ratingView.setOnRatingBarChangeListener(object : CustomRatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(
                ratingBar: CustomRatingBar?,
                rating: Float,
                fromUser: Boolean
            ) {
                if (fromUser && rating > 0) { // Only process when user changes rating
                    // Immediate UI feedback and validation
                    val isNicknameValid = nickNameEditText.text.toString().trim().isNotEmpty()
                    val isSummaryLengthValid =
                        summaryEditText.text.toString().trim().isNotEmpty()
                    val isReviewLengthValid =
                        reviewEditText.text.toString().trim().length in 10..200 && reviewEditText.text.toString().trim().isNotEmpty() && summaryEditText.text.toString().trim().length>=5

                    // Same field rules as the text watcher, without the rating check because
                    // rating > 0 is already known here.
                    if (isNicknameValid && isSummaryLengthValid && isReviewLengthValid) {
                        // Enable submit button immediately
                        submitButton.isEnabled = true
                        submitButton.setBackgroundColor(context.getColor(R.color.app_color))
                    }
                }
            }
        })
    }

    /**
     * Posts the review only when a rating is set and otherwise shows the fill-all-fields dialog;
     * any exception while building or posting is caught and shown as a generic toast.
     */
    private fun submitReview() {
        try {

            val attributeArray = JSONArray()

            if (::ratingView.isInitialized && ratingView.rating > 0) { // Ensure a rating was given
                // Built from an empty array with the key 1 and the rating as text, for example 4.0
                // for four stars.
                val ratingsArray = Utils.replaceJsonString(
                    attributeArray,
                    "1",
                    ratingView.rating.toString()
                )
                // Top-level request fields; store_id falls back to 1 when the preference is unset,
                // and the text fields are sent trimmed.
                val variable = JSONObject().apply {
                    JSONArray()
                    // Add top-level parameters
                    put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
                    put("product_id", productId)
                    put(
                        "user_id", PreferenceConnector.getAmazonStoreValue(context)
                    )
                    put("nickname", nickNameEditText.text.toString().trim())
                    put("title", summaryEditText.text.toString().trim())
                    put("detail", reviewEditText.text.toString().trim())
                    put("ratings", ratingsArray)
                }


                // The JSON string passes through NativeUtils.getData before posting, together with
                // the selectedMedia list.
                viewModel.postReview(
                    NativeUtils.getData(
                        context, variable.toString(), 1
                    ), selectedMedia
                )
                // Cancelling the earlier job keeps one collector after repeated taps;
                // filterNotNull skips null states and collectLatest drops an unfinished handler
                // when a newer response arrives.
                postReviewJob?.cancel()
                postReviewJob =  lifecycleScope.launch {
                    viewModel.postReviewResponse
                        .filterNotNull()
                        .collectLatest { handlePostReviewResult(this@ProductReviewWebView, it) }
                }

            } else {
                DialogUtils.showMessageDialog(this,{},
                    getString(R.string.fill_all_field)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("ProductReviewWebView", "Error in serverRequestForPostReview", e)
            Utils.showToastText(context,"An unexpected error occurred.")
        }
    }

    /**
     * Opens the sheet only after setupReviewSheet has created it.
     */
    fun showReviewSheet() {
        if (::bottomSheetDialog.isInitialized) {
            bottomSheetDialog.show()
        }
    }

    /**
     * Order matters here: the sheet is inflated, its views are bound, and only then are the grid,
     * rating listener and text watchers set up, because they read those views.
     */
    private fun setupReviewSheet() {

        bottomSheetDialog = BottomSheetDialog(this)
        // Inflated without a parent because it becomes the dialog's content.
        sheetView = layoutInflater.inflate(R.layout.review_item_view, null)
        bottomSheetDialog.setContentView(sheetView)

        getBinding().writeReview.setOnClickListener {
            if (::bottomSheetDialog.isInitialized) {
                bottomSheetDialog.show()
            }
        }

        // The layout's submit view is hidden; submit_button further down is the one wired to
        // submitReview.
        sheetView.findViewById<View>(R.id.submit)?.visibility = View.GONE
        sheetView.findViewById<AbextView>(R.id.sheet_heading)?.text =
            getString(R.string.write_a_review)
        sheetView.findViewById<ImageView>(R.id.close)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                bottomSheetDialog.dismiss()
            }

        }
        reviewWebView = getBinding().reviewWebview
        reviewEditText = sheetView.findViewById(R.id.review)
        summaryEditText = sheetView.findViewById(R.id.summary)
        // The view with id cancel serves as the share link; cancel_button handles dismissal.
        shareUrl = sheetView.findViewById(R.id.cancel)
        nickNameEditText = sheetView.findViewById(R.id.nick_name)
        scrollView = sheetView.findViewById(R.id.scroll_view)
        ratingView = sheetView.findViewById(R.id.product_rating)
        cancelButton = sheetView.findViewById(R.id.cancel_button)
        submitButton = sheetView.findViewById(R.id.submit_button)
        summaryError = sheetView.findViewById(R.id.summary_error)
        nickNameLabel = sheetView.findViewById(R.id.nick_name_label)
        recyclerView = sheetView.findViewById(R.id.mediaRecyclerView)
        addVideoImageButton = sheetView.findViewById(R.id.addImageVideo)
        reviewRatingView = sheetView.findViewById(R.id.review_rating_view)
        reviewTextCount = sheetView.findViewById(R.id.summary_text_count)
        videoImageHeading = sheetView.findViewById(R.id.share_video_image_title)

        // Initialize components
        setupMediaRecyclerView()

        // Set rating change listener to monitor validation
        setRatingChangeListener()

        // Set text watchers for validation
        addReviewTextWatcher(reviewEditText)
        addReviewTextWatcher(summaryEditText)
        addReviewTextWatcher(nickNameEditText)
        // The asterisk marks the nickname as required.
        nickNameLabel.text = "*" + resources.getString(R.string.nickname)

        // Set user name if available
        val userData = PreferenceConnector.getUserData(this)
        // Prefers the name from getUserData and falls back to getUserDataNew; the field is left as
        // it is when both are empty.
        var userName: CharSequence? = userData?.name
        if (userName.isNullOrEmpty()) {
            userName = PreferenceConnector.getUserDataNew(
                this
            )?.data?.name
        }
        if (!userName.isNullOrEmpty()) {
            nickNameEditText.setText(userName)
        }

        // For either of these two store values, compared case-insensitively, media attachment and
        // the character counter are hidden.
        if (PreferenceConnector.getAmazonStore(context).equals(
                "KW",
                true
            ) || PreferenceConnector.getAmazonStore(context).equals(
                "GCC",
                true
            )
        ) {
            addVideoImageButton.visibility = View.GONE
            videoImageHeading.visibility = View.GONE
            reviewTextCount.visibility = View.GONE
        } else {
            addVideoImageButton.visibility = View.VISIBLE
            videoImageHeading.visibility = View.VISIBLE
            reviewTextCount.visibility = View.VISIBLE
            // The counter starts from the field's current untrimmed length, for example (0/200)
            // when empty.
            reviewTextCount.text = "(" + (reviewEditText.text?.length ?: 0) + "/200)"
        }
        // Same cap check and chooser as the grid's add cell.
        addVideoImageButton.setOnClickListener {
            if (selectedMedia.size < maxMediaCount) {
                Utils.showCameraGalleryDialog(this) { choice ->
                    handleMediaPickerChoice(choice)
                }
            } else {
                android.widget.Toast.makeText(
                    this,
                    "Maximum $maxMediaCount items already selected.",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }
        }
        submitButton.visibility = View.VISIBLE
        submitButton.setOnClickListener {
            submitReview()
        }
        cancelButton.visibility = View.VISIBLE
        cancelButton.setOnClickListener {
            if (::bottomSheetDialog.isInitialized) {
                bottomSheetDialog.dismiss()
            }
        }
        ratingView.visibility = View.VISIBLE

        val changeUserPic: ImageView = sheetView.findViewById(R.id.image_layout)
        // Taps on this image are forwarded to addVideoImageButton, so they share its cap check
        // even while that button is hidden.
        changeUserPic.setOnClickListener { addVideoImageButton.performClick() }
        val progressBar: TransparentProgressBar = getBinding().webProgress
        // The page URL is the stored base url, then the review endpoint for this product and store
        // value, then the URL-encoded image and title, so a title with spaces is sent encoded.
        var myWebViewUrl = PreferenceConnector.getString2(this, "url", "")
        val amazonStore = PreferenceConnector.getAmazonStoreValue(this)
        val reviewEndpoint = PreferenceHelper.getproductreviewsamazonUrl(
            this,
            productId,
            amazonStore ?: ""
        )
        val encodedImageUrl = UrlConfig.urlEncode(imageUrl)
        val encodedTitle = UrlConfig.urlEncode(productTitle)
        myWebViewUrl = myWebViewUrl + reviewEndpoint + "&image=$encodedImageUrl" + "&title=$encodedTitle"

        // On allowed debug devices with the boolean preference set, the URL is rebuilt against a
        // fixed domain and the share view sends it as plain text; otherwise the share view stays
        // hidden.
        if (com.telsavio.util.Utils.isDebugDeviceAllowed(context)) {
            if (PreferenceConnector.getBoolean2(context, "amazon", false)) {
                val baseUrl = Constants.DOMAIN_FOR_SA
                // If the domain constant contains api., the stored base url is used in place of
                // the constant.
                val fullUrl: String =
                    if (baseUrl.contains("api.")) PreferenceConnector.getString2(
                        this,
                        "url",
                        ""
                    ) else Constants.DOMAIN_FOR_SA + "/"
                val amazonStorewebview = PreferenceConnector.getAmazonStoreValue(
                    context
                )
                val reviewEndpoint1 = "removeheaderfooter/index/productreviews"
                // In this branch image and title are appended as they are, without URL encoding.
                myWebViewUrl =
                    fullUrl + reviewEndpoint1 + "?user_id=" + amazonStorewebview + "&product_id=" + productId + "&image=" + imageUrl + "&title=" + productTitle
                shareUrl.visibility = View.VISIBLE
                shareUrl.text = "Share"
                shareUrl.setOnClickListener {
                    val intent =
                        Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra("android.intent.extra.TEXT", myWebViewUrl)
                    startActivity(
                        Intent.createChooser(
                            intent,
                            "Web URL"
                        )
                    )
                }
            } else {
                shareUrl.visibility = View.GONE
            }
        } else {
            shareUrl.visibility = View.GONE
        }
        if (::reviewWebView.isInitialized) {
            // Loads the final URL into the WebView with the progress bar from the binding.
            webViewLoader.loadWebReviewPage(
                reviewWebView,
                myWebViewUrl,
                progressBar,
                this
            )
        }
    }

    /**
     * Creates a timestamped file and a FileProvider URI for it, stores the URI in photoUri for the
     * capture callback and onSaveInstanceState, then opens the camera to write into that file.
     */
    private fun launchCamera() {
        val photoFile = FileUtils.getExternalFile(
            "image_${System.currentTimeMillis()}.jpg",
            context
        )
        photoUri = FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".provider",
            photoFile
        )
        takePictureLauncher.launch(photoUri!!)
    }

    /**
     * Offers to open this app's system details page: the positive button puts a settings intent
     * with a package URI for this app into the activity's intent property and starts it.
     */
    private fun showPermissionSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(context.getResources().getString(R.string.camera_permission_request))
        builder.setPositiveButton(
            context.getResources()
                .getString(R.string.open_settings)
        ) { di, i ->
            intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            val uri = Uri.fromParts("package", this.packageName, null)
            intent!!.setData(uri)
            startActivity(intent)
        }
        builder.setNegativeButton(
            context.getResources()
                .getString(R.string.cancel)
        ) { dialog, i -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Fix image orientation based on EXIF data
     */
    private fun correctImageOrientation(bitmap: Bitmap, uri: Uri): Bitmap {
        // EXIF is read from the original source, since the scaled bitmap carries no metadata;
        // scaling keeps the orientation, so the same rotation applies to the scaled bitmap.
        return try {
            val filePath = getRealPathFromUri(uri)
            if (filePath == null) {
                Log.w("ProductReviewWebView", "Could not get file path for EXIF reading")
                return bitmap
            }

            // The finally block runs even when the ExifInterface constructor throws, so the temp
            // copy is removed in that case too.
            val exif = try {
                ExifInterface(filePath)
            } finally {
                // A temp copy made only for reading EXIF is removed once the attributes are loaded.
                if (filePath.startsWith(File(cacheDir, "temp_exif_").absolutePath)) File(filePath).delete()
            }
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            val matrix = Matrix()
            // Only the three plain rotations are handled, so ROTATE_90 turns 3400 x 2550 into 2550
            // x 3400; mirrored or transposed values go to else and keep the bitmap unchanged.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.postRotate(90f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.postRotate(180f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.postRotate(270f)
                }
                else -> {
                    // No rotation needed
                    return bitmap
                }
            }

            // Returns a new bitmap, which compressImage tells apart from its input when recycling.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: Exception) {
            Log.e("ProductReviewWebView", "Error reading EXIF data", e)
            bitmap // Return original if we can't read EXIF
        }
    }

    /**
     * Copy URI content to a temporary file for EXIF reading
     */
    private fun copyUriToTempFile(uri: Uri): String? {
        return try {
            val inputStream = contentResolver.openInputStream(uri)
            // createTempFile starts the name with temp_exif_ inside cacheDir, which is exactly the
            // prefix correctImageOrientation checks before deleting the copy.
            val tempFile = File.createTempFile("temp_exif_", ".jpg", cacheDir)

            inputStream?.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            tempFile.absolutePath
        } catch (e: Exception) {
            Log.e("ProductReviewWebView", "Error copying URI to temp file", e)
            null
        }
    }

    /**
     * Get real file path from URI
     */
    private fun getRealPathFromUri(uri: Uri): String? {
        return try {
            // content URIs are first asked for the DATA column; a first row returns its value
            // straight from the function, while a null cursor or no row falls through to a temp
            // copy.
            if (uri.scheme == "content") {
                val cursor = contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        return it.getString(columnIndex)
                    }
                }
                // No path available, e.g. for FileProvider URIs: copy to a temp file for EXIF reading
                copyUriToTempFile(uri)
            } else if (uri.scheme == "file") {
                // file URIs already carry the path.
                uri.path
            } else {
                // Other schemes give null, so correctImageOrientation keeps the bitmap unrotated.
                null
            }
        } catch (e: Exception) {
            Log.e("ProductReviewWebView", "Error getting real path from URI", e)
            // A failed query, for example a cursor without the DATA column, also falls back to a
            // temp copy.
            copyUriToTempFile(uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so productId, productTitle and imageUrl hold
        // values, empty strings when absent, before anything in super.onCreate can reach
        // setupReviewSheet, which reads all three.
        productId = intent.getStringExtra("product_id") ?: ""
        productTitle = intent.getStringExtra("title") ?: ""
        imageUrl = intent.getStringExtra("image") ?: ""
        super.onCreate(savedInstanceState)
        // Restores the capture target so a result arriving after recreation can still find the
        // photo.
        if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photo_uri")
        // On a successful capture the file at photoUri goes through FileUtils.handleCapturedFile
        // and then the same handleMediaSelection path as a picked item; a cancelled capture adds
        // nothing.
        takePictureLauncher =
            registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
                if (success) {
                    FileUtils.handleCapturedFile("file://" + File(photoUri?.path!!).absolutePath)
                    photoUri?.let { capturedUri ->
                        lifecycleScope.launch {
                            handleMediaSelection(capturedUri)
                        }
                    }
                }
            }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate.
        outState.putParcelable("photo_uri", photoUri)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops collecting post-review responses once the activity is gone.
        postReviewJob?.cancel()
    }
}
