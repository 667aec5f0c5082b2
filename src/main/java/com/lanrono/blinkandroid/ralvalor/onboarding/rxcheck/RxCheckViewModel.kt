/*
 * Drives the Rx check screen. Init records the page visit and screen view and creates the
 * RxCheckData the layout binds to. setSelection logs the toggle and stores the choice, and
 * goToNext logs continue and advances onboarding past RX_CHECK.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxcheck

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import rx.DisposableBag

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingNavigationFlow
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingPage

@HiltViewModel
class RxCheckViewModel @Inject constructor(
    private val onboardingNavigationFlow: OnboardingNavigationFlow,
    private val tracker: RxCheckTracker
) :
    ViewModel() {

    private val disposables = DisposableBag()

    private val _rxCheckData: MutableLiveData<RxCheckData> = MutableLiveData()
    val rxCheckData: LiveData<RxCheckData> = _rxCheckData

    init {
        tracker.trackPageVisitVerifyRx()
        tracker.trackRxCheckScreen()
        _rxCheckData.value = RxCheckData()
    }

    fun setSelection(isPilot: Boolean) {
        tracker.trackCardSelected(isPilot)
        // Writing noSelected triggers RxCheckData's own notifications and stroke update, so the
        // view refreshes without a new value being set on the LiveData.
        _rxCheckData.value?.noSelected = isPilot
    }

    fun goToNext() {
        tracker.trackContinueClicked()
        onboardingNavigationFlow.moveToNextFragment(OnboardingPage.RX_CHECK)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
