/*
 * Shows the landline error screen with one button that dials the Ralvalor support number, and
 * records a screen view once the view exists. The binding lives only between onCreateView and
 * onDestroyView, so every use of it goes through safe calls.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.landlineerror

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.databinding.FragmentLandlineErrorBinding
import app.ui.helpers.CallUtils

import com.lanrono.blinkandroid.bpp.R

import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import app.ui.buttons.ButtonUtils

@AndroidEntryPoint(Fragment::class)
class LandlineErrorFragment : Hilt_LandlineErrorFragment() {

    @Inject
    lateinit var tracker: LandlineErrorTracker
    private var binding: FragmentLandlineErrorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLandlineErrorBinding.inflate(inflater, container, false)
        binding?.lifecycleOwner = viewLifecycleOwner
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy
        // while the fragment instance itself survives.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initButton()
        tracker.trackLandlineErrorScreen()
    }

    private fun initButton() {
        binding?.callButton?.apply {
            // The label fills a format string with the same phone number resource that the handler
            // dials, so changing that resource updates both.
            ButtonUtils.setIcon(
                this,
                R.drawable.ic_call,
                getString(R.string.mdv_help_call_label, getString(R.string.phone_number_ralvalor_cx))
            )
        }
        binding?.setHandler {
            CallUtils.dial(requireContext(), getString(R.string.phone_number_ralvalor_cx))
        }
    }
}
