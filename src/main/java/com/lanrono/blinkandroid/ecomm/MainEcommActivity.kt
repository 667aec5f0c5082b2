/*
 * Hosts the ecomm screens in one activity. Any entry point other than Walkthrough hides the tab
 * bar and shows WalkthroughFragment. Walkthrough builds one tab per TopLevelDestination in enum
 * order and selects Prescriptions. show() and the tab listener both map tabs to destinations by
 * ordinal, so the tab order and the enum order must stay the same.
 */
package com.lanrono.blinkandroid.ecomm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.checkout.walkthrough.WalkthroughFragment
import com.lanrono.blinkandroid.ecomm.more.EcommMoreFragment
import com.lanrono.blinkandroid.ecomm.pharmacy.EcommPharmacyFragment
import com.lanrono.blinkandroid.ecomm.search.SearchFragment
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.expswitch.SwitchExperienceDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import entrypoint.EntryPoint
import navigation.ReverieTab
import navigation.TopLevelDestination

/**
 * The ecomm main screen. Opened by the switch to ecomm it shows the card walkthrough first; from
 * the walkthrough it shows the tabs (medications search, pharmacy card, more).
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainEcommActivity : Hilt_MainEcommActivity(), SwitchExperienceDialogFragment.OnSwitchListener {

    companion object {
        /**
         * Extra key carrying the EntryPoint by its enum name; onCreate turns it back with valueOf.
         */
        const val ENTRY_POINT = "entry_point"

        fun launch(activity: Activity, entryPoint: EntryPoint = EntryPoint.Switch) {
            // CLEAR_TOP finishes any activities above a running MainEcommActivity in its task;
            // with these flags that instance is also recreated rather than reused.
            activity.startActivity(
                Intent(activity, MainEcommActivity::class.java)
                    .putExtra(ENTRY_POINT, entryPoint.name)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Looked up on each access, so it works only after setContentView.
     */
    private val tabs: TabLayout get() = findViewById(R.id.ecommTabs)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_ecomm)
        // A missing extra means Switch; an unknown name makes valueOf throw.
        val entryPoint = intent.getStringExtra(ENTRY_POINT)?.let(EntryPoint::valueOf) ?: EntryPoint.Switch
        if (entryPoint != EntryPoint.Walkthrough) {
            tabs.visibility = View.GONE
            // Skipped on recreation, where the fragment manager restores the walkthrough itself.
            if (savedInstanceState == null) replace(WalkthroughFragment())
            return
        }
        // Tabs are added unselected, so no fragment is created until show() below selects one.
        TopLevelDestination.values().forEach { tabs.addTab(tabs.newTab().setText(titleOf(it)), false) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each selection builds a new fragment and maps tab.position back through the enum
            // order used when the tabs were added.
            override fun onTabSelected(tab: TabLayout.Tab) = replace(fragmentOf(TopLevelDestination.values()[tab.position]))
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // Runs on every creation, including after rotation, so the content starts again on
        // Prescriptions.
        show(TopLevelDestination.Prescriptions)
    }

    fun show(destination: TopLevelDestination) {
        // Returns without action when no tabs exist, as in the walkthrough case; reselecting the
        // current tab does nothing.
        tabs.getTabAt(destination.ordinal)?.select()
    }

    private fun titleOf(destination: TopLevelDestination) = when (destination) {
        TopLevelDestination.Prescriptions -> R.string.ecomm_tab_medications
        TopLevelDestination.Pharmacy -> R.string.ecomm_tab_pharmacy
        TopLevelDestination.More -> R.string.ecomm_tab_more
    }

    private fun fragmentOf(destination: TopLevelDestination): Fragment = when (destination) {
        TopLevelDestination.Prescriptions -> SearchFragment()
        TopLevelDestination.Pharmacy -> EcommPharmacyFragment()
        TopLevelDestination.More -> EcommMoreFragment()
    }

    /** The user switched back to their prescriptions: the Ralvalor main screen takes over on My Meds. */
    override fun onSwitch() {
        // Finishing right after the start means this activity is not left under the Ralvalor
        // screen.
        MainRalvalorActivity.start(this, ReverieTab.MY_MEDS)
        finish()
    }

    private fun replace(fragment: Fragment) {
        // commitNow applies the swap at once; it throws if called after the state is saved.
        supportFragmentManager.beginTransaction().replace(R.id.ecommContent, fragment).commitNow()
    }
}
