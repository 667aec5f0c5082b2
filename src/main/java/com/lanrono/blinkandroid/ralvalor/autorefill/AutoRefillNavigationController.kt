/*
 * Wraps each move between auto-refill screens in a named method, so the fragments do not deal with
 * navigation action ids. Each method navigates the NavController that the activity stored in
 * navController, and does nothing while that field is null.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill

import androidx.navigation.NavController
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange.SubmitDateChangeFragmentDirections
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject

/** Moves between the auto-refill screens on the NavController AutoRefillActivity hands it. */
@ActivityRetainedScoped
class AutoRefillNavigationController @Inject constructor() {

    /**
     * Nullable and settable from outside: until the host assigns it, every navigate call below is
     * skipped without error.
     */
    var navController: NavController? = null

    /**
     * Each action id is tied to a source destination. The Navigation component throws if the
     * action cannot be found from the current destination, so each method suits only the screen
     * its name starts from.
     */
    fun navigateToSelectDate() {
        navController?.navigate(R.id.action_manageAutoRefillFragment_to_changeRefillDateFragment)
    }

    fun navigateFromManageToSubmitChange() {
        navController?.navigate(R.id.action_manageAutoRefillFragment_to_submitDateChangeFragment)
    }

    fun navigateToConfirmProcessNow() {
        navController?.navigate(R.id.action_manageAutoRefillFragment_to_confirmProcessNowFragment)
    }

    fun navigateFromSelectDateToSubmitChange() {
        navController?.navigate(R.id.action_changeRefillDateFragment_to_submitDateChangeFragment)
    }

    fun navigateFromConfirmToSubmitChange() {
        navController?.navigate(R.id.action_confirmProcessNowFragment_to_submitDateChangeFragment)
    }

    fun navigateFromSubmitChangeToManageAutoRefill() {
        // Uses the Safe Args directions object for the same kind of move the raw action ids make.
        navController?.navigate(SubmitDateChangeFragmentDirections.actionSubmitDateChangeFragmentToManageAutoRefillFragment())
    }
}
