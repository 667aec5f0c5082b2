/*
 * Exercises the saved-card dialog reached from a medication's auto-refill screen, against
 * TestBackend. Each test signs in with startSignedIn, opens Lisinopril's AutoRefillActivity from
 * the intent My Meds started, taps the payment row and pulls the TalleNorDialogFragment out of the
 * navigation host's current fragment. rows renders each laid-out card row as "card | expiry |
 * label" so whole lists compare as strings, and row picks one row by its last four digits. The
 * tall screen qualifier gives the lists room to lay out every row.
 */
package com.lanrono.blinkandroid.payment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.tallenor.AddPaymentDialog
import app.tallenor.TalleNorDialogFragment
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.card
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.startSignedIn
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.until
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class TalleNorDialogFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    private fun rows(dialog: TalleNorDialogFragment): List<String> {
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Forces a measure and a 1000 by 4000 layout so the RecyclerView creates its child views
        // now, since childCount counts only views that exist; a zero measure spec means
        // UNSPECIFIED.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            listOf(R.id.cardText, R.id.expiryText, R.id.labelText).joinToString(" | ") {
                // Hidden fields become empty, so a card without a label reads "Visa •••• 4242 |
                // 12/2030 | ".
                row.findViewById<TextView>(it).let { t -> if (t.visibility == View.VISIBLE) t.text else "" }
            }
        }
    }

    private fun row(dialog: TalleNorDialogFragment, last4: String): View {
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Matches on the end of the card text; first throws if no laid-out row ends with those
        // digits.
        return (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.cardText).text.endsWith(last4) }
    }

    @Test
    fun manageAutoRefillShowsTheDefaultCardAndItsPaymentDialogListsAddsSelectsAndDeletes() {
        val backend = TestBackend.server
        val main = startSignedIn()
        val user = backend.sessionOf("pat.doe@example.com")!!
        // Keeps only cards 1881 and 4444 for this user and marks as default just the ones without
        // an owner, so 1881 starts as default and the owned 4444 does not.
        backend.checkout.cards[user.userId]!!.run { removeAll { it.last4 !in listOf("1881", "4444") }; forEach { it.isDefault = it.owner == null } }

        // From My Meds: Lisinopril's auto-refill; its payment row shows the user's default card.
        until { card(main.window.decorView, "Lisinopril") != null }
        card(main.window.decorView, "Lisinopril")!!.findViewById<View>(R.id.actionButton).performClick()
        val activity = Robolectric.buildActivity(AutoRefillActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun paymentRow() = activity.findViewById<TextView>(R.id.paymentMethod)?.text?.toString()
        until { paymentRow() == "Card ending in 1881" }
        activity.findViewById<View>(R.id.paymentMethod).performClick()
        // The manage screen is the nav host's primary navigation fragment, and the payment dialog
        // sits in that screen's child fragment manager, whose pending transactions must run before
        // the tag lookup.
        val manage: Fragment = (activity.supportFragmentManager.findFragmentById(R.id.autoRefillNavHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        manage.childFragmentManager.executePendingTransactions()
        val dialog = manage.childFragmentManager.findFragmentByTag("TalleNorDialogFragment") as TalleNorDialogFragment
        TestBackend.waitFor { rows(dialog).size == 2 }
        assertEquals(listOf("Visa •••• 1881 | 4/2031 | Default", "Mastercard •••• 4444 | 9/2030 | CarePoint card"), rows(dialog))

        // Add a card: a wrong number is refused by the tokeniser, a good one is saved as the default.
        dialog.requireView().findViewById<View>(R.id.addPaymentButton).performClick()
        dialog.childFragmentManager.executePendingTransactions()
        val add = dialog.childFragmentManager.findFragmentByTag("AddPaymentDialog") as AddPaymentDialog
        val form = add.requireView()
        form.findViewById<EditText>(R.id.cardNumberInput).setText("4242424242424241")
        form.findViewById<EditText>(R.id.expMonthInput).setText("12")
        form.findViewById<EditText>(R.id.expYearInput).setText("2030")
        form.findViewById<EditText>(R.id.cvcInput).setText("123")
        form.findViewById<View>(R.id.saveCardButton).performClick()
        // Only the error becomes visible; the form stays open, so the same fields can be retried
        // with a new number.
        TestBackend.waitFor { form.findViewById<View>(R.id.addPaymentError).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.order_summary_card_error), form.findViewById<TextView>(R.id.addPaymentError).text.toString())
        form.findViewById<EditText>(R.id.cardNumberInput).setText("4242424242424242")
        form.findViewById<View>(R.id.saveCardButton).performClick()
        // The new card is the third row, shown second and labelled Default, and the add dialog has
        // been removed.
        TestBackend.waitFor { rows(dialog).size == 3 }
        assertNull(dialog.childFragmentManager.findFragmentByTag("AddPaymentDialog"))
        assertEquals("Visa •••• 4242 | 12/2030 | Default", rows(dialog)[1])

        // Select the old card again as default.
        row(dialog, "1881").performClick()
        // Tapping a row makes that card the default, which clears the label from 4242.
        TestBackend.waitFor { rows(dialog).first { it.contains("1881") }.endsWith("Default") }
        assertEquals("Visa •••• 4242 | 12/2030 | ", rows(dialog)[1])

        // A card held by the pharmacy can't be deleted; the user's own card can.
        row(dialog, "4444").findViewById<View>(R.id.deleteButton).performClick()
        // Deleting the owned card opens an error dialog instead, and it is dismissed before the
        // user's own card is deleted.
        TestBackend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.payment_owner_delete_error),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        row(dialog, "4242").findViewById<View>(R.id.deleteButton).performClick()
        TestBackend.waitFor { rows(dialog).size == 2 }
        // The backend's list confirms the deletion, not only the screen.
        assertEquals(listOf("1881", "4444"), backend.checkout.cards[user.userId]!!.map { it.last4 })
    }

    @Test
    fun theCardListKeepsOneSpacingWhenThePaymentDialogResumes() {
        val main = startSignedIn()
        until { card(main.window.decorView, "Lisinopril") != null }
        card(main.window.decorView, "Lisinopril")!!.findViewById<View>(R.id.actionButton).performClick()
        val screen = Robolectric.buildActivity(AutoRefillActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        until { screen.get().findViewById<TextView>(R.id.paymentMethod)?.text?.startsWith("Card ending") == true }
        screen.get().findViewById<View>(R.id.paymentMethod).performClick()
        val manage = (screen.get().supportFragmentManager.findFragmentById(R.id.autoRefillNavHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        manage.childFragmentManager.executePendingTransactions()
        val dialog = manage.childFragmentManager.findFragmentByTag("TalleNorDialogFragment") as TalleNorDialogFragment
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter is only set once data arrives; its identity is kept so the wait below can
        // detect the one set after resume.
        TestBackend.waitFor { list.adapter != null }
        val first = list.adapter
        // Pause and resume make the screen set a new adapter, and the list must still carry
        // exactly one item decoration, not one more per resume.
        screen.pause().resume()
        TestBackend.waitFor { list.adapter !== first }
        assertEquals(1, list.itemDecorationCount)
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
