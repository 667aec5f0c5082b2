/*
 * Renders a BoxWarning as a text line with one colored phrase, and hides itself when the warning
 * has no link. setWarning drives everything. It takes the body and phrase from resources or from
 * the warning, colors the first exact match of the phrase, then makes the whole text open the link
 * through BrowserLauncher.
 */
package com.lanrono.blinkandroid.widgets.ralvalor

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import browser.BrowserLauncher
import helpers.hide
import helpers.show
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.common.BoxWarning

/**
 * Dumb view to render [BoxWarning]
 */
class BlackBoxView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.view_black_box, this)
  }

  /**
   * Starts with the two resource strings. When hasCustomText is true, the warning's text and
   * linkText replace both, and the !! assertions throw if either is null.
   */
  private fun buildWarningPair(boxWarning: BoxWarning): Pair<String, String> {
    var textToShow = resources.getString(R.string.black_box_warning)
    var textToHighlight = resources.getString(R.string.black_box_warning_hyperlink)

    if (boxWarning.hasCustomText()) {
      textToShow = boxWarning.text!!
      textToHighlight = boxWarning.linkText!!
    }

    return textToShow to textToHighlight
  }

  /**
   * Returns [start, end) of the first case-sensitive match, or an empty array when the span is
   * empty or absent; e.g. span "here" in "Read more here" gives [10, 14].
   */
  private fun findSpanRange(text: String, span: String): IntArray {
    if (span.isEmpty()) return intArrayOf()

    val contains = text.contains(span, false)
    if (!contains) return intArrayOf()

    val start = text.indexOf(span, 0, false)
    return intArrayOf(start, start + span.length)
  }

  /**
   * The listener covers the whole TextView, not only the colored phrase.
   */
  private fun bindLinkClick(link: String) {
    findViewById<TextView>(ViewIds.warningText)
      .setOnClickListener { openLink(this, link, it) }
  }

  private fun openLink(blackBoxView: BlackBoxView, link: String, view: View?) {
    val ctx = blackBoxView.context
    if (ctx != null) { BrowserLauncher.open(ctx, link) }
  }

  private fun applyLinkHighlight(text: String, span: String) {
    val range = findSpanRange(text, span)

    if (range.size != 2) {
      findViewById<TextView>(ViewIds.warningText).text = text
      return
    }

    val sb = SpannableStringBuilder(text)
    sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.link_blue)), range[0], range[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    findViewById<TextView>(ViewIds.warningText).text = sb
  }

  fun setWarning(warning: BoxWarning?) {
    // A null warning also lands here, since warning?.link is then null, which keeps the warning!!
    // below from failing.
    if (warning?.link.isNullOrEmpty()) {
      hide(this)
      return
    }

    // Shown again, as a recycled row may have hidden it for an earlier item.
    show(this)
    val (textToShow, textToHighlight) = buildWarningPair(warning!!)
    applyLinkHighlight(textToShow, textToHighlight)
    bindLinkClick(warning.link!!)
  }
}
