package com.lanrono.blinkandroid.ecomm.checkout.walkthrough

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** One page per WalkthroughPage: the user's card first, then the two explanation pages. */
class WalkthroughPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = WalkthroughPage.values().size

    override fun createFragment(position: Int): Fragment = when (WalkthroughPage.values()[position]) {
        WalkthroughPage.BLINK_CARD -> BlinkCardPageFragment()
        else -> WalkthroughInfoPageFragment.newInstance(WalkthroughPage.values()[position])
    }
}
