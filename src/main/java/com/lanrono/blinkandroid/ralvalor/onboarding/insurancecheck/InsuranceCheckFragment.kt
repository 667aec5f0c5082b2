/*
 * Hosts the insurance check form. It inflates a binding wired to InsuranceCheckViewModel, hooks up
 * the continue and info clicks, and shows an error dialog when the view model's state is
 * InsuranceError. Tracking events fire when the view is created and again on each continue click.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FragmentInsuranceCheckBinding
import extensions.observe
import extensions.showErrorDialog
import extensions.showInfoDialog
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class InsuranceCheckFragment : Hilt_InsuranceCheckFragment() {

    /**
     * Nullable and set only between onCreateView and onDestroyView, so the fragment keeps no
     * reference to a destroyed view.
     */
    private var binding: FragmentInsuranceCheckBinding? = null
    private val viewModel: InsuranceCheckViewModel by viewModels()
    @Inject lateinit var tracker: InsuranceCheckTracker

    private fun openMoreInfo() {
        // No dialog is shown if the fragment is detached and context is null.
        context?.let {
            it.showInfoDialog(titleId = R.string.insurance_check_info_title, textId = R.string.insurance_check_info_body)
        }
    }

    private fun showError() = context?.let {
        it.showErrorDialog()
    }

    private fun handleState(state: InsuranceCheckState) {
        if (state == InsuranceCheckState.InsuranceError) {
            showError()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInsuranceCheckBinding.inflate(inflater, container, false)
        // Binding to the view lifecycle stops LiveData updates to the layout once the view is
        // destroyed.
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.viewModel = viewModel
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Submits first and then tracks; the toggle event reports false when the insurance data is
        // null.
        binding?.onContinueClick = View.OnClickListener {
            viewModel.submitData()
            tracker.trackContinueClick()
            tracker.trackCommercialGovernmentToggle(viewModel.insuranceCheckData.value?.isGovernment == true)
        }
        binding?.onInfoClick = View.OnClickListener {
            openMoreInfo()
        }
        // Only InsuranceError has a visible effect here; handleState ignores every other state.
        observe(viewModel.insuranceCheckState, ::handleState)
        tracker.trackPageVisitInsuranceCollection()
        tracker.trackInsuranceCheckScreen()
    }
}
