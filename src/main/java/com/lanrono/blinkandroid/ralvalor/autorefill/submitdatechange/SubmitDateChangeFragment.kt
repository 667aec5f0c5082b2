/*
 * Hosts the screen where the user confirms a new auto-refill date with a reason. onCreateView
 * inflates the data-bound layout and wires the submit button to the view model. onViewCreated logs
 * the screen, passes the reason length limits into the view model and observes the submit outcome.
 * Each outcome opens a dialog: a retry prompt on error, or a confirmation that leads back to
 * managing auto-refill.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.databinding.FragmentSubmitDateChangeBinding
import com.lanrono.blinkandroid.R.id as ViewIds
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.autorefill.RalvalorManageAutoRefillTracker
import extensions.observe
import extensions.showDialog
import javax.inject.Inject

class SubmitDateChangeFragment : Hilt_SubmitDateChangeFragment() {

    private val viewModel: SubmitDateChangeViewModel by viewModels()
    lateinit var binding: FragmentSubmitDateChangeBinding

    @Inject
    lateinit var tracker: RalvalorManageAutoRefillTracker

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubmitDateChangeBinding.inflate(
            inflater,
            container,
            false,
        ).apply {
            // The view's lifecycle owner, not the fragment's, lets the layout's LiveData bindings
            // stop updating once the view is destroyed.
            lifecycleOwner = this@SubmitDateChangeFragment.viewLifecycleOwner
            viewModel = this@SubmitDateChangeFragment.viewModel
            // The listener calls the fragment's view model. Inside apply, the bare name would
            // resolve to the binding's own viewModel property.
            submitButton.setOnClickListener { this@SubmitDateChangeFragment.viewModel.submitDate() }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackSubmitDateChangeScreen()
        // The limits are read from integer resources. initPage must run before any submit, because
        // submitDate reads the selected reason and note from the page data it creates.
        val minCharCount = resources.getInteger(R.integer.min_change_reason_length)
        val maxCharCount = resources.getInteger(R.integer.max_change_reason_length)
        viewModel.initPage(minCharCount , maxCharCount)
        // Each new submit outcome posted by the view model reaches handleState, which picks the
        // matching dialog.
        observe(viewModel.submitDateChangeState, ::handleState)
        // The toolbar title and back button are found by id on the inflated view rather than
        // through the binding.
        requireView().findViewById<TextView>(ViewIds.toolbarTitle).setText(R.string.change_order_date_title)
        requireView().findViewById<ImageView>(ViewIds.backButton).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleState(state: SubmitDateChangeState) {
        when (state) {
            SubmitDateChangeState.Success -> showSubmitSuccess()
            SubmitDateChangeState.Error -> showSubmitError()
        }
    }

    /**
     * Retry resubmits through submitDate with whatever reason and note the page data holds. Cancel
     * only closes the dialog.
     */
    private fun showSubmitError() {
        requireContext().showDialog(
            positiveButtonClicked = { viewModel.submitDate() },
            positiveButtonTextId = R.string.retry,
            negativeButtonTextId = R.string.cancel,
            messageId = R.string.error_auto_refill_change
        )
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. That button stores the
     * new date and navigates away.
     */
    private fun showSubmitSuccess() {
        requireContext().showDialog(
            positiveButtonClicked = { viewModel.goToManageAutoRefillFragment() },
            messageId = R.string.success_auto_refill_change,
            cancelable = false
        )
    }

}
