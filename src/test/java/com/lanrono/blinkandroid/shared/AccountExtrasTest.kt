/*
 * Runs account screens end to end under Robolectric against the TestBackend server, for a user
 * signed in with signIn (the search test needs no user). Each test opens a dialog fragment and
 * then types into and clicks its views. Most dialogs open through the ecomm main screen's third
 * tab and a button there; the search dialog is shown from a bare OnboardingActivity instead. The
 * test then checks both the dialog's text and what the server holds in its accounts, profile maps
 * and request log. Helpers idle the main looper after UI steps so posted work runs, and results
 * that come from the backend are polled with TestBackend.waitFor.
 */
package com.lanrono.blinkandroid.shared

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.ecomm.MainEcommActivity
import com.google.android.material.tabs.TabLayout
import entrypoint.EntryPoint
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingActivity
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import com.lanrono.blinkandroid.shared.changepassword.ChangePasswordDialogFragment
import com.lanrono.blinkandroid.shared.configurablesearch.ConfigurableSearchDialogFragment
import com.lanrono.blinkandroid.shared.configurablesearch.SearchType
import com.lanrono.blinkandroid.shared.funding.ReferralCreditDialogFragment
import com.lanrono.blinkandroid.shared.profile.UpdateProfileDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wallet.ui.WalletDialogFragment

