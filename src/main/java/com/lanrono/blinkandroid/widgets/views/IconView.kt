/*
 * Draws one fixed drawable and tints it with the color of the given icon.
 */
package com.lanrono.blinkandroid.widgets.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.Icon

/** Shows a server icon: the status icon in the icon's tint. */
class IconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setIcon(icon: Icon?) {
        setImageResource(R.drawable.ic_clock_blue)
        // A null icon or null color clears any earlier tint, so a reused view drops the previous
        // icon's tint. A color string that Color.parseColor cannot read makes it throw.
        icon?.color?.let { setColorFilter(Color.parseColor(it)) } ?: clearColorFilter()
    }
}
