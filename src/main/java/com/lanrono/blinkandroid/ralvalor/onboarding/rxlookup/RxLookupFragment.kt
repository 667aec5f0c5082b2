/*
 * Shows the lookup form and wires it to RxLookupViewModel through data binding. The binding exists
 * from onCreateView until onDestroyView, so setup in onViewCreated goes through nullable binding
 * calls. A date tap opens a shared date picker whose chosen epoch millis go to updateDob. A submit
 * tap calls submitData and logs an attempt. The legal text gets two tappable spans that open the
 * terms and privacy pages in a browser, and visit and screen events are logged each time the view
 * is created.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxlookup

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.FragmentRxLookupBinding
import com.lanrono.blinkandroid.bpp.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import dagger.hilt.android.AndroidEntryPoint
import browser.BrowserLauncher
import util.TextLinks
import java.util.Calendar
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class RxLookupFragment : Hilt_RxLookupFragment() {
    private val viewModel: RxLookupViewModel by viewModels()
    /**
     * Nulled in onDestroyView so the fragment keeps no view hierarchy after its view is gone.
     */
    private var binding: FragmentRxLookupBinding? = null
    private val startDay = Calendar.getInstance().apply {
        set(Calendar.YEAR, 1986)
        set(Calendar.MONTH, Calendar.JUNE)
        set(Calendar.DAY_OF_MONTH, 1)
    }.timeInMillis
    /**
     * Built once per fragment instance. It opens at startDay's month, and only days up to the day
     * of creation can be chosen.
     */
    private val picker: MaterialDatePicker<Long> = MaterialDatePicker.Builder.datePicker()
        .setTheme(R.style.ThemeOverlay_App_DatePicker)
        .setCalendarConstraints(
            CalendarConstraints.Builder()
                .setValidator(DateValidatorPointBackward.now())
                .setOpenAt(startDay)
                .build()
        )
        .build()

    @Inject
    lateinit var tracker: RxLookupTracker
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRxLookupBinding.inflate(inflater, container, false).apply {
            // Lets the layout observe LiveData tied to the view's lifecycle rather than the
            // fragment's.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.viewModel = viewModel
        // Formats the number as the user types; the view model strips the separators again before
        // sending.
        binding?.phoneInput?.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding?.setOnDobClick {
            // The same picker is reused on every tap, so old listeners are cleared first;
            // otherwise each tap would add another and one pick would call updateDob several
            // times.
            picker.clearOnPositiveButtonClickListeners()
            picker.addOnPositiveButtonClickListener { date ->
                viewModel.updateDob(date)
            }
            picker.show(childFragmentManager, PICKER_TAG)
        }
        binding?.setOnSubmitClick {
            viewModel.submitData()
            tracker.trackVerificationAttempted()
        }
        binding?.legalText?.let { legalText ->
            TextLinks.setLinks(
                legalText,
                false,
                Pair(getString(R.string.terms_of_use), handleTermsClick),
                Pair(getString(R.string.privacy_policy), handlePrivacyPolicyClick)
            )
        }
        tracker.trackPageVisitVerifyPatientInfo()
        tracker.trackPageVisitRegistration()
        tracker.trackRxLookupScreen()
    }

    private val handleTermsClick = View.OnClickListener {
        // context is null once the fragment is detached; the tap then does nothing.
        context?.let {
            BrowserLauncher.open(it, "https://pharmacy.example/m/terms-of-use")
        }
    }

    private val handlePrivacyPolicyClick = View.OnClickListener {
        context?.let {
            BrowserLauncher.open(it, "https://pharmacy.example/m/privacy-policy")
        }
    }

    companion object {
        private const val PICKER_TAG = "picker_tag"
    }
}
