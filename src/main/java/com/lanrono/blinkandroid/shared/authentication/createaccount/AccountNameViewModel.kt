/*
 * Fills a mutable name form from the repository's current user, which the layout reads through
 * getState. updateAccount sends the form's names to the repository through an Rx subscription kept
 * in a CompositeDisposable, which is disposed in onCleared. On success the form leaves loading and
 * the navigation flow moves to the NAME target. On failure an Error is posted, and for validation
 * errors the matching field flags are set. isLoading and the error flags are changed on the one
 * posted form instance; no new value is posted.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.AccountRepository
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.shared.authentication.AuthenticationTarget
import com.lanrono.blinkandroid.shared.authentication.LoginNavigationFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import errors.ErrorMessageMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

/**
 * updates firstName and lastName of user
 */
@HiltViewModel
class AccountNameViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val navigationFlow: LoginNavigationFlow
) : ViewModel() {

    /**
     * Holds a single form object whose fields are mutated in place after the first post.
     */
    private val stateMutable = MutableLiveData<AccountNameForm>()
    private val state: LiveData<AccountNameForm> = stateMutable

    private val errorMutable = MutableLiveData<AccountNameState.Error>()
    val error: LiveData<AccountNameState.Error> = errorMutable

    private val disposables = CompositeDisposable()

    init {
        // postValue is delivered later on the main thread, so value can still be null right after
        // construction.
        stateMutable.postValue(
            AccountNameForm().also {
                // A null current user leaves both names null.
                it.firstName = accountRepository.currentUser()?.firstName
                it.lastName = accountRepository.currentUser()?.lastName
            }
        )
    }

    fun getState(): LiveData<AccountNameForm> = state

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun updateAccount() {
        // Safe call: if no form has been delivered yet, this does nothing and the names sent below
        // are null.
        stateMutable.value?.isLoading = true

        val firstName = stateMutable.value?.firstName
        val lastName = stateMutable.value?.lastName

        // adds the update subscription (error handler first, completion handler second) to the disposables
        disposables.add(
            accountRepository.updateAccount(firstName = firstName, lastName = lastName).subscribeBy(
                { throwable ->
                    stateMutable.value?.isLoading = false

                    if (throwable is BlinkError.ValidationError) {
                        // Validation errors are looked up by the server-side field keys; a missing
                        // key yields null.
                        val firstNameError = throwable.errors["first_name"]
                        val lastNameError = throwable.errors["last_name"]
                        // Example: "Required" and null give "Required \n null", then "Required \n
                        // " after removing "null", then "Required" after trim. Any literal "null"
                        // inside a real message is removed as well.
                        val message = (firstNameError + " \n " + lastNameError)
                            .replace("null", "")
                            .trim()
                        errorMutable.postValue(AccountNameState.Error(message = message))
                        // Flags reflect only whether each key was present; other failures leave
                        // the earlier flags unchanged.
                        stateMutable.value?.firstNameError = firstNameError != null
                        stateMutable.value?.lastNameError = lastNameError != null
                    } else {
                        errorMutable.postValue(
                            AccountNameState.Error(ErrorMessageMapper.toMessage((throwable)))
                        )
                    }
                },
                {
                    stateMutable.value?.isLoading = false
                    // Loading is cleared before navigation, so the form is not left busy if the
                    // user returns.
                    navigationFlow.navigate(AuthenticationTarget.NAME)
                }
            )
        )
    }
}
