/*
 * Tests the medication details screen reached from My Meds. The tests cover the price options and
 * cart button states, the cart sheet leading to checkout, and cancelling a carted item, whose
 * reasons depend on auto-refill enrolment. They also cover the seeded fields with the prescription
 * request banner, and the support action returning a result to the main activity. openDetails
 * stores the intent My Meds started for a result, and the support test later delivers the result
 * back with it.
 */
package com.lanrono.blinkandroid.ralvalor.meddetails

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.MainRalvalorActivity
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.card
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.startSignedIn
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.text
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.until
import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutActivity
import com.lanrono.blinkandroid.ralvalor.singlefragmentactivity.SingleFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class MedDetailsTest {

    private val backend = TestBackend.server

    /**
     * Set by openDetails; reading it before any openDetails call throws. The support test needs it
     * to return the details result to the main activity.
     */
    private lateinit var request: Intent

    /** Taps the medication on My Meds and starts the details screen My Meds asked for. */
    private fun openDetails(main: MainRalvalorActivity, medName: String): SingleFragmentActivity {
        until { card(main.window.decorView, medName) != null }
        card(main.window.decorView, medName)!!.performClick()
        // My Meds starts details for a result, so the shadow's pending for-result intent is taken
        // and the activity is built from it by hand.
        request = shadowOf(main).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(SingleFragmentActivity::class.java, request).setup().get()
    }

    private fun dialog(details: SingleFragmentActivity, tag: String) =
        details.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun detailsPriceChoiceCartSheetAndCancellation() {
        val main = startSignedIn()
        val details = openDetails(main, "Atorvastatin")
        val screen = details.window.decorView
        until { text(screen, R.id.medName) == "Atorvastatin" }
        assertEquals("20 mg tablet, 30 count", text(screen, R.id.medDescription))
        assertEquals("Ready to order", text(screen, R.id.header))
        // Pricing options are children of pricingOptions by index: 0 is selected at first, and 1
        // is the cash price.
        fun option(i: Int) = screen.findViewById<ViewGroup>(R.id.pricingOptions).getChildAt(i)
        assertEquals("Cash price", text(option(1), R.id.optionTitle))
        assertTrue(option(0).isSelected)

        // not carted: the chosen price is what the medication is added with
        option(1).performClick()
        screen.findViewById<View>(R.id.cartButton).performClick()
        // Carting with the cash price chosen gives a total of 18.99.
        until { text(screen, R.id.totalPriceText) == "$18.99" }
        until { text(screen, R.id.cartButtonLabel) == "In cart · Remove" }
        assertEquals("1 medication", text(screen, R.id.totalCountText))

        // carted: another price waits for Update price; choosing the carted one again drops it
        option(0).performClick()
        until { text(screen, R.id.cartButtonLabel) == "Update price" }
        option(1).performClick()
        until { text(screen, R.id.cartButtonLabel) == "In cart · Remove" }
        option(0).performClick()
        until { text(screen, R.id.cartButtonLabel) == "Update price" }
        screen.findViewById<View>(R.id.cartButton).performClick()
        until { text(screen, R.id.totalPriceText) == "$12.50" }
        until { text(screen, R.id.cartButtonLabel) == "In cart · Remove" }
        // The backend holds the order's single item with the new option at 1250 cents.
        assertEquals(1250, (backend.ralvalor.orders.values.single().items.single().option["price_in_cents"] as Number).toInt())

        screen.findViewById<View>(R.id.checkout).performClick()
        until { dialog(details, "CartViewDialogFragment") != null }
        val sheet = dialog(details, "CartViewDialogFragment")!!.requireView()
        assertEquals("Total $12.50", text(sheet, R.id.cartViewTotal))
        sheet.findViewById<View>(R.id.cartViewCheckout).performClick()
        // Checkout from the cart sheet starts the checkout activity from the details screen.
        assertEquals(RalvalorCheckoutActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)

        // My Meds loads again (tab change): the carted item of the open order can be cancelled
        main.findViewById<TabLayout>(R.id.mainRalvalorTabs).run { getTabAt(1)!!.select(); getTabAt(0)!!.select() }
        until { screen.findViewById<View>(R.id.cancellationText).isShown }
        screen.findViewById<View>(R.id.cancellationText).performClick()
        until { dialog(details, "CancelOrderDialogFragment") != null }
        val cancel = dialog(details, "CancelOrderDialogFragment")!!.requireView()
        // no auto-refill: its reason is not offered
        assertEquals(3, cancel.findViewById<ViewGroup>(R.id.cancelOrderReasons).childCount)
        cancel.findViewById<ViewGroup>(R.id.cancelOrderReasons).getChildAt(0).performClick()
        cancel.findViewById<View>(R.id.cancelOrderSubmit).performClick()
        until { dialog(details, "OK_DIALOG") != null }
        // Cancelling the first reason empties the order's items, records one cancelled item and
        // hides the cancellation link, before the OK dialog is confirmed.
        assertTrue(backend.ralvalor.orders.values.single().items.isEmpty())
        assertEquals(1, backend.ralvalor.cancelledItems.size)
        assertFalse(screen.findViewById<View>(R.id.cancellationText).isShown)
        (dialog(details, "OK_DIALOG")!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the OK dialog finishes the details screen.
        until { details.isFinishing }
    }

    @Test
    fun detailsShowTheSeededFieldsAndTheMedicationsRequestRxMessage() {
        val main = startSignedIn()
        val details = openDetails(main, "Metformin")
        val screen = details.window.decorView
        until { text(screen, R.id.medName) == "Metformin" }
        assertEquals("Take 1 tablet by mouth twice a day with meals.", text(screen, R.id.instructions))
        assertEquals("White round tablet", text(screen, R.id.medImageUrl))
        assertEquals("Oct 15, 2025", text(screen, R.id.writtenDate))
        val banner = screen.findViewById<View>(R.id.detailSystemMessage)
        assertEquals("Your Metformin prescription has expired", text(banner, R.id.systemMessageTitle))
        assertEquals("Request a new prescription", text(banner, R.id.systemMessageCta))
        banner.findViewById<View>(R.id.systemMessageCta).performClick()
        // The banner's call to action sends the request, after which the title changes and the
        // backend records the request id.
        until { text(banner, R.id.systemMessageTitle) == "Request sent" }
        assertTrue("sm-rx-3" in backend.ralvalor.rxRequests)

        // the checked date shows with the prices; the NDC goes with the medication to its auto-refill
        val lisinopril = openDetails(main, "Lisinopril")
        val lisinoprilScreen = lisinopril.window.decorView
        until { text(lisinoprilScreen, R.id.actionButton) == "Manage auto-refill" }
        assertEquals("Prices checked on Dec 1, 2026", text(lisinoprilScreen, R.id.pricingOptionsFetchedTextView))
        lisinopril.findViewById<View>(R.id.actionButton).performClick()
        // The auto-refill action starts an activity carrying the medication's NDC as the "ndc"
        // extra.
        assertEquals("68180-0513-09", shadowOf(lisinopril).nextStartedActivity.getStringExtra("ndc"))

        // enrolled in auto-refill: the icon shows, and cancelling it in the cart offers the auto-refill reason
        assertTrue(lisinoprilScreen.findViewById<View>(R.id.autoRefillImageView).isShown)
        lisinoprilScreen.findViewById<View>(R.id.cartButton).performClick()
        until { text(lisinoprilScreen, R.id.cartButtonLabel) == "In cart · Remove" }
        // The same tab reload as before is needed before the cancellation link shows on this
        // screen.
        main.findViewById<TabLayout>(R.id.mainRalvalorTabs).run { getTabAt(1)!!.select(); getTabAt(0)!!.select() }
        until { lisinoprilScreen.findViewById<View>(R.id.cancellationText).isShown }
        lisinoprilScreen.findViewById<View>(R.id.cancellationText).performClick()
        until { dialog(lisinopril, "CancelOrderDialogFragment") != null }
        val reasons = dialog(lisinopril, "CancelOrderDialogFragment")!!.requireView().findViewById<ViewGroup>(R.id.cancelOrderReasons)
        assertEquals(lisinopril.getString(R.string.cancel_order_reason_auto_refill), (reasons.getChildAt(3) as TextView).text.toString())
    }

    @Test
    fun callSupportOnTheStatusSendsThePatientToTheSupportTab() {
        val main = startSignedIn()
        val details = openDetails(main, "Atorvastatin")
        until { text(details.window.decorView, R.id.actionButton) == "Call us" }
        details.findViewById<View>(R.id.actionButton).performClick()
        assertTrue(details.isFinishing)
        // The action finishes details with a result code; receiveResult hands it to the main
        // activity with the saved request, and main then shows the SUPPORT fragment.
        shadowOf(main).receiveResult(request, shadowOf(details).resultCode, null)
        until { main.supportFragmentManager.findFragmentByTag("SUPPORT") != null }
        assertNotNull(main.supportFragmentManager.findFragmentByTag("SUPPORT"))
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
