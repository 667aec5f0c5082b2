/*
 * Full-screen dialog whose content comes from the layout bound to ReferralCreditViewModel. The
 * fragment only inflates the binding, gives it the view lifecycle so LiveData expressions update,
 * and wires the close button. show sets the fade full-screen style before showing.
 */
package com.lanrono.blinkandroid.shared.funding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.databinding.DialogFragmentReferralCreditBinding
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint

/** The user's referral stats: friends invited, credits earned, the share code and invite link. */
@AndroidEntryPoint(DialogFragment::class)
class ReferralCreditDialogFragment : Hilt_ReferralCreditDialogFragment() {

    private val viewModel: ReferralCreditViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept as a local: after onCreateView nothing in the fragment touches the views; the bound
        // view model drives them.
        val binding = DialogFragmentReferralCreditBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.closeButton.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            ReferralCreditDialogFragment().apply {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
            }.show(fragmentManager, "ReferralCreditDialogFragment")
        }
    }
}
