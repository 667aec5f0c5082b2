/*
 * Runs the logic behind the login screen, reporting outcomes as LoginState through loginState
 * while loginForm holds the editable form. login chooses between requesting a one-time code and a
 * password login, depending on form validity. The code path stores the token and the encoded login
 * ID in LoginDataStore and then posts ShowOtp. The password path saves the credentials and logs
 * in, and reloadUser then posts Success. MFA errors are stored in LoginDataStore and hand control
 * to the navigation flow, and every Rx subscription goes into one CompositeDisposable that is
 * disposed in onCleared.
 */
package com.lanrono.blinkandroid.shared.authentication.login

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.network.models.otp.OtpToken
import com.lanrono.blinkandroid.shared.authentication.AuthenticationTarget
import com.lanrono.blinkandroid.shared.authentication.LoginDataStore
import com.lanrono.blinkandroid.shared.authentication.LoginNavigationFlow
import com.lanrono.blinkandroid.shared.mfa.method.MfaMethodStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import validation.LoginIdEncoder
import errors.ErrorMessageMapper
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val loginDataStore: LoginDataStore,
    private val navigationFlow: LoginNavigationFlow,
    private val tracker: AuthTracker
) : ViewModel() {

    /**
     * Collects the subscriptions from login and reloadUser so that onCleared can cancel any still
     * running.
     */
    private val disposables = CompositeDisposable()

    private val mutableLoginState = MutableLiveData<LoginState>()
    /**
     * A read-only view of the state. Values are posted, so updates made on background threads
     * reach observers on the main thread.
     */
    val loginState: LiveData<LoginState> = mutableLoginState

    private val mutableLoginForm = MutableLiveData<LoginForm>()
    val loginForm: LiveData<LoginForm> = mutableLoginForm

    /**
     * Seeds the form with the repository's remember-device flag, so getRememberDeviceSetting
     * starts from the stored choice.
     */
    init {
        mutableLoginForm.value = LoginForm().apply {
            rememberDevice = accountRepository.rememberDevice
        }
    }

    private fun handleOtpToken(otpToken: OtpToken?) {
        // A null token, or a token with a null value, posts nothing and leaves the screen in its
        // current state.
        otpToken?.value?.let { token ->
            loginDataStore.otpToken = token
            // Null when the form holds no login ID.
            loginDataStore.encodedLoginId = loginForm.value?.loginId?.let { LoginIdEncoder.encode(it) }
            mutableLoginState.postValue(LoginState.ShowOtp)
        }
    }

    override fun onCleared() {
        // Disposing first cancels any pending login or fetch, so their callbacks no longer post to
        // a cleared model.
        disposables.dispose()
        super.onCleared()
    }

    fun handlePasswordVisibilityToggle() {
        val currentForm = loginForm.value
        // Flips the flag in place on the existing form object; loginForm itself is not set again.
        currentForm?.shouldShowPassword = !currentForm?.shouldShowPassword!!
    }

    fun navigateAfterLogin() {
        navigationFlow.navigateFromLogin()
    }

    fun reloadUser() {
        // Success reports isRalvalor false when no user is loaded after the fetch.
        fetchUser().subscribeBy(
            onError = { error -> mutableLoginState.postValue(LoginState.Error(resId = ErrorMessageMapper.map(error))) },
            onComplete = {
                val loggedInUser = accountRepository.userOrNull
                mutableLoginState.postValue(LoginState.Success(loggedInUser?.isRalvalor ?: false))
            }
        ).also { disposables.add(it) }
    }

    fun login(loginId: String, password: String?) {
        // Example: with no form, or with isValid false, requiresOtp is true and a code is
        // requested. Only isValid true takes the password path.
        val subscription = if (requiresOtp(loginId)) {
            initiateOtpFlow(loginId)
        } else {
            initiateStandardLogin(loginId, password)
        }
        disposables.add(subscription)
    }

    // Password login only when the form allows it; otherwise a one-time code is requested
    private fun requiresOtp(loginId: String): Boolean =
        loginForm.value?.isValid != true

    /**
     * Every failure maps to the same generic login error string, whatever its cause.
     */
    private fun initiateOtpFlow(loginId: String): Disposable =
        accountRepository.requestOtp(loginId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { mutableLoginState.postValue(LoginState.Error(resId = R.string.login_page_error_message)) },
                onSuccess = ::handleOtpToken
            )

    private fun initiateStandardLogin(loginId: String, password: String?): Disposable {
        // Credentials are stored before the request, so they are in LoginDataStore even when the
        // login fails with an MFA error.
        saveUserCredentials(loginId, password)
        val shouldRememberDevice = getRememberDeviceSetting()
        // The remember-device choice is saved before the login call, whatever that call's result.
        accountRepository.setRememberDevice(shouldRememberDevice)

        return accountRepository.login(
            code = null,
            email = loginId,
            password = password.toString(),
            transactionId = null,
            rememberDevice = shouldRememberDevice
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = {
                    reloadUser()
                    accountRepository.userOrNull?.let { user ->
                        tracker.identify(user.id, user.isRalvalor, user.email)
                    }
                },
                onError = ::handleLoginError
            )
    }

    /**
     * MFA challenge and verify errors are not shown as errors. The data store gets the challenge
     * and a method status, NO_MATCH or VERIFY, and navigation moves to the LOGIN target. Every
     * other error becomes a posted state.
     */
    private fun handleLoginError(error: Throwable) {
        when (error) {
            is BlinkError.MfaChallengeError -> {
                loginDataStore.mfaChallenge = error.challenge()
                loginDataStore.mfaMethod = MfaMethodStatus.NO_MATCH
                navigationFlow.navigateTo(AuthenticationTarget.LOGIN)
            }

            is BlinkError.MfaVerifyError -> {
                loginDataStore.mfaChallenge = error.verification()
                loginDataStore.mfaMethod = MfaMethodStatus.VERIFY
                navigationFlow.navigateTo(AuthenticationTarget.LOGIN)
            }

            else -> mutableLoginState.postValue(createErrorState(error))
        }
        // This second check runs regardless of the first and tracks every BlinkError, including
        // the two MFA errors routed above.
        when (error) {
            is BlinkError -> tracker.trackError(error.code().toString(), error.message.toString(), error.code().toString())
        }
    }

    /**
     * Only expired passwords get their own state; any other error, BlinkError or not, becomes
     * Error with its message and no resId.
     */
    private fun createErrorState(error: Throwable): LoginState =
        when (error) {
            is BlinkError.ExpiredPasswordError -> LoginState.ExpiredPassword(error.message)
            else -> LoginState.Error(message = error.message)
        }

    private fun fetchUser(): Completable =
        accountRepository.fetchUser()

    private fun saveUserCredentials(loginId: String, password: String?) {
        loginDataStore.loginId = loginId
        loginDataStore.password = password
    }

    /**
     * A null form counts as false.
     */
    private fun getRememberDeviceSetting(): Boolean =
        mutableLoginForm.value?.rememberDevice == true

    /**
     * Does nothing while the form is null.
     */
    fun showPassword() {
        loginForm.value?.setPasswordVisible(true)
    }

    fun hidePassword() {
        loginForm.value?.setPasswordVisible(false)
    }
}
