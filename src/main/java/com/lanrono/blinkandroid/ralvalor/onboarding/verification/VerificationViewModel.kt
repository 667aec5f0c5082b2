/*
 * Both backend calls take the exit token from OnboardingNavigationFlow, using an empty string when
 * it is null, and report back on the main thread. Code requests report through
 * verificationCodeEvent, check failures through the shared TwoFactorAuthenticationData, and a
 * passed check by asking the flow to move on. An HTTP 429 from either call is treated as a reached
 * limit rather than a plain error.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.verification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ralvalor.RalvalorRepository
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingNavigationFlow
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingPage
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

/**
 * Phone verification for the patient of the flow's exit token: the backend texts a code to the
 * number on file (at most a few times), and the typed code is checked. Too many wrong codes lead
 * to the page that lets the user go on without verification.
 */
@HiltViewModel
class VerificationViewModel @Inject constructor(
    private val onboardingNavigationFlow: OnboardingNavigationFlow,
    private val ralvalorRepository: RalvalorRepository,
    private val tracker: VerificationTracker
) : ViewModel() {

    /**
     * Holds both requests' subscriptions until onCleared disposes them, so a request still in
     * flight when the page goes away delivers nothing.
     */
    private val disposables = CompositeDisposable()

    private val _verificationCodeEvent = MutableLiveData<VerificationCodeEvent>()
    val verificationCodeEvent: LiveData<VerificationCodeEvent> = _verificationCodeEvent

    /**
     * A single instance for the view model's whole life; its fields are changed in place rather
     * than by setting a new value.
     */
    private val _twoFactorAuthenticationData = MutableLiveData(TwoFactorAuthenticationData())
    val twoFactorAuthenticationData: LiveData<TwoFactorAuthenticationData> = _twoFactorAuthenticationData

    /** The number the code goes to, as the user typed it on the Rx lookup. */
    val phoneNumber: String? get() = onboardingNavigationFlow.userPhoneNumber

    /**
     * Completion means the backend sent the code, and the event carries the number as typed, or an
     * empty string when none was kept. A 429 becomes CodeRequestLimitExceeded; any other failure
     * shows the generic error on the form.
     */
    fun getVerificationCode() {
        disposables += ralvalorRepository.getVerificationStatus(onboardingNavigationFlow.exitToken.orEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    if (it is BlinkError && it.status == TOO_MANY) {
                        tracker.trackRequestLimitReached()
                        _verificationCodeEvent.value = VerificationCodeEvent.CodeRequestLimitExceeded
                    } else {
                        _twoFactorAuthenticationData.value?.showError(R.string.error)
                    }
                },
                onComplete = {
                    _verificationCodeEvent.value = VerificationCodeEvent.CodeSent(phoneNumber.orEmpty())
                }
            )
    }

    /**
     * Records the click, then makes the same request as the first send, so the 429 limit handling
     * applies to resends too.
     */
    fun resendCode() {
        tracker.trackSendAnotherCodeClick()
        getVerificationCode()
    }

    fun verifyCode(code: String) {
        // Clears the previous attempt's error flag before the new check starts.
        _twoFactorAuthenticationData.value?.verificationError = false
        disposables += ralvalorRepository.verifyCode(onboardingNavigationFlow.exitToken.orEmpty(), code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    if (it is BlinkError && it.status == TOO_MANY) {
                        tracker.trackVerifyLimitReached()
                        _twoFactorAuthenticationData.value?.codeVerificationLimitExceeded = true
                        // A 429 on the check sends the user to the bypass page instead of allowing
                        // more tries; a wrong code under the limit only shows the invalid-code
                        // message.
                        onboardingNavigationFlow.showVerificationBypass()
                    } else {
                        _twoFactorAuthenticationData.value?.showError(R.string.verification_code_invalid)
                    }
                },
                onComplete = { onboardingNavigationFlow.moveToNextFragment(OnboardingPage.VERIFICATION) }
            )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        private const val TOO_MANY = 429
    }
}
