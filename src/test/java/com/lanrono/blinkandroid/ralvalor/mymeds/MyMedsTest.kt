/*
 * Drives the signed-in main screen against the shared test backend and checks the My Meds list end
 * to end. Each test starts the app signed in and polls until the Metformin card is rendered. It
 * then taps cards and message links and asserts both the on-screen text and what the backend
 * recorded. The 3000dp-tall screen qualifier lets more of the list fit on screen without
 * scrolling.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanrono.blinkandroid.TestBackend
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.cartview.CartViewDialogFragment
import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutActivity
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.card
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.rows
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.startSignedIn
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.text
import com.lanrono.blinkandroid.ralvalor.RalvalorScreens.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class MyMedsTest {

    /**
     * The shared server is read for what it recorded: orders, dismissed messages, price requests
     * and prescription requests.
     */
    private val backend = TestBackend.server

    @Test
    fun signedInPatientSeesMyMedsAndTheCartTotalFollowsAddAndRemove() {
        val main = startSignedIn()
        val screen = main.window.decorView
        // The Metformin card is the marker that the list has loaded; the lookups that follow
        // assume the other cards are already present.
        until { card(screen, "Metformin") != null }
        assertEquals("20 mg tablet, 30 count", text(card(screen, "Atorvastatin")!!, R.id.subtitle))
        // With nothing in the cart, the cart bar stays hidden.
        assertFalse(screen.findViewById<View>(R.id.myMedsCartBar).isShown)

        card(screen, "Atorvastatin")!!.findViewById<View>(R.id.cartButton).performClick()
        // The cart button toggles a medication in and out. Atorvastatin alone gives $12.50, adding
        // Lisinopril's $8.99 gives $21.49, and removing Atorvastatin again leaves $8.99.
        until { text(screen, R.id.myMedsCartTotal) == "$12.50" }
        card(screen, "Lisinopril")!!.findViewById<View>(R.id.cartButton).performClick()
        until { text(screen, R.id.myMedsCartTotal) == "$21.49" }
        // The count label is pluralised by number: "2 medications" here, "1 medication" after the
        // removal.
        assertEquals("2 medications", text(screen, R.id.myMedsCartCount))

        card(screen, "Atorvastatin")!!.findViewById<View>(R.id.cartButton).performClick()
        until { text(screen, R.id.myMedsCartTotal) == "$8.99" }
        assertEquals("1 medication", text(screen, R.id.myMedsCartCount))
        // After the removal, the backend's one open order holds only the prescription id still in
        // the cart.
        assertEquals(listOf("P1002"), backend.ralvalor.orders.values.single().items.map { it.prescription["prescription_id"] })

        // Checkout shows the cart sheet, whose check-out button opens the checkout.
        screen.findViewById<View>(R.id.myMedsCheckout).performClick()
        // The cart sheet is shown from a child fragment manager of one of the activity's
        // fragments. So each top-level fragment's children are searched by the sheet's tag rather
        // than the activity's own manager.
        until { main.supportFragmentManager.fragments.any { it.childFragmentManager.findFragmentByTag(CartViewDialogFragment.TAG) != null } }
        val sheet = main.supportFragmentManager.fragments.firstNotNullOf {
            it.childFragmentManager.findFragmentByTag(CartViewDialogFragment.TAG) }.requireView()
        assertEquals("Total $8.99", text(sheet, R.id.cartViewTotal))
        sheet.findViewById<View>(R.id.cartViewCheckout).performClick()
        // Robolectric records the intent instead of launching it, so checkout is checked only by
        // the class the intent names.
        assertEquals(RalvalorCheckoutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun listPutsMessagesFirstAndTheSwitchCardOnlyWithAnEmptyCart() {
        val screen = startSignedIn().window.decorView
        until { card(screen, "Metformin") != null }
        val rows = rows(screen)
        assertEquals("Your insurance card is on file", text(rows[0], R.id.messageTitle))
        assertEquals("Your medications", text(rows[1], R.id.headerTitle))
        assertTrue(rows.last().findViewById<View>(R.id.switchToEcommButton).isShown)

        card(screen, "Lisinopril")!!.findViewById<View>(R.id.cartButton).performClick()
        until { screen.findViewById<View>(R.id.myMedsCartBar).isShown }
        // Adding one medication shows the cart bar, and the test then polls until no row holds the
        // switch button.
        until { rows(screen).none { it.findViewById<View>(R.id.switchToEcommButton) != null } }
    }

    @Test
    fun aChosenCashPriceIsAddedAndMessagesAndPriceAndRxRequestsReachTheServer() {
        val screen = startSignedIn().window.decorView
        until { card(screen, "Metformin") != null }

        // Row 1 of the price layout picks the second visible option. The resulting $18.99 total
        // differs from the default $12.50, proving the chosen price is what went into the cart.
        card(screen, "Atorvastatin")!!.findViewById<ViewGroup>(R.id.priceLayout).getChildAt(1).performClick()
        card(screen, "Atorvastatin")!!.findViewById<View>(R.id.cartButton).performClick()
        until { text(screen, R.id.myMedsCartTotal) == "$18.99" }

        // The first row's link dismisses message sm-1. The test waits until no message row
        // remains, then checks that the backend recorded the dismissal.
        rows(screen)[0].findViewById<TextView>(R.id.linkCta).performClick()
        until { rows(screen).none { it.findViewById<View>(R.id.messageTitle) != null } }
        assertTrue("sm-1" in backend.ralvalor.dismissed)

        val metformin = card(screen, "Metformin")!!
        assertEquals("Request a price", text(metformin, R.id.actionButton))
        metformin.findViewById<View>(R.id.actionButton).performClick()
        // After a price request, the card's pricing text reads "Price requested" and its action
        // button hides. The backend records the request under OS-3.
        until { text(card(screen, "Metformin")!!, R.id.pricingInfo) == "Price requested" }
        assertFalse(card(screen, "Metformin")!!.findViewById<View>(R.id.actionButton).isShown)
        assertTrue("OS-3" in backend.ralvalor.priceRequests)

        // the medication's own message asks for a new prescription; the answer replaces it on the card
        val message = card(screen, "Metformin")!!.findViewById<View>(R.id.systemMessageView)
        assertEquals("Your Metformin prescription has expired", text(message, R.id.systemMessageTitle))
        assertEquals("Request a new prescription", text(message, R.id.systemMessageCta))
        // The card's own system message offers a new prescription. Its answer replaces the title
        // on the same card, and the backend records sm-rx-3.
        message.findViewById<View>(R.id.systemMessageCta).performClick()
        until { text(card(screen, "Metformin")!!, R.id.systemMessageTitle) == "Request sent" }
        assertTrue("sm-rx-3" in backend.ralvalor.rxRequests)
    }

    companion object {
        /** The app calls the backend as soon as it is created, before the test starts. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Reading the property is enough; the value is discarded.
            com.lanrono.blinkandroid.TestBackend.server
        }
    }
}
