/*
 * Backs the account-creation form: `state` holds the form object that the fragment binds to, and
 * `error` carries messages to show. On construction it seeds the remember-device flag from
 * AccountRepository, and it tells LoginNavigationFlow about any user that is already loaded.
 * createAccount stores the remember-device choice and credentials, then subscribes to the
 * repository request. On failure it tracks the error and posts a message plus field flags. On
 * success it tracks the new account and navigates. The subscription lives in a DisposableBag that
 * is disposed in onCleared.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import disposable.DisposableBag
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.shared.authentication.AuthenticationTarget
import com.lanrono.blinkandroid.shared.authentication.LoginDataStore
import com.lanrono.blinkandroid.shared.authentication.LoginNavigationFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import errors.ErrorMessageMapper
import javax.inject.Inject
import subscription.plusAssign
import io.reactivex.rxkotlin.subscribeBy

@HiltViewModel
class AccountCreateViewModel @Inject constructor(
    private val accountRepo: AccountRepository,
    private val authenticationDataStore: LoginDataStore,
    private val navigationFlow: LoginNavigationFlow,
    private val tracker : AccountTracker
) : ViewModel() {

    /**
     * The held form object is changed in place (loading flag, toggles, field errors); the LiveData
     * itself is only given a value in init.
     */
    private val mutableState = MutableLiveData<AccountCreateFormState>()
    val state: LiveData<AccountCreateFormState> = mutableState

    private val mutableError = MutableLiveData<AccountCreateState.Error>()
    val error: LiveData<AccountCreateState.Error> = mutableError

    private val disposables = DisposableBag()

    init {
        // postValue sets the value later on the main thread. Until then mutableState.value is
        // null, and the `?.` calls elsewhere silently do nothing.
        AccountCreateFormState().apply {
            rememberDevice = accountRepo.rememberDevice()
        }.also { mutableState.postValue(it) }

        accountRepo.currentUser()?.let { navigationFlow.onAccountLoaded(it) }
    }

    /**
     * Disposing first keeps request callbacks from touching state after the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.dispose()

        super.onCleared()
    }

    fun toggleRememberDevice() {
        mutableState.value?.toggleRememberDevice()
    }

    fun createAccount() {
        // Cleared again in both the error and the success callback.
        mutableState.value?.isLoading = true
        // `== true` turns a missing state into false.
        val rememberDevice = mutableState.value?.rememberDevice == true
        accountRepo.setRememberDevice(rememberDevice)
        // Credentials are saved before the request, so they stay stored even when creation fails.
        authenticationDataStore.password = state.value?.password
        authenticationDataStore.setEmail(state.value?.email)

        val request = accountRepo.createAccount(
            email = state.value?.email,
            password = state.value?.password,
            inviteCode = state.value?.invitedUserCode,
            clearData = true,
            rememberDevice = rememberDevice,
        )

        // The first lambda handles failure and the second handles completion; mutableError uses
        // postValue, so posting works from any thread.
        val disposable = request.subscribeBy(
            {

                if (it is BlinkError) {
                    tracker.trackError(it.code.toString(), it.message.toString(),it.code.toString())

                }
                mutableState.value?.isLoading = false

                when (it) {
                    is BlinkError.ValidationError -> {
                        val emailMessage = it.errors["email"]
                        val passwordMessage = it.errors["password"]
                        val inviteCodeMessage = it.errors["invited_user_code"]


                        // The first non-null wins. For example, with both email and password
                        // messages only the email text is shown; the overall message is used only
                        // when no field message exists.
                        val message = emailMessage ?: passwordMessage ?: inviteCodeMessage ?: it.message

                        if (message != null) {
                            mutableError.postValue(AccountCreateState.Error(message = message))
                        } else {
                            // With no text at all, a string resource is chosen by
                            // ErrorMessageMapper instead.
                            mutableError.postValue(
                                ErrorMessageMapper.toMessageRes(it)
                                    .let { AccountCreateState.Error(messageRes = it) }
                            )
                        }
                        // Flags follow each field independently of the message shown, so email and
                        // password can both be marked; the invite code gets no flag.
                        mutableState.value?.emailError = emailMessage != null
                        mutableState.value?.passwordError = passwordMessage != null
                    }

                    else -> {
                        mutableError.postValue(
                            AccountCreateState.Error(
                                messageRes = ErrorMessageMapper.toMessageRes(
                                    it
                                )
                            )
                        )
                    }
                }
            },
            {
                // Tracking is skipped when no current user is present; a null userId is sent as an
                // empty string.
                accountRepo.currentUser()?.let {
                    tracker.trackAccountCreated(it.userId.orEmpty(), it.isRalvalor, accountRepo.isSmsOptedIn())
                }

                mutableState.value?.isLoading = false

                // Navigation happens whether or not a user was found for tracking.
                navigationFlow.navigateTo(AuthenticationTarget.CREATE_ACCOUNT)
            }
        )

        // Each submit adds another disposable; all are released only in onCleared.
        disposables += disposable
    }
}
