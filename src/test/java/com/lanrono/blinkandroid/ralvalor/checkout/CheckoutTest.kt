/*
 * Drives a signed-in patient through the whole Robolectric checkout against the shared
 * TestBackend, then checks both what each screen shows and what the backend recorded. The flow
 * carts two medications on My Meds, then passes through the medical form, address entry and
 * verification, the order survey, and the summary with payment, signature and terms, ending on the
 * past-orders receipt. The private helpers find the current navigation page, force layout so
 * RecyclerView rows exist off-screen, and read or fill the dialogs each step opens. The steps must
 * run in order, since each page replaces the one before it in the nav host and each waits with
 * until or TestBackend.waitFor for asynchronous backend replies.
 */
package com.lanrono.blinkandroid.ralvalor.checkout

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.tallenor.TalleNorDialogFragment
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.card
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.startSignedIn
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.text
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.until
import com.lanrono.blinkandroid.ralvalor.cartview.CartViewDialogFragment
import com.lanrono.blinkandroid.ralvalor.checkout.ordersummary.OrderSummaryFragment
import com.lanrono.blinkandroid.ralvalor.checkout.survey.SurveyFragment
import com.lanrono.blinkandroid.ralvalor.transactions.TransactionsActivityTest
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class CheckoutTest {

    /**
     * A getter, so the application is fetched on each use; it is cast so its getString can supply
     * the expected error and message strings.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication
    private val backend get() = TestBackend.server

    /** Fills the cart on My Meds (Atorvastatin at its cash price, Lisinopril) and checks out through the cart sheet. */
    private fun checkoutFromMyMeds(): RalvalorCheckoutActivity {
        val main = startSignedIn()
        val user = backend.sessionOf("pat.doe@example.com")!!
        // Keeps only the user's cards ending 1881 and 4444, and makes a kept card the default only
        // when its owner is null. The summary and payment dialog later show 1881 as the sole
        // default card and leave the 4444 card out.
        backend.checkout.cards[user.userId]!!.run { removeAll { it.last4 !in listOf("1881", "4444") }; forEach { it.isDefault = it.owner == null } }
        val screen = main.window.decorView
        until { card(screen, "Metformin") != null }
        // The second child of priceLayout is the cash price; choosing it before carting is what
        // makes the cart total 18.99 rather than another price.
        card(screen, "Atorvastatin")!!.findViewById<ViewGroup>(R.id.priceLayout).getChildAt(1).performClick()
        card(screen, "Atorvastatin")!!.findViewById<View>(R.id.cartButton).performClick()
        until { text(screen, R.id.myMedsCartTotal) == "\$18.99" }
        card(screen, "Lisinopril")!!.findViewById<View>(R.id.cartButton).performClick()
        // The total after Lisinopril is 18.99 + 8.99 = 27.98, the same figure the summary and
        // receipt assert later.
        until { text(screen, R.id.myMedsCartTotal) == "\$27.98" }
        screen.findViewById<View>(R.id.myMedsCheckout).performClick()
        // The cart sheet lives in the child fragment manager of one of the main activity's
        // fragments, so every top-level fragment is searched rather than the activity's own
        // manager.
        until { main.supportFragmentManager.fragments.any { it.childFragmentManager.findFragmentByTag(CartViewDialogFragment.TAG) != null } }
        main.supportFragmentManager.fragments.firstNotNullOf { it.childFragmentManager.findFragmentByTag(CartViewDialogFragment.TAG) }
            .requireView().findViewById<View>(R.id.cartViewCheckout).performClick()
        // The checkout click only records an intent on the shadow; the test builds and sets up
        // RalvalorCheckoutActivity from that intent itself.
        return Robolectric.buildActivity(RalvalorCheckoutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /**
     * The nav host's primaryNavigationFragment is the current destination, so callers compare
     * results by identity (!==) to detect that navigation has moved on.
     */
    private fun page(activity: RalvalorCheckoutActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.checkoutNavHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Measures and lays out the summary list at an exact 1080 by 20000 px so the RecyclerView
     * binds every row; without this pass the rows are not created and findViewById finds nothing.
     * It is redone on every call, so rows bound after new data are picked up too.
     */
    private fun list(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.order_summary_rv).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    private fun <T : View> find(fragment: Fragment, id: Int): T? = list(fragment).findViewById(id)

    private fun shown(fragment: Fragment): String {
        val rv = list(fragment)
        // Collects TextView texts depth-first through nested ViewGroups; other views add nothing.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Texts are joined with newlines in layout order, so an expectation spanning two lines
        // matches only texts that come out adjacent in this order.
        return texts(rv).joinToString("\n")
    }

    private fun errorDialogMessage(fragment: Fragment): String? {
        // Yields null until a dialog fragment tagged SummaryErrorDialog exists and has built its
        // AlertDialog, so the result doubles as a wait condition.
        val dialog = (fragment.childFragmentManager.findFragmentByTag("SummaryErrorDialog") as DialogFragment?)?.dialog
        return (dialog as AlertDialog?)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /** The rows of the payment dialog: card, expiry and label. */
    private fun cards(dialog: TalleNorDialogFragment): List<String> {
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // measure(0, 0) passes UNSPECIFIED specs; the 1000 by 4000 layout then creates a child for
        // each card row.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { i ->
            listOf(R.id.cardText, R.id.expiryText, R.id.labelText).joinToString(" | ") {
                // A field that is not VISIBLE adds an empty string, so a row reads like "Visa ••••
                // 1881 | <expiry> | Default", or ends in an empty label for a card that is not the
                // default.
                list.getChildAt(i).findViewById<TextView>(it).let { t -> if (t.visibility == View.VISIBLE) t.text else "" }
            }
        }
    }

    private fun addCard(dialog: TalleNorDialogFragment, number: String, cvc: String) {
        // The add-payment form is opened only if it is not already showing, so a second call after
        // a rejected card refills the same form.
        dialog.childFragmentManager.findFragmentByTag("AddPaymentDialog") ?: dialog.requireView().findViewById<View>(R.id.addPaymentButton).performClick()
        // Runs the pending transaction at once, so the form fragment is findable on the next line.
        dialog.childFragmentManager.executePendingTransactions()
        val form = dialog.childFragmentManager.findFragmentByTag("AddPaymentDialog")!!.requireView()
        // Only the number and CVC vary between calls; the expiry is always typed as 12/2030, which
        // the summary later shows for the added card.
        listOf(R.id.cardNumberInput to number, R.id.expMonthInput to "12", R.id.expYearInput to "2030", R.id.cvcInput to cvc)
            .forEach { (id, value) -> form.findViewById<EditText>(id).setText(value) }
        form.findViewById<View>(R.id.saveCardButton).performClick()
    }

    private fun typeAddress(page: Fragment, street: String) {
        val view = page.requireView()
        // Only the street differs between calls; the apartment, city, state, ZIP and instructions
        // stay fixed, which is why the verified suggestion ends in "Apt 4, Chicago, IL 60601".
        listOf(R.id.streetInput to street, R.id.aptInput to "Apt 4", R.id.cityInput to "Chicago", R.id.stateInput to "IL",
            R.id.zipInput to "60601", R.id.instructionsInput to "Leave with doorman").forEach { (id, value) ->
            view.findViewById<EditText>(id).setText(value)
        }
        view.findViewById<View>(R.id.addressContinueButton).performClick()
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Maps each adapter position to its laid-out view holder; the !! fails if an item does not
        // fit within the 4000 px height.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun fromMyMedsThroughFormAddressSurveyAndSummaryToAPlacedOrder() {
        val activity = checkoutFromMyMeds()
        val user = backend.sessionOf("pat.doe@example.com")!!

        // Medical form: an allergy picked through the search; continue saves it and loads the surveys.
        val form = page(activity)
        form.requireView().findViewById<View>(R.id.addAllergyButton).performClick()
        // Idles the main looper so the search dialog fragment is actually added before it is
        // looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val search = form.childFragmentManager.findFragmentByTag("ConfigurableSearchDialogFragment") as DialogFragment
        search.requireView().findViewById<EditText>(R.id.searchField).setText("pea")
        val results = search.requireView().findViewById<RecyclerView>(R.id.results)
        // The search is asynchronous, so the test waits until "pea" returns exactly one result and
        // then taps that row.
        TestBackend.waitFor { results.adapter!!.itemCount == 1 }
        rows(results)[0].performClick()
        val allergies = form.requireView().findViewById<android.view.ViewGroup>(R.id.allergiesList)
        TestBackend.waitFor { (allergies.getChildAt(0) as TextView).text.toString() == "Peanuts" }
        form.requireView().findViewById<View>(R.id.continueButton).performClick()
        // Continue saves the allergies and navigates, which the identity check on the current page
        // detects.
        TestBackend.waitFor { page(activity) !== form }
        assertEquals(listOf("Peanuts"), backend.profile.patientProfiles[user.userId]!!["allergies"])

        // Delivery address: an unknown street is refused, a near miss gets the verified suggestion.
        val address = page(activity)
        typeAddress(address, "1 Nowhere Blvd")
        // An unknown street stays on the address page and shows the not-found error instead of
        // navigating.
        TestBackend.waitFor { address.requireView().findViewById<View>(R.id.addressErrorText).isShown }
        assertEquals(app.getString(R.string.address_not_found),
            address.requireView().findViewById<TextView>(R.id.addressErrorText).text.toString())
        // A misspelled but known street moves on to a verification page whose first suggestion is
        // the corrected address.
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
        // The survey starts with 4 rows. Answering yes on row 1 inserts its sub-question at row 2,
        // giving 5, and the former row 2 becomes row 3. Row 4 is the continue control.
        TestBackend.waitFor { questions.adapter?.itemCount == 4 }
        rows(questions)[1].findViewById<View>(R.id.surveyYes).performClick()
        TestBackend.waitFor { questions.adapter!!.itemCount == 5 }
        assertEquals("When did it start?", ((rows(questions)[2] as android.view.ViewGroup).getChildAt(0) as TextView).text.toString())
        rows(questions)[3].findViewById<View>(R.id.surveyNo).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Continue stays disabled while the sub-question is unanswered, even with the other
        // questions answered.
        assertFalse(rows(questions)[4].isEnabled)
        ((rows(questions)[2] as android.view.ViewGroup).getChildAt(1) as EditText).setText("Last spring")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        rows(questions)[4].apply { assertTrue(isEnabled) }.performClick()
        TestBackend.waitFor { page(activity) is OrderSummaryFragment }
        val order = backend.ralvalor.openOrder(user.userId)
        // Answers are stored by order id and then by template, with the sub-question's free text
        // held under its own key.
        assertEquals(mapOf("q-muscle" to "yes", "q-muscle-when" to "Last spring", "q-liver" to "no"),
            backend.surveys.answers[order.id]!!["tpl-statin"])

        // The summary lists the cards of the order's pharmacy: the user's own default card.
        val summary = page(activity)
        val purchase = summary.requireView().findViewById<Button>(R.id.complete_purchase_button)
        // Waits until both the later Marketing messages line and the payment row are bound, so the
        // text assertions below see the complete summary.
        TestBackend.waitFor { shown(summary).contains("Marketing messages") && find<View>(summary, R.id.paymentText) != null }
        val texts = shown(summary)
        assertTrue(texts, texts.contains("Atorvastatin  \$18.99") && texts.contains("Lisinopril  \$8.99") && texts.contains("Total \$27.98"))
        assertTrue(texts, texts.contains("200 E Randolph St, Apt 4\nChicago, IL 60601") && texts.contains("Atorvastatin check"))
        assertEquals("•••• 1881  4/2031", find<TextView>(summary, R.id.paymentText)!!.text.toString())
        assertEquals("Complete purchase \$27.98", purchase.text.toString())
        // Purchase stays disabled until a signature is saved and the required terms are accepted,
        // as the later steps show.
        assertFalse(purchase.isEnabled)

        // Its payment dialog lists the same cards (not the CarePoint one); a card added there is the summary's card.
        (find<View>(summary, R.id.paymentText)!!.parent as View).performClick()
        TestBackend.waitFor { summary.childFragmentManager.findFragmentByTag("TalleNorDialogFragment") != null }
        val payment = summary.childFragmentManager.findFragmentByTag("TalleNorDialogFragment") as TalleNorDialogFragment
        TestBackend.waitFor { cards(payment) == listOf("Visa •••• 1881 | 4/2031 | Default") }
        // The first number is refused with the card error while the form stays open; the second is
        // accepted and appears as a second, default row.
        addCard(payment, "378282246310006", "1234")
        val cardForm = payment.childFragmentManager.findFragmentByTag("AddPaymentDialog")!!.requireView()
        TestBackend.waitFor { cardForm.findViewById<View>(R.id.addPaymentError).isShown }
        assertEquals(app.getString(R.string.order_summary_card_error), cardForm.findViewById<TextView>(R.id.addPaymentError).text.toString())
        addCard(payment, "378282246310005", "1234")
        TestBackend.waitFor { cards(payment).size == 2 }
        assertEquals("American Express •••• 0005 | 12/2030 | Default", cards(payment)[1])
        payment.requireView().findViewById<View>(R.id.closeButton).performClick()
        // After the dialog closes, the summary switches to the new card ending 0005, showing the
        // expiry addCard typed.
        TestBackend.waitFor { find<TextView>(summary, R.id.paymentText)?.text.toString() == "•••• 0005  12/2030" }

        // Declining Lisinopril's auto-refill (ticked, then unticked).
        repeat(2) {
            // Each summary row's first child is checked, and the one that is a CheckBox labelled
            // Lisinopril is clicked.
            list(summary).run { (0 until childCount).map { (getChildAt(it) as ViewGroup).getChildAt(0) } }
                .first { it is CheckBox && it.text == "Lisinopril" }.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        // Saving without a drawn signature is refused with the signature message.
        find<View>(summary, R.id.saveSignatureButton)!!.performClick()
        TestBackend.waitFor { errorDialogMessage(summary) != null }
        assertEquals(app.getString(R.string.save_signature_error), errorDialogMessage(summary))
        (summary.childFragmentManager.findFragmentByTag("SummaryErrorDialog") as DialogFragment).dismiss()

        // Sign and save: upload credentials, upload, then one attachment per pharmacy and Blink's.
        val pad = find<View>(summary, R.id.signaturePad)!!
        // A down, move and up sequence with rising event times draws one stroke on the pad, which
        // is what lets the second save succeed.
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80f, 40f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120f, 60f, 0))
        find<View>(summary, R.id.saveSignatureButton)!!.performClick()
        TestBackend.waitFor { find<View>(summary, R.id.signatureSavedText) != null }
        // One save records 3 signatures for the user, which matches the 3 signatures the placed
        // order carries.
        assertEquals(3, backend.checkout.signatures[user.userId]!!.size)
        assertFalse(purchase.isEnabled)

        // Accepting the required terms is the last condition.
        val holder = find<android.view.ViewGroup>(summary, R.id.attestation_holder)!!
        (holder.findViewWithTag<android.view.ViewGroup>("att-terms").getChildAt(0) as CheckBox).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(purchase.isEnabled)

        purchase.performClick()
        // Placing the order finishes the checkout activity; the backend's open order is then in
        // the placed state with both lines at their cart prices.
        TestBackend.waitFor { activity.isFinishing }
        assertEquals("placed", order.state)
        assertEquals(listOf("Atorvastatin" to 1899, "Lisinopril" to 899), order.items.map {
            (it.prescription["medication"] as Map<*, *>)["name"] to (it.option["price_in_cents"] as Number).toInt() })
        assertEquals(listOf(null, false), order.items.map { it.autoRefill })
        assertEquals(3, order.signatures.size)
        assertEquals("0005", order.card!!.last4)
        // After the order is placed, the main activity is started, and it is built from that
        // intent to reach the past orders.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainRalvalorActivity::class.java.name, next.component!!.className)

        // Support → Past orders lists it first; its receipt holds its lines, total and card.
        val orders = TransactionsActivityTest.pastOrders(Robolectric.buildActivity(MainRalvalorActivity::class.java, next).setup().get())
        assertEquals("Atorvastatin, Lisinopril", TransactionsActivityTest.rowTexts(orders.findViewById(R.id.recyclerView), R.id.itemsText)[0])
        TransactionsActivityTest.details(orders, 0)
        val pdf = TransactionsActivityTest.savedReceipt(orders, order.id)
        assertTrue(pdf, listOf("Atorvastatin 20 mg tablet, 30 count \$18.99", "Lisinopril 10 mg tablet, 90 count \$8.99",
            "Total \$27.98", "ending 0005").all { it in pdf })
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Reading TestBackend.server here brings the shared server up before any test in the
            // class starts the app.
            TestBackend.server
        }
    }
}
