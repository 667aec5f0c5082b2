/*
 * Tests the auto-refill screens and the date-change logic behind them against TestBackend. The
 * @Before step only signs in, so tests that need the My Meds list call
 * RalvalorScreens.startSignedIn, which also resets parts of the backend's order state, while the
 * others start AutoRefillActivity directly from a bare caller activity. The last two tests skip
 * the UI and drive SubmitDateChangeData and SubmitDateChangeViewModel directly. Requests are
 * checked through what the backend records in dateChanges, cancelled and processedNow.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens
import com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange.SubmitDateChangeState
import com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange.SubmitDateChangeViewModel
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import date.DateUtils
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AutoRefillTest {

    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    @Before
    fun signIn() {
        // Waits for the app's start-up user before logging the patient in; blockingAwait holds the
        // test until login and refresh finish.
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
        app.accountRepo.login(null, "pat.doe@example.com", "Secret123!", null, true)
            .andThen(app.accountRepo.refreshUser()).blockingAwait()
    }

    @Test
    fun aFailedLoadOffersRetryOrLeavesTheScreen() {
        // A plain activity used only to call start, so the intent it starts can be read back.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The test expects this prescription not to load and waits for the error dialog.
        AutoRefillActivity.start(caller, prescriptionId = "rx-unknown", medName = "Lisinopril", ndc = null,
            priceUpper = 0.0, medDosage = "10 mg", pharmacyName = null, pharmacyPhone = null, partnerId = null,
            prescriberName = null, pharmacyId = null, owningPartner = null)
        val activity = Robolectric.buildActivity(AutoRefillActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        TestBackend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.error_loading_data),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(activity.getString(R.string.retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs whatever the click queued before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun manageShowsTheSettingsAndADateChangeComesBackToIt() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AutoRefillActivity.start(caller, prescriptionId = "rx-3", medName = "Metformin", ndc = null,
            priceUpper = 0.0, medDosage = "500 mg", pharmacyName = null, pharmacyPhone = null, partnerId = null,
            prescriberName = null, pharmacyId = null, owningPartner = null)
        val activity = Robolectric.buildActivity(AutoRefillActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        val today = LocalDate.now()
        // The next order date for rx-3 shows 12 days ahead once the settings have loaded.
        TestBackend.waitFor { text(R.id.orderPlaced) == DateUtils.format(today.plusDays(12)) }
        assertEquals("Metformin", text(R.id.medicationName))
        assertEquals("500 mg", text(R.id.medicationDescription))

        // Delay by 7 days, with a reason, and confirm the success dialog.
        val actions = activity.findViewById<RecyclerView>(R.id.autoRefillActions)
        (0 until actions.childCount).map { actions.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.actionLabel).text == activity.getString(R.string.delay_order) }
            .performClick()
        // Choosing the delay action shows the reason form; picking the "away" reason is enough to
        // enable submit.
        TestBackend.waitFor { activity.findViewById<RadioButton>(R.id.radioAway) != null }
        activity.findViewById<RadioButton>(R.id.radioAway).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<Button>(R.id.submitButton).isEnabled)
        activity.findViewById<Button>(R.id.submitButton).performClick()
        TestBackend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()
        // Delay by 7 days: 12 + 7 = 19 days ahead; the backend records the ISO date, code "away"
        // and no typed content.
        TestBackend.waitFor { text(R.id.orderPlaced) == DateUtils.format(today.plusDays(19)) }
        assertEquals(mapOf("med_name_id" to "mn-metformin-500", "date" to today.plusDays(19).toString(),
            "code" to "away", "content" to null), TestBackend.server.orders.dateChanges.last())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun cancelOnAPhoneScreenTakesTwoStepsAndMyMedsStopsOfferingTheAutoRefill() {
        // The phone-sized screen can leave Lisinopril below the fold, so the list scrolls 40 px
        // between checks until its card is laid out.
        fun lisinopril(main: Activity): View {
            val list = main.findViewById<RecyclerView>(R.id.myMedsList)
            RalvalorScreens.until { list.scrollBy(0, 40); RalvalorScreens.card(main.window.decorView, "Lisinopril") != null }
            return RalvalorScreens.card(main.window.decorView, "Lisinopril")!!
        }
        // Cancelling changes rx-2's auto-refill on the shared backend, so a copy is saved here and
        // put back in finally for the other tests.
        val saved = TestBackend.server.orders.autoRefills.getValue("rx-2").toMutableMap()
        try {
            val main = RalvalorScreens.startSignedIn()
            assertTrue(lisinopril(main).findViewById<View>(R.id.autoRefillIcon).isShown)
            lisinopril(main).findViewById<View>(R.id.actionButton).performClick()
            val activity = Robolectric.buildActivity(AutoRefillActivity::class.java, shadowOf(main).nextStartedActivity)
                .setup().get()
            RalvalorScreens.until { activity.findViewById<TextView>(R.id.medicationName)?.text?.toString() == "Lisinopril" }

            // The whole button, below the settings: the screen scrolls.
            val cancel = activity.findViewById<Button>(R.id.cancelButton)
            assertEquals(activity.getString(R.string.cancel_auto_refill), cancel.text.toString())
            // 36 dp in pixels, for example 72 px at density 2.0.
            assertTrue(cancel.height >= 36 * activity.resources.displayMetrics.density)

            // Cancel: the confirm dialog, then the reason picker, then the request.
            cancel.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Captured so the wait below can tell the reason picker from this confirm dialog.
            val confirm: Dialog = ShadowDialog.getLatestDialog()
            confirm.findViewById<Button>(android.R.id.button1).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            TestBackend.waitFor { ShadowDialog.getLatestDialog() !== confirm && ShadowDialog.getLatestDialog().isShowing }
            ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()
            TestBackend.waitFor { activity.isFinishing }
            // The cancel request names the medication and quantity 90.
            assertEquals(mapOf("med_name_id" to "mn-lisinopril-10", "quantity" to 90.0), TestBackend.server.orders.cancelled.last())

            // My Meds no longer offers managing it, nor shows it enrolled.
            val card = lisinopril(RalvalorScreens.startSignedIn())
            assertFalse(card.findViewById<View>(R.id.medStatusView).isShown)
            assertFalse(card.findViewById<View>(R.id.autoRefillIcon).isShown)
        } finally {
            TestBackend.server.orders.autoRefills["rx-2"] = saved
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h3000dp")
    fun processNowIsOfferedOnceAMovedDateHasPassedAndOrdersTheRefillToday() {
        // From My Meds: the medication's status offers to manage its auto-refill.
        val main = RalvalorScreens.startSignedIn()
        RalvalorScreens.until { RalvalorScreens.card(main.window.decorView, "Lisinopril") != null }
        RalvalorScreens.card(main.window.decorView, "Lisinopril")!!.findViewById<View>(R.id.actionButton).performClick()
        val activity = Robolectric.buildActivity(AutoRefillActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id)?.text?.toString()
        val today = LocalDate.now()
        fun action(label: Int) = activity.findViewById<RecyclerView>(R.id.autoRefillActions)?.let { actions ->
            (0 until actions.childCount).map { actions.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.actionLabel).text == activity.getString(label) }
        }
        // The action list is polled until the process-now action is offered for this prescription.
        RalvalorScreens.until { action(R.string.process_refill_now) != null }
        action(R.string.process_refill_now)!!.performClick()

        // The confirm screen proposes today as the process date and today plus 3 days as the
        // renewal date.
        RalvalorScreens.until { text(R.id.processDate) == DateUtils.format(today) }
        assertEquals("Lisinopril", text(R.id.medName))
        assertEquals(DateUtils.format(today.plusDays(3)), text(R.id.renewalDate))
        activity.findViewById<Button>(R.id.confirmButton).performClick()
        RalvalorScreens.until { activity.findViewById<RadioButton>(R.id.radioAway) != null }
        activity.findViewById<RadioButton>(R.id.radioAway).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.submitButton).performClick()
        // The request is recorded in processedNow and also as a date change dated today.
        TestBackend.waitFor { TestBackend.server.orders.processedNow.contains("mn-lisinopril-10") }
        assertEquals(today.toString(), TestBackend.server.orders.dateChanges.last()["date"])
    }

    @Test
    fun aReasonIsRequiredAndATypedOneMustFitTheLimits() {
        // Limits of 10 to 20 characters; no reason is selected yet, so canSubmit is false.
        val form = SubmitDateChangeData(minCharCount = 10, maxCharCount = 20)
        assertFalse(form.canSubmit)
        // A predefined reason needs no typed text.
        form.selectedReason = SelectedReason.AWAY
        assertTrue(form.canSubmit)
        form.selectedReason = SelectedReason.OTHER
        // OTHER needs typed text: three spaces fail, "moving house" (12 characters) passes, and
        // the 26-character phrase exceeds 20.
        form.userReason = "   "
        assertFalse(form.canSubmit)
        form.userReason = "moving house"
        assertTrue(form.canSubmit)
        form.userReason = "moving house in the spring"
        assertFalse(form.canSubmit)
    }

    @Test
    fun aDateChangeIsSentWithItsReasonAndAFailedOneReportsAnError() {
        val backend = TestBackend.server
        // The data store is filled with rx-2's settings, read synchronously from the repository,
        // so the view model starts with that prescription loaded.
        val dataStore = AutoRefillDataStore().apply { setSettings(app.ralvalorRepo.getAutoRefillSettings("rx-2").blockingGet()) }
        val viewModel = SubmitDateChangeViewModel(dataStore, app.ralvalorRepo, AutoRefillNavigationController())
        viewModel.initPage(10, 250)
        viewModel.submitDateChangeData.value!!.selectedReason = SelectedReason.AWAY
        val newDate = LocalDate.now().plusDays(20).toString()
        // LocalDate.toString gives yyyy-MM-dd, the same form the backend records.
        dataStore.rawNewDate = newDate

        viewModel.submitDate()
        // The state starts null, so any value means submitDate has finished.
        TestBackend.waitFor { viewModel.submitDateChangeState.value != null }
        assertEquals(SubmitDateChangeState.Success, viewModel.submitDateChangeState.value)
        assertEquals(mapOf("med_name_id" to "mn-lisinopril-10", "date" to newDate, "code" to "away", "content" to null),
            backend.orders.dateChanges.last())

        // The server refuses a date past the prescription's expiration.
        dataStore.rawNewDate = LocalDate.now().plusYears(2).toString()
        viewModel.submitDate()
        // The state is already Success from the first submit, so the wait is for Error
        // specifically.
        TestBackend.waitFor { viewModel.submitDateChangeState.value == SubmitDateChangeState.Error }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }
}
