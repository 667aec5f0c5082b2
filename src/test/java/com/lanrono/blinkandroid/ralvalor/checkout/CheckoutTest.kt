package com.lanrono.blinkandroid.ralvalor.checkout

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.core.ralvalor.common.Address
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Pharmacy
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Prescription
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.checkout.ordersummary.OrderSummaryFragment
import com.lanrono.blinkandroid.ralvalor.checkout.survey.SurveyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication
    private val backend get() = TestBackend.server

    /** Signs Pat in and opens the checkout host with the cart My Meds hands over (order + prescriptions). */
    private fun openCheckout(): ActivityController<RalvalorCheckoutActivity> {
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
        app.accountRepo.login(null, "pat.doe@example.com", "Secret123!", null, true)
            .andThen(app.accountRepo.refreshUser()).blockingAwait()
        val user = backend.sessionOf("pat.doe@example.com")!!
        backend.checkout.cards[user.userId]?.removeAll { it.owner == "carepoint" && it.last4 != "4444" }
        backend.checkout.cards[user.userId]?.forEach { it.isDefault = it.owner == null }
        val order = backend.checkout.openOrder(user.userId) ?: backend.checkout.openSeededOrder(user.userId)
        val controller = Robolectric.buildActivity(RalvalorCheckoutActivity::class.java).create()
        val pharmacy = Pharmacy("CarePoint Pharmacy", "carepoint", "1760840664",
            Address("10 Main St", null, "Chicago", null, "IL", "60601"), "3125550199")
        controller.get().navigationFlow.checkoutDataStore.startCheckout(RalvalorOrder(order.id), order.items.map {
            Prescription(it.rxOsPrescriptionId, it.rxOsPrescriptionId, it.rxOsPrescriptionId,
                Prescription.Medication(null, it.name), pharmacy = pharmacy)
        })
        return controller.start().resume().visible()
    }

    private fun page(activity: RalvalorCheckoutActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.checkoutNavHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.order_summary_rv).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    private fun <T : View> find(fragment: Fragment, id: Int): T? = list(fragment).findViewById(id)

    private fun shown(fragment: Fragment): String {
        val rv = list(fragment)
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(rv).joinToString("\n")
    }

    private fun errorDialogMessage(fragment: Fragment): String? {
        val dialog = (fragment.childFragmentManager.findFragmentByTag("SummaryErrorDialog") as DialogFragment?)?.dialog
        return (dialog as AlertDialog?)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    private fun typeCard(fragment: Fragment, number: String) {
        find<EditText>(fragment, R.id.cardNumberInput)!!.setText(number)
        find<EditText>(fragment, R.id.expMonthInput)!!.setText("12")
        find<EditText>(fragment, R.id.expYearInput)!!.setText("2030")
        find<EditText>(fragment, R.id.cvcInput)!!.setText("123")
        find<View>(fragment, R.id.useCardButton)!!.performClick()
    }

    private fun typeAddress(page: Fragment, street: String) {
        val view = page.requireView()
        listOf(R.id.streetInput to street, R.id.aptInput to "Apt 4", R.id.cityInput to "Chicago", R.id.stateInput to "IL",
            R.id.zipInput to "60601", R.id.instructionsInput to "Leave with doorman").forEach { (id, value) ->
            view.findViewById<EditText>(id).setText(value)
        }
        view.findViewById<View>(R.id.addressContinueButton).performClick()
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun medicalFormAddressSurveyCardSignatureTermsAndPlaceOrder() {
        val activity = openCheckout().get()
        val user = backend.sessionOf("pat.doe@example.com")!!

        // Medical form: an allergy picked through the search; continue saves it and loads the surveys.
        val form = page(activity)
        form.requireView().findViewById<View>(R.id.addAllergyButton).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val search = form.childFragmentManager.findFragmentByTag("ConfigurableSearchDialogFragment") as DialogFragment
        search.requireView().findViewById<EditText>(R.id.searchField).setText("pea")
        val results = search.requireView().findViewById<RecyclerView>(R.id.results)
        TestBackend.waitFor { results.adapter!!.itemCount == 1 }
        rows(results)[0].performClick()
        val allergies = form.requireView().findViewById<android.view.ViewGroup>(R.id.allergiesList)
        TestBackend.waitFor { (allergies.getChildAt(0) as TextView).text.toString() == "Peanuts" }
        form.requireView().findViewById<View>(R.id.continueButton).performClick()
        TestBackend.waitFor { page(activity) !== form }
        assertEquals(listOf("Peanuts"), backend.profile.patientProfiles[user.userId]!!["allergies"])

        // Delivery address: an unknown street is refused, a near miss gets the verified suggestion.
        val address = page(activity)
        typeAddress(address, "1 Nowhere Blvd")
        TestBackend.waitFor { address.requireView().findViewById<View>(R.id.addressErrorText).isShown }
        assertEquals(app.getString(R.string.address_not_found),
            address.requireView().findViewById<TextView>(R.id.addressErrorText).text.toString())
        typeAddress(address, "200 E Randolf Street")
        TestBackend.waitFor { page(activity) !== address }
        val verify = page(activity).requireView()
        val suggestion = verify.findViewById<android.widget.RadioGroup>(R.id.suggestionGroup).getChildAt(0) as TextView
        assertEquals("200 E Randolph St Apt 4, Chicago, IL 60601", suggestion.text.toString())
        suggestion.performClick()
        verify.findViewById<View>(R.id.useAddressButton).performClick()

        // The order's survey: every question asked must be answered; "yes" asks its sub-question.
        TestBackend.waitFor { page(activity) is SurveyFragment }
        val questions = page(activity).requireView().findViewById<RecyclerView>(R.id.recyclerview_survey)
        TestBackend.waitFor { questions.adapter?.itemCount == 4 }
        rows(questions)[1].findViewById<View>(R.id.surveyYes).performClick()
        TestBackend.waitFor { questions.adapter!!.itemCount == 5 }
        assertEquals("When did it start?", ((rows(questions)[2] as android.view.ViewGroup).getChildAt(0) as TextView).text.toString())
        rows(questions)[3].findViewById<View>(R.id.surveyNo).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(rows(questions)[4].isEnabled)
        ((rows(questions)[2] as android.view.ViewGroup).getChildAt(1) as EditText).setText("Last spring")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        rows(questions)[4].apply { assertTrue(isEnabled) }.performClick()
        TestBackend.waitFor { page(activity) is OrderSummaryFragment }
        val orderId = backend.checkout.openOrder(user.userId)!!.id
        assertEquals(mapOf("q-muscle" to "yes", "q-muscle-when" to "Last spring", "q-liver" to "no"),
            backend.surveys.answers[orderId]!!["tpl-statin"])

        val summary = page(activity)
        val purchase = summary.requireView().findViewById<Button>(R.id.complete_purchase_button)
        TestBackend.waitFor { shown(summary).contains("Marketing messages") && find<View>(summary, R.id.cardNumberInput) != null }
        val texts = shown(summary)
        assertTrue(texts, texts.contains("Atorvastatin 20mg  \$12.99") && texts.contains("Total \$21.49"))
        assertTrue(texts, texts.contains("200 E Randolph St, Apt 4\nChicago, IL 60601"))
        assertTrue(texts, texts.contains("Atorvastatin check"))
        assertEquals("Complete purchase \$21.49", purchase.text.toString())
        assertFalse(purchase.isEnabled)

        // A bad card number is refused by the tokeniser with the card message.
        typeCard(summary, "4242424242424241")
        TestBackend.waitFor { errorDialogMessage(summary) != null }
        assertEquals(app.getString(R.string.order_summary_card_error), errorDialogMessage(summary))
        (summary.childFragmentManager.findFragmentByTag("SummaryErrorDialog") as DialogFragment).dismiss()

        typeCard(summary, "4242424242424242")
        TestBackend.waitFor { find<TextView>(summary, R.id.paymentText) != null }
        assertEquals("•••• 4242  12/2030", find<TextView>(summary, R.id.paymentText)!!.text.toString())
        assertFalse(purchase.isEnabled)

        // Sign and save: upload credentials, upload, then attach.
        val pad = find<View>(summary, R.id.signaturePad)!!
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80f, 40f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120f, 60f, 0))
        find<View>(summary, R.id.saveSignatureButton)!!.performClick()
        TestBackend.waitFor { find<View>(summary, R.id.signatureSavedText) != null }
        // One attachment for the pharmacy's attestation and one for Blink's.
        assertEquals(2, backend.checkout.signatures[user.userId]!!.size)
        assertFalse(purchase.isEnabled)

        // Accepting the required terms is the last condition.
        val holder = find<android.view.ViewGroup>(summary, R.id.attestation_holder)!!
        (holder.findViewWithTag<android.view.ViewGroup>("att-terms").getChildAt(0) as CheckBox).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(purchase.isEnabled)

        val order = backend.checkout.openOrder(user.userId)!!
        purchase.performClick()
        TestBackend.waitFor { activity.isFinishing }
        assertEquals("placed", order.status)
        assertEquals(MainRalvalorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }
}
