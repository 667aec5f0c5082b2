/*
 * Builds a cancel-order dialog from its arguments. The title names the medication, and one radio
 * button is added per CancellationReason, with the auto-refill reason kept only when the order is
 * an auto-refill. Submitting maps the checked button back to its reason, hands it (or null) to the
 * parent fragment through OnReasonSelected, and dismisses. Instances are meant to come from
 * newInstance, which supplies the arguments that onViewCreated requires.
 */
package com.lanrono.blinkandroid.ralvalor.cancelorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.lanrono.blinkandroid.bpp.R

/** Why a patient cancels a medication's order; the auto-refill reason is offered only for an auto-refill. */
enum class CancellationReason(@StringRes val label: Int) {
    /**
     * Declaration order is the order the radio buttons appear in.
     */
    TOO_EXPENSIVE(R.string.cancel_order_reason_price),
    GETTING_ELSEWHERE(R.string.cancel_order_reason_elsewhere),
    NOT_NEEDED(R.string.cancel_order_reason_not_needed),
    UNWANTED_AUTO_REFILL(R.string.cancel_order_reason_auto_refill)
}

/** The screen that opened the cancel dialog; it sends the cancellation. */
interface OnReasonSelected {
    /**
     * Receives null when the dialog is submitted with no reason checked.
     */
    fun onReasonSelected(reason: CancellationReason?)
}

/** Asks why the order is cancelled, then hands the reason (none if none was picked) to the parent fragment. */
class CancelOrderDialogFragment : Hilt_CancelOrderDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_cancel_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws when the fragment was created without arguments, that is, not through
        // newInstance.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.cancelOrderTitle).text =
            getString(R.string.cancel_order_title, args.getString(MED_NAME))
        // A missing IS_AUTO_REFILL reads as false, which drops UNWANTED_AUTO_REFILL.
        val reasons = CancellationReason.values()
            .filter { it != CancellationReason.UNWANTED_AUTO_REFILL || args.getBoolean(IS_AUTO_REFILL) }
        val group = view.findViewById<RadioGroup>(R.id.cancelOrderReasons)
        // Button ids are index + 1, because RadioGroup reports -1 when nothing is checked.
        reasons.forEachIndexed { index, reason ->
            group.addView(RadioButton(requireContext()).apply { id = index + 1; setText(reason.label) })
        }
        view.findViewById<View>(R.id.cancelOrderSubmit).setOnClickListener {
            // Reverses the id offset. With three reasons and the second checked, id 2 gives index
            // 1 (GETTING_ELSEWHERE); with none checked, -1 gives index -2 and getOrNull returns
            // null.
            val reason = reasons.getOrNull(group.checkedRadioButtonId - 1)
            (parentFragment as? OnReasonSelected)?.onReasonSelected(reason)
            // Dismisses after notifying, whether or not the parent implements the listener.
            dismiss()
        }
    }

    companion object {
        private const val MED_NAME = "med_name"
        private const val IS_AUTO_REFILL = "is_auto_refill"

        fun newInstance(medName: String, isAutoRefill: Boolean) = CancelOrderDialogFragment().apply {
            arguments = bundleOf(MED_NAME to medName, IS_AUTO_REFILL to isAutoRefill)
        }
    }
}
