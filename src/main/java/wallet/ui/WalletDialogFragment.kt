/*
 * Shows a full-screen dialog with the wallet balance and transaction list, filled from
 * WalletViewModel's balance, items and error streams. onViewCreated wires the close button and
 * title, registers the three observers, adds the row decoration and reports a screen view. The
 * balance and item handlers find their views through requireView, which throws if no view exists,
 * so they depend on being called only while the view is alive. Errors open a message dialog from a
 * string resource id.
 */
package wallet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.TypedItemDecoration
import extensions.observe
import app.ui.extensions.showFragment
import app.ui.extensions.showMessageDialog
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.bpp.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ecomm.wallet.WalletViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseDialogFragment::class)
class WalletDialogFragment : Hilt_WalletDialogFragment() {

    /**
     * Hilt sets this when the fragment attaches, which is before onViewCreated calls
     * trackScreenView.
     */
    @Inject
    lateinit var tracker: WalletTracker

    private val viewModel: WalletViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_wallet, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Dismisses through requireDialog, which throws if the fragment has no dialog.
        requireView().findViewById<ImageView>(ViewIds.closeButton).setOnClickListener { requireDialog().dismiss() }

        requireView().findViewById<TextView>(ViewIds.title).setText(R.string.wallet_activity)

        // The handlers are passed as function references, so each emission is routed straight to
        // the matching handler.
        observe(viewModel.balance, ::handleBalance)

        observe(viewModel.walletItems, ::handleItems)

        observe(viewModel.error, ::handleError)

        // The decoration is given TransactionViewHolder's class, so it is scoped to rows of that
        // holder type.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .addItemDecoration(TypedItemDecoration(TransactionViewHolder::class, requireContext(), 0f))
        tracker.trackScreenView()
    }

    private fun handleBalance(balance: String) {
        requireView().findViewById<TextView>(ViewIds.balanceText).setText(balance)
    }

    /**
     * errorStringId is a string resource id. Nothing is shown once the fragment has no context.
     */
    private fun handleError(errorStringId: Int) {
        context?.let { it.showMessageDialog(errorStringId = errorStringId) }
    }

    private fun handleItems(items: List<WalletTransaction>) {
        // An empty list shows the zero-state text and removes the previous rows.
        if (items.isNullOrEmpty()) {
            requireView().findViewById<TextView>(ViewIds.zeroState).show()
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = null
        } else {
            requireView().findViewById<TextView>(ViewIds.zeroState).hide()
            // Each non-empty emission builds a new adapter, so the whole list is rebound rather
            // than diffed against the previous rows.
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter =
                TransactionAdapter(items)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun show(fragmentManager: FragmentManager) {
            // setStyle is applied before the dialog is shown, since DialogFragment reads the style
            // only when it creates its dialog.
            val dialog = WalletDialogFragment().apply { setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogV2_Fade) }
            dialog.showFragment(fragmentManager, "WalletDialogFragment")
        }
    }
}
