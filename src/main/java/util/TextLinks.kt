/*
 * Copies the TextView's current text into a SpannableString and attaches a ClickableSpan for each
 * phrase it finds. It then writes the text back and sets LinkMovementMethod so that taps reach the
 * spans.
 */
package util

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Makes parts of a TextView's text clickable: each pair is a phrase of the text and its action. */
object TextLinks {
    fun setLinks(textView: TextView, underline: Boolean, vararg links: Pair<String, View.OnClickListener>) {
        val text = SpannableString(textView.text)
        links.forEach { (phrase, listener) ->
            val start = text.indexOf(phrase)
            // indexOf finds only the first occurrence, so a repeated phrase is linked once, and a
            // phrase that is not in the text is skipped without error.
            if (start < 0) return@forEach
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onClick(widget)
                override fun updateDrawState(ds: android.text.TextPaint) {
                    super.updateDrawState(ds)
                    // This runs after super, which turns on the link underline, so the underline
                    // flag here decides the final look.
                    ds.isUnderlineText = underline
                }
            }, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        // Without this movement method the spans are drawn but never receive clicks.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
