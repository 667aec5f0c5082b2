/*
 * Binds MedStatusView, BlackBoxView and CartButton directly in a Robolectric activity. It checks
 * which parts turn visible or enabled for each model or state, and rebinds the same instance to
 * show that a later bind overrides an earlier one.
 */
package com.lanrono.blinkandroid.widgets

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.ralvalor.MedStatusModel
import cart.CartButtonState
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.common.BoxWarning
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.CopyCta
import com.lanrono.blinkandroid.widgets.ralvalor.BlackBoxView
import com.lanrono.blinkandroid.widgets.ralvalor.MedStatusView
import com.lanrono.blinkandroid.widgets.views.CartButton
import cta.CtaAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RalvalorWidgetsTest {

    /**
     * A bare Activity, built and set up for each test instance, gives the custom views a context
     * to inflate their layouts into.
     */
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Every status model here differs only in its CopyCta, so the cases isolate how the cta
     * decides the action button.
     */
    private fun status(cta: CopyCta?) = MedStatusModel(Color.WHITE, null, "Ready", null, null, cta, null)

    @Test
    fun statusShowsItsActionButtonOnlyForACtaWithAnAction() {
        val view = MedStatusView(context)
        var tapped: CopyCta? = null
        val request = CopyCta("Request a price", CtaAction.REQUEST_TYPE)
        view.bindData(status(request)) { tapped = it }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.actionButton).visibility)
        view.findViewById<View>(R.id.actionButton).performClick()
        assertEquals(request, tapped)

        // A CopyCta built without an action hides the button even though a cta is present.
        view.bindData(status(CopyCta("No action"))) {}
        assertEquals(View.GONE, view.findViewById<View>(R.id.actionButton).visibility)
        // A null model hides the whole view, not just its button.
        view.bindData(null) {}
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun blackBoxShowsAgainForALaterWarningAndCartButtonFollowsItsState() {
        val box = BlackBoxView(context)
        // An empty BoxWarning leaves the box hidden, and the later warning with text shows the
        // same instance again.
        box.setWarning(BoxWarning())
        assertEquals(View.GONE, box.visibility)
        box.setWarning(BoxWarning(text = "Read the label first", linkText = "label", link = "https://example.com"))
        assertEquals(View.VISIBLE, box.visibility)
        assertEquals("Read the label first", box.findViewById<TextView>(R.id.warningText).text.toString())

        val cart = CartButton(context)
        // The enabled state follows each setState call and switches back on when LOADING gives way
        // to CARTED.
        cart.setState(CartButtonState.LOADING)
        assertFalse(cart.isEnabled)
        cart.setState(CartButtonState.CARTED)
        assertTrue(cart.isEnabled)
        assertEquals("In cart · Remove", cart.findViewById<TextView>(R.id.cartButtonLabel).text.toString())
    }
}
