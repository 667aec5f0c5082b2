/*
 * Shows one attestation's title and content in an AlertDialog and returns the choice through the
 * fragment result API on the parent fragment manager. Callers build it with newInstance and listen
 * under "TermsDialogFragment".
 */
package com.lanrono.blinkandroid.ralvalor.checkout.ordersummary

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.common.Attestation

/**
 * Shows an attestation's terms; agreeing or declining closes it with the attestation (hasAgreed
 * set) as the "TermsDialogFragment" result.
 */
class TermsDialogFragment : DialogFragment() {

    /**
     * Read on first use; requireArguments throws if the fragment was not made through newInstance.
     */
    private val attestation by lazy { requireArguments().getSerializable("attestation") as Attestation }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(attestation.title)
            .setMessage(attestation.content)
            .setPositiveButton(R.string.terms_agree) { _, _ -> sendResult(true) }
            .setNegativeButton(R.string.terms_decline) { _, _ -> sendResult(false) }
            .create()

    private fun sendResult(agreed: Boolean) {
        // copy leaves the argument unchanged. Closing the dialog without a button sends no result.
        setFragmentResult("TermsDialogFragment", bundleOf("attestation" to attestation.copy(hasAgreed = agreed)))
    }

    companion object {
        fun newInstance(attestation: Attestation, source: String) = TermsDialogFragment().apply {
            arguments = bundleOf("attestation" to attestation, "source" to source)
        }
    }
}