/**
 * Change password, profile, referral credit and wallet, each opened from the ecomm "More" tab, and
 * the configurable search, for a signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
class AccountExtrasTest {

    /**
     * The tests read and assert on this server's accounts, profile and requests collections
     * directly, alongside the UI.
     */
    private val backend = TestBackend.server
    /**
     * A getter, so each use fetches the application from RuntimeEnvironment and casts it to
     * BlinkApplication for its accountRepo.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    /**
     * Waits until start-up has made a current user, logs in with the password the backend stores
     * for that email, refreshes the user, then waits until the current user is no longer a guest;
     * first() throws if no account has that email.
     */
    private fun signIn(email: String) {
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
        val password = backend.accounts.first { it.email == email }.password
        // The login and refreshUser calls are chained and blocked on, so this returns only after
        // both complete, and an error from either is rethrown and fails the test.
        app.accountRepo.login(null, email, password, null, true).andThen(app.accountRepo.refreshUser()).blockingAwait()
        // The non-guest state is polled rather than asserted once.
        TestBackend.waitFor { app.accountRepo.getCurrentUser()?.isGuest == false }
    }

    /** Shows a dialog from a Hilt activity, the way the configurable search's callers do. */
    private fun <T : DialogFragment> open(tag: String, show: (FragmentManager) -> Unit): Pair<FragmentActivity, T> {
        // The activity only hosts the dialog; setup() drives it to resumed so a fragment manager
        // is ready to show one.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        show(activity.supportFragmentManager)
        // Committing the show at once lets findFragmentByTag find the dialog; idle then runs
        // whatever it posted to the main looper.
        activity.supportFragmentManager.executePendingTransactions()
        idle()
        @Suppress("UNCHECKED_CAST")
        return activity to activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    /** Opens a dialog the way a user does: the ecomm main screen's "More" tab, then its button. */
    private fun <T : DialogFragment> openFromMore(tag: String, button: Int): Pair<FragmentActivity, T> {
        val intent = Intent(app, MainEcommActivity::class.java).putExtra(MainEcommActivity.ENTRY_POINT, EntryPoint.Walkthrough.name)
        val activity = Robolectric.buildActivity(MainEcommActivity::class.java, intent).setup().get()
        // getTabAt returns null when there is no such tab, so the !! fails the test if the tab
        // layout has fewer than three tabs.
        activity.findViewById<TabLayout>(R.id.ecommTabs).getTabAt(2)!!.select()
        idle()
        // The click shows the dialog on a fragment's child fragment manager, which is why the
        // lookup below searches each top-level fragment's childFragmentManager instead of the
        // activity's.
        activity.findViewById<View>(button).performClick()
        idle()
        // first() throws NoSuchElementException if no fragment holds the tag, for example when the
        // click opened nothing.
        val more = activity.supportFragmentManager.fragments.first { it.childFragmentManager.findFragmentByTag(tag) != null }
        @Suppress("UNCHECKED_CAST")
        return activity to more.childFragmentManager.findFragmentByTag(tag) as T
    }

    /**
     * Drains every task queued on Robolectric's main looper, so callbacks posted by clicks and
     * text changes run before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun DialogFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /**
     * Does not idle the looper; callers idle or poll afterwards when the change has to be
     * processed.
     */
    private fun DialogFragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    @Test
    fun changePasswordRefusesAWrongCurrentPasswordThenChangesIt() {
        signIn(JO)
        // Read before any attempt so the test can show that a refused change leaves the stored
        // password as it was.
        val current = backend.accounts.first { it.email == JO }.password!!
        val (_, dialog) = openFromMore<ChangePasswordDialogFragment>("ChangePasswordDialogFragment", R.id.changePasswordButton)

        dialog.type(R.id.currentPasswordInput, "NotMine99")
        dialog.type(R.id.newPasswordInput, "Fresh456!")
        dialog.click(R.id.saveButton)
        // The error message appearing is the sign that the request finished; only then is the
        // stored password compared.
        TestBackend.waitFor { dialog.text(R.id.messageText) == app.getString(R.string.change_password_error) }
        assertEquals(current, backend.accounts.first { it.email == JO }.password)

        // The new-password field still holds its earlier text, so only the current password is
        // retyped before saving again.
        dialog.type(R.id.currentPasswordInput, current)
        dialog.click(R.id.saveButton)
        TestBackend.waitFor { dialog.text(R.id.messageText) == app.getString(R.string.change_password_success) }
        assertEquals("Fresh456!", backend.accounts.first { it.email == JO }.password)
    }

    @Test
    fun searchWaitsForThreeLettersThenShowsMatchesOrNone() {
        // The search is shown with SearchType.ALLERGENS, which is why the request counted below is
        // the allergens endpoint.
        val (activity, dialog) = open<ConfigurableSearchDialogFragment>("ConfigurableSearchDialogFragment") {
            ConfigurableSearchDialogFragment.show(it, SearchType.ALLERGENS)
        }
        var picked: String? = null
        // Registered on the same fragment manager the dialog was shown on, with the activity as
        // lifecycle owner; it keeps the name sent under KEY_NAME when a row is picked.
        activity.supportFragmentManager.setFragmentResultListener(ConfigurableSearchDialogFragment.REQUEST_KEY, activity) { _, result ->
            picked = result.getString(ConfigurableSearchDialogFragment.KEY_NAME)
        }
        val results = dialog.requireView().findViewById<RecyclerView>(R.id.results)
        // Counts logged allergen requests so the test can prove that typing fewer than three
        // letters sends none.
        val searches = { backend.requests.count { it == "GET v2/allergens" } }
        val before = searches()

        // Two letters: after idling, the request count is unchanged and the list stays empty.
        dialog.type(R.id.searchField, "pe")
        idle()
        assertEquals(before, searches())
        assertEquals(0, results.adapter!!.itemCount)

        // Three letters start a search, and "pea" must give exactly one row.
        dialog.type(R.id.searchField, "pea")
        TestBackend.waitFor { results.adapter!!.itemCount == 1 }
        // Measuring and laying out with fixed bounds of 800 by 1200 makes the RecyclerView bind
        // its rows; without this, findViewHolderForAdapterPosition returns null.
        results.measure(0, 0)
        results.layout(0, 0, 800, 1200)
        val row = results.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        assertEquals("Peanuts", row.text.toString())

        // A term with no match shows the empty text and clears the list.
        dialog.type(R.id.searchField, "kiwi")
        TestBackend.waitFor { dialog.requireView().findViewById<View>(R.id.emptyText).visibility == View.VISIBLE }
        assertEquals(0, results.adapter!!.itemCount)

        dialog.type(R.id.searchField, "latex")
        TestBackend.waitFor { results.adapter!!.itemCount == 1 }
        // Laid out again so the new row is bound before it is clicked; the click sends the
        // fragment result, and idle delivers it to the listener that sets picked.
        results.layout(0, 0, 800, 1200)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("Latex", picked)
    }

    @Test
    fun referralCreditShowsTheUsersInviteStats() {
        signIn(PAT)
        val (_, dialog) = openFromMore<ReferralCreditDialogFragment>("ReferralCreditDialogFragment", R.id.referralButton)

        // The invited count is polled as the sign the stats have loaded; the other fields are then
        // read once.
        TestBackend.waitFor { dialog.text(R.id.invitedCountText) == "3" }
        assertEquals("2", dialog.text(R.id.creditsCountText))
        assertEquals("20", dialog.text(R.id.creditsText))
        val code = dialog.text(R.id.shareCodeText)
        // Only the code's prefix is fixed, so the code is read from the view, and the invite link
        // must be built from that same code.
        assertTrue(code, code.startsWith("PATDOE"))
        assertEquals("https://company.example/invite/$code", dialog.text(R.id.inviteLinkText))
    }

    @Test
    fun walletShowsTheBalanceAndActivityRows() {
        signIn(PAT)
        val (_, dialog) = openFromMore<WalletDialogFragment>("WalletDialogFragment", R.id.walletButton)

        // The balance is compared as formatted currency text, and its arrival is the sign the
        // wallet has loaded.
        TestBackend.waitFor { dialog.text(R.id.balanceText) == "$12.50" }
        assertEquals(app.getString(R.string.wallet_activity), dialog.text(R.id.title))
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The safe call covers polling before an adapter is set.
        TestBackend.waitFor { list.adapter?.itemCount == 3 }
        list.measure(0, 0)
        list.layout(0, 0, 800, 1200)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Order #1043 (Atorvastatin)", first.findViewById<TextView>(R.id.nameText).text.toString())
        val amount = first.findViewById<TextView>(R.id.amountText)
        assertEquals("$7.50", amount.text.toString())
        // getColor resolves the colour resource to an int so it can be compared with the
        // TextView's current text colour.
        assertEquals(app.getColor(R.color.tertiary_v100), amount.currentTextColor)
        // With rows present, the zero state stays hidden.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.zeroState).visibility)
    }

    @Test
    fun profileChangeOfZipAndPhoneAsksForMfaThenSavesAttestationsAndProfile() {
        signIn(PAT)
        val (activity, dialog) = openFromMore<UpdateProfileDialogFragment>("UpdateProfileDialogFragment", R.id.profileButton)
        val attestations = dialog.requireView().findViewById<LinearLayout>(R.id.attestationsContainer)

        // Waiting on both the member id and two attestation rows ensures the profile and the
        // attestations have both loaded before the form is edited.
        TestBackend.waitFor { dialog.text(R.id.memberIdText) == "BLK-40217795" && attestations.childCount == 2 }
        assertEquals("(312) 555-0142", dialog.text(R.id.phoneInput))
        assertEquals("04/12/1980", dialog.text(R.id.dobText))
        assertTrue(dialog.requireView().findViewById<CheckBox>(R.id.smsOptInCheck).isChecked)

        (attestations.getChildAt(0) as CheckBox).performClick()
        // Ticking the first attestation and changing both ZIP and phone makes one save that needs
        // MFA and also carries an agreement.
        dialog.type(R.id.zipInput, "60614")
        dialog.type(R.id.phoneInput, "(312) 555-0177")
        // Counts profile PATCH requests so the test can show nothing is saved before MFA succeeds.
        val patches = { backend.requests.count { it == "PATCH v2/user/account" } }
        val before = patches()
        dialog.click(R.id.saveButton)
        // Save asks for confirmation first; the dialog's message must name both the ZIP and the
        // phone change.
        TestBackend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }

        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        val asked = confirm.findViewById<TextView>(android.R.id.message)!!.text
        assertTrue(asked.contains(app.getString(R.string.mfa_edit_zip)) && asked.contains(app.getString(R.string.mfa_edit_phone)))
        assertEquals(before, patches())
        // Confirming starts AuthenticationActivity for result with TARGET mfa_method, which
        // Robolectric records instead of launching.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val mfa = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AuthenticationActivity::class.java.name, mfa.intent.component!!.className)
        assertEquals("mfa_method", mfa.intent.getStringExtra(AuthenticationActivity.TARGET))

        // MFA by email for the signed-in account, with the code the stand-in "sent" to Pat
        val user = backend.accounts.first { it.email == PAT }
        // The auth activity is built by hand from the recorded intent.
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, mfa.intent).setup().get()
        // Row 1 of the method list is the email method, the same row order LoginTest checks.
        auth.findViewById<RecyclerView>(R.id.methodList).getChildAt(1).performClick()
        val code = TestBackend.mfaCode(auth, user)
        // Types a code that surely differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        auth.findViewById<EditText>(R.id.codeInput).setText(if (code == "000000") "111111" else "000000")
        auth.findViewById<View>(R.id.verifyButton).performClick()
        // The new dialog must be a showing AlertDialog other than the earlier confirm dialog,
        // which getLatestDialog could still return.
        TestBackend.waitFor { ShadowDialog.getLatestDialog().let { it is AlertDialog && it.isShowing && it !== confirm } }
        assertEquals("The code is incorrect.",
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A wrong code leaves the PATCH count unchanged.
        assertEquals(before, patches())
        auth.findViewById<EditText>(R.id.codeInput).setText(code)
        auth.findViewById<View>(R.id.verifyButton).performClick()
        // The auth activity finishing is the sign the code was accepted; its result code and
        // intent are then handed to the host activity the way a real activity result arrives.
        TestBackend.waitFor { auth.isFinishing }

        shadowOf(activity).receiveResult(mfa.intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        TestBackend.waitFor { dialog.text(R.id.messageText) == app.getString(R.string.success) }
        val profile = backend.profile.profiles.getValue(user.userId)
        assertEquals("60614", profile["zip_code"])
        // The phone is stored as digits only, so (312) 555-0177 becomes 3125550177.
        assertEquals("3125550177", user.mobileNumber)
        // SMS opt-in stays true because the checkbox was loaded checked and never touched.
        assertEquals(true, profile["sms_opt_in"])
        // The hipaa agreement is stored as a pair of an accepted flag and an id built from the
        // user id.
        assertEquals(true to "hipaa-${user.userId}", backend.profile.agreements.getValue(user.userId)["hipaa"])

        // The stand-in now says Pat passed MFA, so putting the number back is saved at once
        TestBackend.waitFor { app.accountRepo.getCurrentUser()?.zipCode == "60614" }
        Thread.sleep(200)
        idle()
        assertTrue(app.accountRepo.isMfaVerified())
        // Putting back the original phone while MFA-verified saves straight away: the stored
        // number changes and no activity is started for result.
        dialog.type(R.id.phoneInput, "(312) 555-0142")
        dialog.click(R.id.saveButton)
        TestBackend.waitFor { user.mobileNumber == "3125550142" }
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun profileRules() {
        // An MFA-verified user saves a ZIP change at once; a user whose attestations have no form
        // sees them, not an error; and a user without wallet records gets the wallet's empty state.
        signIn(JO)
        val (_, dialog) = openFromMore<UpdateProfileDialogFragment>("UpdateProfileDialogFragment", R.id.profileButton)
        val attestations = dialog.requireView().findViewById<LinearLayout>(R.id.attestationsContainer)
        // Loading is complete once the ZIP is shown and the single attestation row exists.
        TestBackend.waitFor { dialog.text(R.id.zipInput) == "60647" && attestations.childCount == 1 }
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.attestationsError).visibility)

        // Clearing recorded dialogs lets the assertNull below prove that saving opened no
        // confirmation.
        ShadowDialog.reset()
        // A four-digit ZIP is refused: some message appears, no dialog opens, and the stored ZIP
        // stays 60647.
        dialog.type(R.id.zipInput, "6064")
        dialog.click(R.id.saveButton)
        TestBackend.waitFor { dialog.text(R.id.messageText).isNotEmpty() }
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("60647", backend.profile.profiles.getValue(backend.accounts.first { it.email == JO }.userId)["zip_code"])

        // A valid five-digit ZIP is saved to the server, with success shown.
        dialog.type(R.id.zipInput, "60622")
        dialog.click(R.id.saveButton)
        TestBackend.waitFor { dialog.text(R.id.messageText) == app.getString(R.string.success) }
        assertEquals("60622", backend.profile.profiles.getValue(backend.accounts.first { it.email == JO }.userId)["zip_code"])

        // JO has no wallet records, so the balance reads $0.00 and the zero state becomes visible.
        val (_, wallet) = openFromMore<WalletDialogFragment>("WalletDialogFragment", R.id.walletButton)
        TestBackend.waitFor { wallet.text(R.id.balanceText) == "$0.00" }
        TestBackend.waitFor { wallet.requireView().findViewById<View>(R.id.zeroState).visibility == View.VISIBLE }
    }

    companion object {
        /**
         * Emails of accounts the backend must already hold; signIn and the assertions look the
         * accounts up by them.
         */
        const val PAT = "pat.doe@example.com"
        const val JO = "jo.rivera@example.com"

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
