/*
 * Walks the onboarding screens against the shared test backend: it fills fields, taps buttons and
 * polls until the navigation host reaches the expected destination. The private helpers form the
 * path every test takes. launch opens onboarding from the start screen. view finds a view on the
 * current page and idles the main looper. waitForPage polls until both the destination and its
 * fragment view exist. lookUp fills the lookup form, entering the date through the Material date
 * picker. Tests read the backend's lookup records to get the codes it sent and to check what it
 * stored, and each test first waits until the application reports a current user.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.RalvalorStartActivity
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class OnboardingFlowTest {

    @Test
    fun newPatientGoesFromRxCheckThroughLookupVerificationAndInsuranceToMyMeds() {
        val activity = launch()
        activity.view<View>(R.id.yesCard).performClick()
        activity.view<Button>(R.id.continueButton).performClick()
        // Pages change only after the backend answers, so every transition is awaited rather than
        // asserted at once.
        activity.waitForPage(R.id.rxLookupFragment)

        activity.lookUp("Rivera", "06/14/1986", "3125550187")
        activity.waitForPage(R.id.verificationFragment)
        // Waits for a dialog on the verification page before reading the code the backend holds
        // for this lookup.
        TestBackend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The ten digits typed in the lookup come back formatted as (312) 555-0187.
        assertEquals("(312) 555-0187", activity.view<TextView>(R.id.phoneText).text.toString())
        activity.view<EditText>(R.id.codeInput).setText(lookupOf("Rivera").code)
        activity.view<Button>(R.id.verifyButton).performClick()

        activity.waitForPage(R.id.insuranceCheckFragment)
        // Commercial is checked without any tap, so the commercial plan fields are the ones filled
        // in.
        assertTrue(activity.view<RadioButton>(R.id.commercialButton).isChecked)
        activity.view<EditText>(R.id.memberIdInput).setText("W123456789")
        activity.view<EditText>(R.id.rxBinInput).setText("610014")
        activity.view<EditText>(R.id.rxPcnInput).setText("MEDDPRIME")
        activity.view<EditText>(R.id.rxGroupInput).setText("RX1234")
        activity.view<Button>(R.id.continueButton).performClick()

        activity.waitForPage(R.id.authenticationFragment)
        // The insurance entered is stored on the lookup record and read back here by its rx_bin
        // key.
        assertEquals("610014", lookupOf("Rivera").insurance!!["rx_bin"])
        activity.view<EditText>(R.id.emailInput).setText("rivera@example.com")
        activity.view<EditText>(R.id.passwordInput).setText("Pharmacy1!")
        // Ticking messaging opt-in shows up later as sms_opt_in true in the new account's profile.
        activity.view<CheckBox>(R.id.messagingCheckBox).performClick()
        activity.view<Button>(R.id.actionButton).performClick()

        // Sign-up ends by starting the main activity. Peeking leaves the intent queued, so the
        // next line can take it.
        TestBackend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainRalvalorActivity::class.java.name, next.component?.className)
        val account = TestBackend.server.accounts.single { it.email == "rivera@example.com" }
        // The lookup's patient is linked to exactly the account just created under that email.
        assertEquals(account, lookupOf("Rivera").patient.account)
        assertEquals(true, TestBackend.server.profile.profiles[account.userId]!!["sms_opt_in"])

        // The new account is the verified patient: My Meds shows their prescriptions.
        val main = Robolectric.buildActivity(MainRalvalorActivity::class.java, next).setup().get()
        // Polls until the list holds exactly two rows, the verified patient's two prescriptions.
        RalvalorScreens.until { RalvalorScreens.rows(main.window.decorView).size == 2 }
        assertEquals(listOf("Atorvastatin", "Metformin"),
            RalvalorScreens.rows(main.window.decorView).map { RalvalorScreens.text(it, R.id.medName) })
    }

    @Test
    fun unknownPatientOpensTheRxErrorPageAndALandlineTheLandlineErrorPage() {
        val activity = launch()
        // The Rx check is continued without choosing either card.
        activity.view<Button>(R.id.continueButton).performClick()
        activity.waitForPage(R.id.rxLookupFragment)
        activity.lookUp("Unknown", "01/02/1970", "3125550100")
        activity.waitForPage(R.id.rxErrorFragment)
        activity.view<Button>(R.id.startChatButton).performClick()
        // On the Rx error page, the chat button is asserted to start a dial intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)

        activity.view<Button>(R.id.goBackButton).performClick()
        activity.waitForPage(R.id.rxLookupFragment)
        // After going back, the progress indicator must be gone, so the form can take the second
        // lookup.
        assertEquals(View.GONE, activity.view<View>(R.id.progress).visibility)
        activity.lookUp("Okafor", "11/20/1975", "3125550123")
        activity.waitForPage(R.id.landlineErrorFragment)

        val call = activity.view<View>(R.id.callButton)
        // On the landline error page, the call button's label is read from its own label child.
        assertEquals("Call 1-800-555-0199", call.findViewById<TextView>(R.id.label).text.toString())
        call.performClick()
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)

        // The sign-in button belongs to the activity's toolbar, not the page, so it is found on
        // the activity rather than through view.
        activity.findViewById<View>(R.id.signInButton).performClick()
        activity.waitForPage(R.id.signInFragment)
    }

    @Test
    fun anInvalidPhoneOrUntickedTermsKeepTheLookupFromBeingSent() {
        val activity = launch()
        activity.view<Button>(R.id.continueButton).performClick()
        activity.waitForPage(R.id.rxLookupFragment)
        activity.view<EditText>(R.id.lastNameInput).setText("Nguyen")
        activity.pickDob("02/03/1990")
        // "555-01" is too short to be a phone number, so submit stays disabled even with the terms
        // ticked.
        activity.view<EditText>(R.id.phoneInput).setText("555-01")
        activity.view<CheckBox>(R.id.tosCheckBox).performClick()
        assertFalse(activity.view<Button>(R.id.submitButton).isEnabled)

        activity.view<EditText>(R.id.phoneInput).setText("3125550166")
        assertTrue(activity.view<Button>(R.id.submitButton).isEnabled)
        // A second tap unticks the terms, which disables submit again even though the phone is now
        // valid.
        activity.view<CheckBox>(R.id.tosCheckBox).performClick()
        assertFalse(activity.view<Button>(R.id.submitButton).isEnabled)
    }

    @Test
    fun wrongCodesShowAnErrorUntilTheLimitOffersToSkipVerification() {
        val activity = launch()
        activity.view<Button>(R.id.continueButton).performClick()
        activity.waitForPage(R.id.rxLookupFragment)
        activity.lookUp("Nguyen", "02/03/1990", "3125550166")
        activity.waitForPage(R.id.verificationFragment)
        // Waits for the first code to exist before requesting another, so the send counts below
        // start from one.
        TestBackend.waitFor { lookupOf("Nguyen").code != null }

        activity.view<TextView>(R.id.resendText).performClick()
        // codesSent counts every send: the first plus one resend makes 2.
        TestBackend.waitFor { lookupOf("Nguyen").codesSent == 2 }
        // Picks whichever of two fixed six-digit codes differs from the real one, so the entry is
        // certain to be wrong.
        val wrong = if (lookupOf("Nguyen").code == "000000") "111111" else "000000"
        activity.view<EditText>(R.id.codeInput).setText(wrong)
        activity.view<Button>(R.id.verifyButton).performClick()
        TestBackend.waitFor { activity.view<View>(R.id.errorText).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.verification_code_invalid), activity.view<TextView>(R.id.errorText).text)

        activity.view<TextView>(R.id.resendText).performClick()
        TestBackend.waitFor { lookupOf("Nguyen").codesSent == 3 }
        activity.view<TextView>(R.id.resendText).performClick()
        // The third send succeeds; the fourth request shows the code-limit dialog instead of
        // sending.
        TestBackend.waitFor {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                activity.getString(R.string.code_limit_exceeded_message)
        }

        activity.view<EditText>(R.id.codeInput).setText(if (lookupOf("Nguyen").code == "000000") "111111" else "000000")
        // Two more wrong attempts, each followed by idling the looper, lead to the verification
        // bypass page.
        repeat(2) { activity.view<Button>(R.id.verifyButton).performClick(); idle() }
        activity.waitForPage(R.id.verificationBypassFragment)
        activity.view<Button>(R.id.skipButton).performClick()
        activity.waitForPage(R.id.authenticationFragment)

        // An email that already has an account shows the error view; "Try again" clears it.
        activity.view<EditText>(R.id.emailInput).setText("pat.doe@example.com")
        activity.view<EditText>(R.id.passwordInput).setText("Another1!")
        activity.view<Button>(R.id.actionButton).performClick()
        TestBackend.waitFor { activity.view<View>(R.id.errorText).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.authentication_email_already_linked), activity.view<TextView>(R.id.errorText).text)
        assertEquals(activity.getString(R.string.authentication_try_again), activity.view<Button>(R.id.actionButton).text)
        // In the error state, the action button reads "Try again", and tapping it hides the error
        // instead of submitting.
        activity.view<Button>(R.id.actionButton).performClick()
        assertEquals(View.GONE, activity.view<View>(R.id.errorText).visibility)
    }

    @Test
    fun aPatientWithAnAccountIsSentToSignInAndReachesMyMeds() {
        val activity = launch()
        activity.view<Button>(R.id.continueButton).performClick()
        activity.waitForPage(R.id.rxLookupFragment)
        activity.lookUp("Doe", "04/12/1980", "3125550142")
        activity.waitForPage(R.id.signInFragment)

        activity.view<EditText>(R.id.emailInput).setText("pat.doe@example.com")
        activity.view<EditText>(R.id.passwordInput).setText("Secret123!")
        activity.view<Button>(R.id.loginButton).performClick()
        TestBackend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainRalvalorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Before
    fun waitForStartUp() {
        // The tests rely on the application already having a current user, so each one polls for
        // that first.
        TestBackend.waitFor { (RuntimeEnvironment.getApplication() as BlinkApplication).accountRepo.getCurrentUser() != null }
    }

    /** Opens onboarding as a new user does: the start screen's onboarding button. */
    private fun launch(): OnboardingActivity {
        val start = Robolectric.buildActivity(RalvalorStartActivity::class.java).setup().get()
        start.findViewById<View>(R.id.onboardingButton).performClick()
        // The start screen only asks for onboarding to start; its recorded intent is used to build
        // the activity.
        return Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
    }

    private fun lookupOf(lastName: String) =
        TestBackend.server.onboarding.lookups.values.last { it.patient.lastName == lastName }

    /**
     * Runs everything already queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The current page is the nav host's primary navigation fragment; the !! fails the test if no
     * page is set yet.
     */
    private fun OnboardingActivity.page(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * The destination can change before the new fragment's view exists, so both are required
     * before the wait ends.
     */
    private fun OnboardingActivity.waitForPage(id: Int) = TestBackend.waitFor {
        val navHost = supportFragmentManager.findFragmentById(R.id.onboardingNavHost) as NavHostFragment
        navHost.navController.currentDestination?.id == id &&
            navHost.childFragmentManager.primaryNavigationFragment?.view != null
    }

    /**
     * Each lookup also idles the main looper, which lets queued work from the previous action,
     * such as text watchers or clicks, run before the caller's next step.
     */
    private fun <T : View> OnboardingActivity.view(id: Int): T = page().requireView().findViewById<T>(id).also { idle() }

    private fun OnboardingActivity.pickDob(dob: String) {
        view<View>(R.id.dobInput).performClick()
        idle()
        // The date picker is a dialog fragment added to the page's child fragment manager under
        // the tag picker_tag.
        val picker = page().childFragmentManager.findFragmentByTag("picker_tag") as DialogFragment
        val root = picker.requireDialog().window!!.decorView
        // The picker's views are found by resource name at runtime, not through the app's R ids.
        fun id(name: String) = resources.getIdentifier(name, "id", packageName)
        // The header toggle switches the picker to text entry, so the date can be typed rather
        // than tapped on a calendar.
        root.findViewById<View>(id("mtrl_picker_header_toggle")).performClick()
        idle()
        root.findViewById<TextInputLayout>(id("mtrl_picker_text_input_date")).editText!!.setText(dob)
        idle()
        // Confirming closes the picker and hands the typed date to the page.
        root.findViewById<View>(id("confirm_button")).performClick()
        idle()
    }

    private fun OnboardingActivity.lookUp(lastName: String, dob: String, phone: String) {
        view<EditText>(R.id.lastNameInput).setText(lastName)
        pickDob(dob)
        view<EditText>(R.id.phoneInput).setText(phone)
        // Taps the terms once, so lookUp expects them unticked beforehand.
        view<CheckBox>(R.id.tosCheckBox).performClick()
        view<Button>(R.id.submitButton).performClick()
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
