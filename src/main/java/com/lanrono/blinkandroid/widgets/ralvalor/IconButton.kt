/*
 * Compound view that pairs an icon with a label, both set from XML attributes or later through
 * setIcon and setLabel.
 */
package com.lanrono.blinkandroid.widgets.ralvalor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.lanrono.blinkandroid.R.styleable as StyleableAttrs
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R

class IconButton @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    LayoutInflater.from(context).inflate(R.layout.view_icon_button, this)
    // Attributes apply only when the view is inflated from XML. A missing iconButtonIcon or
    // iconButtonLabel falls back to ic_call and the call string, while a view built in code keeps
    // whatever the layout itself holds.
    attrs?.run {
      val attributes = context.obtainStyledAttributes(this, StyleableAttrs.IconButton, 0, 0)
      findViewById<ImageView>(ViewIds.icon).setImageResource(attributes.getResourceId(StyleableAttrs.IconButton_iconButtonIcon, R.drawable.ic_call))
      findViewById<TextView>(ViewIds.label).setText(attributes.getResourceId(StyleableAttrs.IconButton_iconButtonLabel, R.string.call))
      // The TypedArray must be recycled after reading.
      attributes.recycle()
    }
  }

  fun setIcon(@DrawableRes res: Int) {
    findViewById<ImageView>(ViewIds.icon).setImageResource(res)
  }

  fun setLabel(label: String) {
    findViewById<TextView>(ViewIds.label).text = label
  }
}
