/*
 * Reports VERIFICATION_BYPASS rather than VERIFICATION, so the flow receives a page distinct from
 * the one VerificationViewModel reports after a passed check. Which page follows is decided in the
 * flow.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.verificationbypass

import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingNavigationFlow
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingPage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Skipping phone verification goes on to the page that follows verification. */
@HiltViewModel
class VerificationBypassViewModel @Inject constructor(
    private val onboardingNavigationFlow: OnboardingNavigationFlow
) : ViewModel() {
    fun goToNext() {
        onboardingNavigationFlow.moveToNextFragment(OnboardingPage.VERIFICATION_BYPASS)
    }
}
