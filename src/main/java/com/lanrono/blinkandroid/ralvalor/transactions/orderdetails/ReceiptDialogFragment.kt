/*
 * On view creation the dialog observes the view model's receipt state and requests the order's
 * receipt. Loading hides the buttons, and a non-empty download is handed to PdfUseCase and reveals
 * them. Save launches a create-document request, and PdfUseCase writes the bytes to the returned
 * uri; share opens a chooser over PdfUseCase's share intent. Both name the file from the order id.
 * Errors appear as text in the dialog's message view.
 */
package com.lanrono.blinkandroid.ralvalor.transactions.orderdetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.transactions.ReceiptViewState
import com.lanrono.blinkandroid.ralvalor.transactions.TransactionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe

/**
 * Downloads an order's receipt PDF, then saves it to a document the user picks or shares it.
 */
@AndroidEntryPoint(DialogFragment::class)
class ReceiptDialogFragment : Hilt_ReceiptDialogFragment() {

    companion object {
        const val TAG = "ReceiptDialogFragment"
        private const val ORDER_ID = "order_id"

        fun show(fragmentManager: FragmentManager, orderId: String) {
            ReceiptDialogFragment().apply { arguments = Bundle().apply { putString(ORDER_ID, orderId) } }
                .show(fragmentManager, TAG)
        }
    }

    /**
     * Scoped to this dialog by viewModels(), so the receipt state lives only as long as the dialog
     * does.
     */
    private val viewModel: TransactionsViewModel by viewModels()
    private val pdfUseCase = PdfUseCase()
    /**
     * show always puts the id in the arguments; the lazy read throws if the dialog was created
     * without them.
     */
    private val orderId: String by lazy { requireArguments().getString(ORDER_ID)!! }
    /**
     * For example, order 123 gives receipt_123.pdf.
     */
    private val fileName: String get() = "receipt_$orderId.pdf"

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires before the
     * fragment starts. A cancelled pick or a missing uri shows nothing; otherwise a null result
     * from writeToFile means the write failed.
     */
    private val saveDocument = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            showMessage(if (pdfUseCase.writeToFile(requireContext(), uri) != null) R.string.receipt_saved else R.string.receipt_error)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_fragment_receipt, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.saveButton).setOnClickListener {
            saveDocument.launch(pdfUseCase.createWriteRequestIntent(fileName))
        }
        view.findViewById<View>(R.id.shareButton).setOnClickListener {
            startActivity(Intent.createChooser(pdfUseCase.getShareIntent(requireContext(), fileName), null))
        }
        observe(viewModel.onReceiptStateChange, ::onReceiptState)
        viewModel.loadReceipt(orderId)
    }

    private fun onReceiptState(state: ReceiptViewState) {
        val progress = requireView().findViewById<View>(R.id.progressBar)
        val buttons = requireView().findViewById<View>(R.id.receiptButtons)
        when (state) {
            ReceiptViewState.Loading -> {
                progress.show()
                buttons.hide()
            }
            // After a Loading state, an error leaves the buttons hidden.
            ReceiptViewState.Error -> {
                progress.hide()
                showMessage(R.string.receipt_error)
            }
            is ReceiptViewState.Success -> {
                progress.hide()
                pdfUseCase.byteArray = state.bytes
                // A failed download arrives without bytes: PdfUseCase refuses to write it.
                if (state.bytes == null || state.bytes.isEmpty()) showMessage(R.string.receipt_error) else buttons.show()
            }
        }
    }

    /**
     * Replaces any earlier message and makes the view visible.
     */
    private fun showMessage(message: Int) {
        requireView().findViewById<TextView>(R.id.receiptMessage).apply { setText(message) }.show()
    }
}
