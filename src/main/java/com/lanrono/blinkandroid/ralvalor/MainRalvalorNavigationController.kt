/*
 * Carries out navigation for the activity it is scoped to. A tab change replaces the fragment in
 * mainRalvalorContainer. The switch-to-ecomm prompt and the pharmacy address appear as dialogs on
 * top.
 */
package com.lanrono.blinkandroid.ralvalor

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.expswitch.SwitchExperienceToEcommDialogFragment
import com.lanrono.blinkandroid.ralvalor.mymeds.RalvalorMyMedsFragment
import com.lanrono.blinkandroid.ralvalor.support.RalvalorSupportFragment
import dagger.hilt.android.scopes.ActivityScoped
import javax.inject.Inject
import navigation.ReverieTab

/** The moves between the Ralvalor screens, made in the activity that hosts them. */
@ActivityScoped
class MainRalvalorNavigationController @Inject constructor(private val activity: Activity) {

    /**
     * Read on each use and never cached. The cast throws if the injected Activity is not a
     * FragmentActivity.
     */
    private val fragmentManager get() = (activity as FragmentActivity).supportFragmentManager

    /** Shows a tab's screen in the main screen's container. */
    fun goToTab(tab: ReverieTab) {
        show(
            when (tab) {
                ReverieTab.MY_MEDS -> RalvalorMyMedsFragment.newInstance()
                ReverieTab.SUPPORT -> RalvalorSupportFragment.newInstance()
            },
            tab.name
        )
    }

    fun goToMyMeds() = goToTab(ReverieTab.MY_MEDS)

    fun goToSupport() = goToTab(ReverieTab.SUPPORT)

    fun goToSwitchToEcomm() {
        SwitchExperienceToEcommDialogFragment().show(fragmentManager, SWITCH_TAG)
    }

    /** Where to send prescriptions: the pharmacy's address. */
    fun goToBlinkPharmacyFragment() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.support_where_to_send)
            .setMessage(R.string.blink_pharmacy_address)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    companion object {
        /**
         * Tag that the switch dialog is shown under in the fragment manager.
         */
        const val SWITCH_TAG = "switch_experience"
    }

    private fun show(fragment: Fragment, tag: String) {
        // replace discards whatever fragment the container holds, and goToTab always passes a new
        // instance. commit runs asynchronously and throws if the activity has already saved its
        // state.
        fragmentManager.beginTransaction().replace(R.id.mainRalvalorContainer, fragment, tag).commit()
    }
}
