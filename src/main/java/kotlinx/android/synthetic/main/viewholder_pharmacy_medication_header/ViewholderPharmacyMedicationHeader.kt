// The views of viewholder_pharmacy_medication_header, as the removed Kotlin synthetics plugin gave them.
package kotlinx.android.synthetic.main.viewholder_pharmacy_medication_header

import android.widget.TextView
import com.lanrono.blinkandroid.bpp.R
import kotlinx.android.extensions.LayoutContainer

val LayoutContainer.headerTooltipText: TextView get() = containerView!!.findViewById(R.id.headerTooltipText)
