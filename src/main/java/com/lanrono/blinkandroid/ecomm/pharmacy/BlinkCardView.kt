/*
 * Shows a BlinkCard as five stacked text lines; setBlinkCard fills them in the same order they
 * were added.
 */
package com.lanrono.blinkandroid.ecomm.pharmacy

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.lanrono.blinkandroid.bpp.R
import user.BlinkCard

/** The discount card: holder, member id and the BIN / PCN / group a pharmacist enters. */
class BlinkCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The views are created and added at construction, so the order of this list is the order on
     * screen.
     */
    private val lines = List(5) { TextView(context).also(::addView) }

    init {
        orientation = VERTICAL
    }

    fun setBlinkCard(card: BlinkCard) {
        // A null name or member id shows as empty text; the values line up one-to-one with the
        // five views.
        val values = listOf(card.name ?: "", context.getString(R.string.blink_card_member_id, card.memberId ?: ""),
            context.getString(R.string.blink_card_bin, card.bin), context.getString(R.string.blink_card_pcn, card.pcn),
            context.getString(R.string.blink_card_group, card.group))
        lines.zip(values).forEach { (view, text) -> view.text = text }
    }
}
