/*
 * Logs through Logger the class name of each resumed activity and the app's moves between
 * foreground and background, each behind its own constructor flag. It is an
 * Application.ActivityLifecycleCallbacks, so it only works once it is registered with the
 * Application.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import logging.Logger

/** Logs the screens shown and when the app comes to the foreground or goes to the background. */
class ActivityTracker(
    private val trackScreens: Boolean,
    private val trackForeground: Boolean
) : Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities that have started but not yet stopped: going from 0 to 1 means foreground,
     * and going from 1 to 0 means background.
     */
    private var startedActivities = 0

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares before adding, so only the first start logs.
        if (trackForeground && startedActivities++ == 0) Logger.log("App in foreground")
    }

    override fun onActivityResumed(activity: Activity) {
        if (trackScreens) Logger.log("Screen shown: ${activity.javaClass.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        // The pre-decrement means only the stop that brings the count back to 0 logs.
        if (trackForeground && --startedActivities == 0) Logger.log("App in background")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
