/*
 * Shows a full-screen dialog listing the details of one order. The caller creates it with
 * newInstance and assigns order before the view is created. onViewCreated then sets up the close
 * button and title, subscribes to the view model's selectedItem, and passes the order to the view
 * model through setSelectedOrder. Each list of OrderDetailItem that selectedItem emits becomes a
 * new adapter on the RecyclerView. That adapter's callback opens a receipt dialog for the order's
 * id.
 */
package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.api.RalvalorOrder
import com.lanrono.blinkandroid.ralvalor.transactions.TransactionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import tracking.TrackingUtils
import extensions.observe

/**
 * Orders details Fragment - Displays the details of a specific order
 */
@AndroidEntryPoint(DialogFragment::class)
class OrderDetailsDialogFragment : Hilt_OrderDetailsDialogFragment() {

    companion object {
        const val TAG = "OrderDetailsFragment"

        /**
         * No arguments are passed here, so order must be set on the returned instance before
         * onViewCreated runs, or nothing is handed to the view model.
         */
        fun newInstance(): OrderDetailsDialogFragment {
            return OrderDetailsDialogFragment()
        }
    }

    /**
     * viewModels() scopes this TransactionsViewModel to this fragment, so its selected order lives
     * only as long as the dialog.
     */
    private val viewModel: TransactionsViewModel by viewModels()

    @Inject
    lateinit var trackingUtils: TrackingUtils

    /**
     * Read twice: once in onViewCreated to feed the view model, and again in the adapter's click
     * callback; while null, both steps do nothing.
     */
    var order: RalvalorOrder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ralvalor_order_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        initViewModelObserver()
        // The observer is attached on the line above, then the order is pushed; a null order
        // pushes nothing and the list stays as selectedItem last left it.
        order?.let { viewModel.setSelectedOrder(it) }
        trackingUtils.trackScreen("Order Details")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initActionBar() {
        requireView().findViewById<ImageView>(ViewIds.dismissAction).setOnClickListener {
            // dialog is null when the fragment is not shown as a dialog, and the safe call then
            // does nothing.
            dialog?.dismiss()
        }
        requireView().findViewById<TextView>(ViewIds.titleText).text = getString(R.string.order_details)
    }

    private fun initViewModelObserver() {
        observe(viewModel.selectedItem, ::onOrderDetails)
    }

    private fun onOrderDetails(values: List<OrderDetailItem>) {
        // Every emission swaps in a new adapter rather than updating the old one; the click
        // callback ignores which row was tapped and always opens the receipt for the order's id.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = OrderDetailsAdapter(values) {
            order?.let { ReceiptDialogFragment.show(childFragmentManager, it.id) }
        }
    }
}
