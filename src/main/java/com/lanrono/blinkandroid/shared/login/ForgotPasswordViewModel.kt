package com.lanrono.blinkandroid.shared.login

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bi.b_2
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.authentication.login.LoginForm
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import loginstate.ForgotPasswordState
import wi.a
import wi.d

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(private val accountRepository: AccountRepository) : ViewModel() {

    private val disposables = b_2()

    private val mutableForm = MutableLiveData<LoginForm>()
    val form: LiveData<LoginForm> = mutableForm
    private val mutableStatus = MutableLiveData<ForgotPasswordState>()
    val status: LiveData<ForgotPasswordState> = mutableStatus

    init {
        // Posted asynchronously, so form.value is null until the main thread delivers it.
        mutableForm.postValue(LoginForm())
    }

    fun setEmail(emailAddress: String) {
        // Each call swaps in a fresh LoginForm, so any other field, including loading, resets to
        // its default.
        mutableForm.postValue(LoginForm().apply { email = emailAddress })
    }

    fun requestPasswordReset() {
        form.value?.loading = true
        // No request is sent when there is no form or no email.
        form.value?.email?.let { email ->
            disposables.a(
                accountRepository.forgotPassword(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .d(
                        {
                            // Loading is cleared on both outcomes, and the status always carries a
                            // string resource rather than the error itself.
                            form.value?.loading = false
                            mutableStatus.postValue(ForgotPasswordState.Error(errorMessageRes = R.string.forgot_password_error))
                        },
                        {
                            form.value?.loading = false
                            mutableStatus.postValue(ForgotPasswordState.Success(messageRes = R.string.forgot_password_success))
                        }
                    )
            )
        }
    }

    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }
}
