/*
 * Shows and edits the patient's allergies, medical conditions and other medications during
 * checkout. The layout binds to MedicalFormViewModel. The three add buttons open
 * ConfigurableSearchDialogFragment as a child, and its result goes back into the view model, whose
 * profile LiveData redraws the three lists. The continue button saves through the view model,
 * which also moves the checkout on.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.databinding.FragmentPatientProfileBinding
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.configurablesearch.ConfigurableSearchDialogFragment
import com.lanrono.blinkandroid.shared.configurablesearch.SearchType
import extensions.observe
import f4.PatientProfile
import javax.inject.Inject

/** The checkout's medical form (layout fragment_patient_profile). */
class MedicalFormFragment : Hilt_MedicalFormFragment() {

    @Inject
    lateinit var tracker: MedicalFormTracker

    private val viewModel: MedicalFormViewModel by viewModels()

    private lateinit var binding: FragmentPatientProfileBinding

    /**
     * Safe Args destination name, compared with ORDER_SUMMARY to decide whether saving skips
     * loading the surveys. Missing arguments are read as an empty Bundle.
     */
    private val nextDestination by lazy {
        MedicalFormFragmentArgs.fromBundle(arguments ?: Bundle()).nextDestination
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPatientProfileBinding.inflate(inflater, container, false)
        // Ties the binding's LiveData observation to the view rather than the fragment, so a
        // destroyed view stops getting updates.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackPageVisitMedicalForm()
        mapOf(binding.addAllergyButton to SearchType.ALLERGENS, binding.addConditionButton to SearchType.MEDICAL_CONDITIONS,
            binding.addMedicationButton to SearchType.DRUGS).forEach { (button, type) ->
            button.setOnClickListener { ConfigurableSearchDialogFragment.show(childFragmentManager, type) }
        }
        // Registered on childFragmentManager because the search dialog is shown there, and bound
        // to the view lifecycle so a recreated view registers again. The type key must name a
        // SearchType, and a missing name becomes an empty string.
        childFragmentManager.setFragmentResultListener(ConfigurableSearchDialogFragment.REQUEST_KEY, viewLifecycleOwner) { _, result ->
            viewModel.add(SearchType.valueOf(result.getString(ConfigurableSearchDialogFragment.KEY_TYPE)!!),
                result.getString(ConfigurableSearchDialogFragment.KEY_ID),
                result.getString(ConfigurableSearchDialogFragment.KEY_NAME).orEmpty())
        }
        binding.continueButton.setOnClickListener { viewModel.save(nextDestination == ORDER_SUMMARY) }
        // Observing comes before loading, so a profile already held by a surviving view model is
        // still drawn while loadProfile returns early.
        observe(viewModel.profile, ::showProfile)
        viewModel.loadProfile()
    }

    private fun showProfile(profile: PatientProfile) {
        fill(binding.allergiesList, SearchType.ALLERGENS, profile.allergies)
        fill(binding.conditionsList, SearchType.MEDICAL_CONDITIONS, profile.medicalConditions)
        fill(binding.medicationsList, SearchType.DRUGS, profile.otherMedications.map { it.description })
    }

    /** One row per answer; tapping a row takes it off the form. */
    private fun fill(list: LinearLayout, type: SearchType, names: List<String>) {
        // Clears the old rows first, since every profile change redraws the whole list. An empty
        // list gets one untappable row with the none text.
        list.removeAllViews()
        (names.ifEmpty { listOf(null) }).forEach { name ->
            list.addView(TextView(requireContext()).apply {
                text = name ?: getString(R.string.medical_form_none)
                setPadding(0, 12, 0, 12)
                if (name != null) setOnClickListener { viewModel.remove(type, name) }
            })
        }
    }

    private companion object {
        const val ORDER_SUMMARY = "orderSummaryFragment"
    }
}
