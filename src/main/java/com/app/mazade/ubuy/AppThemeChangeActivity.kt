/*
 * Switches the app's night mode to the one passed in the launch intent and masks the switch with a
 * fading snapshot of the screen. onCreate labels the screen with the target theme. After a short
 * delay, applyThemeChange compares the target with the "is_dark_mode" preference and finishes at
 * once if they match. Otherwise, once the window has a size, the mode is saved and
 * createAndAnimateScreenshot draws the window into a bitmap, lays it over the content, applies the
 * night mode and fades the overlay out on the next layout pass before finishing. The same mode
 * codes are used throughout: 3 follows the device, 2 is dark, anything else is light.
 */
package com.app.mazade.ubuy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import com.telsavio.databinding.ActivityAppThemeChangeBinding

class AppThemeChangeActivity : AppCompatActivity() {
    /**
     * Target mode code. It stays 1 (light) only when the intent carries no extras at all; an
     * intent with extras but no "theme" key yields 3.
     */
    var themeMode: Int = 1
    lateinit var binding: ActivityAppThemeChangeBinding
    lateinit var context: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppThemeChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this

        if (getIntent().getExtras() != null) {
            themeMode = getIntent().getIntExtra("theme", 3)
        }
        // The label mapping mirrors the night-mode mapping in createAndAnimateScreenshot; for
        // example, theme 2 shows the dark-theme name here and later sets MODE_NIGHT_YES.
        when (themeMode) {
            3 -> {
                binding.switchText.text= resources.getString(R.string.switch_theme_to, getString(R.string.follow_device_theme))
            }

            2 -> {
                binding.switchText.text = context.getString(R.string.switch_theme_to, getString(R.string.dark_theme))

            }

            else -> {
                binding.switchText.text = context.getString(R.string.switch_theme_to, getString(R.string.light_theme))
            }
        }

        // The icon reflects the theme currently in effect, not the target theme.
        if (Utils.isDarkModeEnabled(context)) {
            binding.themeIV.setImageResource(R.drawable.dark_mode)

        } else {
            binding.themeIV.setImageResource(R.drawable.new_light_mode_icon)
        }



        // Deferring the switch gives the first layout a chance to run, so the window usually has a
        // size by the time applyThemeChange checks it.
        Handler(Looper.getMainLooper()).postDelayed({ applyThemeChange() }, 10)

    }

    fun applyThemeChange() {
        // The preference defaults to 1, the light code, so when nothing has been stored a light
        // request finishes without changing anything.
        if (PreferenceConnector.getInt2(context, "is_dark_mode",  1) == themeMode) {
            val extras = intent.extras
            extras?.clear()
            finish()
            return
        }


        // The mode is stored only on the paths that go on to switch the theme.


        // Capture current content
        val decorView = window.decorView
        val rootView = window.decorView as ViewGroup

        // Ensure view is properly measured and drawn
        if (decorView.width > 0 && decorView.height > 0) {
            PreferenceConnector.saveInt(context, "is_dark_mode", themeMode)
            createAndAnimateScreenshot(decorView, rootView)
        } else {
            // View not ready, wait for layout; give up if it still has no size
            decorView.post {
                // This retry runs only once; if the window still has zero size, the activity
                // finishes without saving or switching the mode.
                if (decorView.width > 0 && decorView.height > 0) {
                    PreferenceConnector.saveInt(context, "is_dark_mode", themeMode)
                    createAndAnimateScreenshot(decorView, rootView)
                } else {
                    val extras = intent.extras
                    extras?.clear()
                    finish()
                }
            }
        }
    }

    fun createAndAnimateScreenshot(decorView: View, rootView: ViewGroup) {
        // Create bitmap
        val bitmap = Bitmap.createBitmap(
            decorView.width,
            decorView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Drawing the decor view captures the pixels of the current theme before the mode changes.
        decorView.draw(canvas)

        // Create overlay
        val overlay = ImageView(decorView.context).apply {
            setImageBitmap(bitmap)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // As the last child of the decor view, the full-size overlay is drawn above everything
        // else and hides the content while the theme changes underneath.
        rootView.addView(overlay)

        // Now switch theme
        when (themeMode) {
            3 -> {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                )
            }

            2 -> {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES
                )
            }

            else -> {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO
                )
            }
        }

        // This is called only from the fade's end action, so the activity finishes after the
        // overlay has fully faded and been detached.
        fun removeOverlayAndFinish(rootView: ViewGroup, overlay: ImageView, context: AppThemeChangeActivity) {
            rootView.removeView(overlay)
            context.finish()
        }

        // Wait for the next layout pass, then fade out overlay
        decorView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Unregistering first keeps later layout passes from starting the fade again.
                    decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Fading the snapshot's alpha to zero over 200 ms reveals the re-themed
                    // content beneath it.
                    overlay.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .withEndAction {
                            removeOverlayAndFinish(rootView, overlay, this@AppThemeChangeActivity)

                        }

                        .start()
                }
            }
        )
    }


}
