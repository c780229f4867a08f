/*
 * Tests the review sheet of ProductReviewWebView on a phone-sized screen, using the signed-in
 * account, context and waiting helpers from AccountFixture. The first test fills the sheet and
 * checks the summary's minimum-length message. It then taps four stars and Submit, waits for the
 * thanks toast, and opens ProductReviewActivity until the new summary shows. The second test
 * starts the camera from the sheet and recreates the activity before the camera answers. It then
 * delivers the answer to the new instance and checks that the screen does not finish.
 */
package com.telsavio.webviewscreen.productreview

import android.content.Intent
import android.widget.EditText
import com.telsavio.util.CustomRatingBar
import com.telsavio.AccountFixture
import com.telsavio.R
import com.telsavio.screen.productreview.ProductReviewActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Writing a review as BaseActivity.openProductReview opens it, then the account's review list (MyAccountActivity, "product_review"). */
@RunWith(RobolectricTestRunner::class)
class ProductReviewWebViewTest : AccountFixture() {

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun aPostedReviewIsListedUnderTheCustomersReviews() {
        signIn()
        val intent = Intent(context, ProductReviewWebView::class.java).putExtra("product_id", "1001").putExtra("image", "")
            .putExtra("title", "Wireless Headphones").putExtra("amazon_store", "local").putExtra("website_id", "1")
        val activity = Robolectric.buildActivity(ProductReviewWebView::class.java, intent).setup().get()
        // showReviewSheet opens a dialog, which getLatestDialog then returns so its fields can be
        // found by id.
        activity.showReviewSheet()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.nick_name).setText("Demo")
        sheet.findViewById<EditText>(R.id.summary).setText("Gr") // too short: the line under it asks for more
        // The message appears as soon as the text is set. "Gr" has 2 characters against the
        // minimum of 5, while the later "Great sound" has 11 and passes.
        org.junit.Assert.assertEquals("Please enter at least 5 characters for Summary", sheet.findViewById<android.widget.TextView>(R.id.summary_error).text.toString())
        sheet.findViewById<EditText>(R.id.summary).setText("Great sound")
        sheet.findViewById<EditText>(R.id.review).setText("Clear sound and a long battery life")
        // At a phone's size the sheet draws its fields, the stars and Submit, which a finger taps where they are drawn.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS)
        // A height above zero shows that each view was laid out after idling, so the taps that
        // follow land on drawn views.
        listOf(R.id.nick_name, R.id.summary, R.id.review, R.id.product_rating).forEach { org.junit.Assert.assertTrue(sheet.findViewById<android.view.View>(it).height > 0) }
        // Children count from zero, so index 3 is the fourth star.
        com.telsavio.screen.tapOnScreen(sheet.window!!, sheet.findViewById<CustomRatingBar>(R.id.product_rating).getChildAt(3)) // four stars
        com.telsavio.screen.tapOnScreen(sheet.window!!, sheet.findViewById(R.id.submit_button))
        // The post is answered asynchronously, so the test polls until the latest toast reads the
        // thanks text.
        waitUntil("the thanks") { ShadowToast.getTextOfLatestToast() == "Your review was posted" }

        val list = Robolectric.buildActivity(ProductReviewActivity::class.java, Intent(context, ProductReviewActivity::class.java)).setup().get()
        // The list is built as a new activity, so finding "Great sound" shows that the review was
        // stored and loaded again, not just kept on screen.
        waitUntil("the review in the list") { findText(list.window.decorView, "Great sound") != null }
    }

    /** The system recreates the screen while the camera app is open (low memory); the camera's answer that it took the photo is taken in. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun aPhotoTakenWhileTheScreenWasRecreatedIsTakenIn() {
        signIn()
        // With the camera permission already granted, tapping the camera option goes straight to
        // the capture intent.
        org.robolectric.Shadows.shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.CAMERA)
        val intent = Intent(context, ProductReviewWebView::class.java).putExtra("product_id", "1001").putExtra("image", "")
            .putExtra("title", "Wireless Headphones").putExtra("amazon_store", "local").putExtra("website_id", "1")
        val screen = Robolectric.buildActivity(ProductReviewWebView::class.java, intent).setup()
        screen.get().showReviewSheet()
        val sheet = ShadowDialog.getLatestDialog()
        com.telsavio.screen.tapWhereDrawn(sheet.window!!, sheet.findViewById(R.id.addImageVideo))
        val chooser = ShadowDialog.getLatestDialog()
        com.telsavio.screen.tapWhereDrawn(chooser.window!!, chooser.findViewById(R.id.on_camera))
        // The recorded start keeps both the intent and the request code, and that code is used
        // later to route the answer.
        val camera = org.robolectric.Shadows.shadowOf(screen.get()).nextStartedActivityForResult
        org.junit.Assert.assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // recreate destroys the activity and builds a new instance from its saved state. The
        // result registry saves its request codes there, so the old code still maps to a callback.
        screen.recreate()
        // The answer carries no data intent, so only RESULT_OK tells the screen that the photo was
        // taken.
        screen.get().activityResultRegistry.dispatchResult(camera.requestCode, android.app.Activity.RESULT_OK, null)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // A screen that failed to take in the answer and closed itself would be finishing here.
        org.junit.Assert.assertFalse(screen.get().isFinishing)
    }
}
