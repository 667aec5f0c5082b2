/*
 * Shows a yes/no alert about cancelling auto-refill. Only the positive button reports back,
 * through CancelAutoRefillListener on the parent fragment; the negative button just closes the
 * dialog. showOnce uses the fragment tag to avoid stacking copies.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanrono.blinkandroid.bpp.R

/** First step of cancelling: asks whether to cancel auto-refill; yes tells the parent fragment. */
class CancelAutoRefillDialogFragment : DialogFragment() {

    interface CancelAutoRefillListener {
        fun onCancelAutoRefillClicked()
    }

    companion object {
        const val TAG = "CancelAutoRefillDialogFragment"

        /**
         * Looks up TAG first, so a second call while the dialog is still in the fragment manager
         * does not add another one.
         */
        fun showOnce(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) CancelAutoRefillDialogFragment().show(fragmentManager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.cancel_auto_refill)
        .setMessage(R.string.cancel_auto_refill_question)
        .setPositiveButton(R.string.cancel_auto_refill_confirm) { _, _ ->
            (parentFragment as? CancelAutoRefillListener)?.onCancelAutoRefillClicked()
        }
        .setNegativeButton(R.string.keep_auto_refill, null)
        .create()
}
