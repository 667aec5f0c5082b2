/*
 * Hosts the profile form as a full-screen dialog whose fields are bound straight to
 * UpdateProfileViewModel through data binding. Two LiveData streams drive the rest of the screen.
 * formState rebuilds the attestation checkboxes or shows their error, and messages shows status
 * text or, for a Confirm, asks the user to go through MFA. On continue the view model is paused
 * and AuthenticationActivity is started for a result; only a return with the authenticated result
 * calls onMfaCompleted, which resumes the save.
 */
package com.lanrono.blinkandroid.shared.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.databinding.DialogFragmentUpdateProfileBinding
import app.ui.helpers.hide
import app.ui.helpers.show
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.authentication.AuthenticationActivity
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import form.FormState
import form.Messages

/**
 * The profile: phone, ZIP, gender and opt-ins to edit, date of birth and member id to read, and
 * the attestations to tick. Saving a change of an MFA-sensitive field asks for MFA first.
 */
@AndroidEntryPoint(DialogFragment::class)
class UpdateProfileDialogFragment : Hilt_UpdateProfileDialogFragment() {

    private val viewModel: UpdateProfileViewModel by viewModels()

    /**
     * Set in onCreateView and read by the handlers, which are only registered later, in
     * onViewCreated.
     */
    private lateinit var binding: DialogFragmentUpdateProfileBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentUpdateProfileBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, the layout's LiveData expressions would not update.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { dismiss() }
        observe(viewModel.formState, ::handleFormState)
        observe(viewModel.messages, ::handleMessage)
    }

    private fun handleFormState(state: FormState) {
        when (state) {
            is FormState.Attestations -> {
                binding.attestationsError.hide()
                // Each new state rebuilds the boxes from scratch, so repeated states do not stack
                // duplicate boxes.
                binding.attestationsContainer.removeAllViews()
                state.attestations.attestations.forEach { attestation ->
                    binding.attestationsContainer.addView(CheckBox(requireContext()).apply {
                        text = attestation.title ?: attestation.manufacturer
                        isChecked = attestation.hasAgreed == true
                        // The listener is set after isChecked, so filling in the stored value does
                        // not report a change back. Each tap writes the new value into the
                        // attestation and passes it to the view model.
                        setOnCheckedChangeListener { _, checked ->
                            attestation.hasAgreed = checked
                            viewModel.updateAttestationCheck(attestation)
                        }
                    })
                }
            }
            is FormState.Error -> {
                binding.attestationsError.text = state.message ?: getString(R.string.account_error_generic)
                binding.attestationsError.show()
            }
        }
    }

    private fun handleMessage(message: Messages) {
        when (message) {
            is Messages.Error -> binding.messageText.text = message.message ?: message.messageRes?.let(::getString)
            is Messages.Success -> binding.messageText.setText(message.messageRes)
            is Messages.Confirm -> confirmMfa(message.fields)
        }
    }

    /** Names the changed fields and, on continue, opens MFA; the save goes on when MFA succeeds. */
    private fun confirmMfa(fields: List<Int>) {
        // fields holds string resource ids. For example, ids whose strings are Phone and ZIP give
        // "Phone, ZIP" inside the message.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.mfa_confirm_title)
            .setMessage(getString(R.string.mfa_confirm_message, fields.joinToString(", ") { getString(it) }))
            .setPositiveButton(R.string.mfa_confirm_continue) { _, _ ->
                // Keeps the edits on screen while the user is away verifying.
                viewModel.isPaused = true
                // The result API is used because the outcome comes back in onActivityResult below,
                // where it is matched by MFA_REQUEST.
                @Suppress("DEPRECATION")
                startActivityForResult(
                    Intent(requireContext(), AuthenticationActivity::class.java)
                        .putExtra(AuthenticationActivity.TARGET, MFA_TARGET),
                    MFA_REQUEST
                )
            }
            .setNegativeButton(R.string.account_cancel, null)
            .show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result code, a cancel included, does nothing here.
        if (requestCode == MFA_REQUEST && resultCode == MFA_SUCCESS) viewModel.onMfaCompleted()
    }

    companion object {
        /**
         * Request code that ties this dialog's MFA launch to its result.
         */
        const val MFA_REQUEST = 770003
        /**
         * The result that MfaConfirmationFragment sets on its activity after a code is verified.
         */
        const val MFA_SUCCESS = AuthenticationActivity.RESULT_AUTHENTICATED
        private const val MFA_TARGET = "mfa_method"

        fun show(fragmentManager: FragmentManager) {
            UpdateProfileDialogFragment().apply {
                // The style has to be set before show, because the dialog is created from it.
                setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogV2_Fade)
            }.show(fragmentManager, "UpdateProfileDialogFragment")
        }
    }
}
