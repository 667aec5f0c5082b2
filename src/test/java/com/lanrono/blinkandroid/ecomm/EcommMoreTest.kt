/*
 * Checks the third ecomm tab for a signed-in user. The order list is filled from the backend's
 * orders endpoint, and the invite text and stats are built from the share code the backend
 * computes for the session. The share button starts a chooser. The activity gets the Walkthrough
 * entry point, which makes it show the tabs. The test waits with settle rather than waitFor so
 * that posted rebinds and frames run.
 */
package com.lanrono.blinkandroid.ecomm

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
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

@RunWith(RobolectricTestRunner::class)
class EcommMoreTest {

    private val backend = TestBackend.server

    @Test
    fun moreTabShowsTheInviteToShareAndTheOrders() {
        val app = RuntimeEnvironment.getApplication() as BlinkApplication
        // Start-up must finish creating the guest before the test signs in.
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
        app.accountRepo.login(null, "pat.doe@example.com", "Secret123!", null, true).andThen(app.accountRepo.refreshUser()).blockingAwait()
        val intent = Intent(app, MainEcommActivity::class.java).putExtra(MainEcommActivity.ENTRY_POINT, EntryPoint.Walkthrough.name)
        val main = Robolectric.buildActivity(MainEcommActivity::class.java, intent).setup().get()
        main.findViewById<TabLayout>(R.id.ecommTabs).getTabAt(2)!!.select()

        val orders = main.findViewById<LinearLayout>(R.id.transactionsList)
        // The list first holds a single loading row, so a single row with other text means the
        // orders answer has been bound.
        settle { orders.childCount == 1 && (orders.getChildAt(0) as TextView).text != main.getString(R.string.transactions_loading) }
        assertEquals("2026-11-12 · Lisinopril · placed · $8.10", (orders.getChildAt(0) as TextView).text.toString())
        val share = main.findViewById<Button>(R.id.shareButton)
        settle { share.isEnabled && main.findViewById<TextView>(R.id.inviteStats).text.isNotEmpty() }
        // The expected code comes from the backend for the signed-in session rather than being
        // written into the test.
        val code = backend.profile.shareCode(backend.sessionOf("pat.doe@example.com")!!)
        assertEquals("Save on prescriptions with Blink: use my code $code.", main.findViewById<TextView>(R.id.inviteBody).text.toString())
        assertEquals("3 friends invited · 20 credits · code $code", main.findViewById<TextView>(R.id.inviteStats).text.toString())

        share.performClick()
        val chooser = shadowOf(main).nextStartedActivity
        // The chooser carries the share intent in EXTRA_INTENT, and the text of that intent must
        // end with the invite link built from the same code.
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://company.example/invite/$code"))
        assertTrue(backend.requests.contains("GET v2/orders"))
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
