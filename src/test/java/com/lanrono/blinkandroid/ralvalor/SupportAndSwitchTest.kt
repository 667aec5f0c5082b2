/*
 * Tests the signed-in patient's Support tab and the switch between the Ralvalor and ecommerce
 * screens. The chat checks read what LivePersonSdk holds statically (auth params, profile,
 * callback) and count "onConnectionChanged true" lines under the Blink log tag to tell connections
 * apart. The switch test follows the intent each activity starts, builds the next activity from it
 * and checks the preference flag each direction writes. Waits go through until, which advances the
 * main looper 20 ms before each check.
 */
package com.lanrono.blinkandroid.ralvalor

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.MainEcommActivity
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonAction
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.app
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.card
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.rows
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.startSignedIn
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.text
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.until
import auth.AuthType
import navigation.ReverieTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import sdk.ConversationActivity
import sdk.LivePersonSdk

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class SupportAndSwitchTest {

    /**
     * The switch flag is read from this preference file.
     */
    private val prefs get() = app.getSharedPreferences("blink_user_data", Context.MODE_PRIVATE)

    @Test
    fun supportTabCallsOrStartsAnAuthenticatedChatForTheSignedInPatient() {
        val activity = startSignedIn()
        // Tab index 1 is Support; the chat button is waited for before anything on the tab is
        // checked.
        activity.findViewById<TabLayout>(R.id.mainRalvalorTabs).getTabAt(1)!!.select()
        until { activity.findViewById<View>(R.id.chatButton)?.isShown == true }
        assertEquals("Support", text(activity.window.decorView, R.id.titleText))
        assertFalse(activity.findViewById<View>(R.id.backArrow).isShown)
        assertEquals("Call us: 1-800-555-0199", text(activity.findViewById(R.id.callButton), R.id.label))

        activity.findViewById<View>(R.id.chatButton).performClick()
        // peek leaves the intent in place, so nextStartedActivity below can still take it.
        until { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(ConversationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(AuthType.AUTH, LivePersonSdk.authParams!!.authType)
        // The chat must be authenticated with a token the backend issued, and the profile carries
        // the patient's first name.
        assertTrue(LivePersonSdk.authParams!!.jwt in TestBackend.server.ralvalor.chatTokens)
        assertEquals("Pat", LivePersonSdk.userProfile!!.firstName)

        // a second start, with a new token, continues the patient's open conversation
        val connected = { ShadowLog.getLogsForTag("Blink").count { it.msg == "LIVE_PERSON :: onConnectionChanged true" } }
        // Ids of the backend's currently open conversations.
        val open = { TestBackend.server.messaging.conversations.filter { it.state == "OPEN" }.map { it.id }.toSet() }
        until { connected() == 1 }
        val first = LivePersonSdk.authParams!!.jwt
        val conversations = open()
        activity.findViewById<View>(R.id.chatButton).performClick()
        until { connected() == 2 }
        assertNotEquals(first, LivePersonSdk.authParams!!.jwt)
        // The same set of open conversations means the second start reused the open one and did
        // not open another.
        assertEquals(conversations, open())
    }

    @Test
    fun aChatShownAgainAfterItsTokenExpiredUsesTheNewToken() {
        val activity = startSignedIn()
        val tokens = TestBackend.server.ralvalor.chatTokens
        val before = tokens.size
        activity.findViewById<TabLayout>(R.id.mainRalvalorTabs).getTabAt(1)!!.select()
        until { activity.findViewById<View>(R.id.chatButton)?.isShown == true }
        activity.findViewById<View>(R.id.chatButton).performClick()
        // Opening the chat issues exactly one new token, and the SDK must hold that newest one.
        until { tokens.size == before + 1 && LivePersonSdk.authParams?.jwt == tokens.last() }
        val connected = { ShadowLog.getLogsForTag("Blink").count { it.msg == "LIVE_PERSON :: onConnectionChanged true" } }
        until { connected() == 1 }

        // Expiry is triggered through the SDK's callback; a second token must be issued and handed
        // to the SDK.
        LivePersonSdk.conversationCallback!!.onTokenExpired()
        until { tokens.size == before + 2 && LivePersonSdk.authParams?.jwt == tokens.last() }
        // Showing the conversation again must use that latest token and leads to a second
        // connection.
        activity.handleLivePersonAction(LivePersonAction.ShowConversation)
        assertEquals(tokens.last(), LivePersonSdk.authParams!!.jwt)
        until { connected() == 2 }
    }

    @Test
    fun switchToEcommRecordsItAndOpensEcommWhoseMoreTabSwitchesBackToMyMeds() {
        val activity = startSignedIn()
        // Waits for a My Meds row that carries the switch button.
        until { rows(activity.window.decorView).any { it.findViewById<View>(R.id.switchToEcommButton) != null } }
        rows(activity.window.decorView).first { it.findViewById<View>(R.id.switchToEcommButton) != null }
            .findViewById<View>(R.id.switchToEcommButton).performClick()
        until { activity.supportFragmentManager.findFragmentByTag(MainRalvalorNavigationController.SWITCH_TAG) != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(MainRalvalorNavigationController.SWITCH_TAG)!!
        dialog.requireView().findViewById<View>(R.id.CONTINUE_BUTTON_ID).performClick()
        // Continuing finishes this activity, and the intent it started must point at the ecommerce
        // main screen.
        until { activity.isFinishing }
        val toEcomm = shadowOf(activity).nextStartedActivity
        assertEquals(MainRalvalorActivity.ECOMM_MAIN_SCREEN, toEcomm.component!!.className)
        // The default is true, so this passes only if false was actually written.
        assertFalse(prefs.getBoolean("ralvalor_flag", true))

        val walkthrough = Robolectric.buildActivity(MainEcommActivity::class.java, toEcomm).setup().get()
        until { walkthrough.findViewById<View?>(R.id.walkthrough_screen_view_all_button) != null }
        walkthrough.findViewById<View>(R.id.walkthrough_screen_view_all_button).performClick()
        // The walkthrough's view-all button starts the real main screen, where tab index 2 holds
        // the switch back.
        val ecomm = Robolectric.buildActivity(MainEcommActivity::class.java, shadowOf(walkthrough).nextStartedActivity).setup().get()
        ecomm.findViewById<TabLayout>(R.id.ecommTabs).getTabAt(2)!!.select()
        ecomm.findViewById<View>(R.id.switchToRalvalorButton).performClick()
        // The switch dialog is looked up in the current content fragment's child fragment manager,
        // not the activity's.
        val more = ecomm.supportFragmentManager.findFragmentById(R.id.ecommContent)!!.childFragmentManager
        until { more.findFragmentByTag(MainRalvalorNavigationController.SWITCH_TAG)?.view != null }
        more.findFragmentByTag(MainRalvalorNavigationController.SWITCH_TAG)!!.requireView()
            .findViewById<View>(R.id.CONTINUE_BUTTON_ID).performClick()
        until { ecomm.isFinishing }
        // The default is false, so this passes only if true was written.
        assertTrue(prefs.getBoolean("ralvalor_flag", false))
        val back = shadowOf(ecomm).nextStartedActivity
        assertEquals(ReverieTab.MY_MEDS, back.getSerializableExtra(MainRalvalorActivity.TAB))
        val myMeds = Robolectric.buildActivity(MainRalvalorActivity::class.java, back).setup().get()
        // The My Meds tab extra opens My Meds, where a seeded medication row must appear.
        until { card(myMeds.window.decorView, "Atorvastatin") != null }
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
