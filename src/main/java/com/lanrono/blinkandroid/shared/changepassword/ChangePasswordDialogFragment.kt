/*
 * Full-screen dialog whose layout is bound to ChangePasswordViewModel. The fragment itself only
 * closes the dialog and renders viewModel.result. Each Resource state sets the progress bar, the
 * save button and the message line together, so the three always show the same state.
 */
package com.lanrono.blinkandroid.shared.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.databinding.DialogFragmentChangePasswordBinding
import app.ui.helpers.setVisible
import com.lanrono.blinkandroid.bpp.R
import common.Resource
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe

/** Changes the signed-in user's password: current and new password, then the outcome. */
@AndroidEntryPoint(DialogFragment::class)
class ChangePasswordDialogFragment : Hilt_ChangePasswordDialogFragment() {

    private val viewModel: ChangePasswordViewModel by viewModels()

    private lateinit var binding: DialogFragmentChangePasswordBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentChangePasswordBinding.inflate(inflater, container, false)
        // Needed so LiveData used in the layout's binding expressions updates the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { dismiss() }
        observe(viewModel.result, ::handleResult)
    }

    /**
     * Loading shows the progress bar, disables save and blanks the message. Success and Error hide
     * the progress bar, re-enable save and show a fixed string, so after a failed change the user
     * can try again.
     */
    private fun handleResult(result: Resource<Unit>) {
        val loading = result is Resource.Loading
        binding.progress.setVisible(loading)
        binding.saveButton.isEnabled = !loading
        when (result) {
            is Resource.Loading -> binding.messageText.text = null
            is Resource.Success -> binding.messageText.setText(R.string.change_password_success)
            is Resource.Error -> binding.messageText.setText(R.string.change_password_error)
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            ChangePasswordDialogFragment().apply {
                // The style is set before show so it is in place when the dialog is created.
                setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
            }.show(fragmentManager, "ChangePasswordDialogFragment")
        }
    }
}
