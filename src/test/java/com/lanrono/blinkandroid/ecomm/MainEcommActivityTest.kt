/*
 * Covers MainEcommActivity's two modes. Started through MainEcommActivity.launch, it shows the
 * walkthrough with a three-page pager and the card's fields. The view-all button starts the
 * activity again with the Walkthrough entry point. That instance shows three tabs, with the search
 * fragment first and the pharmacy fragment on the second tab. The second test reads Robolectric's
 * log under the tag "Tracking" to check that each page selection records one event, in order.
 */
package com.lanrono.blinkandroid.ecomm

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.checkout.walkthrough.WalkthroughFragment
import com.lanrono.blinkandroid.ecomm.pharmacy.EcommPharmacyFragment
import com.lanrono.blinkandroid.ecomm.search.SearchFragment
import entrypoint.EntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainEcommActivityTest {

    private val backend = TestBackend.server

    @Test
    fun switchShowsTheWalkthroughWithTheCardAndViewAllOpensTheTabs() {
        val app = RuntimeEnvironment.getApplication() as BlinkApplication
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
        app.accountRepo.login(null, "pat.doe@example.com", "Secret123!", null, true).andThen(app.accountRepo.refreshUser()).blockingAwait()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch only starts an intent from the caller; Robolectric records it, and the test
        // builds the activity from that intent.
        MainEcommActivity.launch(caller)
        val walkthrough = Robolectric.buildActivity(MainEcommActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The card view exists only once the walkthrough fragment is attached and its first page
        // is laid out.
        settle { walkthrough.findViewById<android.view.View?>(R.id.blink_card_view) != null }

        assertTrue(walkthrough.supportFragmentManager.findFragmentById(R.id.ecommContent) is WalkthroughFragment)
        assertEquals(3, walkthrough.findViewById<ViewPager2>(R.id.walkthrough_view_pager).adapter!!.itemCount)
        val card = walkthrough.findViewById<android.view.ViewGroup>(R.id.blink_card_view)
        // The card's children are filled after the account data arrives; children 1 and 2 hold the
        // member ID and BIN lines.
        settle { card.childCount > 0 && (card.getChildAt(1) as TextView).text.isNotEmpty() }
        assertEquals("Member ID: BLK-40217795", (card.getChildAt(1) as TextView).text.toString())
        assertEquals("BIN: 610014", (card.getChildAt(2) as TextView).text.toString())

        walkthrough.findViewById<Button>(R.id.walkthrough_screen_view_all_button).performClick()
        val next = shadowOf(walkthrough).nextStartedActivity
        assertEquals(EntryPoint.Walkthrough.name, next.getStringExtra(MainEcommActivity.ENTRY_POINT))
        val main = Robolectric.buildActivity(MainEcommActivity::class.java, next).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.ecommTabs)
        // This tab order fixes the indices the other ecomm tests select.
        assertEquals(listOf("Medications", "Pharmacy", "More"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.ecommContent) is SearchFragment)
        tabs.getTabAt(1)!!.select()
        // Selecting a tab swaps the content fragment without waiting, so it can be checked at
        // once.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.ecommContent) is EcommPharmacyFragment)
    }

    @Test
    fun walkthroughTracksEachPageAsItIsSelected() {
        val app = RuntimeEnvironment.getApplication() as BlinkApplication
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MainEcommActivity.launch(caller)
        val walkthrough = Robolectric.buildActivity(MainEcommActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // A local function, so each call reads the log afresh and keeps only walkthrough page
        // events.
        fun pages() = ShadowLog.getLogsForTag("Tracking").map { it.msg }.filter { it.startsWith("event: walkthrough_") }
        settle { pages().isNotEmpty() }
        // Only the page shown first is tracked before any selection.
        assertEquals(listOf("event: walkthrough_blink_card"), pages())

        // Two more selections must add exactly two events after the first. The whole list is
        // compared, so a repeated or missing event fails the test.
        walkthrough.findViewById<TabLayout>(R.id.walkthrough_tabs).getTabAt(2)!!.select()
        walkthrough.findViewById<ViewPager2>(R.id.walkthrough_view_pager).currentItem = 1
        settle { true }
        assertEquals(listOf("event: walkthrough_blink_card", "event: walkthrough_pharmacy", "event: walkthrough_show_card"), pages())
    }

    companion object {
        /** The app calls the backend as soon as it is created, before the test starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }
}
