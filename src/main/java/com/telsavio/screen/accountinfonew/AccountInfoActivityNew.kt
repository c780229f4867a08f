/*
 * Shows and edits the signed-in user's account details: a profile picture plus a form whose rows
 * are built at runtime from a server-supplied field list. onCreate shows shimmer placeholders and
 * requests that list through the view model; populateUserData then fills the header, refreshes the
 * saved login data and inflates one row per field into registerFieldLayout. Every data row keeps
 * its AddressDynamicData in its view tag, and both validation and request building read the tags
 * back to know what each row holds. Save stays disabled until a field changes or a cropped picture
 * has been re-encoded; camera and gallery images both go through a 1:1 crop before they are
 * uploaded with the form. Email verification, OTP entry and email change each run through their
 * own dialog, request and collected flow.
 */
package com.telsavio.screen.accountinfonew

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.custom.view.MaterialSpinner
import com.app.mazade.ubuy.utils.DialogUtils
import com.app.mazade.ubuy.utils.ExceptionUtils
import com.app.mazade.ubuy.utils.FileUtils
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbEditext
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.MeterialDobValidetTextView
import com.app.mazade.ubuy.widget.TypefacedEditText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.facebook.shimmer.Shimmer
import com.google.android.material.textfield.TextInputLayout
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AccountInfo
import com.telsavio.api.model.accountinfo.AddressDynamicData
import com.telsavio.api.model.accountinfo.CityData
import com.telsavio.api.model.accountinfo.InnerBaseData
import com.telsavio.api.model.accountinfo.RegisterConfigData
import com.telsavio.api.model.newlogin.NewLoginData
import com.telsavio.screen.commontoolbarbase.CommonToolBar
import com.telsavio.screen.compose.useraccount.copyUriToCacheFile
import com.telsavio.databinding.ActivityAccountInfoNewBinding
import com.telsavio.db.DatabaseViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Every view access goes through binding, so binding must be assigned in onCreate before initViews
 * or any field builder runs.
 */
@AndroidEntryPoint
class AccountInfoActivityNew : Hilt_AccountInfoActivityNew<ActivityAccountInfoNewBinding>() {

    /**
     * Read with non-null assertions by populateUserData and by every field builder, so it must
     * hold the loaded account before the form is built.
     */
    var accountInfo: AccountInfo? = null
    lateinit var context: Context
    /**
     * Written on the worker thread in processCroppedImage and read on the main thread when Save
     * builds the upload, which is why it is volatile. It holds the picked or captured source file
     * until the re-encode finishes, and the cropped file after that.
     */
    @Volatile
    private var selectedImageFile: File? = null
    /**
     * File uri of the camera output. It is saved in onSaveInstanceState and restored in onCreate
     * so that it survives the activity being recreated while the camera app is in front.
     * onActivityResult reads it with a non-null assertion.
     */
    private var cameraImageUri: Uri? = null
    private var progressButton: View? = null
    private var imageLoader: ImageLoader? = null
    private var croppedImageFile: File? = null
    private var circleDisplayer: CircleBitmapDisplayer? = null
    /**
     * Shows a circular image, with the placeholder drawable used while loading, for an empty uri
     * and on failure.
     */
    private var displayOptions: DisplayImageOptions? = null
    /**
     * Becomes true after a denial for which the system offers no rationale. The next denial then
     * opens the settings dialog. For example, the first "don't ask again" denial only sets the
     * flag, and the following tap is refused at once and shows the dialog.
     */
    private var permissionDeniedPermanently = false
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * One camera output file in two forms: outputUri is the FileProvider content uri handed to the
     * camera app, and cameraImageUri is the plain file uri used once the picture comes back.
     */
    private var cameraOutputFile: File? = null
    private var outputUri: Uri? = null
    private var layoutInflaterService: LayoutInflater? = null
    /**
     * Ordered field list. populateUserData adds one form row per entry in this order.
     */
    var addressFields: ArrayList<AddressDynamicData>? = null
    /**
     * Copied from the account data at the end of populateUserData. Every entry needs a non-null
     * resultValue before submitting, and each named entry adds its resultValue to the update
     * request.
     */
    private var registerConfigs: List<RegisterConfigData>? = null
    /**
     * Its phoneCode gives the first prefix of each phone row, and it is read with a non-null
     * assertion, so it must be set before such a row is built.
     */
    var phoneCodeData: InnerBaseData<ArrayList<AddressDynamicData>>? = null
    private var emailDialog: Dialog? = null
    /**
     * Main-looper handler, exposed through getHandler.
     */
    private var handler = Handler(Looper.getMainLooper())
    private var cameraPermission = Manifest.permission.CAMERA
    lateinit var inflater: LayoutInflater
    var loadingDialog: Dialog? = null

