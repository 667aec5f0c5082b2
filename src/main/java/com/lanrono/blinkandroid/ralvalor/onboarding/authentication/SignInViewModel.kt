/*
 * Drives a sign-in screen. The form state lives in a LiveData of AuthenticationData, and outcomes
 * are published as LoginStates. handleLoginClick saves the trimmed credentials to the
 * LoginDataStore and reads them back for the repository login. When login completes, the current
 * user's eligibility decides the path: eligible users go to reloadUser, which refreshes the user
 * and emits LoginComplete, and ineligible users get an error and a logout. Every subscription goes
 * into one DisposableBag, which onCleared disposes.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingNavigationFlow
import com.lanrono.blinkandroid.shared.authentication.LoginDataStore
import com.lanrono.blinkandroid.shared.mfa.method.MfaMethodType
import rx.DisposableBag
import errors.ErrorMessageResolver
import rxext.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import logging.Logger

@HiltViewModel
class SignInViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val onboardingNavigationFlow: OnboardingNavigationFlow,
    private val tracker: AuthenticationTracker,
    private val authenticationDataStore: LoginDataStore
) : ViewModel() {

    /**
     * Collects the login, refresh and logout subscriptions so that onCleared can dispose of them
     * together.
     */
    private val disposables = DisposableBag()
    private val _loginState = MutableLiveData<LoginStates>()
    val loginState: LiveData<LoginStates> = _loginState

    private val _authenticationData = MutableLiveData<AuthenticationData>()
    val authenticationData: LiveData<AuthenticationData> = _authenticationData

    /**
     * Starts with a default AuthenticationData so that the later `value?.` calls have an object to
     * mutate.
     */
    init {
        _authenticationData.value = AuthenticationData()
        tracker.trackCreateAccountSignInScreens()
    }

    fun goToCreateAccountFragment() {
        onboardingNavigationFlow.goToCreateAccountFragment()
        tracker.trackCreateAccountClick()
    }

    /**
     * Flips the flag in place on the current object; nothing is assigned back to the LiveData.
     */
    fun handlePasswordVisibilityToggle() {
        authenticationData.value?.apply {
            shouldShowPassword = !shouldShowPassword
        }
    }

    fun handleLoginClick() {
        _authenticationData.value?.showLoading = true
        // The credentials are trimmed and stored first, and the login call below reads them back
        // from the store rather than from the form, so the stored values are what gets sent.
        authenticationDataStore.saveEmailAddress(_authenticationData.value?.emailAddress?.trim())
        authenticationDataStore.savePassword(_authenticationData.value?.password?.trim())

        // A null form counts as not remembering the device, and the same flag goes to both
        // setRememberMe and login.
        val rememberDevice = _authenticationData.value?.rememberDevice ?: false
        accountRepository.setRememberMe(rememberDevice)

        // Results are observed on the main thread, so the handlers can change the LiveData values
        // directly.
        val loginObservable = accountRepository.login(
            null,
            authenticationDataStore.loadEmailAddress(),
            authenticationDataStore.loadPassword(),
            null,
            rememberDevice
        ).observeOn(AndroidSchedulers.mainThread())

        // The first lambda handles errors. Both MFA errors store a method type and the challenge,
        // then emit MfaRequired; an expired password emits ChangePassword with the error's
        // message; any other error becomes a generic Error.
        disposables += loginObservable.subscribeBy({
            _authenticationData.value?.showLoading = false

            when (it) {
                is BlinkError.MfaChallengeError -> {
                    // A challenge error is stored as NO_MATCH and a verify error as VERIFY, so the
                    // store records which of the two errors led to MfaRequired.
                    authenticationDataStore.saveMfaMethod(MfaMethodType.NO_MATCH)
                    authenticationDataStore.saveMfaChallenge(it.challenge())
                    _loginState.postValue(LoginStates.MfaRequired)
                }
                is BlinkError.MfaVerifyError -> {
                    authenticationDataStore.saveMfaMethod(MfaMethodType.VERIFY)
                    authenticationDataStore.saveMfaChallenge(it.challenge())
                    _loginState.postValue(LoginStates.MfaRequired)
                }
                is BlinkError.ExpiredPasswordError -> {
                    _loginState.postValue(LoginStates.ChangePassword(it.message))
                }
                else -> {
                    _loginState.postValue(LoginStates.Error(message = it.message))
                }
            }
        }, {
            // On completion the current user decides the path. Comparing isEligible() with true
            // makes a null user count as ineligible, which leads to the error strings and a
            // logout.
            _authenticationData.value?.showLoading = false
            val authenticatedUser = accountRepository.getCurrentUser()
            if (authenticatedUser?.isEligible() == true) {
                reloadUser()
            } else {
                _loginState.postValue(
                    LoginStates.Error(
                        R.string.login_page_error_title,
                        R.string.login_page_error_message
                    )
                )
                // A logout failure is only logged, because the error state has already been
                // posted.
                disposables += accountRepository.logout().subscribeBy(onError = { Logger.log(it) })
            }
        })
    }

    /**
     * Disposing here stops any pending login, refresh or logout callbacks once the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Applies the same eligibility check as after login, without a login call, to whatever user
     * the repository currently holds.
     */
    fun routeUser() {
        val authenticatedUser = accountRepository.getCurrentUser()
        if (authenticatedUser?.isEligible() == true) {
            reloadUser()
        } else {
            _loginState.postValue(
                LoginStates.Error(
                    R.string.login_page_error_title,
                    R.string.login_page_error_message
                )
            )
            disposables += accountRepository.logout().subscribeBy(onError = { Logger.log(it) })
        }
    }

    /**
     * Shows loading, refreshes the user, then emits LoginComplete with eligibility re-read after
     * the refresh. A refresh failure becomes an Error whose message resource ErrorMessageResolver
     * picks from the throwable.
     */
    private fun reloadUser() {
        _authenticationData.value?.showLoading = true
        disposables += accountRepository
            .refreshUser()
            .subscribeBy({
                _authenticationData.value?.showLoading = false
                _loginState.postValue(LoginStates.Error(messageRes = ErrorMessageResolver.getMessageRes(it)))
            }, {
                _authenticationData.value?.showLoading = false
                val authenticatedUser = accountRepository.getCurrentUser()
                _loginState.postValue(LoginStates.LoginComplete(authenticatedUser?.isEligible() == true))
            })
    }
}
