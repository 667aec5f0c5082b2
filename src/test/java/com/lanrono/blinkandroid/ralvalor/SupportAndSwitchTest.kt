package com.lanrono.blinkandroid.ralvalor

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.app
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.rows
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.startSignedIn
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.text
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.until
import com.lanrono.blinkandroid.ralvalor.expswitch.SwitchExperienceToRalvalorDialogFragment
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingActivity
import auth.AuthType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdk.ConversationActivity
import sdk.LivePersonSdk

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class SupportAndSwitchTest {

    private val prefs get() = app.getSharedPreferences("blink_user_data", Context.MODE_PRIVATE)

    @Test
    fun supportTabCallsOrStartsAnAuthenticatedChatForTheSignedInPatient() {
        val activity = startSignedIn()
        activity.findViewById<TabLayout>(R.id.mainRalvalorTabs).getTabAt(1)!!.select()
        until { activity.findViewById<View>(R.id.chatButton)?.isShown == true }
        assertEquals("Support", text(activity.window.decorView, R.id.titleText))
        assertFalse(activity.findViewById<View>(R.id.backArrow).isShown)
        assertEquals("Call us: 1-800-555-0199", text(activity.findViewById(R.id.callButton), R.id.label))

        activity.findViewById<View>(R.id.chatButton).performClick()
        until { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ConversationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(AuthType.AUTH, LivePersonSdk.authParams!!.authType)
        assertTrue(LivePersonSdk.authParams!!.jwt in TestBackend.server.ralvalor.chatTokens)
        assertEquals("Pat", LivePersonSdk.userProfile!!.firstName)
    }

    @Test
    fun switchToEcommRecordsItAndOpensEcommAndTheRalvalorDialogSwitchesBack() {
        val activity = startSignedIn()
        until { rows(activity.window.decorView).any { it.findViewById<View>(R.id.switchToEcommButton) != null } }
        rows(activity.window.decorView).first { it.findViewById<View>(R.id.switchToEcommButton) != null }
            .findViewById<View>(R.id.switchToEcommButton).performClick()
        until { activity.supportFragmentManager.findFragmentByTag(MainRalvalorNavigationController.SWITCH_TAG) != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(MainRalvalorNavigationController.SWITCH_TAG)!!
        dialog.requireView().findViewById<View>(R.id.CONTINUE_BUTTON_ID).performClick()
        until { activity.isFinishing }
        assertEquals(MainRalvalorActivity.ECOMM_MAIN_SCREEN, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(prefs.getBoolean("ralvalor_flag", true))

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        OnboardingActivity.start(caller, true, null)
        val host = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        SwitchExperienceToRalvalorDialogFragment().show(host.supportFragmentManager, "back")
        until { host.supportFragmentManager.findFragmentByTag("back")?.view != null }
        host.supportFragmentManager.findFragmentByTag("back")!!.requireView()
            .findViewById<View>(R.id.CONTINUE_BUTTON_ID).performClick()
        until { host.supportFragmentManager.findFragmentByTag("back") == null }
        assertTrue(prefs.getBoolean("ralvalor_flag", false))
    }

    companion object {
        /** The app calls the backend as soon as it is created, before the test starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            com.lanrono.blinkandroid.TestBackend.server
        }
    }
}
