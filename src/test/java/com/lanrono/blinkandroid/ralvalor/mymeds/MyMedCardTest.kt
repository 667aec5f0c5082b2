/*
 * Renders one medication card in a bare Robolectric activity and checks how its price rows map to
 * purchase options. Three options are bound, the first preferred and the second selected. The test
 * expects only two rows, with the first one highlighted. A tap on the second row must report the
 * cash option by its own id.
 */
package com.lanrono.blinkandroid.ralvalor.mymeds

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.PurchaseOption
import com.lanrono.blinkandroid.ralvalor.mymeds.viewholders.RalvalorMyMedViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ralvalor.RalvalorListItem.MyMedItem

@RunWith(RobolectricTestRunner::class)
class MyMedCardTest {

    /**
     * Builds a selectable option whose title equals its id, so any row can be traced back to its
     * option by id alone.
     */
    private fun option(id: String, preferred: Boolean = false) =
        PurchaseOption(id = id, isPreferred = preferred, display = PurchaseOption.Display(title = id, isSelectable = true))

    @Test
    fun aTappedPriceRowReportsItsOwnOptionWhenAPreferredOptionIsHidden() {
        val parent = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        val actions = mutableListOf<RalvalorListAction>()
        val holder = RalvalorMyMedViewHolder.getInstance(parent) { actions += it }
        val options = listOf(option("preferred", preferred = true), option("insurance"), option("cash"))
        holder.bind(MyMedItem("med-1", "P1", "Atorvastatin", null, null, false, null, options, options[1], true,
            null, null, ""))

        val rows = holder.itemView.findViewById<ViewGroup>(R.id.priceLayout)
        // Three options give two rows because the preferred one is not drawn, so row indexes run
        // one behind the options list.
        assertEquals(2, rows.childCount)
        assertTrue(rows.getChildAt(0).isSelected)
        rows.getChildAt(1).performClick()
        // Row 1 must map to "cash", not to options[1] ("insurance"), which is the mismatch this
        // assertion guards against.
        assertEquals(RalvalorListAction.PriceOptionSelected("med-1", "cash"), actions.last())
    }
}
