/*
 * Drives the start activity through its launch paths against the shared test backend. A guest
 * stays on the start screen, and a signed-in user is forwarded to the main screen. A clear_account
 * extra shows a session-expired dialog and leaves a guest. The backend's version settings trigger
 * required or optional update dialogs, and links open onboarding or MFA confirmation. The backend
 * server is a lazy singleton, so its accounts, versions and request log persist between tests.
 * That is why the After hook restores the version settings.
 */
package com.lanrono.blinkandroid

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingActivity
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import com.lanrono.blinkandroid.shared.authentication.login.LoginDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RalvalorStartActivityTest {

    private val backend = TestBackend.server
    /**
     * A getter, not a stored value, so each access reads the application Robolectric currently
     * holds.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    @Before
    fun waitForStartUp() {
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
    }

    @After
    fun resetVersions() {
        backend.appVersion = mapOf("minimum" to 1, "latest" to 1, "message" to "")
    }

    /**
     * The default intent is a plain start of the activity; callers add extras or data to select a
     * path.
     */
    private fun launch(intent: Intent = Intent(app, RalvalorStartActivity::class.java)) =
        Robolectric.buildActivity(RalvalorStartActivity::class.java, intent).setup().get().also {
            TestBackend.waitFor { true }
        }

    @Test
    fun guestSeesTheStartScreenAndItsButtonsOpenOnboardingAndLogin() {
        val activity = launch()
        // A guest is not forwarded anywhere on launch.
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<android.view.View>(R.id.onboardingButton).performClick()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<android.view.View>(R.id.loginButton).performClick()
        // The login dialog is added by a fragment transaction that commits asynchronously, so
        // pending transactions run before the lookup by tag.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG) is LoginDialogFragment)
    }

    @Test
    fun signedInUserGoesToTheMainScreen() {
        // Login and refresh are chained and blocked on, so the repository holds a non-guest user
        // before the activity is launched.
        app.accountRepo.login(null, "pat.doe@example.com", "Secret123!", null, true)
            .andThen(app.accountRepo.refreshUser()).blockingAwait()
        TestBackend.waitFor { app.accountRepo.getCurrentUser()?.isGuest == false }

        val activity = launch()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainRalvalorActivity::class.java.name, next.component!!.className)
        // Forwarding to the main screen also finishes the start activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clearAccountShowsSessionExpiredAndLeavesAGuest() {
        app.accountRepo.login(null, "pat.doe@example.com", "Secret123!", null, true)
            .andThen(app.accountRepo.refreshUser()).blockingAwait()
        // The user signs in first so that clear_account has an account to sign out.
        val activity = launch(Intent(app, RalvalorStartActivity::class.java).putExtra("clear_account", true))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.session_expired_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The sign-out finishes asynchronously and leaves a guest, and no other screen is started.
        TestBackend.waitFor { app.accountRepo.getCurrentUser()?.isGuest == true }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun requiredUpdateBlocksWithANonCancelableDialog() {
        // With minimum and latest at 99, the dialog must show the backend's message, must not be
        // cancelable, and must offer the store button.
        backend.appVersion = mapOf("minimum" to 99, "latest" to 99, "message" to "Please update to continue.")
        launch()
        // The settings answer arrives on another thread, so the dialog exists only after the
        // looper has been pumped.
        TestBackend.waitFor { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Please update to continue.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(app.getString(R.string.play_store), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun newerVersionCanBeDeclinedForGood() {
        // Latest above minimum makes the update optional. The positive button declines it, and the
        // repository must then record 2 as the last seen version.
        backend.appVersion = mapOf("minimum" to 1, "latest" to 2, "message" to "Version 2 is out.")
        launch()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.no_remind), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.waitFor { app.accountRepo.getLastSeenVersion() == 2 }

        // Clears the recorded dialogs so that any dialog found afterwards comes from the second
        // launch.
        ShadowDialog.reset()
        // Counting settings requests before relaunching lets the test wait for the second launch's
        // own fetch rather than the first one.
        val settingsCalls = backend.requests.count { it == "GET settings" }
        launch()
        TestBackend.waitFor { backend.requests.count { it == "GET settings" } > settingsCalls }
        // The sleep and extra wait give the settings answer time to be handled before the test
        // asserts that no dialog appeared for the already-seen version 2.
        Thread.sleep(500)
        TestBackend.waitFor { true }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun linksOpenOnboardingWithTheirCodeOrMfa() {
        // The onboardingCode extra must reach onboarding as account_id.
        val onboarding = launch(Intent(app, RalvalorStartActivity::class.java).putExtra("onboardingCode", "ABC123"))
        val next = shadowOf(onboarding).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        assertEquals("ABC123", next.getStringExtra("account_id"))

        val mfa = launch(Intent(app, RalvalorStartActivity::class.java)
            .setData(Uri.parse("blinkrx://login?email=pat.doe@example.com")))
        val request = shadowOf(mfa).nextStartedActivityForResult
        assertNotNull(request)
        assertEquals(AuthenticationActivity::class.java.name, request.intent.component!!.className)
        assertEquals("mfa_confirmation_email", request.intent.getStringExtra("target"))

        // A guest has no sign-in to confirm
        val guest = Robolectric.buildActivity(AuthenticationActivity::class.java, request.intent).setup().get()
        // Built from the forwarded intent while the user is still a guest, the authentication
        // screen shows an expired sign-in dialog.
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("This sign-in has expired. Please sign in again.",
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        guest.finish()

        // A signed-in user opened by a text-message link passes MFA with the code sent, then goes to the main screen
        val jo = backend.accounts.first { it.email == "jo.rivera@example.com" }
        app.accountRepo.login(null, jo.email, jo.password, null, true).andThen(app.accountRepo.refreshUser()).blockingAwait()
        TestBackend.waitFor { app.accountRepo.getCurrentUser()?.isGuest == false }
        // With sms=1 in the link, the target becomes phone confirmation.
        val signedIn = launch(Intent(app, RalvalorStartActivity::class.java).setData(Uri.parse("blinkrx://login?sms=1")))
        val sms = shadowOf(signedIn).nextStartedActivityForResult
        assertEquals("mfa_confirmation_phone", sms.intent.getStringExtra("target"))
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, sms.intent).setup().get()
        // mfaCode waits until the confirmation fragment reports the code as sent, then reads the
        // latest code the backend issued for this account.
        auth.findViewById<EditText>(R.id.codeInput).setText(TestBackend.mfaCode(auth, jo))
        auth.findViewById<View>(R.id.verifyButton).performClick()
        TestBackend.waitFor { auth.isFinishing }
        // The two activities are built separately, so the authentication result is handed to the
        // start activity by hand. With that result, the start activity goes on to the main screen.
        shadowOf(signedIn).receiveResult(sms.intent, shadowOf(auth).resultCode, null)
        assertEquals(MainRalvalorActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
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
