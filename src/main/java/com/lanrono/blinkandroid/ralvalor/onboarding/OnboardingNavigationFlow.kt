package com.lanrono.blinkandroid.ralvalor.onboarding

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lanrono.blinkandroid.GlobalNavigationDirections
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationFragmentArgs
import com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationFragmentDirections
import dagger.hilt.android.scopes.ActivityRetainedScoped
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The onboarding session shared by the view models of one onboarding activity: they ask here to
 * move on, and OnboardingViewModel hands each request to the activity's NavController.
 */
@ActivityRetainedScoped
class OnboardingNavigationFlow @Inject constructor() {

    private val directions = PublishSubject.create<NavDirections>()

    /**
     * Each navigation request, on the thread that made it.
     */
    val navigation: Observable<NavDirections> = directions.hide()

    /**
     * True when onboarding was opened without an onboarding code (from the start screen).
     */
    var isManual: Boolean = true

    /**
     * The patient's exit token from the Rx lookup; verification, insurance and account creation
     * send it.
     */
    var exitToken: String? = null

    /** The phone number typed on the Rx lookup, as shown there. */
    var userPhoneNumber: String? = null

    /** Whether the backend asked for insurance details after the lookup. */
    var requiresInsurance: Boolean = false

    /**
     * The page after the given one: Rx check, Rx lookup, phone verification (or its bypass), then
     * insurance when the lookup asked for it, then account creation with the exit token.
     */
    fun moveToNextFragment(page: OnboardingPage) {
        when (page) {
            OnboardingPage.RX_CHECK -> navigateTo(R.id.rxLookupFragment)
            OnboardingPage.RX_LOOKUP -> navigateTo(R.id.verificationFragment)
            OnboardingPage.VERIFICATION, OnboardingPage.VERIFICATION_BYPASS ->
                if (requiresInsurance) navigateTo(R.id.insuranceCheckFragment) else goToCreateAccountFragment()
            OnboardingPage.INSURANCE_CHECK -> goToCreateAccountFragment()
        }
    }

    fun openSignIn() {
        directions.onNext(GlobalNavigationDirections.actionGlobalSignInFragment())
    }

    /**
     * The lookup found an account for the patient (fromLookup); the sign-in page is the same one
     * the toolbar opens.
     */
    fun openSignIn(fromLookup: Boolean) {
        openSignIn()
    }

    fun showRxError() = navigateTo(R.id.rxErrorFragment)

    fun showLandlineError() = navigateTo(R.id.landlineErrorFragment)

    fun showVerificationBypass() {
        directions.onNext(GlobalNavigationDirections.actionGlobalVerificationBypassFragment())
    }

    fun goToSignInFragment() {
        directions.onNext(AuthenticationFragmentDirections.actionAuthenticationFragmentToSignInFragment())
    }

    fun goToCreateAccountFragment() {
        val args = AuthenticationFragmentArgs.Builder().setExitToken(exitToken).setShowCreateAccount(true).build()
        navigateTo(R.id.authenticationFragment, args.toBundle())
    }

    private fun navigateTo(destinationId: Int, arguments: Bundle = Bundle()) {
        directions.onNext(object : NavDirections {
            override val actionId = destinationId
            override val arguments = arguments
        })
    }
}
