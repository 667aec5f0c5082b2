/*
 * Full-screen dialog bound to ForgotPasswordViewModel, which the layout's bindings talk to
 * directly. The fragment sets the title, prefills the email passed to show, and turns each status
 * the view model emits into a message dialog. The reset request itself is not made here.
 */
package com.lanrono.blinkandroid.shared.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.databinding.DialogFragmentForgotPasswordBinding
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import extensions.showDialog
import loginstate.ForgotPasswordState

/** Full-screen dialog that asks for an email and sends a password-reset link to it. */
@AndroidEntryPoint(DialogFragment::class)
class ForgotPasswordDialogFragment : Hilt_ForgotPasswordDialogFragment() {

    private val viewModel: ForgotPasswordViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DialogFragmentForgotPasswordBinding>(
            inflater, R.layout.dialog_fragment_forgot_password, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.toolbar.title.setText(R.string.forgot_password_title)
        binding.toolbar.closeButton.setOnClickListener { dismiss() }
        // show always puts the email key, possibly with a null value. getString then returns null,
        // so nothing is prefilled.
        arguments?.getString(EMAIL)?.let { binding.emailInput.setText(it) }
        // Both success and error show a dialog with just a string resource; this fragment stays
        // open in either case.
        viewLifecycleOwner.observe(viewModel.status) { state ->
            when (state) {
                is ForgotPasswordState.Success -> requireContext().showDialog(null, messageRes = state.messageRes)
                is ForgotPasswordState.Error -> requireContext().showDialog(null, messageRes = state.errorMessageRes)
            }
        }
        return binding.root
    }

    companion object {
        const val TAG = "ForgotPasswordDialogFragment"
        private const val EMAIL = "email"

        fun show(fragmentManager: FragmentManager, email: String? = null) {
            ForgotPasswordDialogFragment().apply {
                arguments = Bundle().apply { putString(EMAIL, email) }
                // The style is set before show so it applies when the dialog is created.
                setStyle(STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
            }.show(fragmentManager, TAG)
        }
    }
}
