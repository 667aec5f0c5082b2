package com.lanrono.blinkandroid.ralvalor.transactions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.BlinkApplication
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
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

    private val app get() = RuntimeEnvironment.getApplication() as BlinkApplication

    @Before
    fun startUp() {
        TestBackend.waitFor { app.accountRepo.getCurrentUser() != null }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun rowTexts(list: RecyclerView, id: Int) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(id)?.text?.toString()
    }

    @Test
    fun pastOrdersNewestFirstThenDetailsAndSavedReceipt() {
        // Past orders open from the support tab of the signed-in patient's main screen.
        val main = RalvalorScreens.startSignedIn()
        main.findViewById<TabLayout>(R.id.mainRalvalorTabs).getTabAt(1)!!.select()
        RalvalorScreens.until { main.findViewById<View>(R.id.ordersButton)?.isShown == true }
        main.findViewById<View>(R.id.ordersButton).performClick()
        val activity = Robolectric.buildActivity(TransactionsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.waitFor { list.adapter!!.itemCount > 0 }
        settle()

        assertEquals("Past orders", activity.findViewById<TextView>(R.id.titleText).text.toString())
        // The open order (a cart) is left out; the newest placed order comes first.
        assertEquals(listOf("Lisinopril, Metformin", "Atorvastatin"), rowTexts(list, R.id.itemsText))
        assertEquals(listOf("Nov 5, 2026", "Oct 3, 2026"), rowTexts(list, R.id.dateText))
        assertEquals("$31.25", rowTexts(list, R.id.priceText)[0])

        list.getChildAt(0).performClick()
        settle()
        val details = activity.supportFragmentManager.findFragmentByTag("OrderDetailsFragment") as OrderDetailsDialogFragment
        val rows = details.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.waitFor { rows.childCount == 3 }
        assertEquals(listOf("Lisinopril", "Metformin", null), rowTexts(rows, R.id.itemName))
        assertEquals("$31.25", rows.getChildAt(2).findViewById<TextView>(R.id.totalPrice).text.toString())
        assertEquals("Card ending in 5454", rows.getChildAt(2).findViewById<TextView>(R.id.cardLast4).text.toString())

        rows.getChildAt(2).findViewById<View>(R.id.receiptButton).performClick()
        settle()
        val receipt = details.childFragmentManager.findFragmentByTag(ReceiptDialogFragment.TAG) as ReceiptDialogFragment
        val save = receipt.requireView().findViewById<View>(R.id.saveButton)
        TestBackend.waitFor { save.isShown }
        save.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        assertEquals("receipt_ord-1002.pdf", request.intent.getStringExtra(Intent.EXTRA_TITLE))

        // The user picks a document; the receipt is written into it.
        val document = Uri.parse("content://documents/receipt_ord-1002.pdf")
        val written = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(document, written)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(document))
        settle()
        val pdf = written.toByteArray().toString(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-"))
        assertTrue(pdf.contains("Order ord-1002") && pdf.contains("Lisinopril") && pdf.contains("Total \$31.25"))
        assertEquals("Receipt saved", receipt.requireView().findViewById<TextView>(R.id.receiptMessage).text.toString())
    }

    @Test
    fun aPatientWithoutPlacedOrdersSeesTheEmptyView() {
        val activity = Robolectric.buildActivity(TransactionsActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.emptyStateView)
        TestBackend.waitFor { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun receiptWithoutBytesIsRefused() {
        listOf(null, ByteArray(0)).forEach { bytes ->
            val useCase = PdfUseCase().apply { byteArray = bytes }
            val thrown = runCatching { useCase.getShareIntent(app, "receipt.pdf") }.exceptionOrNull()
            assertTrue(thrown is IllegalStateException)
        }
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
