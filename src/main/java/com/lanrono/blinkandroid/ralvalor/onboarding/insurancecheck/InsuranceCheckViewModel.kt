/*
 * Holds the insurance form data, submits it for verification, and then either advances onboarding
 * or emits an error state. The form object is created once in init, and submitData reads its
 * fields at call time, so it sends whatever has been written into that object by then.
 * Subscriptions go into a DisposableBag that is disposed when the ViewModel is cleared.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.insurancecheck

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.ralvalor.RalvalorRepository

import rx.DisposableBag

import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingNavigationFlow
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingPage

import logging.Logger

import rxext.addSubscription
import io.reactivex.rxkotlin.subscribeBy

import app.ui.helpers.ErrorEventSource

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class InsuranceCheckViewModel @Inject constructor(
    private val onboardingNavigationFlow: OnboardingNavigationFlow,
    private val ralvalorRepository: RalvalorRepository
) :
    ViewModel() {

    private val disposables = DisposableBag()

    private val _insuranceCheckData: MutableLiveData<InsuranceCheckData> = MutableLiveData()
    val insuranceCheckData: LiveData<InsuranceCheckData> = _insuranceCheckData
    /**
     * Failures are published here, and the view observes this as plain LiveData.
     */
    private val _insuranceCheckState: ErrorEventSource<InsuranceCheckState> = ErrorEventSource()
    val insuranceCheckState: LiveData<InsuranceCheckState> = _insuranceCheckState

    init {
        _insuranceCheckData.value = InsuranceCheckData()
    }

    private fun goToNext() {
        onboardingNavigationFlow.moveToNextFragment(OnboardingPage.INSURANCE_CHECK)
    }

    fun submitData() {
        // Every field below is read through a null-safe call, so if the data were null,
        // verifyInsurance would receive nulls for all of them.
        _insuranceCheckData.value?.isLoading = true
        disposables.addSubscription(
            ralvalorRepository.verifyInsurance(
                onboardingNavigationFlow.exitToken,
                _insuranceCheckData.value?.isGovernment,
                _insuranceCheckData.value?.planName,
                _insuranceCheckData.value?.memberId,
                _insuranceCheckData.value?.rxBin,
                _insuranceCheckData.value?.rxPcn,
                _insuranceCheckData.value?.rxGroup
            )
                .subscribeBy({
                    // Error path: log the throwable, clear the loading flag, and post
                    // InsuranceError.
                    Logger.log(it)
                    _insuranceCheckData.value?.isLoading = false
                    _insuranceCheckState.postValue(InsuranceCheckState.InsuranceError)
                }, {
                    // Success path: clear the loading flag, then move onboarding past
                    // INSURANCE_CHECK.
                    _insuranceCheckData.value?.isLoading = false
                    goToNext()
                })
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
