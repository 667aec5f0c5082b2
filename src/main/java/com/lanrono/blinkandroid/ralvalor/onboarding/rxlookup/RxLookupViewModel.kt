/*
 * Owns the lookup form state, sends the verification request and chooses where onboarding goes
 * next. On creation it picks the header and manual flag from the onboarding flow. submitData sends
 * last name, formatted dob and separator-stripped phone to the repository, sets isLoading during
 * the call, and routes the result. A CommonError goes to the landline or general error screen. A
 * sign-in URL goes to sign-in. Otherwise the exit token, phone and insurance need are stored on
 * the flow and it moves to the next page. Subscriptions sit in one CompositeDisposable disposed in
 * onCleared.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxlookup

import android.telephony.PhoneNumberUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ralvalor.RalvalorRepository
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingNavigationFlow
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingPage
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.time.LocalDate
import javax.inject.Inject
import dates.DateParser

@HiltViewModel
class RxLookupViewModel @Inject constructor(
    private val onboardingNavigationFlow: OnboardingNavigationFlow,
    private val dateParser: DateParser,
    private val ralvalorRepository: RalvalorRepository,
    private val tracker: RxLookupTracker
) : ViewModel() {
    private val _rxLookupData = MutableLiveData<RxLookupData>()
    val rxLookupData: LiveData<RxLookupData> = _rxLookupData
    private var dob: LocalDate? = null

    init {
        _rxLookupData.value = if (onboardingNavigationFlow.isManual) {
            RxLookupData(R.string.rx_lookup_header, true)
        } else {
            RxLookupData(R.string.rx_lookup_header_pot, false)
        }
    }
    private fun goToNext() {
        onboardingNavigationFlow.moveToNextFragment(OnboardingPage.RX_LOOKUP)
    }

    private fun goToLandlineError() {
        onboardingNavigationFlow.showLandlineError()
    }

    private fun goToRxError() {
        onboardingNavigationFlow.showRxError()
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun submitData() {
        // Set before subscribing; both callbacks reset it, so it stays true only while the request
        // is pending.
        _rxLookupData.value?.isLoading = true
        disposables += ralvalorRepository.verifyUser(
            rxLookupData.value?.lastName,
            rxLookupData.value?.dob,
            PhoneNumberUtils.stripSeparators(rxLookupData.value?.phone)
        ).subscribeBy(
            onError = {
                _rxLookupData.value?.isLoading = false
                if (it is BlinkError.CommonError) {
                    // Code 409 leads to the landline error and any other CommonError to the
                    // general error. Other error types navigate nowhere.
                    if (it.code == "409") {
                        goToLandlineError()
                    } else goToRxError()
                }
                if (it is BlinkError) {
                    tracker.trackVerifyPatientInfoFailed(it.status.toString(), it.message.toString(), it.status.toString())
                }
            },
            onSuccess = {
                _rxLookupData.value?.isLoading = false
                if (it.result.success == false) {
                    goToRxError()
                } else if (it.result.signInUrl != null) {
                    onboardingNavigationFlow.openSignIn(true)
                } else {
                    onboardingNavigationFlow.exitToken = it.result.exitToken
                    onboardingNavigationFlow.userPhoneNumber = rxLookupData.value?.phone
                    // True only when nextStep equals this exact string; null or any other value
                    // gives false.
                    onboardingNavigationFlow.requiresInsurance = it.result.nextStep == "insurance_request"
                    goToNext()
                }
                if (it.result.success != false) tracker.trackVerifyPatientInfoSuccessful()
            }
        )
    }

    fun updateDob(date: Long) {
        dob = dateParser.toLocalDate(date)
        _rxLookupData.value?.dob = dob?.let { dateParser.format(it) }
    }
}
