/*
 * Button holder that swaps between a pay button and a selected button as its selected state
 * changes, with the pay button's text set from a string resource.
 */
package com.lanrono.blinkandroid.widgets.ralvalor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import helpers.hide
import helpers.show
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R

class RalvalorPayButton @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Each assignment rewrites the pay button's text from this resource.
   */
  var textRes: Int = R.string.pay
    set(value) {
      field = value
      updateText()
    }

  init {
    LayoutInflater.from(context).inflate(R.layout.view_ralvalor_select_button, this)
  }

  private fun updateText() {
    findViewById<Button>(ViewIds.payButton).text = context.getString(textRes)
  }

  /**
   * Selected shows only selectedButton and unselected shows only payButton, so exactly one of them
   * is visible after each call.
   */
  private fun updateButtons(selected: Boolean) {
    val payButton = findViewById<Button>(ViewIds.payButton)
    if (selected) hide(payButton) else show(payButton)
    val selectedButton = findViewById<Button>(ViewIds.selectedButton)
    if (selected) show(selectedButton) else hide(selectedButton)
  }

  override fun setSelected(selected: Boolean) {
    super.setSelected(selected)
    updateButtons(selected)
  }
}
