/*
 * Lists the order items held in CheckoutDataStore, each as a text row with its formatted price,
 * followed by their total. Checking out starts the checkout activity and dismisses the dialog. The
 * checkingOut flag tells onDismiss not to ask the parent fragment, through CartCancelListener, to
 * reload its cart, which it does on any other way of closing.
 */
package com.lanrono.blinkandroid.ralvalor.cartview

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ralvalor.CheckoutDataStore
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutActivity
import currency.CurrencyFormatter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** The screen that opened the cart view; it reloads its cart when the cart view is closed without checking out. */
interface CartCancelListener {
    fun reloadCart()
}

/** The order being checked out (its medications and total); checking out opens the checkout. */
@AndroidEntryPoint(DialogFragment::class)
class CartViewDialogFragment : Hilt_CartViewDialogFragment() {

    /**
     * Read once in onViewCreated; later changes to the store are not reflected in the rows already
     * added.
     */
    @Inject
    lateinit var checkoutDataStore: CheckoutDataStore

    /**
     * Kept false for every way of closing except the checkout button.
     */
    private var checkingOut = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fragment_cart_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null item list shows no rows and a total of zero.
        val items = checkoutDataStore.orderItems.orEmpty()
        val rows = view.findViewById<LinearLayout>(R.id.cartViewItems)
        items.forEach { item ->
            rows.addView(TextView(requireContext()).apply {
                text = "${item.detail.name}  ${CurrencyFormatter.format(item.detail.price)}"
            })
        }
        view.findViewById<TextView>(R.id.cartViewTotal).text =
            getString(R.string.cart_view_total, CurrencyFormatter.format(items.sumOf { it.detail.price ?: 0 }))
        view.findViewById<View>(R.id.cartViewCheckout).setOnClickListener {
            // Set before dismiss(), because dismissing runs onDismiss, which reads the flag.
            checkingOut = true
            RalvalorCheckoutActivity.start(requireActivity())
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reloads only for a non-checkout close, and only when the parent fragment implements
        // CartCancelListener.
        if (!checkingOut) (parentFragment as? CartCancelListener)?.reloadCart()
    }

    companion object {
        const val TAG = "CartViewDialogFragment"

        /** Shows the cart view unless it is already showing. */
        fun showOnce(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) CartViewDialogFragment().show(fragmentManager, TAG)
        }
    }
}
