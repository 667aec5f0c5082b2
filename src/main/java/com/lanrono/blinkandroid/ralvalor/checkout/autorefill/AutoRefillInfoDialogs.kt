/*
 * Two small alert dialogs from the auto-refill checkout. One says a prescription cannot be
 * enrolled and the other shows a medication's special pricing. Each carries its inputs as fragment
 * arguments, set by its companion factory.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.autorefill

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.IneligibilityReason
import com.lanrono.blinkandroid.core.ralvalor.prescriptions.SpecialPricing

/** Why a prescription can't be put on auto-refill. */
class AutoRefillIneligibilityFragment : DialogFragment() {
    /**
     * The message is a fixed string resource and does not vary with the stored reason.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setMessage(R.string.auto_refill_ineligible).setPositiveButton(R.string.ok, null).create()

    companion object {
        // Shows a new dialog on each call under a fixed tag; it returns nothing for the caller to
        // keep.
        fun show(reason: IneligibilityReason, fragmentManager: FragmentManager) =
            AutoRefillIneligibilityFragment().apply { arguments = bundleOf("reason" to reason) }
                .show(fragmentManager, "AutoRefillIneligibilityFragment")
    }
}

/** The special auto-refill pricing of one medication. */
class EnrollAutoRefillInfoFragment : DialogFragment() {
    /**
     * The title comes from the "name" argument; requireArguments throws if the fragment was built
     * without instance().
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(requireArguments().getString("name"))
        .setMessage(R.string.auto_refill_special_pricing).setPositiveButton(R.string.ok, null).create()

    companion object {
        // Only builds the fragment with its arguments; the caller must show it.
        fun instance(name: String, medId: String, specialPricing: SpecialPricing) = EnrollAutoRefillInfoFragment().apply {
            arguments = bundleOf("name" to name, "medId" to medId, "specialPricing" to specialPricing)
        }
    }
}
