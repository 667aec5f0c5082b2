package com.lanrono.blinkandroid.shared.login

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bi.b_2
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.authentication.LoginDataStore
import com.lanrono.blinkandroid.shared.authentication.login.AuthTracker
import com.lanrono.blinkandroid.shared.authentication.login.OtpForm
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import loginstate.OtpState
import wi.a
import wi.d
import wi.g

@HiltViewModel
class OtpVerificationViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val loginDataStore: LoginDataStore,
    private val tracker: AuthTracker
) : ViewModel() {

    private val mutableResult = MutableLiveData<OtpState>()
    val result: LiveData<OtpState> = mutableResult

    private val mutableForm = MutableLiveData<OtpForm>()
    val form: LiveData<OtpForm> = mutableForm
    private val disposables = b_2()

    init {
        // Assigned directly rather than posted, so form.value is readable right after
        // construction, which therefore has to happen on the main thread.
        mutableForm.value = OtpForm()
    }

    fun verifyOtp() {

        form.value?.loading = true
        val otpCode = form.value?.otpCode
        val otpId = loginDataStore.otpId
        val phoneNumber = loginDataStore.phoneNumber
        // All three values are needed. otpId and phoneNumber come from loginDataStore and must be
        // stored before verifying.
        if (otpCode != null && otpId != null && phoneNumber != null) {
            disposables.a(
                accountRepository.verifyOtp(code = otpCode, otpId = otpId, phoneNumber = phoneNumber)
                    .observeOn(AndroidSchedulers.mainThread())
                    .d(
                        {
                            form.value?.loading = false
                            // The verification is tracked on failure as well as on success.
                            tracker.trackVerification()
                            mutableResult.postValue(
                                OtpState.Error(
                                    errorTextRes = R.string.otp_verification_page_error_title,
                                    errDescRes = R.string.login_page_error_message
                                )
                            )
                        },
                        {
                            form.value?.loading = false
                            tracker.trackVerification()
                            mutableResult.postValue(OtpState.Verified)
                        }
                    )
            )
        } else {
            // No request is sent here. debugInfo lists each input on its own line, and a missing
            // one prints as "null".
            form.value?.loading = false
            mutableResult.postValue(
                OtpState.Error(
                    debugInfo = "LoginError:\notpCode: $otpCode\notpId: $otpId\nphoneNumber: $phoneNumber"
                )
            )
        }
    }

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }

    /**
     * Does nothing when no phone number is stored. A successful request posts OtpSent, and this
     * path never touches the loading flag.
     */
    fun requestOtp() {

        loginDataStore.phoneNumber?.let {
            disposables.a(
                accountRepository.requestOtp(it)
                    .observeOn(AndroidSchedulers.mainThread())
                    .g(
                        {
                            mutableResult.postValue(
                                OtpState.Error(
                                    errorTextRes = R.string.otp_request_page_error_title,
                                    errDescRes = R.string.login_page_error_message
                                )
                            )
                        },
                        {
                            mutableResult.postValue(OtpState.OtpSent)
                        }
                    )
            )
        }
    }
}
