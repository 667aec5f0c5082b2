/*
 * Starts onboarding as another screen would, through OnboardingActivity.start with the manual flag
 * and no account, and builds the activity from the intent that call produced. It checks that the
 * first destination is the Rx check page and that the toolbar's sign-in button and support footer
 * are shown. It also checks that choosing "no" recolours that card's stroke.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.card.MaterialCardView
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.onboarding.rxcheck.RxCheckFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    @Test
    fun manualStartShowsToolbarSupportFooterAndTheRxCheckPage() {
        // Touches the shared backend before any activity is built.
        TestBackend.server
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        OnboardingActivity.start(activity = caller, isManual = true, accountId = null)
        // Robolectric records the started intent instead of launching it. Building the activity
        // from that intent keeps whatever extras start put on it.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment
        assertEquals(R.id.rxCheckFragment, navHost.navController.currentDestination?.id)
        val page = navHost.childFragmentManager.primaryNavigationFragment
        assertTrue(page is RxCheckFragment)
        assertTrue(page!!.requireView().findViewById<View>(R.id.yesCard).isShown)

        assertEquals("Sign in", activity.findViewById<TextView>(R.id.signInButton).text.toString())
        assertTrue(activity.findViewById<View>(R.id.footer).isShown)
        val footerLabels = listOf(R.id.callSupportButton, R.id.emailButton, R.id.startChatButton).map {
            // Each footer button has its own child view with the id label, so the label is looked
            // up inside each button to tell the three apart.
            activity.findViewById<View>(it).findViewById<TextView>(R.id.label).text.toString()
        }
        assertEquals(listOf(activity.getString(R.string.call), activity.getString(R.string.blinkrx_support_email),
            activity.getString(R.string.start_chat)), footerLabels)

        // Choosing "no" moves the highlight stroke to the "no" card.
        val noCard = page.requireView().findViewById<MaterialCardView>(R.id.noCard)
        noCard.performClick()
        // Runs main-thread work posted in the next 100 ms, so the click's effect on the stroke is
        // applied before the colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(activity.getColor(R.color.link), noCard.strokeColor)
    }
}
