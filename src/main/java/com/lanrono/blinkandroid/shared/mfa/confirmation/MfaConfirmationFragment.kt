/*
 * Shows the code-entry screen for the chosen MFA method and turns the view model's state into UI:
 * a verified code sets the authenticated result on the host activity and finishes it, and an error
 * shows a dialog. The view model is created on the first read of viewModel.method in onCreateView,
 * and its init sends the code, so the code goes out while the screen is being built. The method
 * reaches the view model through the fragment arguments that newInstance writes under METHOD.
 */
package com.lanrono.blinkandroid.shared.mfa.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.FragmentMfaConfirmationBinding
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import dagger.hilt.android.AndroidEntryPoint
import extensions.observeEvent
import extensions.showDialog

/** Confirms the sign-in with the code sent by email or text message; success returns 773000. */
@AndroidEntryPoint(Fragment::class)
class MfaConfirmationFragment : Hilt_MfaConfirmationFragment() {

    private val viewModel by viewModels<MfaConfirmationViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentMfaConfirmationBinding>(
            inflater, R.layout.fragment_mfa_confirmation, container, false)
        binding.toolbar.title.setText(R.string.mfa_method_title)
        binding.toolbar.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.toolbar.closeButton.setOnClickListener { activity?.finish() }
        // SMS gets the phone message; EMAIL, which is also the view model's default, gets the
        // email message.
        binding.messageText.setText(
            if (viewModel.method == MfaMethod.SMS) R.string.mfa_confirmation_phone else R.string.mfa_confirmation_email)
        // The raw text is passed on, and the view model trims it.
        binding.verifyButton.setOnClickListener { viewModel.verify(binding.codeInput.text.toString()) }
        binding.resendButton.setOnClickListener { viewModel.sendCode() }
        viewLifecycleOwner.observeEvent(viewModel.state) { state ->
            when (state) {
                is MfaConfirmationViewModel.State.Verified -> activity?.apply {
                    setResult(AuthenticationActivity.RESULT_AUTHENTICATED)
                    finish()
                }
                is MfaConfirmationViewModel.State.Error ->
                    context?.showDialog(state.message.message, messageRes = state.message.messageRes)
                else -> Unit
            }
        }
        return binding.root
    }

    companion object {
        /**
         * Stores the enum name, which MfaConfirmationViewModel reads back with valueOf.
         */
        fun newInstance(method: MfaMethod) =
            MfaConfirmationFragment().apply { arguments = bundleOf(MfaConfirmationViewModel.METHOD to method.name) }
    }
}
