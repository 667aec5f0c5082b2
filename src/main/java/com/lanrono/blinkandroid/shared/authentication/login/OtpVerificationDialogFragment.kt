/*
 * A full-screen dialog for one-time-code verification that binds its layout to
 * OtpVerificationViewModel and reacts to each OtpState the view model emits. An error shows an
 * alert, a sent code shows a toast, and a verified code notifies the parent fragment and then
 * closes the dialog. The parent fragment has to implement OtpVerificationSuccessful, because
 * success is reported only through that cast. Callers open the dialog with the companion show
 * method, which applies the fade full-screen style first.
 */
package com.lanrono.blinkandroid.shared.authentication.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.login.OtpVerificationViewModel
import dagger.hilt.android.AndroidEntryPoint
import loginstate.OtpState
import databinding.DialogOtpVerificationBinding
import extensions.observe
import extensions.showDialog
import javax.inject.Inject

@AndroidEntryPoint(DialogFragment::class)
class OtpVerificationDialogFragment : Hilt_OtpVerificationDialogFragment() {

    /**
     * Injected by Hilt before onViewCreated runs, where it records the screen view.
     */
    @Inject
    lateinit var tracker: AuthTracker

    private val viewModel: OtpVerificationViewModel by viewModels()

    // The parent fragment is expected to implement OtpVerificationSuccessful.
    val parentCallback by lazy {
        // Because the cast is lazy, it runs on first use, which is on verification success. If
        // there is no parent fragment, or the parent doesn't implement the interface, the
        // exception is thrown at that point rather than when the dialog opens.
        parentFragment as OtpVerificationSuccessful
    }

    lateinit var binding: DialogOtpVerificationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // binding is lateinit, so any access before onCreateView throws.
        binding = DialogOtpVerificationBinding.inflate(inflater, container, false)

        binding.setViewModel(viewModel)

        // Each state from viewModel.result goes to handleState.
        observe(viewModel.result, ::handleState)

        return binding.root
    }

    private fun onVerificationSuccess() {
        // The parent is notified before dismiss, so its callback runs while this dialog is still
        // shown.
        parentCallback.onOtpVerificationSuccessful()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.trackScreenView()

        binding.toolbar.closeButton.setOnClickListener { onCancelClick(it) }
        binding.toolbar.title.setText(R.string.login)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun handleState(state: OtpState) {
        when (state) {
            is OtpState.Error -> showErrorDialog(state.errorTextRes, state.errDescRes, state.debugInfo)
            is OtpState.OtpSent -> {
                Toast.makeText(context, R.string.verification_code_sent_toast, Toast.LENGTH_LONG)
                    .show()
            }
            is OtpState.Verified -> {
                onVerificationSuccess()
            }
        }
    }

    companion object {
        /**
         * setStyle must come before show so the dialog is created with this style, and the tag
         * lets the fragment manager find the dialog again.
         */
        fun show(fragmentManager: FragmentManager) {
            OtpVerificationDialogFragment().apply {
                setStyle(
                    DialogFragment.STYLE_NORMAL,
                    R.style.FullScreenDialogV2_Fade
                )
            }.show(fragmentManager, "OtpVerificationDialogFragment")
        }
    }

    private fun showErrorDialog(
        @StringRes titleRes: Int?,
        @StringRes messageRes: Int?,
        message: String?
    ) {
        // If the fragment is no longer attached, context is null and no error dialog is shown.
        context?.let { context ->
            context.showDialog(
                message,
                messageRes = messageRes,
                titleRes = titleRes
            )
        }
    }
}
