/*
 * Hosts the walkthrough screen: a ViewPager2 filled by WalkthroughPagerAdapter, a TabLayout linked
 * to it, and a button that opens the main ecommerce screen. Each tab selection is reported to the
 * injected tracker by position. That position is matched against WalkthroughPage ordinals, so the
 * adapter's page order has to follow that enum's order for the events to name the right page.
 */
package com.lanrono.blinkandroid.ecomm.checkout.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.MainEcommActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import entrypoint.EntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class WalkthroughFragment : Hilt_WalkthroughFragment() {

    /**
     * Hilt injects this in onAttach, so it is set before onViewCreated registers the tab listener
     * that uses it.
     */
    @Inject
    lateinit var tracker: WalkthroughTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_walkthrough, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireView()) {
            findViewById<ViewPager2>(ViewIds.walkthrough_view_pager).apply {
                adapter = WalkthroughPagerAdapter(this@WalkthroughFragment)
            }.also {
                // Each tab selected, by tap or swipe, tracks its page; the mediator selects the first
                // one as it builds the tabs.
                val tabs = findViewById<TabLayout>(ViewIds.walkthrough_tabs)
                tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) = trackTabSelection(tab, tab.position)
                    override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                    override fun onTabReselected(tab: TabLayout.Tab) = Unit
                })
                // attach creates one tab per adapter page and keeps tab and page selection in
                // step; the empty configure callback leaves the tabs without text or icons.
                TabLayoutMediator(tabs, it) { _, _ -> }.attach()
            }
            findViewById<Button>(ViewIds.walkthrough_screen_view_all_button).setOnClickListener {
                launchEcommScreen(it)
            }
        }
    }

    /**
     * Matches the position against enum ordinals: position 0 tracks BLINK_CARD only if it is the
     * first constant, and any position matching none of the three constants tracks nothing.
     */
    private fun trackTabSelection(tab: TabLayout.Tab, position: Int) = when (position) {
        WalkthroughPage.BLINK_CARD.ordinal -> tracker.trackBlinkCard()
        WalkthroughPage.SHOW_CARD.ordinal -> tracker.trackShowCard()
        WalkthroughPage.PHARMACY.ordinal -> tracker.trackPharmacy()
        else -> Unit
    }

    private fun launchEcommScreen(v: View) {
        // Passes EntryPoint.Walkthrough so the launched screen knows it was opened from here;
        // requireActivity throws if the fragment is detached.
        MainEcommActivity.launch(
            requireActivity(),
            entryPoint = EntryPoint.Walkthrough
        )
    }
}
