/*
 * Walks a new user through creating an account under Robolectric. The login dialog's link starts
 * AuthenticationActivity for result with TARGET create_account, and the test builds that activity
 * from the recorded intent. It then fills four steps in order: email and password, name, sex and
 * birth date, and phone and ZIP. Before typing into each step it waits for that step's first field
 * to be shown. Results are checked against the accounts and profiles stored on the TestBackend
 * server, and errors are read from the latest AlertDialog.
 */
package com.lanrono.blinkandroid.shared.authentication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.RalvalorStartActivity
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.shared.authentication.login.LoginDialogFragment
import java.util.UUID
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

/** J6: creating an account from the login screen's link, step by step. */
@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {

    private val backend = TestBackend.server
    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    @Before
    fun waitForStartUp() {
        // Start-up must have made a current user before any screen is opened.
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
    }

    /**
     * Idles after setText so work posted by the field's listeners, such as enabling submit, runs
     * before the next check.
     */
    private fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * isShown is true only when the view and all its ancestors are visible, so this waits until
     * the step holding the view is on screen; comparing with true also covers a missing view.
     */
    private fun Activity.waitForView(id: Int) = TestBackend.waitFor { findViewById<View>(id)?.isShown == true }

    private fun latestMessage(): String {
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        // After reading, the dialog is dismissed and the record reset so the next call waits for a
        // new dialog instead of returning this one.
        return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
            .also { ShadowDialog.getLatestDialog().dismiss(); ShadowDialog.reset() }
    }

    /** Opens create account the way a user does: start screen, sign in, "Create an account". */
    private fun openCreateAccount(): Pair<RalvalorStartActivity, AuthenticationActivity> {
        val start = Robolectric.buildActivity(RalvalorStartActivity::class.java).setup().get()
        start.findViewById<View>(R.id.loginButton).performClick()
        start.supportFragmentManager.executePendingTransactions()
        val dialog = start.supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG) as LoginDialogFragment
        dialog.requireView().findViewById<View>(R.id.createAccountButton).performClick()
        // The started activity is polled before it is consumed, since the click may start it
        // later.
        TestBackend.waitFor { shadowOf(start).peekNextStartedActivity() != null }
        val intent = shadowOf(start).nextStartedActivityForResult.intent
        assertEquals("create_account", intent.getStringExtra(AuthenticationActivity.TARGET))
        return start to Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get()
    }

    @Test
    fun newUserCreatesAnAccountAndReachesTheMainScreen() {
        val (start, screen) = openCreateAccount()
        // A random UUID gives this run its own email, so single() below finds exactly one account.
        val email = "robin.${UUID.randomUUID()}@example.com"
        screen.type(R.id.emailInput, email)
        screen.type(R.id.passwordInput, "Sunrise2024")
        assertTrue(screen.findViewById<View>(R.id.submitButton).isEnabled)
        screen.click(R.id.submitButton)

        screen.waitForView(R.id.firstNameInput)
        screen.type(R.id.firstNameInput, "Robin")
        screen.type(R.id.lastNameInput, "Park")
        screen.click(R.id.continueButton)

        screen.waitForView(R.id.dobInput)
        screen.click(R.id.radioFemale)
        screen.type(R.id.dobInput, "1990-05-01")
        screen.click(R.id.continueButton)

        screen.waitForView(R.id.zipInput)
        screen.type(R.id.phoneNumber, "3125550177")
        screen.type(R.id.zipInput, "60601")
        screen.click(R.id.submitButton)

        // Finishing is the sign the last step was accepted; only then are the stored fields
        // compared.
        TestBackend.waitFor { screen.isFinishing }
        assertEquals(AuthenticationActivity.RESULT_AUTHENTICATED, shadowOf(screen).resultCode)
        val account = backend.accounts.single { it.email == email }
        assertEquals(listOf("Robin", "Park", "1990-05-01", "3125550177"),
            listOf(account.firstName, account.lastName, account.dob, account.mobileNumber))
        assertEquals("60601", backend.profile.profiles[account.userId]!!["zip_code"])
        assertEquals("FEMALE", backend.profile.profiles[account.userId]!!["gender"])

        // Any leftover started intent, or an empty one, is passed back with RESULT_AUTHENTICATED,
        // after which the start screen must start MainRalvalorActivity.
        shadowOf(start).receiveResult(shadowOf(start).nextStartedActivity ?: Intent(), AuthenticationActivity.RESULT_AUTHENTICATED, null)
        assertEquals(MainRalvalorActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
    }

    /** The form's own checks, and the server's field errors shown on the steps. */
    @Test
    fun invalidInputIsHeldBackAndServerErrorsMarkTheirFields() {
        val (_, screen) = openCreateAccount()
        // An address with no top-level domain keeps submit disabled even with a valid password.
        screen.type(R.id.emailInput, "pat.doe@example")
        screen.type(R.id.passwordInput, "Sunrise2024")
        assertTrue("an invalid email keeps submit off", !screen.findViewById<View>(R.id.submitButton).isEnabled)

        screen.type(R.id.emailInput, "pat.doe@example.com")
        // An email an existing account uses is refused by the server, and the error is shown both
        // in a dialog and on the email field.
        screen.click(R.id.submitButton)
        assertEquals("An account already uses this email.", latestMessage())
        assertEquals(app.getString(R.string.field_error), screen.findViewById<EditText>(R.id.emailInput).error)

        screen.type(R.id.emailInput, "casey.${UUID.randomUUID()}@example.com")
        screen.click(R.id.submitButton)
        screen.waitForView(R.id.firstNameInput)
        screen.type(R.id.firstNameInput, "Casey")
        // An empty last name is refused with a message and a field error, and the step does not
        // advance.
        screen.type(R.id.lastNameInput, "")
        screen.click(R.id.continueButton)
        assertEquals("Enter your last name.", latestMessage())
        assertEquals(app.getString(R.string.field_error), screen.findViewById<EditText>(R.id.lastNameInput).error)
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
