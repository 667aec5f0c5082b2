/*
 * Reads the four card inputs on each save tap into CardParams and passes them to
 * AddPaymentMethodViewModel together with a group key looked up from the title argument. The view
 * model answers through two LiveData streams: an error string resource shown under the form, and a
 * saved flag that triggers the parent reload and the dismissal.
 */
package app.tallenor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.ui.helpers.show
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.payment.AddPaymentMethodViewModel
import com.stripe.android.model.CardParams
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import extensions.showDialog

/**
 * The add-card page: the card is tokenised and saved for the payment group named by the title;
 * once saved the parent list reloads and the page closes.
 */
@AndroidEntryPoint(DialogFragment::class)
class AddPaymentDialog : Hilt_AddPaymentDialog() {

    private val viewModel: AddPaymentMethodViewModel by viewModels()

    /**
     * requireArguments throws if the dialog was created without the companion show, and getString
     * gives null when the bundle holds no title.
     */
    private val title by lazy { requireArguments().getString("title") }

    companion object {
        /**
         * Use this rather than the constructor, so that the arguments bundle carries the title
         * that the title field reads.
         */
        fun show(fragmentManager: FragmentManager, title: String) {
            AddPaymentDialog().apply {
                arguments = bundleOf("title" to title)
                showDialog(fragmentManager, "AddPaymentDialog")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_add_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.addPaymentTitle).text = title
        // Only the titles "Credit card" and "Debit card" match. Any other title, such as "Card"
        // from DefaultGroupLabels (which is not in this list), gives a null key.
        val groupKey = listOf(PaymentGroupLabels.CreditGroupLabels, PaymentGroupLabels.DebitGroupLabels)
            .firstOrNull { it.title == title }?.id
        view.findViewById<Button>(R.id.saveCardButton).setOnClickListener {
            // The inputs are read at tap time, not at view creation. An empty or non-numeric month
            // or year becomes 0.
            val cardParams = CardParams(
                view.findViewById<EditText>(R.id.cardNumberInput).text.toString(),
                view.findViewById<EditText>(R.id.expMonthInput).text.toString().toIntOrNull() ?: 0,
                view.findViewById<EditText>(R.id.expYearInput).text.toString().toIntOrNull() ?: 0,
                view.findViewById<EditText>(R.id.cvcInput).text.toString()
            )
            viewModel.submitCard(cardParams, groupKey)
        }
        // The error value is a string resource id. The error view is revealed on the first error
        // and stays visible.
        observe(viewModel.error) { messageRes ->
            view.findViewById<TextView>(R.id.addPaymentError).apply {
                setText(messageRes)
                show()
            }
        }
        // A false value is ignored, so the dialog stays open.
        observe(viewModel.saved) { saved ->
            if (saved) {
                (parentFragment as? TalleNorContract)?.reloadPaymentMethods()
                // Runs even when the parent fragment is absent or does not implement
                // TalleNorContract, in which case no reload happens.
                dismiss()
            }
        }
    }
}
