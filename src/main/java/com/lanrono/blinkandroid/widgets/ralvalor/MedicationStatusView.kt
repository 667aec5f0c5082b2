/*
 * Rounded status row that inflates its layout and sets a filled background. It fills in sample
 * text, a clock icon and a tint only in the layout editor.
 */
package com.lanrono.blinkandroid.widgets.ralvalor

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R

class MedicationStatusView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  init {
    View.inflate(context, R.layout.view_ralvalor_my_meds_status, this)
    setBackgroundResource(R.drawable.bg_round_filled)

    if (isInEditMode) {
      // For developer previewing
      findViewById<TextView>(ViewIds.statusText).text =
          "This is a test of the long text that may get returned from the API call"
      findViewById<ImageView>(ViewIds.icon).setImageResource(R.drawable.ic_clock_blue)
      // Because of the safe cast, a background that is not a GradientDrawable becomes null in the
      // preview; otherwise its fill color is replaced.
      background = (background as? GradientDrawable)?.apply {
        setColor(ContextCompat.getColor(context, R.color.secondary_v10))
      }
    }
  }
}
