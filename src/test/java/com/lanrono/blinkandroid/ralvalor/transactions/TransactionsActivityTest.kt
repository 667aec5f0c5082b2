/*
 * Checks past orders against the shared test backend: the list, an order's details, the saved PDF
 * receipt, the empty state and two smaller units. The companion helpers walk the screens in order.
 * pastOrders opens the screen from the support tab and waits for rows. details taps a row and
 * returns the details list. savedReceipt opens the receipt and answers the create-document request
 * with a content URI whose output stream is captured. Other tests bind a row holder directly and
 * call the PDF share helper with no bytes.
 */
package com.lanrono.blinkandroid.ralvalor.transactions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.ralvalor.transactions.orderdetails.OrderDetailsDialogFragment
import com.lanrono.blinkandroid.ralvalor.transactions.orderdetails.PdfUseCase
import com.lanrono.blinkandroid.ralvalor.transactions.orderdetails.ReceiptDialogFragment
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
import java.io.ByteArrayOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TransactionsActivityTest {

    /**
     * A getter, so the application is fetched each time rather than once when the test instance is
     * made.
     */
    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    @Before
    fun startUp() {
        // The tests rely on the application already having a current user, so each one polls for
        // that first.
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
    }

    @Test
    fun pastOrdersNewestFirstThenDetailsAndSavedReceipt() {
        val activity = pastOrders(RalvalorScreens.startSignedIn())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        assertEquals("Past orders", activity.findViewById<TextView>(R.id.titleText).text.toString())
        // The open order (a cart) is left out; the newest placed order comes first.
        assertEquals(listOf("Lisinopril, Metformin", "Atorvastatin"), rowTexts(list, R.id.itemsText))
        assertEquals(listOf("Nov 5, 2026", "Oct 3, 2026"), rowTexts(list, R.id.dateText))
        assertEquals("$31.25", rowTexts(list, R.id.priceText)[0])

        val rows = details(activity, 0)
        // Details load asynchronously. The three rows are the two items and a summary row that has
        // no item name, hence the null.
        TestBackend.waitFor { rows.childCount == 3 }
        assertEquals(listOf("Lisinopril", "Metformin", null), rowTexts(rows, R.id.itemName))
        assertEquals("$31.25", rows.getChildAt(2).findViewById<TextView>(R.id.totalPrice).text.toString())
        assertEquals("Card ending in 5454", rows.getChildAt(2).findViewById<TextView>(R.id.cardLast4).text.toString())

        val pdf = savedReceipt(activity, "ord-1002")
        // A PDF file begins with the %PDF- header; the checks after it look for the order id, an
        // item and the total.
        assertTrue(pdf.startsWith("%PDF-"))
        assertTrue(pdf.contains("Order ord-1002") && pdf.contains("Lisinopril") && pdf.contains("Total \$31.25"))
    }

    @Test
    fun aPatientWithoutPlacedOrdersSeesTheEmptyView() {
        // Built directly rather than from the main screen; the backend's answer here is expected
        // to show the empty view with the progress bar hidden.
        val activity = Robolectric.buildActivity(TransactionsActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.emptyStateView)
        TestBackend.waitFor { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun aRowReboundToAnOrderWithoutCardDigitsShowsNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = TransactionViewHolder(activity.layoutInflater.inflate(R.layout.list_item_order, FrameLayout(activity), false), null)
        // Binding twice on one holder checks that a charge with no last four digits clears the
        // digits left from the first bind.
        row.onBind(RalvalorOrder("ord-1", stripeCharges = listOf(RalvalorOrder.StripeCharge("Visa", "4242"))))
        row.onBind(RalvalorOrder("ord-2", stripeCharges = listOf(RalvalorOrder.StripeCharge("Visa"))))
        assertEquals("", row.itemView.findViewById<TextView>(R.id.lastFourText).text.toString())
    }

    @Test
    fun receiptWithoutBytesIsRefused() {
        // Both a missing and an empty byte array must make getShareIntent throw
        // IllegalStateException.
        listOf(null, ByteArray(0)).forEach { bytes ->
            val useCase = PdfUseCase().apply { byteArray = bytes }
            val thrown = runCatching { useCase.getShareIntent(app, "receipt.pdf") }.exceptionOrNull()
            assertTrue(thrown is IllegalStateException)
        }
    }

    companion object {
        /**
         * Runs main-thread work posted in the next 100 ms, letting dialogs and list updates
         * settle.
         */
        private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        /**
         * Covers only attached child views, and gives null for a row that lacks the view.
         */
        fun rowTexts(list: RecyclerView, id: Int) = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(id)?.text?.toString()
        }

        /** Past orders, opened from the support tab of the signed-in patient's main screen, once listed. */
        fun pastOrders(main: Activity): TransactionsActivity {
            // Tab index 1 is the support tab, which holds the orders button.
            main.findViewById<TabLayout>(R.id.mainRalvalorTabs).getTabAt(1)!!.select()
            RalvalorScreens.until { main.findViewById<View>(R.id.ordersButton)?.isShown == true }
            main.findViewById<View>(R.id.ordersButton).performClick()
            val activity = Robolectric.buildActivity(TransactionsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            TestBackend.waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 0 }
            settle()
            return activity
        }

        /** Taps the order in row, and gives the rows of its details. */
        fun details(activity: TransactionsActivity, row: Int): RecyclerView {
            activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(row).performClick()
            settle()
            val details = activity.supportFragmentManager.findFragmentByTag("OrderDetailsFragment") as OrderDetailsDialogFragment
            return details.requireView().findViewById(R.id.recyclerView)
        }

        /** Opens the receipt from the open order details, saves it to a document the user picks, and gives the saved text. */
        fun savedReceipt(activity: TransactionsActivity, orderId: String): String {
            val details = activity.supportFragmentManager.findFragmentByTag("OrderDetailsFragment") as OrderDetailsDialogFragment
            val rows = details.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            // The receipt button sits on the last details row, which can be attached after the
            // other rows.
            TestBackend.waitFor { rows.getChildAt(rows.childCount - 1)?.findViewById<View>(R.id.receiptButton) != null }
            rows.getChildAt(rows.childCount - 1).findViewById<View>(R.id.receiptButton).performClick()
            settle()
            val receipt = details.childFragmentManager.findFragmentByTag(ReceiptDialogFragment.TAG) as ReceiptDialogFragment
            val save = receipt.requireView().findViewById<View>(R.id.saveButton)
            TestBackend.waitFor { save.isShown }
            save.performClick()
            // Save asks for a document through an activity-for-result request, which Robolectric
            // records instead of launching.
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
            assertEquals("receipt_$orderId.pdf", request.intent.getStringExtra(Intent.EXTRA_TITLE))

            // The user picks a document; the receipt is written into it.
            val document = Uri.parse("content://documents/receipt_$orderId.pdf")
            val written = ByteArrayOutputStream()
            // With the stream registered, writes to the URI through the shadow content resolver
            // land in written.
            shadowOf(activity.contentResolver).registerOutputStream(document, written)
            // Answers the request with RESULT_OK and the picked document URI, as a document picker
            // would.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(document))
            settle()
            assertEquals("Receipt saved", receipt.requireView().findViewById<TextView>(R.id.receiptMessage).text.toString())
            // ISO-8859-1 maps each byte to exactly one character, so text checks work on the raw
            // PDF bytes.
            return written.toByteArray().toString(Charsets.ISO_8859_1)
        }

        /** The app calls the backend as soon as it is created, before the test starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            TestBackend.server
        }
    }
}
