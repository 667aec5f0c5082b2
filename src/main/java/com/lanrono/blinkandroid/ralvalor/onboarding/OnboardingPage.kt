package com.lanrono.blinkandroid.ralvalor.onboarding

/**
 * The onboarding pages that hand over to OnboardingNavigationFlow.moveToNextFragment when they are
 * done.
 */
enum class OnboardingPage {
    RX_CHECK,
    RX_LOOKUP,
    VERIFICATION,
    VERIFICATION_BYPASS,
    INSURANCE_CHECK
}
