/*
 * Drives the start screen's login dialog under Robolectric against TestBackend. Each test opens
 * the dialog from RalvalorStartActivity, types into its views, submits, and follows one outcome.
 * The outcome is a restart of the start screen that routes to MainRalvalorActivity, a
 * one-time-code or forgot-password dialog, an error AlertDialog, or AuthenticationActivity started
 * for a second factor. Codes come from the backend's recorded login codes or from
 * TestBackend.mfaCode, and results are checked in the UI and in the backend's accounts, reset list
 * and request log.
 */
package com.lanrono.blinkandroid.shared.authentication

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import backend.BackendServer
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.RalvalorStartActivity
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.shared.authentication.login.LoginDialogFragment
import org.junit.Assert.assertEquals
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

/** J4: signing in from the start screen's login dialog, with a password or a one-time code. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val backend = TestBackend.server
    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    @Before
    fun waitForStartUp() {
        // Start-up must have made a current user before the start screen is built.
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
    }

    private fun openLoginDialog(): Pair<RalvalorStartActivity, View> {
        // setup() drives the start screen to resumed so its login button and fragment manager are
        // ready.
        val activity = Robolectric.buildActivity(RalvalorStartActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.loginButton).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // The pending show is committed first so the dialog is found by its tag, and its root view
        // is returned for direct lookups.
        val dialog = activity.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG) as DialogFragment
        return activity to dialog.requireView()
    }

    /**
     * Does not idle the looper; tests idle or poll afterwards where the change must be processed.
     */
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** The start screen is opened again, and it routes the signed-in user to the main screen. */
    private fun assertRoutedToMain(activity: RalvalorStartActivity) {
        // A successful sign-in restarts RalvalorStartActivity; the test builds that restart and
        // checks that its setup at once starts the main screen.
        TestBackend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(RalvalorStartActivity::class.java.name, restart.component!!.className)
        val start = Robolectric.buildActivity(RalvalorStartActivity::class.java, restart).setup().get()
        assertEquals(MainRalvalorActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        // The expected first name is fixed, so only sign-ins to that one account can use this
        // helper.
        assertEquals("Pat", app.accountRepo.getCurrentUser()!!.firstName)
    }

    @Test
    fun signsInWithEmailAndPassword() {
        val (activity, screen) = openLoginDialog()
        screen.type(R.id.USERNAME_INPUT, "pat.doe@example.com")
        screen.type(R.id.PASSWORD_INPUT, "Secret123!")
        screen.findViewById<View>(R.id.submitButton).performClick()

        assertRoutedToMain(activity)
    }

    @Test
    fun signsInWithAOneTimeCodeSentToThePhone() {
        val (activity, screen) = openLoginDialog()
        // A phone number with no password takes the one-time-code path instead of a password
        // sign-in.
        screen.type(R.id.USERNAME_INPUT, "(312) 555-0142")
        screen.findViewById<View>(R.id.submitButton).performClick()

        TestBackend.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.otpCodeInput) != null }
        val otp = ShadowDialog.getLatestDialog().window!!.decorView
        // Verifying before a code is typed shows an error and leaves the verify button usable
        otp.findViewById<View>(R.id.verifyButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        TestBackend.waitFor { otp.findViewById<View>(R.id.verifyButton).isEnabled }
        // The code typed is the last entry in the backend's loginCodes values.
        otp.type(R.id.otpCodeInput, backend.auth.loginCodes.values.last().code)
        otp.findViewById<View>(R.id.verifyButton).performClick()

        assertRoutedToMain(activity)
    }

    /** With the password hidden, a password typed key by key is sent as typed, even one mostly of digits. */
    @Test
    fun aHiddenPasswordIsSentAsTyped() {
        // Adds an account whose password is mostly digits with one trailing letter, under a fresh
        // id from newId().
        backend.accounts += BackendServer.Account(backend.newId(), "pin.doe@example.com", "3125550142x")
        val (_, screen) = openLoginDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // The password toggle is clicked before the password is typed character by character
        // through append.
        screen.findViewById<View>(R.id.passwordToggle).performClick()
        screen.type(R.id.USERNAME_INPUT, "pin.doe@example.com")
        "3125550142x".forEach { screen.findViewById<EditText>(R.id.PASSWORD_INPUT).append(it.toString()) }
        screen.findViewById<View>(R.id.submitButton).performClick()
        // Polls for either outcome, a signed-in user with an email or an error dialog, so a
        // refused password fails at the assertion below rather than by timing out.
        TestBackend.waitFor { app.accountRepo.getCurrentUser()?.email != null || ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("pin.doe@example.com", app.accountRepo.getCurrentUser()!!.email)
    }

    @Test
    fun loginErrorsShowTheirMessages() {
        val (_, screen) = openLoginDialog()
        screen.type(R.id.USERNAME_INPUT, "pat.doe@example.com")
        screen.type(R.id.PASSWORD_INPUT, "wrong-password1")
        screen.findViewById<View>(R.id.submitButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("The email or password is incorrect.", messageOf(ShadowDialog.getLatestDialog() as AlertDialog))

        // Not an email address with a password: a one-time code is asked for, and no account has this number
        ShadowDialog.reset()
        // This number has no account, so the code request fails with login_page_error_message.
        screen.type(R.id.USERNAME_INPUT, "3125550000")
        screen.type(R.id.PASSWORD_INPUT, "")
        screen.findViewById<View>(R.id.submitButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(app.getString(R.string.login_page_error_message), messageOf(ShadowDialog.getLatestDialog() as AlertDialog))

        // An expired password: its dialog leads to resetting the password
        ShadowDialog.reset()
        screen.type(R.id.USERNAME_INPUT, "lee.kim@example.com")
        screen.type(R.id.PASSWORD_INPUT, "Autumn789!")
        screen.findViewById<View>(R.id.submitButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val expired = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your password has expired. Reset it to sign in.", messageOf(expired))
        // The positive button opens the reset dialog, found by its emailInput, and the user is
        // still a guest afterwards.
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.emailInput) != null }
        assertTrue(app.accountRepo.getCurrentUser()!!.isGuest)
    }

    /** J7: an account with a second factor chooses a method, then confirms with the code sent. */
    @Test
    fun signsInWithASecondFactor() {
        val (activity, screen) = openLoginDialog()
        screen.type(R.id.USERNAME_INPUT, "sam.lee@example.com")
        screen.type(R.id.PASSWORD_INPUT, "Guard456!")
        screen.findViewById<View>(R.id.submitButton).performClick()

        // A password accepted for an account with a second factor starts AuthenticationActivity
        // for result with TARGET mfa_method, while the user is still a guest.
        TestBackend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals("mfa_method", next.intent.getStringExtra(AuthenticationActivity.TARGET))
        assertTrue(app.accountRepo.getCurrentUser()!!.isGuest)

        val mfa = Robolectric.buildActivity(AuthenticationActivity::class.java, next.intent).setup().get()
        val list = mfa.findViewById<RecyclerView>(R.id.methodList)
        // Each row's first child is read as text, and rows that are not ViewGroups read as empty,
        // which gives a heading, Email, a blank row and Text message.
        assertEquals(listOf("Where should we send your code?", "Email", "", "Text message"),
            (0 until list.childCount).map { (list.getChildAt(it) as? ViewGroup)?.getChildAt(0)?.let { v -> (v as TextView).text.toString() } ?: "" })
        // Row 3 is the text message method, so the confirmation message must be the phone one.
        list.getChildAt(3).performClick()

        val code = TestBackend.mfaCode(mfa, backend.accounts.first { it.email == "sam.lee@example.com" })
        assertEquals(app.getString(R.string.mfa_confirmation_phone), mfa.findViewById<TextView>(R.id.messageText).text.toString())
        // Types 000000 unless that is the real code, in which case it types 111111, so the first
        // attempt is always wrong.
        mfa.findViewById<EditText>(R.id.codeInput).setText("000000".takeIf { it != code } ?: "111111")
        mfa.findViewById<View>(R.id.verifyButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("The code is incorrect.", messageOf(ShadowDialog.getLatestDialog() as AlertDialog))

        mfa.findViewById<EditText>(R.id.codeInput).setText(code)
        mfa.findViewById<View>(R.id.verifyButton).performClick()
        TestBackend.waitFor { mfa.isFinishing }
        assertEquals(AuthenticationActivity.RESULT_AUTHENTICATED, shadowOf(mfa).resultCode)
        // Handing RESULT_AUTHENTICATED back makes the start screen start MainRalvalorActivity, now
        // with the signed-in user.
        shadowOf(activity).receiveResult(next.intent, AuthenticationActivity.RESULT_AUTHENTICATED, null)
        assertEquals(MainRalvalorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("Sam", app.accountRepo.getCurrentUser()!!.firstName)
    }

    /** J5: the login screen's link opens the forgot-password dialog, which sends a reset link. */
    @Test
    fun forgotPasswordSendsAResetLinkToAKnownEmailOnly() {
        val (_, screen) = openLoginDialog()
        screen.findViewById<View>(R.id.forgotPasswordButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.emailInput) != null }
        val forgot = ShadowDialog.getLatestDialog().window!!.decorView
        // The request count before any send, so the test can show that an empty email sends
        // nothing.
        val requests = backend.requests.size

        forgot.findViewById<View>(R.id.sendButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("nothing is sent without an email", requests, backend.requests.size)

        // An email with no account gets forgot_password_error.
        forgot.type(R.id.emailInput, "nobody@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        forgot.findViewById<View>(R.id.sendButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(app.getString(R.string.forgot_password_error), messageOf(ShadowDialog.getLatestDialog() as AlertDialog))

        // Reset so the wait below sees the success dialog, not the earlier error dialog.
        ShadowDialog.reset()
        forgot.type(R.id.emailInput, "pat.doe@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        forgot.findViewById<View>(R.id.sendButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(app.getString(R.string.forgot_password_success), messageOf(ShadowDialog.getLatestDialog() as AlertDialog))
        // The backend records each email a reset was requested for, and the last one must be this
        // one.
        assertEquals("pat.doe@example.com", backend.auth.passwordResets.last())
    }

    private fun messageOf(dialog: AlertDialog) =
        dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    companion object {
        /** The app calls the backend as soon as it is created, before the test starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Touching the property in @BeforeClass initialises the server before the test
            // application is created and starts calling it.
            TestBackend.server
        }
    }
}
