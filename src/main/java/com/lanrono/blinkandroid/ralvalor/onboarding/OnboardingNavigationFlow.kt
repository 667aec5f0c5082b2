package com.lanrono.blinkandroid.ralvalor.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanrono.blinkandroid.bpp.R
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
     * The page after the given one: the Rx check leads to the Rx lookup.
     */
    fun moveToNextFragment(page: OnboardingPage) {
        when (page) {
            OnboardingPage.RX_CHECK -> navigateTo(R.id.rxLookupFragment)
        }
    }

    fun openSignIn() {
        directions.onNext(ActionOnlyNavDirections(R.id.action_global_signInFragment))
    }

    private fun navigateTo(destinationId: Int) {
        directions.onNext(ActionOnlyNavDirections(destinationId))
    }
}
