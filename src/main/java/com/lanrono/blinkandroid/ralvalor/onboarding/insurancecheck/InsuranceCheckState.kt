package com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck

/** What the insurance page is told after a submission that did not go through. */
sealed class InsuranceCheckState {
    object InsuranceError : InsuranceCheckState()
}
