/*
 * Shows the first and last name form, bound to AccountNameViewModel through data binding, and
 * reports screen views to the tracker each time the view is created. The continue button only asks
 * the view model to update the account. Success leaves this screen through the view model's
 * navigation flow, and failures come back as error events that are handed to the context's launch
 * extension.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentAccountNameBinding
import extensions.launch
import extensions.observeEvent
import javax.inject.Inject

/**
 * updates firstname and lastname of user
 */
@AndroidEntryPoint(Fragment::class)
class AccountNameFragment : Hilt_AccountNameFragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated reads it; touching it earlier
     * throws because it is lateinit.
     */
    lateinit var binding: FragmentAccountNameBinding

    @Inject
    lateinit var tracker: AccountTracker

    private val viewModel by viewModels<AccountNameViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAccountNameBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // Binds layout LiveData to the view's lifecycle so updates stop once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.setContinueListener {
            viewModel.updateAccount()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.onEnrollFirstAndLastNameScreenViewed()
        tracker.onFirstAndLastNameScreenSuccessViewed()

        binding.viewAppBar.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Routes every posted Error from the view model to handleError while the view is alive.
        observeEvent(viewModel.error, ::handleError)
    }

    private fun handleError(error: AccountNameState.Error) {
        // If the fragment is detached, context is null and the error is dropped.
        context?.let {
            it.launch(url = error.url, popupMessage = error.message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