    /**
     * Registered as a property initializer so that it exists before the activity starts, which
     * activity result launchers require. A null uri means the user left the picker without
     * choosing anything.
     */
    private val pickMediaLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> if (uri != null) { handleImageUri(uri) } else { LOG.debug("Gallery", "No media selected") } }

    /**
     * Receives the crop screen's result for both the gallery and the camera paths.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) { result -> onCropResult(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera file uri first, because a camera result can be delivered to a
        // freshly recreated activity.
        if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("camera_image_uri")
        binding = ActivityAccountInfoNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Applies the system bar insets as padding on main_lay.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets -> applyWindowInsets(v, insets) }
        // Must come before initViews, because disableSubmitButton and the permission callback read
        // context.
        context = this
        initViews()
        com.telsavio.util.Utils.applySlideInTransition(context)

        loadingDialog = Dialog(context)
        setupDrawerAndToolbar(binding, true, false, true, true, "", 21)

        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Placeholders run until populateUserData swaps in the real header.
        startShimmer()

        // Starts the load chain: field list first, account details after it.
        requestRegisterFields()
        registerBackHandler()
    }

    /**
     * Save starts disabled here and is enabled only by a field change or a finished crop. The
     * permission launcher is registered here, which is allowed because this runs from onCreate
     * before the activity is started.
     */
    private fun initViews() {
        layoutInflaterService = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        disableSubmitButton()

        imageLoader = ImageLoader.getInstance()
        circleDisplayer = CircleBitmapDisplayer()
        displayOptions = DisplayImageOptions.Builder().displayer(circleDisplayer).showImageOnLoading(R.drawable.user_place_holder_image).showImageForEmptyUri(R.drawable.user_place_holder_image).showImageOnFail(R.drawable.user_place_holder_image).build()
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // On grant, the camera app is told to write into a fixed external file. The
                // content uri uses the authority of the package name plus ".provider", and both
                // grant flags let the camera app write to it. The result returns to
                // onActivityResult under CAMERA_REQUEST_CODE.
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                cameraOutputFile = FileUtils.getExternalFile(IMAGE_JPG, this)
                cameraImageUri = Uri.fromFile(cameraOutputFile)
                outputUri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", cameraOutputFile!!)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(intent, CAMERA_REQUEST_CODE)
            } else {
                // A refusal right after the flag was set opens the settings dialog. A refusal
                // while a rationale may still be shown leaves the flag false, so nothing is
                // displayed.
                if (permissionDeniedPermanently) {
                    showCameraPermissionDialog()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
                    permissionDeniedPermanently = true
                }
            }
        }
        binding.camera.setOnClickListener { onProfileImageClick(it) }
        binding.save.setOnClickListener { onSaveClick(it) }
    }

    private fun onProfileImageClick(v: View) {
        // The chooser reports the selected source as an int, which onImageSourceSelected routes.
        Utils.showCameraGalleryDialog(this) { check -> onImageSourceSelected(check) }
    }

    /**
     * 1 requests the camera permission, and the camera opens only from the grant callback. 2 opens
     * the system photo picker on Android 12 and above, and otherwise an ACTION_PICK image intent
     * answered in onActivityResult under PICK_IMAGE. Any other value does nothing.
     */
    private fun onImageSourceSelected(check: Int) {
        when (check) {
            1 -> {
                permissionLauncher!!.launch(cameraPermission)
            }

            2 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    launchImagePicker()
                } else {
                    val photoPickerIntent = Intent(Intent.ACTION_PICK)
                    photoPickerIntent.setType("image/*")
                    startActivityForResult(photoPickerIntent, PICK_IMAGE)
                }
            }
        }
    }

    /**
     * Offered only after the camera permission has been refused permanently. The positive button
     * opens this app's details page in system settings, where the permission can still be granted.
     */
    private fun showCameraPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(context.resources.getString(R.string.camera_permission_request))
        builder.setPositiveButton(context.resources.getString(R.string.open_settings), DialogInterface.OnClickListener { dialog, which ->
            // The settings intent replaces this activity's own intent before being started
            this@AccountInfoActivityNew.intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", this@AccountInfoActivityNew.packageName, null)
            this@AccountInfoActivityNew.intent!!.setData(uri)
            this@AccountInfoActivityNew.startActivity(this@AccountInfoActivityNew.intent)
        })
        builder.setNegativeButton(context.resources.getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        builder.show()
    }

    /**
     * A file uri is used directly. Any other uri is resolved to a path through the MediaStore DATA
     * column; a missing or unreadable path falls back to a copy of the uri's content. A null
     * cursor returns without feedback, and a failed copy shows a toast.
     * onActivityResult wraps its call in try/catch.
     */
    private fun handleImageUri(uri: Uri?) {
        if (uri != null && uri.scheme != null && uri.scheme.equals("file", ignoreCase = true)) {
            selectedImageFile = File(uri.path!!)
        } else {
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
            val cursor = contentResolver.query(uri!!, projection, null, null, null) ?: return
            val picturePath = cursor.use {
                // The column index is negative when the provider has no DATA column. In that case,
                // or when the cursor is empty, the path is null and the content copy is used.
                // cursor.use closes the cursor either way.
                val columnIndex = it.getColumnIndex(projection[0])
                if (columnIndex >= 0 && it.moveToFirst()) it.getString(columnIndex) else null
            }
            val pathFile = picturePath?.let { File(it) }
            // A path that exists but cannot be read, for example because of scoped storage, also
            // falls back to the cache copy.
            val imageFile = if (pathFile != null && pathFile.canRead()) pathFile else copyUriToCacheFile(this, uri)
            if (imageFile == null) {
                MyToast.show(this, "Invalid image.", false)
                return
            }
            selectedImageFile = imageFile
        }
        // Clears any cached image for this path, since the same file names are reused on every
        // pick.
        FileUtils.clearImageCache("file://" + selectedImageFile!!.absolutePath)
        val sourceUri = Uri.fromFile(selectedImageFile)
        // The crop output is one fixed file. It is deleted first, so whatever exists afterwards
        // was written by this crop.
        croppedImageFile = FileUtils.getExternalFile(IMAGE_CROP_JPG, this)
        if (croppedImageFile!!.exists()) croppedImageFile!!.delete()
        val destinationUri = Uri.fromFile(croppedImageFile)
        // Square crop with guidelines, written to croppedImageFile through customOutputUri.
        val options = CropImageOptions(
            cropShape = CropImageView.CropShape.RECTANGLE,
            guidelines = CropImageView.Guidelines.ON,
            fixAspectRatio = true,
            aspectRatioX = 1,
            aspectRatioY = 1,
            customOutputUri = destinationUri
        )
        cropLauncher.launch(CropImageContractOptions(sourceUri, options))
    }

    /**
     * On success, shows the crop, re-encodes it and then enables Save. A failed crop is only
     * logged, and the Save state is unchanged.
     */
    private fun onCropResult(result: CropImageView.CropResult) {
        try {
            if (result.isSuccessful) {
                val resultUri = result.uriContent
                resultUri?.let {
                    // The cropped file's name never changes, so its cache entry is cleared before
                    // display; otherwise the previous crop could be shown.
                    FileUtils.clearImageCache(it.toString())
                    imageLoader!!.displayImage(
                        it.toString(), findViewById<ImageView>(R.id.imageView), displayOptions
                    )
                    // Re-encoding runs off the main thread. selectedImageFile switches to the
                    // cropped file, and Save is enabled, only once it finishes.
                    Thread { processCroppedImage(); runOnUiThread { enableSubmitButton() } }.start()
                }
            } else {
                // The error is only printed. selectedImageFile keeps the uncropped source, and
                // Save is not enabled by this path.
                result.error?.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setProgressButton(progressButton: View?) {
        this.progressButton = progressButton
    }

    /**
     * Runs on the worker thread started by onCropResult. The crop is decoded at a reduced size,
     * written back over the same file, and only then made the upload file. A missing file or an
     * IOException leaves selectedImageFile on the source image.
     */
    private fun processCroppedImage() {
        if (croppedImageFile == null || !croppedImageFile!!.exists()) return
        try {
            val bitmap = decodeSampledBitmap(croppedImageFile!!.absolutePath, 512, 512)
            saveBitmap(bitmap, croppedImageFile!!)
            FileUtils.clearImageCache("file://" + croppedImageFile!!.absolutePath)
            selectedImageFile = croppedImageFile // Update for upload
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the dimensions
     * into options without allocating pixels. The second pass decodes at the sample size chosen
     * from them.
     */
    private fun decodeSampledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Picks the largest power of two that keeps both halved sides at or above the request. For a
     * 2000 by 1500 image and 512 by 512: halves 1000 and 750 pass at 1, so the size becomes 2; 750
     * / 2 = 375 fails, so the result is 2 and the decode is 1000 by 750. A 4000 by 4000 image
     * gives 4, decoding at 1000 by 1000. An image no larger than 512 on both sides stays at 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val h = options.outHeight
        val w = options.outWidth
        var inSampleSize = 1
        if (h > reqHeight || w > reqWidth) {
            val halfH = h / 2
            val halfW = w / 2
            while (halfH / inSampleSize >= reqHeight && halfW / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    @Throws(IOException::class)
    private fun saveBitmap(bitmap: Bitmap, file: File) {
        val out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        out.flush()
        out.close()
    }

    private fun onSaveClick(v: View) {
        validateAndSubmit()
    }

    /**
     * Runs two checks in order. First the view tree, which stops at the first bad row and shows
     * its error. Then every registerConfigs entry must have a resultValue; the first one without
     * shows its errorMessage as a toast. A null or empty config list passes. Only when both
     * succeed is the update sent.
     */
    private fun validateAndSubmit() {
        var isValid = validateFormViews(binding.registerFieldLayout)
        if (isValid) {
            val configs = registerConfigs
            if (configs != null && configs.isNotEmpty()) {
                val registerFieldsConfigSize = configs.size
                var i = 0
                while (i < registerFieldsConfigSize) {
                    if (configs[i].resultValue == null) {
                        MyToast.show(context, configs[i].errorMessage, true)
                        isValid = false
                        break
                    }
                    i++
                }
            }
        }
        if (isValid) {
            requestUpdateUserDetail()
        }
    }

    /**
     * The given view must be a ViewGroup. Its direct children are checked in order, and the first
     * failure scrolls to that child's top offset inside this layout. The scroll is posted, so it
     * runs after the current event has finished.
     */
    fun validateFormViews(view: View): Boolean {
        val viewGroup = view as ViewGroup
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val child = viewGroup.getChildAt(i)
            if (!isViewValid(child)) {
                val top = viewGroup.getChildAt(i).top
                binding.scrollView.post { binding.scrollView.scrollTo(0, top) }
                return false
            }
        }
        return true
    }

    /**
     * Descends recursively into containers, but treats MaterialSpinner and
     * MeterialDobValidetTextView as leaves that validate themselves. View types not matched here
     * count as valid.
     */
    fun isViewValid(view: View): Boolean {
        if (view is ViewGroup && view !is MaterialSpinner && view !is MeterialDobValidetTextView) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                if (!isViewValid(view.getChildAt(i))) {
                    return false
                }
            }
        } else if (view is TypefacedEditText) {
            val addressField = view.tag as? AddressDynamicData
            if (addressField?.keyPram != null && addressField.keyPram.equals("fullname", ignoreCase = true)) {
                // For example, "Ann Lee" passes both patterns. "Ann" fails the first, which needs
                // a space with text on each side. "12 34" fails the second, which rejects text
                // made only of digits, commas and spaces.
                val fullName = view.text.toString()
                // A full name needs at least two words and must not consist of digits only
                if (!Regex("(.+) (.+)").matches(fullName.trim()) || !Regex("(?!^[\\d, ]+$)^.+$").matches(fullName.trim())) {
                    Utils.showOkDialog(getString(R.string.full_name_error), this, { check -> onFullNameErrorAction(check) }, R.string.ok_caps)
                    return false
                }
            }
            if (!view.isValid()) {
                return false
            }
        } else if (view is MeterialDobValidetTextView) {
            if (!view.isValid()) {
                return false
            }
        } else if (view is MaterialSpinner) {
            // Spinner rows must carry their AddressDynamicData tag; this cast is not a safe cast
            // and fails without it. Position 0 is the hint, so a position below 1, including -1
            // when there is no adapter, counts as nothing chosen for a required field.
            val addressField = view.tag as AddressDynamicData
            if (addressField.required != null && addressField.required.equals("yes", ignoreCase = true)) {
                if (view.selectedItemPosition < 1) {
                    view.setError(String.format(getString(R.string.select_configuration_format), addressField.label))
                    return false
                }
                view.requestFocus()
            }
        }
        return true
    }

    /**
     * Requests the field list for an update form with date of birth included. The store id falls
     * back to "1" and the website id to empty. The JSON string passes through NativeUtils.getData
     * with the argument 1, as in every request here.
     */
    private fun requestRegisterFields() {
        val registerRequest = JSONObject()
        registerRequest.put("user_id", PreferenceConnector.getUserId(context))
        registerRequest.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        registerRequest.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        registerRequest.put("dateofbirth", "yes")
        registerRequest.put("type", "update")

        getViewModel().registerUserDetails(NativeUtils.getData(context, registerRequest.toString(), 1))

        // The handler receives the holder of the collecting job, giving it a way to reach that
        // coroutine. collectLatest drops an unfinished handler call when a newer value arrives.
        val collectJob = Ref.ObjectRef<Job?>()
        collectJob.element = lifecycleScope.launch {
            // User detail is requested only after the field list arrives, because
            // populateUserData iterates addressFields with a non-null assertion.
            getViewModel().registerUserInfoFlow.filterNotNull().collectLatest {
                handleRegisterFieldResult(it, this@AccountInfoActivityNew, collectJob)
            }
        }
    }

    /**
     * Public because it is called from outside the activity's own code paths. It asks for the
     * account details and hands each non-null result to handleUserDetailResult.
     */
    fun requestUserDetail() {
        val registerRequest = JSONObject()
        registerRequest.put("user_id", PreferenceConnector.getUserId(context))
        registerRequest.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        registerRequest.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        getViewModel().getAccountInfo(NativeUtils.getData(context, registerRequest.toString(), 1))
        val collectJob = Ref.ObjectRef<Job?>()
        collectJob.element = lifecycleScope.launch {
            getViewModel().accountInfoFlow.filterNotNull().collectLatest { handleUserDetailResult(it, collectJob) }
        }
    }

    /**
     * Form values are written first and the fixed keys after them, so change_password, store_id,
     * website_id and user_id replace any form entry of the same name. Config entries come last
     * and, because JSONObject.put replaces a key, they override both. selectedImageFile is passed
     * as it is and stays null when no picture was chosen.
     */
    private fun requestUpdateUserDetail() {
        val requestData = JSONObject()
        collectFormData(this.binding.registerFieldLayout, requestData)
        requestData.put("change_password", "0")
        requestData.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        requestData.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        requestData.put("user_id", PreferenceConnector.getUserId(context))
        val registerConfigData = this.registerConfigs
        if (registerConfigData != null) {
            if (registerConfigData.isNotEmpty()) {
                val registerConfigsSize = registerConfigData.size
                var i = 0
                while (i < registerConfigsSize) {
                    val configData = registerConfigData[i]
                    val name = configData.name
                    if (name != null) {
                        requestData.put(name, configData.resultValue)
                    }
                    i++
                }
            }
        }
        if (this.selectedImageFile != null) {
            LOG.debug("FILE_DEBUG", "File exists: " + selectedImageFile!!.exists())
        }
        val jsonStringData = NativeUtils.getData(context, requestData.toString(), 1)
        LOG.debug("REQUEST_DEBUG", "Final request data: $jsonStringData")
        LOG.debug("TAG_P", "File path: " + selectedImageFile?.path)
        // Asserts that NativeUtils.getData returned a value before the request goes to the view
        // model.
        getViewModel().updateAccountInfo(jsonStringData!!, this.selectedImageFile)
        LOG.logMessage("updateUserDetailRequest")
        val collectJob = Ref.ObjectRef<Job?>()
        collectJob.element = lifecycleScope.launch {
            getViewModel().userInfoFlow.filterNotNull().collectLatest {
                handleUpdateUserDetailResult(it, this@AccountInfoActivityNew, collectJob)
            }
        }
    }

    /**
     * Reads only the direct children of the form that carry an AddressDynamicData tag. Untagged
     * views, such as the unverified email notice, are skipped. The row type picks which inner view
     * supplies the value: the email box, the text box, the date view or the spinner.
     */
    private fun collectFormData(view: View?, requestData: JSONObject) {
        if (view is ViewGroup) {
            val formViewGroup = view
            val formChildCount = formViewGroup.childCount
            var i = 0
            while (i < formChildCount) {
                val child = formViewGroup.getChildAt(i)
                val addressField = child.tag as? AddressDynamicData
                if (addressField != null) {
                    if (addressField.keyPram.equals("email", ignoreCase = true)) {
                        val emailText = child.findViewById<TypefacedEditText>(R.id.email_value)
                        requestData.put(addressField.keyPram.toString(), emailText.text.toString().trim())
                    } else if (!addressField.type.equals("dropdown", ignoreCase = true) && !addressField.type.equals("date", ignoreCase = true)) {
                        val abEditText = child.findViewById<TypefacedEditText>(R.id.value)
                        try {
                            val addressFieldType = addressField.type
                            // Password text keeps its leading and trailing spaces. Every other
                            // text value is trimmed.
                            if (addressFieldType != null && addressFieldType.equals("password", ignoreCase = true)) {
                                requestData.put(addressField.keyPram.toString(), abEditText.text.toString())
                            } else {
                                requestData.put(addressField.keyPram.toString(), abEditText.text.toString().trim())
                            }
                        } catch (e: JSONException) {
                            ExceptionUtils.logException(e)
                        }
                    } else if (addressField.type.equals("date", ignoreCase = true)) {
                        val dobText = child.findViewById<MeterialDobValidetTextView>(R.id.value)
                        try {
                            requestData.put(addressField.keyPram.toString(), dobText.contentText.toString().trim())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        val spinner = child.findViewById<Spinner>(R.id.spinner)
                        val adapter = spinner.adapter as? SpinnerAdapter
                        // When only the hint is selected, or the row has no adapter because it had
                        // no options, the key is left out of the request entirely. For example,
                        // spinner position 3 sends the key of adapter item 2.
                        if (adapter != null && spinner.selectedItemPosition > 0) {
                            try {
                                // Position 0 of the spinner is its hint, so the adapter index is shifted by one
                                requestData.put(addressField.keyPram.toString(), adapter.getItem(spinner.selectedItemPosition - 1).key)
                            } catch (e: JSONException) {
                                ExceptionUtils.logException(e)
                            }
                        }
                    }
                }
                i++
            }
        }
    }

    /**
     * Pads the root by the system bar insets and returns them unconsumed, so child views still
     * receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
        return insets
    }

    /**
     * Asserts that info.error is non-null. It builds the form only when error is false and data is
     * present. populateUserData reads the accountInfo field, not this argument, so the field must
     * already hold this result.
     */
    fun handleAccountInfo(info: AccountInfo) {
        if (!info.error!! && info.data != null) {
            populateUserData()
        }
    }

    /**
     * Must run once per loaded account and after addressFields is set, because every call appends
     * another full set of rows to registerFieldLayout.
     */
    fun populateUserData() {
        // The verification flag is saved to preferences only when it is non-empty.
        if (accountInfo?.data?.isEmailVerified != "" && accountInfo?.data?.isEmailVerified != null) {
            PreferenceConnector.setString(applicationContext, PreferenceConnector.keyEmailVerified, accountInfo!!.data?.isEmailVerified)
        }
        binding.camera.visibility = View.VISIBLE
        binding.simmerImage.visibility = View.GONE
        binding.profileImage.visibility = View.VISIBLE
        // The saved login data is read, its name, email, mobile and image are replaced with the
        // server values, and it is written back.
        val loginData: NewLoginData = PreferenceConnector.getUserDataNew(context)
        // Name precedence is name, then fullname, then firstname and lastname joined with
        // nothing between them, so "Ann" and "Lee" give "AnnLee".
        if (!accountInfo?.data!!.name.isNullOrEmpty()) {
            loginData.data!!.firstname = accountInfo?.data!!.name
        } else {
            if (accountInfo?.data!!.fullname.isNullOrEmpty()) {
                loginData.data!!.firstname = accountInfo?.data!!.firstname + accountInfo?.data!!.lastname
            } else {
                loginData.data!!.firstname = accountInfo?.data!!.fullname
            }
        }
        loginData.data.email = accountInfo?.data?.email
        loginData.data.mobile = accountInfo?.data?.mobile
        loginData.data.customerImage = accountInfo?.data?.customerImage
        PreferenceConnector.saveUserDataNew(context, loginData)
        // The premium badge is only ever made visible here, never hidden.
        if (PreferenceConnector.getBoolean2(context, "is_active_member", false)) {
            binding.premiumUser.visibility = View.VISIBLE
        }

        addressFields!!.let {
            // "text" and any unrecognised type, such as password or hidden, become edit rows, and
            // addEditField handles those types itself. "dropdown" and "date" have their own
            // builders.
            for (i in it.indices) {
                val field = it[i]
                if (field.type.equals("text", ignoreCase = true)) {
                    addEditField(field)
                } else if (field.type.equals("dropdown", ignoreCase = true)) {
                    addDropDwon(field)
                } else if (field.type.equals("date", ignoreCase = true)) {
                    addDateField(field)
                } else {
                    addEditField(field)
                }
            }
        }

        Glide.with(context).load(accountInfo?.data?.customerImage).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.user_place_holder_image).error(R.drawable.user_place_holder_image).centerCrop().into(binding.profileImage)

        // The header shows only the full name. Without it, the greeting string is shown, even when
        // other name fields exist.
        if (!accountInfo?.data?.fullname.isNullOrEmpty()) {
            binding.userName.text = accountInfo?.data?.fullname
        } else {
            binding.userName.text = ContextCompat.getString(context, R.string.hello)
        }

        // Set last, so the config list checked by validateAndSubmit always matches the account
        // just shown.
        this.registerConfigs = accountInfo?.data?.configData
    }

    /**
     * The row and the inner date view both carry the field tag: collectFormData reads the row, and
     * validation reaches the inner view. The field itself is not clickable. The edit icon turns
     * clickability on just long enough to open its picker and then turns it off again.
     */
    private fun addDateField(addressField: AddressDynamicData) {
        val view: View = layoutInflater.inflate(R.layout.new_calander_field_item, null)
        view.tag = addressField
        val data = view.findViewById<MeterialDobValidetTextView>(R.id.value)
        if (addressField.required.equals("yes", ignoreCase = true)) {
            data.setLabelText(addressField.label + "*")
        } else {
            data.setLabelText(addressField.label)
        }
        data.setBackground(null)
        data.setEnabled(true)
        val editIcon = view.findViewById<View>(R.id.editIcon)
        data.setClickable(false)
        data.setOnClickListener(null)
        editIcon.setOnClickListener { data.setClickable(true); data.onClick(it); data.performClick(); data.setClickable(false) }
        view.background = ContextCompat.getDrawable(context, R.drawable.grey_round_border)
        // The starting value is read by reflection from the account data, using a field named
        // exactly as keyPram.
        data.setText(getFieldValue(accountInfo!!.data, addressField.keyPram))
        LOG.debug("TAG_S", getFieldValue(accountInfo!!.data, addressField.keyPram) + "login " + accountInfo!!.data?.name + "setdate" + addressField.keyPram + addressField)
        if (addressField.required.equals("yes", ignoreCase = true)) {
            data.setRequire(true)
            data.setRequiredMessage(StringUtils.format(getString(R.string.please_enter), addressField.label))
        }
        // minValueLength must be non-null. A maxValueLength of 0 or less sets no upper limit.
        data.setMinLength(addressField.minValueLength!!)
        data.setMinLengthMessage(StringUtils.format(getString(R.string.please_enter_minimum), "" + addressField.minValueLength, addressField.label))
        if (addressField.maxValueLength!! > 0) {
            data.setMaxLength(addressField.maxValueLength!!)
            data.setMaxLengthMessage(StringUtils.format(getString(R.string.please_enter_maximum), "" + addressField.maxValueLength, addressField.label))
        }
        // The label and value shown to the user are mirrored into calender_label and
        // calender_value, and the text-change listener keeps the value mirror current.
        val calendarLabel = view.findViewById<AbextView>(R.id.calender_label)
        val calendarValue = view.findViewById<AbEditext>(R.id.calender_value)
        calendarLabel.text = data.labelText
        calendarLabel.setTypeface(calendarLabel.typeface, Typeface.NORMAL)
        calendarValue.setText(data.contentText)
        calendarValue.setTypeface(calendarValue.typeface, Typeface.NORMAL)
        data.setOnTextChangeListener { s -> onEmailTextChanged(calendarValue, s) }
        data.tag = addressField
        binding.registerFieldLayout.addView(view)
    }

    /**
     * Only text that differs from the mirror enables Save, so setting the same value again changes
     * nothing.
     */
    private fun onEmailTextChanged(calendarValue: AbEditext, value: String) {
        if (calendarValue.text!!.toString() != value) {
            enableSubmitButton()
            calendarValue.setText(value)
        }
    }

    /**
     * selectedPostion tracks the adapter index, which is the spinner position minus one because of
     * the hint. Only a change away from it enables Save.
     */
    private fun addDropDwon(addressField: AddressDynamicData) {
        val view = layoutInflater.inflate(R.layout.address_info_spinner_item, null)
        view.tag = addressField
        var selectedPostion = -1
        val storeSpinner = view.findViewById<MaterialSpinner>(R.id.spinner)
        if (addressField.required.equals("yes", ignoreCase = true)) {
            storeSpinner.setFloatingLabelText(addressField.label + "*")
            storeSpinner.setHint(addressField.label + "*")
        } else {
            storeSpinner.setFloatingLabelText(addressField.label)
            storeSpinner.setHint(addressField.label)
        }
        storeSpinner.tag = addressField
        storeSpinner.dropDownVerticalOffset = context.resources.getDimensionPixelSize(R.dimen._45sdp)
        storeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                if (position - 1 != selectedPostion) {
                    selectedPostion = position - 1
                    enableSubmitButton()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val options = addressField.optionValuesList
        if (options != null && options.isNotEmpty()) {
            // The stored value is matched against each option's key; the CityData built here is
            // used only for that key. For example, value "m" with option keys "f" and "m" gives
            // index 1 and spinner position 2. A value that matches nothing leaves position at -1,
            // which selects the hint.
            val value = getFieldValue(accountInfo!!.data, addressField.keyPram)
            val selectedCtr = CityData()
            selectedCtr.title = value
            selectedCtr.id = value
            selectedCtr.key = value
            var position = -1
            var index = 0
            for (city in addressField.optionValuesList!!) {
                if (city.key == selectedCtr.key) {
                    position = index
                    break
                }
                index++
            }
            val adapter = SpinnerAdapter(context, R.layout.spinner_text_layout_gender, android.R.id.text1, addressField.optionValuesList!!.toMutableList())
            storeSpinner.adapter = adapter
            // The starting selection is also recorded, so a selection callback for that same item
            // leaves Save disabled. An empty option list gives no adapter, and the row then fails
            // validation if required.
            if (!value.isNullOrEmpty()) storeSpinner.setSelection(position + 1)
            selectedPostion = position
        }
        storeSpinner.setTypeface(Typeface.DEFAULT)
        binding.registerFieldLayout.addView(view)
    }

    /**
     * The autoComplete flag picks the row layout. Each row shows its normal input container unless
     * the field is an email field, which swaps to the email container and its own input.
     */
    private fun addEditField(addressField: AddressDynamicData) {
        val view: View
        if (addressField.autoComplete.equals("yes", ignoreCase = true)) {
            view = layoutInflater.inflate(R.layout.address_edit_text_item_auto, null)
        } else {
            view = layoutInflater.inflate(R.layout.aderess_info_edit_item, null)
        }
        view.tag = addressField
        view.findViewById<LinearLayout>(R.id.normal_editTxt_container).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.email_editTxt_container).visibility = View.GONE

        val editIcon = view.findViewById<ImageView>(R.id.edit_icon)
        val textInputLayout = view.findViewById<TextInputLayout>(R.id.label)
        if (addressField.required.equals("yes", ignoreCase = true)) {
            textInputLayout.hint = addressField.label + "*"
        } else {
            textInputLayout.hint = addressField.label
        }
        val string = SpannableString(addressField.keyPram)
        string.setSpan(StyleSpan(Typeface.NORMAL), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        var editText = view.findViewById<TypefacedEditText>(R.id.value)
        // Phone rows accept digits only and are kept out of autofill.
        if (addressField.validation.equals("phone", ignoreCase = true)) {
            editText.setValidType(0)
            editText.setValidMessage(getString(R.string.please_enter_valid_mobile))
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                editText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
        } else if (addressField.validation.equals("email", ignoreCase = true)) {
            view.findViewById<LinearLayout>(R.id.normal_editTxt_container).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.email_editTxt_container).visibility = View.VISIBLE
            editText = view.findViewById(R.id.email_value)
            val textView = view.findViewById<AbextView>(R.id.email_label)
            val imageView = view.findViewById<AppCompatImageView>(R.id.email_verify)
            textView.text = addressField.label + "*"
            textView.setTypeface(textView.typeface, Typeface.NORMAL)

            // A verified email shows a check icon. Anything else, including a null flag, shows a
            // red cross and a red border.
            if ((accountInfo!!.data!!.isEmailVerified != null) && accountInfo!!.data!!.isEmailVerified.equals("yes", ignoreCase = true)) {
                imageView.setImageResource(R.drawable.check_icon)
            } else {
                imageView.setImageResource(R.drawable.close_dialog)
                imageView.setImageTintList(ColorStateList.valueOf(context.resources.getColor(R.color.red)))
                view.background = ContextCompat.getDrawable(context, R.drawable.red_border_bg)
            }
        }
        editText.setText(string)
        editText.setText(getFieldValue(accountInfo!!.data, addressField.keyPram))
        if (addressField.required.equals("yes", ignoreCase = true)) {
            editText.setRequire(true)
            editText.setRequiredMessage(StringUtils.format(getString(R.string.please_enter), addressField.label))
        }
        // minValueLength must be non-null. A maxValueLength of 0 or less sets no upper limit.
        editText.setMinLength(addressField.minValueLength!!)
        editText.setMinLengthMessage(StringUtils.format(getString(R.string.please_enter_minimum), addressField.minValueLength.toString(), addressField.label))
        if (addressField.maxValueLength!! > 0) {
            editText.setMaxLength(addressField.maxValueLength!!)
            editText.setMaxLengthMessage(StringUtils.format(getString(R.string.please_enter_maximum), addressField.maxValueLength.toString(), addressField.label))
        }
        editText.tag = addressField
        // A label of Telephone or Mobile also counts as a phone row, whatever its validation. The
        // prefix starts from phoneCodeData and is replaced later if the store lookup finds a code.
        if (addressField.label.equals("Telephone", ignoreCase = true) || addressField.label.equals("Mobile", ignoreCase = true) || addressField.validation.equals("phone", ignoreCase = true)) {
            textInputLayout.isHintEnabled = false
            textInputLayout.prefixText = " " + phoneCodeData!!.phoneCode + " "
            val textView = view.findViewById<AbextView>(R.id.phone_label)
            textView.text = addressField.label + "*"
            textView.visibility = View.VISIBLE
            val prefixView = textInputLayout.findViewById<TextView>(R.id.textinput_prefix_text)
            prefixView.setTypeface(null, Typeface.NORMAL)
            val databaseViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(this.application).create(DatabaseViewModel::class.java)
            lifecycleScope.launch {
                loadStoreCodeFor(databaseViewModel, view)
            }
        }
        // Hidden rows are removed from the layout but still submitted, with the field's default
        // value replacing the loaded one.
        val lowerCase = addressField.type?.lowercase(Locale.ROOT)
        if (lowerCase == "password") {
            editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        } else if (lowerCase == "hidden") {
            view.visibility = View.GONE
            editText.setText(addressField.defaultValue)
        }
        // Every row starts read-only. The edit icon unlocks it, except for email-validated rows,
        // where it shows the change warning instead.
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
        editText.isEnabled = false
        // An unverified email row stays enabled only so that a tap can offer verification. It is
        // still not focusable, so it cannot be typed into.
        if ((accountInfo!!.data!!.isEmailVerified != null) && !accountInfo!!.data!!.isEmailVerified.equals("yes", ignoreCase = true) && addressField.keyPram.equals("email", ignoreCase = true)) {
            editText.isEnabled = true
            editText.setOnClickListener { onEmailFieldClick(it) }
        }
        editIcon.setOnClickListener {
            if (addressField.validation.equals("email", ignoreCase = true)) {
                showEmailChangeWarning()
                return@setOnClickListener
            }
            editText.isEnabled = true
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.isCursorVisible = true
            editText.setSelection(editText.text!!.length)
            editText.requestFocus()
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
        // The watcher is added after the starting text has been set, so loading values never
        // enables Save; only a later change does.
        var previousText = ""
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (previousText != s.toString()) {
                    previousText = s.toString()
                    enableSubmitButton()
                }
            }
        })
        binding.registerFieldLayout.addView(view)
        // The notice is added after the email row, carries no tag, and is therefore ignored by
        // collectFormData. Its padding and margins are raw pixels.
        if ((accountInfo!!.data!!.isEmailVerified != null) && !accountInfo!!.data!!.isEmailVerified.equals("yes", ignoreCase = true) && addressField.keyPram.equals("email", ignoreCase = true)) {
            val noticeView = AbextView(this)
            noticeView.text = ContextCompat.getString(context, R.string.this_email_not_verified_yet)
            noticeView.textSize = 14f
            noticeView.setTextColor(Color.RED)
            noticeView.setPadding(4, 2, 4, 2)
            val noticeParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                noticeView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                noticeView.textDirection = View.TEXT_DIRECTION_RTL
            }
            noticeParams.setMargins(16, 2, 16, 5)
            noticeView.layoutParams = noticeParams
            binding.registerFieldLayout.addView(noticeView)
        }
    }

    /**
     * Looks up the store's phone code for the saved country code, passing 0 as it stands. The
     * prefix of the captured row is replaced only when a code is found.
     */
    private suspend fun loadStoreCodeFor(databaseViewModel: DatabaseViewModel, view: View) {
        val storeData = databaseViewModel.loadStoreCode(PreferenceConnector.getCountryCode(context), 0)
        if (storeData?.phoneCode != null) {
            view.findViewById<TextInputLayout>(R.id.label).prefixText = " " + storeData.phoneCode + " "
        }
    }

    private fun disableSubmitButton() {
        binding.save.isEnabled = false
        binding.save.backgroundTintList = ContextCompat.getColorStateList(context, R.color.gray_2)
    }

    /**
     * Also makes Save visible, since any field change or finished crop calls this.
     */
    fun enableSubmitButton() {
        binding.save.isEnabled = true
        binding.save.visibility = View.VISIBLE
        binding.save.backgroundTintList = ContextCompat.getColorStateList(context, R.color.app_color)
    }

    /**
     * Holds CityData items. The count and the items come from data, and each item's value is what
     * the user sees. No view is reused: each call inflates a fresh one, with
     * simple_dropdown_item1line for the open list and resource for the closed spinner.
     */
    class SpinnerAdapter(context: Context, var resource: Int, var textViewResourceId: Int, var data: MutableList<CityData>) : ArrayAdapter<CityData>(context, resource, textViewResourceId, data) {
        val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            return this.data.size
        }

        override fun getItem(position: Int): CityData {
            return this.data[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, inflater.inflate(R.layout.simple_dropdown_item1line, null), parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return getCustomView(position, inflater.inflate(this.resource, null), parent)
        }

        /**
         * The view at textViewResourceId must be an AbextView, or the cast fails.
         */
        private fun getCustomView(position: Int, convertView: View, parent: ViewGroup): View {
            (convertView.findViewById<View>(this.textViewResourceId) as AbextView).text = getItem(position).value
            return convertView
        }
    }

    /**
     * Asks for confirmation first. Only the yes button sends the verification request.
     */
    private fun onEmailFieldClick(v: View) {
        DialogUtils.showEmailCodeDialog(context, { check, _ -> onVerifyConfirm(check) }, R.string.do_you_want_to_verify_email)
    }

    private fun onVerifyConfirm(check: Int) {
        if (check == R.id.yes) {
            requestVerifyEmail()
        }
    }

    /**
     * The address sent is the email saved in preferences, not the text in the form. The website id
     * and a quote id are read from preferences as well.
     */
    private fun requestVerifyEmail() {
        val verifyEmailRequest: JSONObject = JSONObject()
        verifyEmailRequest.put("user_id", PreferenceConnector.getUserId(context))
        verifyEmailRequest.put("email", PreferenceConnector.getUserEmail(context))
        verifyEmailRequest.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        verifyEmailRequest.put("quote_id", PreferenceConnector.getQuoteAmazonStore(context))
        val viewModel = getViewModel()
        val data = NativeUtils.getData(context, verifyEmailRequest.toString(), 1)
        viewModel.verifyEmailRequest(data)
        val collectJob = Ref.ObjectRef<Job?>()
        collectJob.element = lifecycleScope.launch {
            getViewModel().verifyEmailFlow.filterNotNull().collectLatest { handleVerifyEmailResult(it, collectJob) }
        }
    }

    /**
     * Public entry point for the OTP dialog, which cannot be cancelled by back press or an outside
     * tap. The window is sized and centred after show, and the content is set afterwards. A 60
     * second countdown updates the resend text each second and hides it at the end. update is
     * passed through to verifyEmailOtp as update_id.
     */
    fun showOtpDialog(context: Context?, email: String, update: String?) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
        }
        dialog.setContentView(R.layout.email_otp_vefication_dialog)
        val editText = dialog.findViewById<AbEditext>(R.id.editEmailText)
        val timerTxt = dialog.findViewById<AbextView>(R.id.otp_timer)
        val okBtn = dialog.findViewById<AbextView>(R.id.submitEmail)
        val cancelBtn = dialog.findViewById<AbextView>(R.id.cancelBtn)
        val subTitle = dialog.findViewById<AbextView>(R.id.otp_subtitle)
        val sendTo = context.getString(R.string.enter_confirmation_code_sent_to_email, email)
        subTitle.text = SpannableString(sendTo)
        var isFinished = false
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timerTxt.visibility = View.VISIBLE
                isFinished = false
                timerTxt.text = "${getString(R.string.resend_code_in)} ${millisUntilFinished / 1000} seconds"
            }

            override fun onFinish() {
                try {
                    timerTxt.visibility = View.GONE
                    isFinished = true
                } catch (ignored: Exception) {
                }
            }
        }.start()
        okBtn.setOnClickListener { onOtpSubmit(editText, update, dialog, it) }
        cancelBtn.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Sends the entered code with the update id. The callback receives whatever
     * handleVerifyEmailOtpResult reports, which may be null.
     */
    fun verifyEmailOtp(otp: String?, update: String?, function: (Boolean?) -> Unit) {
        val otpRequest = JSONObject()
        otpRequest.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        otpRequest.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        otpRequest.put("user_id", PreferenceConnector.getUserId(context))
        otpRequest.put("otp", otp)
        otpRequest.put("update_id", update)
        val viewModel = getViewModel()
        val data = NativeUtils.getData(context, otpRequest.toString(), 1)
        viewModel.verifyOtpRequest(data)
        val collectJob = Ref.ObjectRef<Job?>()
        collectJob.element = lifecycleScope.launch {
            getViewModel().emailOtpFlow.filterNotNull().collectLatest { handleVerifyEmailOtpResult(it, collectJob) { success -> function(success) } }
        }
    }

    private fun showEmailDialog() {
        // The dialog is kept in emailDialog, because its callback looks up the email box through
        // it.
        emailDialog = DialogUtils.showEmailAddressDialog(this, false) { check -> onEmailDialogAction(check) }
    }

    /**
     * The check value is not consulted, so every callback re-validates the typed address. An empty
     * or malformed address shows an error on the input layout and keeps the dialog open. A valid
     * one closes the dialog and requests the change with the reason "change email".
     */
    private fun onEmailDialogAction(check: Int) {
        val dialog = emailDialog!!
        val emailValue = (dialog.findViewById<View>(R.id.editEmailText) as EditText).text.toString()
        val emailLayout = emailDialog!!.findViewById<TextInputLayout>(R.id.email_id_container)
        if (emailValue.trim().length == 0) {
            emailLayout!!.error = context.resources.getString(R.string.please_enter_email)
        } else if (!Utils.isValidEmail(emailValue)) {
            emailLayout!!.error = context.resources.getString(R.string.please_enter_vemail)
        } else if ("change email".trim().isEmpty()) {
            emailLayout!!.isErrorEnabled = false
        } else {
            emailDialog!!.dismiss()
            emailLayout!!.isErrorEnabled = false
            requestUpdateEmail(emailValue, "change email")
        }
    }

    /**
     * new_email is the typed address and email is the current one from preferences. The handler
     * also receives the new address.
     */
    fun requestUpdateEmail(email: String, reason: String) {
        val changeEmailRequest = JSONObject()
        changeEmailRequest.put("store_id", PreferenceConnector.getString2(this, "storeid", "1"))
        changeEmailRequest.put("new_email", email)
        changeEmailRequest.put("reason", reason)
        changeEmailRequest.put("user_id", PreferenceConnector.getUserId(context))
        changeEmailRequest.put("email", PreferenceConnector.getUserEmail(context))
        changeEmailRequest.put("quote_id", PreferenceConnector.getQuoteAmazonStore(context))
        changeEmailRequest.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        val viewModel = getViewModel()
        val requestData = NativeUtils.getData(context, changeEmailRequest.toString(), 1)
        viewModel.updateEmailRequest(requestData)
        val collectJob = Ref.ObjectRef<Job?>()
        collectJob.element = lifecycleScope.launch {
            getViewModel().updateEmailFlow.filterNotNull().collectLatest {
                handleUpdateEmailResult(it, this@AccountInfoActivityNew, collectJob, email)
            }
        }
    }

    /**
     * Shown from an email row's edit icon. It can be dismissed, and confirming leads to the email
     * entry dialog.
     */
    private fun showEmailChangeWarning() {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val window = dialog.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
        }
        dialog.setContentView(R.layout.email_change_warning_dialog)
        val submitEmail = dialog.findViewById<AbextView>(R.id.submitEmail)
        val cancelBtn = dialog.findViewById<AbextView>(R.id.cancelBtn)
        submitEmail.setOnClickListener { onEmailWarningConfirm(dialog, it) }
        cancelBtn.setOnClickListener { onDialogDismissClick(dialog, it) }
    }

    private fun onEmailWarningConfirm(dialog: Dialog, v: View) {
        dialog.dismiss()
        showEmailDialog()
    }

    private fun onDialogDismissClick(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    // Reads a field by name through reflection, walking up the class hierarchy
    private fun getFieldValue(obj: Any?, fieldName: String?): String? {
        // Returns null for a null object, a null or blank name, a name absent from every class in
        // the hierarchy, or a null value; otherwise it returns the value's toString. Names are
        // matched exactly, so the field list's keyPram values must equal the model's field names.
        // Reflection errors other than a missing field are logged and rethrown as
        // IllegalStateException.
        if (obj != null && fieldName != null && !fieldName.isBlank()) {
            var currentClass: Class<*>? = obj.javaClass
            while (currentClass != null) {
                try {
                    val field = currentClass.getDeclaredField(fieldName)
                    field.isAccessible = true
                    return field.get(obj)?.toString()
                } catch (e: NoSuchFieldException) {
                    currentClass = currentClass.superclass
                } catch (e: Exception) {
                    ExceptionUtils.logException(e)
                    throw IllegalStateException(e)
                }
            }
        }
        return null
    }

    fun startShimmer() {
        // Base and highlight colours are the same light grey, with a 1000 ms cycle. One Shimmer
        // instance is shared by all three placeholders.
        val shimmer = Shimmer.ColorHighlightBuilder().setBaseColor(Color.LTGRAY).setHighlightColor(Color.LTGRAY).setDuration(1000).build()
        binding.simmerImage.startShimmer()
        binding.shimmerName.startShimmer()
        binding.shimmerBody.startShimmer()
        binding.simmerImage.setShimmer(shimmer)
        binding.shimmerName.setShimmer(shimmer)
        binding.shimmerBody.setShimmer(shimmer)
    }

    /**
     * Only shimmerBody is hidden here; the image placeholder is hidden by populateUserData.
     */
    fun stopShimmer() {
        binding.simmerImage.stopShimmer()
        binding.shimmerName.stopShimmer()
        binding.shimmerBody.stopShimmer()
        binding.simmerImage.setShimmer(null)
        binding.shimmerName.setShimmer(null)
        binding.shimmerBody.setShimmer(null)
        binding.shimmerBody.visibility = View.GONE
    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * Codes shorter than six characters are rejected on the spot; longer codes are still sent. The
     * dialog closes only when verification reports true.
     */
    private fun onOtpSubmit(cetEmail: AbEditext, update: String?, dialog: Dialog, view: View) {
        val otp = cetEmail.text.toString().trim()
        if (otp.length < 6) {
            cetEmail.error = "Enter valid 6-digit code"
            return
        }
        verifyEmailOtp(otp, update) { success -> if (success == true) dialog.dismiss() }
    }

    private fun onFullNameErrorAction(check: Int) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_image_uri", cameraImageUri)
    }

    /**
     * Only RESULT_OK results are handled; every result still reaches super. A camera result uses
     * the saved file uri, restored after recreation, and then follows the same crop setup as
     * handleImageUri. PICK_IMAGE results come only from the ACTION_PICK path used before Android
     * 12.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var selectedMediaUri: Uri
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != PICK_IMAGE) {
                if (requestCode == CAMERA_REQUEST_CODE) {
                    try {
                        selectedMediaUri = cameraImageUri!!
                        selectedImageFile = File(selectedMediaUri.path!!)
                        FileUtils.clearImageCache("file://" + selectedImageFile!!.absolutePath)
                        selectedMediaUri = Uri.fromFile(selectedImageFile)
                        croppedImageFile = FileUtils.getExternalFile(IMAGE_CROP_JPG, this)
                        if (croppedImageFile!!.exists()) croppedImageFile!!.delete()
                        val destinationUri = Uri.fromFile(croppedImageFile)
                        val options = CropImageOptions(
                            cropShape = CropImageView.CropShape.RECTANGLE,
                            guidelines = CropImageView.Guidelines.ON,
                            fixAspectRatio = true,
                            aspectRatioX = 1,
                            aspectRatioY = 1,
                            customOutputUri = destinationUri
                        )
                        cropLauncher.launch(CropImageContractOptions(selectedMediaUri, options))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                try {
                    handleImageUri(data!!.getData())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun launchImagePicker() {
        // Restricts the system photo picker to images.
        pickMediaLauncher.launch(PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly).build())
    }

    /**
     * The request codes tell camera and gallery results apart in onActivityResult. The two fixed
     * file names mean every capture and every crop reuses the same files.
     */
    companion object {
        private const val CAMERA_REQUEST_CODE = 500
        private const val PICK_IMAGE = 200
        private const val IMAGE_JPG = "image.jpg"
        private const val IMAGE_CROP_JPG = "imagecrop.jpg"
    }

}
