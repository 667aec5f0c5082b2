// The views of viewholder_pharmacy_medication, as the removed Kotlin synthetics plugin gave them.
package kotlinx.android.synthetic.main.viewholder_pharmacy_medication

import android.widget.TextView
import com.lanrono.blinkandroid.bpp.R
import kotlinx.android.extensions.LayoutContainer

val LayoutContainer.name: TextView get() = containerView!!.findViewById(R.id.name)
val LayoutContainer.description: TextView get() = containerView!!.findViewById(R.id.description)
