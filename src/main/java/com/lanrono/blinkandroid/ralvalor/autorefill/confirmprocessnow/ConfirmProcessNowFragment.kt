/*
 * Shows the confirmation screen for processing an auto refill now and turns view model state into
 * dialogs. The binding gets the view model for its displayed data, and a click listener that calls
 * goToSubmit. The fragment observes confirmProcessNowState and passes each value to handleState.
 * The error state shows a plain message. The success state shows a dialog that closes the activity
 * when dismissed. The toolbar title, the back button and the screen tracking event are set once
 * the view exists.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.confirmprocessnow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.fragment.app.Fragment
import app.databinding.FragmentConfirmProcessNowBinding as ConfirmProcessNowBinding
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.autorefill.RalvalorManageAutoRefillTracker
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import javax.inject.Inject
import util.showMessageDialog

@AndroidEntryPoint(Fragment::class)
class ConfirmProcessNowFragment : Hilt_ConfirmProcessNowFragment() {

    private val viewModel by viewModels<ConfirmProcessNowViewModel>()
    lateinit var binding: ConfirmProcessNowBinding

    @Inject
    lateinit var tracker: RalvalorManageAutoRefillTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Setting lifecycleOwner lets LiveData used in the layout's bindings update the views
        // while this fragment is active.
        binding = ConfirmProcessNowBinding.inflate(inflater, container, false).also {
            it.setViewModel(viewModel)
            it.setClickListener { viewModel.goToSubmit() }
            it.lifecycleOwner = this
        }

        // Each emitted state goes to handleState, so every emission shows one dialog.
        observe(viewModel.confirmProcessNowState, ::handleState)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tracker.trackConfirmProcessNowScreen()

        // The toolbar views are looked up by id in the inflated root, which requireView returns
        // once onCreateView has finished.
        requireView().findViewById<TextView>(ViewIds.toolbarTitle)
            .setText(R.string.process_refill_summary)

        requireView().findViewById<ImageView>(ViewIds.backButton).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleState(state: ConfirmProcessNowState) {
        when (state) {
            ConfirmProcessNowState.ChangeError -> showChangeError()
            ConfirmProcessNowState.ChangeSuccess -> showChangeSuccess()
        }
    }

    /**
     * If the fragment has no context, context is null and no dialog is shown.
     */
    private fun showChangeError() {
        context?.showMessageDialog(
            messageRes = R.string.error_auto_refill_change
        )
    }

    /**
     * The dialog cannot be cancelled, so the activity only finishes through onDismiss.
     */
    private fun showChangeSuccess() {
        context?.showMessageDialog(
            messageRes = R.string.success_auto_refill_change,
            onDismiss = { requireActivity().finish() },
            cancelable = false
        )
    }
}
