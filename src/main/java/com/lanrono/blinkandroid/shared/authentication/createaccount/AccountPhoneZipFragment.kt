/*
 * Shows the phone and zip form and hands its submission to AccountPhoneZipViewModel through data
 * binding. onCreateView wires the binding to the ViewModel and the submit click. onViewCreated
 * logs the capture event, adds phone formatting and starts observing the ViewModel's state. An
 * Error state opens a dialog, and Success tells the hosting activity that the account was created.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.lanrono.blinkandroid.shared.authentication.AuthenticationHost
import databinding.AccountPhoneZipBinding
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import javax.inject.Inject
import ui.showDialog

@AndroidEntryPoint(Fragment::class)
class AccountPhoneZipFragment : Hilt_AccountPhoneZipFragment() {
    lateinit var binding: AccountPhoneZipBinding
    private val viewModel by viewModels<AccountPhoneZipViewModel>()
    @Inject
    lateinit var tracker: AccountTracker

    /**
     * This is null when the activity is not an AuthenticationHost, so a Success state then does
     * nothing.
     */
    private val authHost by lazy { requireActivity() as? AuthenticationHost }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AccountPhoneZipBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Setting the view lifecycle owner lets LiveData-backed expressions in the layout update,
        // and they stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.onSubmitClick = View.OnClickListener { viewModel.updateAccount() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackPhoneZipCapture()
        // The watcher reformats the number as the user types. The ViewModel encodes that text
        // before sending it.
        binding.phoneNumber.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding.toolbar.backButton.setOnClickListener { activity?.onBackPressed() }
        observe(viewModel.state, this::handleState)
    }

    private fun handleState(state: AccountPhoneZipState) {
        if (state is AccountPhoneZipState.Error) {
            showError(state)
        } else if (state == AccountPhoneZipState.Success) {
            authHost?.onAccountCreated()
        }
    }

    private fun showError(error: AccountPhoneZipState.Error) {
        context?.let {
            // A server message wins over the string resource. If both are null, showDialog
            // receives null.
            it.showDialog(error.message ?: error.messageRes?.let(it::getString))
        }
    }
}
