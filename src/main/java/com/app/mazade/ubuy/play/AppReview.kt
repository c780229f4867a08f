/*
 * Requests a Play in-app review and records analytics around each step. requestReview asks
 * ReviewManager for a ReviewInfo asynchronously. On success it logs a show event to both
 * UbAnalyticsEvent and Firebase and launches the review flow; on failure it logs a fail event to
 * both. When the launched flow completes, onReviewFlowComplete raises a stored review count and
 * logs a submit event, whatever the user did in the dialog.
 */
package com.app.mazade.ubuy.play

import android.app.Activity
import android.os.Bundle
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.FirebaseTracking
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import java.text.DateFormat
import java.util.Date
import org.json.JSONObject

/**
 * In App Review
 */
abstract class AppReview {


    companion object {


        fun requestReview(reviewManager: ReviewManager, context: Activity) {

            var reviewInfo: ReviewInfo? = null
            val request = reviewManager.requestReviewFlow()
            // This listener runs later on task completion, so requestReview returns before any
            // event is logged.
            request.addOnCompleteListener { req ->

                if (req.isSuccessful) {
                    // We got the ReviewInfo object
                    reviewInfo = req.result
                    // The flow is launched only when the request succeeded and returned a non-null
                    // ReviewInfo.
                    reviewInfo?.let {
                        trackClickEvent(context, "in_app_review_show")
                        Companion.trackReviewEvent(context, "in_app_review_show")
                        val flow = reviewManager.launchReviewFlow(context, it)
                        // Completion fires whether or not a review was left, so everything after
                        // this point cannot tell the two cases apart.
                        flow.addOnCompleteListener { _ ->
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown.

                            Companion.onReviewFlowComplete(context, flow)
                        }
                    }

                } else {
                    reviewInfo = null
                    // There was some problem, log or handle the error code.
                    trackClickEvent(context, "in_app_review_fail")
                    Companion.trackReviewEvent(context, "in_app_review_fail")
                }
            }
        }

        private fun onReviewFlowComplete(context: Activity, flow: Task<Void>) {
            val result: Void? = flow.result
            // "review_count" reads as 0 when absent, and both branches store the count plus one,
            // e.g. 0 becomes 1 and 3 becomes 4.
            val appReviewCount = PreferenceConnector.getInt2(context, "review_count", 0)
            if (appReviewCount == 0.toInt()) {
                PreferenceConnector.saveInt(context, "review_count", 1)
            } else {
                PreferenceConnector.saveInt(context, "review_count", appReviewCount + 1)
            }
            // The submit event is logged on every completed flow, not only when a review was
            // written.
            Companion.trackReviewEvent(context, "in_app_review_submit")
        }

        /**
         * The param becomes the event label under "analytics_click_action", always tagged with
         * this fixed screen name.
         */
        private fun trackClickEvent(context: Activity, param: String) {
            val data = JSONObject()
            data.put("user_type", PreferenceConnector.defaultUserType)
            data.put("screen_name", "WebDetailCheckoutScreen")
            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", param, data)
        }

        /**
         * param is the Firebase event name. The timestamp uses the device's default locale and
         * time zone, unlike the UTC strings stored by AppInstallReferrer.
         */
        private fun trackReviewEvent(activity: Activity, param: String) {
            val firebaseBundle = Bundle()
            val df = DateFormat.getDateTimeInstance()
            val dateFormatted = df.format(Date())
            firebaseBundle.putString("country_name", PreferenceConnector.getCountryName(activity))
            firebaseBundle.putString("store", PreferenceConnector.getCurrentStore(activity))
            firebaseBundle.putString("app_version", "10.8.3")
            firebaseBundle.putString("timestamp", dateFormatted)
            firebaseBundle.putString("email_id", PreferenceConnector.getUserEmail(activity))
            LOG.logMessageWithTag("FirebaseEvent", "in_app_review_submit AR -> $firebaseBundle")
            FirebaseTracking.logEvent(activity, param, firebaseBundle)
        }

    }
}
