/*
 * Tracks the activity that is currently resumed, holding it through a WeakReference so a finished
 * activity can still be collected. It learns of activities only after register is called with the
 * Application. Until then, and between a pause and the next resume, getCurrentActivity returns
 * null.
 */
package com.telsavio.api.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.lang.ref.WeakReference

object CurrentActivityProvider : Application.ActivityLifecycleCallbacks {
    private var currentActivityRef: WeakReference<Activity>? = null

    fun getCurrentActivity(): Activity? {
        return currentActivityRef?.get()
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused activity is the one held, so a pause from another activity
        // leaves the reference alone.
        if (currentActivityRef?.get() == activity) {
            currentActivityRef = null
        }
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
