/*
 * Drives the two-factor code screen. On view creation it subscribes to the view model's code
 * events, requests a code if no event exists yet, wires the binding and logs the visit. Events
 * become dialogs or a reset of the LivePerson controller. A click submits the typed code and logs
 * the click. The binding lives from onCreateView to onDestroyView.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController

import dagger.hilt.android.AndroidEntryPoint

import app.databinding.VerificationFragmentBinding

import javax.inject.Inject

import extensions.observe
import extensions.showDialog

@AndroidEntryPoint(Fragment::class)
class VerificationFragment : Hilt_VerificationFragment() {
    @Inject lateinit var tracker: VerificationTracker
    @Inject lateinit var livePersonController: LivePersonController

    private var binding: VerificationFragmentBinding? = null

    private val viewModel: VerificationViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding =
            VerificationFragmentBinding.inflate(inflater, container, false)
                .apply { lifecycleOwner = viewLifecycleOwner }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before the code request below, so the handler is already in place when that
        // request posts its event.
        observe(viewModel.verificationCodeEvent, ::handleVerificationCodeEvent)
        // Asked once per view model: a view rebuilt after rotation or the back stack sends no new code.
        if (viewModel.verificationCodeEvent.value == null) viewModel.getVerificationCode()

        initBinding()

        tracker.trackPageVisit2Fa()
        tracker.trackVerificationScreen()
    }

    private fun handleVerificationCodeEvent(event: VerificationCodeEvent) {
        // Any event not matched by the branches below falls to the else branch and is ignored.
        when (event) {
            is VerificationCodeEvent.CodeSent -> showCodeSentDialog(event.phoneNumber)
            is VerificationCodeEvent.CodeRequestLimitExceeded -> showCodeRequestLimitExceededDialog()
            // requireContext throws if the fragment is not attached when this event arrives.
            VerificationCodeEvent.ClearToken ->
                livePersonController.reset(requireContext())

            else -> Unit
        }
    }

    private fun initBinding() {
        binding?.setViewModel(viewModel)
        binding?.setClickListener {
            // The code is read from the input at click time. The click is logged only after the
            // verification call has been made.
            viewModel.verifyCode(binding?.codeInput?.text.toString())
            tracker.trackContinueClick()
        }
    }

    /**
     * The phone number from the event fills the format argument of the dialog message.
     */
    private fun showCodeSentDialog(phoneNumber: String) {
        requireContext().showDialog(
            getString(
                R.string.code_sent_dialog_message,
                phoneNumber,
            ),
            titleRes = R.string.code_sent_dialog_title,
        )
    }

    private fun showCodeRequestLimitExceededDialog() {
        requireContext().showDialog(
            messageRes = R.string.code_limit_exceeded_message,
            titleRes = R.string.code_limit_exceeded_title,
        )
    }
}
