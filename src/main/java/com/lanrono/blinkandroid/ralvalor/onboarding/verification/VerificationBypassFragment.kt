/*
 * Shows a screen that lets the user skip verification. The layout is inflated through data
 * binding, and a click tells the view model to move on and then logs the skip. The screen view is
 * logged once the view exists. The binding is held only between onCreateView and onDestroyView, so
 * it is null outside that span.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.verification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.lanrono.blinkandroid.ralvalor.onboarding.verificationbypass.VerificationBypassTracker
import com.lanrono.blinkandroid.ralvalor.onboarding.verificationbypass.VerificationBypassViewModel

import dagger.hilt.android.AndroidEntryPoint

import app.databinding.FragmentVerificationBypassBinding

import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class VerificationBypassFragment : Hilt_VerificationBypassFragment() {
    @Inject lateinit var tracker: VerificationBypassTracker

    private var binding: FragmentVerificationBypassBinding? = null

    private val viewModel: VerificationBypassViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding =
            FragmentVerificationBypassBinding.inflate(inflater, container, false)
                .apply { lifecycleOwner = viewLifecycleOwner }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from keeping a destroyed view while it sits on
        // the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setClickListener {
            viewModel.goToNext()
            tracker.trackSkipVerificationClick()
        }
        // Runs on every view creation, so a view rebuilt after returning from the back stack logs
        // the screen again.
        tracker.trackVerificationBypassScreen()
    }
}
