/*
 * Runs process-wide setup when the app starts. onCreate turns on crash reporting and attribution
 * first, then initializes tracking and the account, medication and Ralvalor repositories. After
 * that it installs one global error handler, registers two activity lifecycle callbacks and
 * enables the launcher alias. The inner logger records the latest started FragmentActivity in
 * currentActivity, which the application object holds.
 */
package com.lanrono.blinkandroid

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

import account.AccountRepository
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import errorhandling.ErrorHandlers
import io.reactivex.exceptions.UndeliverableException
import javax.inject.Inject
import app.ui.helpers.LauncherAliasToggle
import lifecycle.ActivityTracker
import logging.Logger
import medication.MedicationRepository
import app.ralvalor.RalvalorRepository
import tracking.TrackingUtils

@HiltAndroidApp(Application::class)
open class BlinkApplication : Hilt_BlinkApplication() {

    companion object {
        /**
         * Assigned in init, at construction, so it points to this object before onCreate and
         * injection have run.
         */
        private var instance: BlinkApplication? = null
    }

    init {
        instance = this
    }

    /**
     * Written only by ActivityLifecycleLogger when a FragmentActivity starts.
     */
    private var currentActivity: FragmentActivity? = null

    @Inject
    lateinit var trackingUtils: TrackingUtils

    @Inject
    lateinit var accountRepo: AccountRepository
    @Inject
    lateinit var medicationRepo: MedicationRepository
    @Inject
    lateinit var ralvalorRepo: RalvalorRepository

    /**
     * Reads injected fields, so it must run after super.onCreate; the repositories initialize in
     * account, medication, Ralvalor order.
     */
    private fun initServices() {
        trackingUtils.initialize(applicationContext, "YOUR_ANALYTICS_API_KEY")

        //initialize repo
        accountRepo.initialize()
        medicationRepo.initialize()
        ralvalorRepo.initialize()
    }

    /**
     * Open and protected so a subclass can replace it; onCreate calls it before initServices.
     */
    protected open fun initCrashReporting() {
        // A device's FirebaseInitProvider has made the app already (this returns it); Robolectric,
        // the host here, runs no manifest providers.
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        val config = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION)
        Adjust.onCreate(config)
    }

    override fun onCreate() {
        // Must stay first: the generated Hilt base class injects the lateinit fields here, and
        // reading them earlier throws UninitializedPropertyAccessException.
        super.onCreate()
        initCrashReporting()
        initServices()

        // Global error handler: undeliverable errors are logged as caught, any other as an error
        ErrorHandlers.setErrorHandler { error ->
            if (error is UndeliverableException) {
                Logger.log("Caught undeliverable")
            } else {
                Logger.logError(error)
            }
        }

        // Registered at the end of onCreate, so only activities started after setup are logged and
        // tracked.
        registerActivityLifecycleCallbacks(ActivityLifecycleLogger())
        registerActivityLifecycleCallbacks(ActivityTracker(true, true))

        LauncherAliasToggle.enableLauncher(this)
    }

    private inner class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            Logger.log("onActivityStarted() called with: activity = [$activity]")
            // A plain Activity is logged but leaves the previous currentActivity in place.
            if (activity is FragmentActivity) {
                currentActivity = activity
            }
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
