package com.lanrono.blinkandroid.ecomm

import android.app.Activity
import browser.BrowserLauncher
import javax.inject.Inject
import navigation.TopLevelDestination

/** Moves the ecomm main screen between its tabs and opens links. */
class Navigator @Inject constructor(private val activity: Activity) {

    fun navigate(destination: TopLevelDestination) {
        (activity as? MainEcommActivity)?.show(destination)
    }

    fun openLink(url: String) = BrowserLauncher.open(activity, url)
}
