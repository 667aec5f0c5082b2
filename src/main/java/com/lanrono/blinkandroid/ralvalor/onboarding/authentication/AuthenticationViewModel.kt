/*
 * Holds the state and runs the requests for the account-creation screen of the Ralvalor onboarding
 * flow. The screen reads one AuthenticationData object from authenticationData. Its loading,
 * error, checkbox and credential fields are changed in place rather than replaced. One-shot
 * outcomes such as a finished login go out through authenticationEvent. actionButtonClick is the
 * screen's entry point, and every subscription it starts is held in disposables until the
 * ViewModel is cleared.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingNavigationFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import account.AccountRepository
import javax.inject.Inject

/**
 * Account creation runs as a chain: createRalvalorAccount, then markAccountAsRalvalor with the
 * flow's exit token, then updateAccount with the checkbox values, then logIn. Each step starts
 * only from the previous step's onComplete, so any error stops the chain there.
 */
class AuthenticationViewModel @Inject constructor(
    private val onboardingNavigationFlow: OnboardingNavigationFlow,
    private val accountRepo: AccountRepository,
    private val tracker: AuthenticationTracker
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _authenticationData = MutableLiveData<AuthenticationData>()
    val authenticationData: LiveData<AuthenticationData> = _authenticationData

    private val _authenticationEvent = MutableLiveData<AuthenticationEvent>()
    val authenticationEvent: LiveData<AuthenticationEvent> = _authenticationEvent

    /**
     * rememberDevice starts from the stored repository value, and actionButtonClick later passes
     * it as rememberMe. The screen tracking runs once per ViewModel, so it is not repeated when
     * the fragment is recreated.
     */
    init {
        _authenticationData.value = AuthenticationData().apply {
            rememberDevice = accountRepo.isRememberDevice()
        }
        tracker.trackCreateAccountSignInScreens()
    }

    private fun logIn() {
        _authenticationData.value?.showLoading = true
        // LogIn is posted only after refreshUser completes; on error loading is cleared and no
        // event is sent.
        disposables += accountRepo.refreshUser()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    _authenticationData.value?.showLoading = false
                },
                onComplete = {
                    _authenticationData.value?.showLoading = false
                    _authenticationEvent.postValue(AuthenticationEvent.LogIn)
                }
            )
    }

    private fun markAccountAsRalvalor(exitToken: String?) {
        _authenticationData.value?.showLoading = true
        // Any markAsRalvalor failure shows the same message that the exit token belongs to another
        // account, whatever the cause.
        disposables += accountRepo.markAsRalvalor(exitToken)
            .subscribeBy(
                onError = {
                    _authenticationData.value?.showLoading = false
                    _authenticationData.value?.showError(R.string.authentication_exit_token_attached_to_another_account)
                },
                onComplete = {
                    _authenticationData.value?.showLoading = false
                    updateAccount()
                }
            )
    }

    private fun tryAgain() {
        _authenticationData.value?.clearError()
    }

    /**
     * Both checkbox values are read when this step runs, after sign-up and marking, not when the
     * button was pressed; with no data object both are sent as false. On error the chain stops
     * with loading cleared and no message shown, so no login follows.
     */
    private fun updateAccount() {
        _authenticationData.value?.showLoading = true
        disposables += accountRepo.updatePreferences(
            authenticationData.value?.isMessagingChecked ?: false,
            authenticationData.value?.medNamesCheckBoxChecked ?: false
        )
            .subscribeBy(
                onError = {
                    _authenticationData.value?.showLoading = false
                },
                onComplete = {
                    _authenticationData.value?.showLoading = false
                    logIn()
                }
            )
    }

    /**
     * In error mode the click only clears the error and starts no request. Otherwise sign-up
     * starts with skipEmail and acceptsAgreements fixed to true, and rememberMe is true only when
     * rememberDevice is exactly true, so null counts as false. Both checkbox tracking calls run
     * after either branch, on every click.
     */
    fun actionButtonClick() {
        if (authenticationData.value?.errorViewMode == true) {
            tryAgain()
        } else {
            createRalvalorAccount(
                authenticationData.value?.emailAddress,
                authenticationData.value?.password,
                true,
                true,
                authenticationData.value?.rememberDevice == true
            )
        }
        tracker.trackMedNameCheckboxSelection(authenticationData.value?.medNamesCheckBoxChecked == true)
        tracker.trackMessagingCheckbox(authenticationData.value?.isMessagingChecked == true)
    }

    /**
     * All five arguments go unchanged to signUpRalvalor.
     */
    fun createRalvalorAccount(
        email: String?,
        password: String?,
        skipEmail: Boolean?,
        acceptsAgreements: Boolean?,
        rememberMe: Boolean?
    ) {
        _authenticationData.value?.showLoading = true
        disposables += accountRepo.signUpRalvalor(
            email,
            password,
            skipEmail,
            acceptsAgreements,
            rememberMe)
            .subscribeBy(
                onError = {
                    if (it is BlinkError) {
                        // Failure tracking happens only for BlinkError, and other throwables are
                        // not tracked. Every error, whatever its type, shows the
                        // email-already-linked message.
                        tracker.trackAccountCreationFailed(
                            it.code.toString(),
                            it.message.toString(),
                            it.code.toString()
                        )
                    }
                    _authenticationData.value?.showLoading = false
                    _authenticationData.value?.showError(R.string.authentication_email_already_linked)
                },
                onComplete = {
                    accountRepo.getCurrentUser()?.let {
                        // Success is tracked only when getCurrentUser returns a user. When it
                        // returns null, tracking is skipped but the chain still goes on to
                        // markAccountAsRalvalor with the flow's exit token.
                        tracker.trackAccountCreationSuccessful(it.userId,
                            authenticationData.value?.isMessagingChecked == true,
                            authenticationData.value?.medNamesCheckBoxChecked == true)
                    }
                    _authenticationData.value?.showLoading = false
                    markAccountAsRalvalor(onboardingNavigationFlow.exitToken)
                }
            )
    }

    fun goToSignInFragment() {
        onboardingNavigationFlow.goToSignInFragment()
        tracker.trackSignInClick()
    }

    /**
     * Flips shouldShowPassword in place; with no data object set, nothing happens.
     */
    fun handlePasswordVisibilityToggle() {
        _authenticationData.value?.let {
            it.shouldShowPassword = !it.shouldShowPassword
        }
    }

    /**
     * Disposing here drops whichever chain step is pending, so its onComplete never runs and no
     * later step or LogIn event follows.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
