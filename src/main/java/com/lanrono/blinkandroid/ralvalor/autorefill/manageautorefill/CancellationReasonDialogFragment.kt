/*
 * Lists the cancellation reasons from a string array resource as single-choice items. On confirm
 * it hands the chosen reason's text to the parent fragment through ConfirmCancellationListener.
 * The choice lives in the selected field, which the item taps update.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanrono.blinkandroid.bpp.R

/** Second step of cancelling: one reason is picked, then confirming tells the parent fragment. */
class CancellationReasonDialogFragment : DialogFragment() {

    interface ConfirmCancellationListener {
        fun onCancellationConfirmedClicked(selectedReason: String)
    }

    companion object {
        const val TAG = "CancellationReasonDialogFragment"

        fun showOnce(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) CancellationReasonDialogFragment().show(fragmentManager, TAG)
        }
    }

    /**
     * Starts at 0, so the first reason is preselected and confirming without a tap reports it.
     */
    private var selected = 0

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val reasons = resources.getStringArray(R.array.cancellation_reasons)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cancellation_reason_title)
            .setSingleChoiceItems(reasons, selected) { _, which -> selected = which }
            .setPositiveButton(R.string.cancellation_reason_confirm) { _, _ ->
                (parentFragment as? ConfirmCancellationListener)?.onCancellationConfirmedClicked(reasons[selected])
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
