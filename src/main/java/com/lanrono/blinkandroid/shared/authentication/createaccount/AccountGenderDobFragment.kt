/*
 * Shows the gender and date-of-birth form, hands the chosen values to AccountGenderDobViewModel
 * when Continue is tapped, and reflects the view model's loading and error LiveData. Moving to the
 * next step happens in the view model, which tells LoginNavigationFlow once the save succeeds;
 * this fragment never navigates forward itself.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.FragmentAccountGenderDobBinding
import com.lanrono.blinkandroid.bpp.R
import dagger.hilt.android.AndroidEntryPoint
import extensions.observe
import extensions.observeEvent
import extensions.showDialog
import javax.inject.Inject

/** Asks the new user's gender and date of birth. */
@AndroidEntryPoint(Fragment::class)
class AccountGenderDobFragment : Hilt_AccountGenderDobFragment() {

    @Inject
    lateinit var tracker: AccountTracker

    private val viewModel by viewModels<AccountGenderDobViewModel>()

    private lateinit var binding: FragmentAccountGenderDobBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_gender_dob, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the visit is logged again when the view is recreated,
        // for example after rotation.
        tracker.trackBasicInfoOtherVisit()
        binding.toolbar.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.continueButton.setOnClickListener {
            tracker.trackGenderDobCapture()
            // checkedRadioButtonId is -1 when no button is checked. The date goes to the view
            // model as typed, with only surrounding spaces trimmed.
            viewModel.updateAccount(
                GenderMapper.buttonIdToGender(binding.genderGroup.checkedRadioButtonId),
                binding.dobInput.text.toString().trim()
            )
        }
        // Continue stays disabled while a save is in flight, so a second tap cannot start a
        // parallel update.
        viewLifecycleOwner.observe(viewModel.loading) { binding.continueButton.isEnabled = !it }
        viewLifecycleOwner.observeEvent(viewModel.error) { error -> context?.showDialog(error.message) }
    }
}
