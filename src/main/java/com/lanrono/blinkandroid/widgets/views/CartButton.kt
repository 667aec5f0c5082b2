/*
 * Keeps a cart state and reflects it in the label and the enabled flag. setState is the only way
 * to change the state, and init applies ADD, so the label is set from the start.
 */
package com.lanrono.blinkandroid.widgets.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import cart.CartButtonState
import com.lanrono.blinkandroid.bpp.R

/** The add-to-cart button of a medication: its label follows the state; it is off while loading or disabled. */
class CartButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var state: CartButtonState = CartButtonState.ADD
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.view_cart_button, this, true)
        setState(CartButtonState.ADD)
    }

    fun setState(state: CartButtonState) {
        this.state = state
        findViewById<TextView>(R.id.cartButtonLabel).setText(
            when (state) {
                CartButtonState.ADD -> R.string.cart_button_add
                CartButtonState.CARTED -> R.string.cart_button_carted
                CartButtonState.UPDATE_PRICE -> R.string.cart_button_update_price
                CartButtonState.LOADING -> R.string.cart_button_loading
                // DISABLED reuses the carted label; it differs from CARTED only in being disabled.
                CartButtonState.DISABLED -> R.string.cart_button_carted
            }
        )
        // LOADING and DISABLED turn the button off; the other three states leave it on.
        isEnabled = state != CartButtonState.LOADING && state != CartButtonState.DISABLED
    }
}
