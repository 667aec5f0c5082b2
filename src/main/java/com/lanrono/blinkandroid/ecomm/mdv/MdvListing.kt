package com.lanrono.blinkandroid.ecomm.mdv

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lanrono.blinkandroid.bpp.R

/** The priced product (strength and form, quantity); tapping it asks for more information. */
class MdvListing @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setData(productId: String?, variantId: String?, quantity: Int?, onMoreInfo: () -> Unit) {
        text = context.getString(R.string.mdv_listing, variantId ?: productId ?: "", quantity ?: 0)
        setOnClickListener { onMoreInfo() }
    }
}
