/*
 * Saves the gender and date of birth through AccountRepository and turns the outcome into LiveData
 * the fragment observes: a loading flag, and on failure an AccountNameState.Error. On success it
 * reports GENDER_DOB to LoginNavigationFlow, which posts the phone and ZIP screen as the next
 * destination.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.shared.authentication.AuthenticationTarget
import com.lanrono.blinkandroid.shared.authentication.LoginNavigationFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import errors.ErrorMessageMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

/** The gender and date-of-birth step of creating an account. */
@HiltViewModel
class AccountGenderDobViewModel @Inject constructor(
    private val accountRepository: AccountRepository,
    private val navigationFlow: LoginNavigationFlow
) : ViewModel() {

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableError = MutableLiveData<AccountNameState.Error>()
    val error: LiveData<AccountNameState.Error> = mutableError

    /**
     * Holds the pending update so onCleared can dispose it, and no callback touches this view
     * model after it is gone.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /** gender is "male", "female" or null (none chosen); dob is "yyyy-MM-dd". */
    fun updateAccount(gender: String?, dob: String?) {
        // Set with value rather than postValue so the button is disabled at once. The callbacks
        // below use postValue because they may not run on the main thread.
        mutableLoading.value = true
        disposables.add(
            accountRepository.updateAccount(gender = gender, dob = dob).subscribeBy(
                { throwable ->
                    mutableLoading.postValue(false)
                    // A validation error shows only the gender and dob field messages, one per
                    // line. For example, errors with only dob = "Too young" gives "Too young". If
                    // neither key is present, the message is an empty string.
                    val message = if (throwable is BlinkError.ValidationError) {
                        listOfNotNull(throwable.errors["gender"], throwable.errors["dob"]).joinToString("\n")
                    } else {
                        ErrorMessageMapper.toMessage(throwable)
                    }
                    mutableError.postValue(AccountNameState.Error(message = message))
                },
                {
                    mutableLoading.postValue(false)
                    navigationFlow.navigateTo(AuthenticationTarget.GENDER_DOB)
                }
            )
        )
    }
}
