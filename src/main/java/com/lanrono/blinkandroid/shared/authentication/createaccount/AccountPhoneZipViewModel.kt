/*
 * Drives the phone and zip step. It owns the form state and publishes an outcome state that the
 * fragment observes. updateAccount reads the current form, encodes the phone and sends everything
 * to AccountRepository.updateAccount with registrationComplete set. The error path clears loading
 * and posts an Error, either with field messages from a validation error or with a mapped resource
 * id. Completion clears loading, wipes the stored login username and password, and posts Success.
 * Subscriptions are held in a CompositeDisposable that is disposed in onCleared.
 */
package com.lanrono.blinkandroid.shared.authentication.createaccount

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.shared.authentication.LoginDataStore
import errors.ErrorMessageMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import validation.LoginIdEncoder

@HiltViewModel
class AccountPhoneZipViewModel @Inject constructor(
        private val accountRepo: AccountRepository,
        private val authenticationDataStore: LoginDataStore)
    : ViewModel() {

    /**
     * This holds one form object for the ViewModel's lifetime. Its bindable fields change in place
     * rather than being replaced.
     */
    private val mutableFormState = MutableLiveData<AccountPhoneZipFormState>()
    val formState: LiveData<AccountPhoneZipFormState> = mutableFormState

    private val mutableState = MutableLiveData<AccountPhoneZipState>()
    val state: LiveData<AccountPhoneZipState> = mutableState

    private val disposables = CompositeDisposable()

    init {
        // postValue sets the value on the main thread later, so formState.value can still be null
        // right after construction. The ?. reads below then do nothing.
        mutableFormState.postValue(AccountPhoneZipFormState())
    }

    override fun onCleared() {
        // Disposing cancels any update still in flight, so its handlers never touch cleared state.
        disposables.dispose()
        super.onCleared()
    }

    fun updateAccount() {
        // The loading flag is set before the request is built and is cleared in both handlers
        // below.
        mutableFormState.value?.loading = true

        // A null phone stays null and is passed to the repository as null.
        val phone = mutableFormState.value?.phone?.let { LoginIdEncoder.encode(it) }
        val zip = mutableFormState.value?.zip
        val smsOptIn = mutableFormState.value?.smsOptIn
        val marketingOptIn = mutableFormState.value?.marketingOptIn

        disposables.add(
                // error handler first, then completion handler
                        accountRepo
                                .updateAccount(
                                        mobileNumber = phone,
                                        zip = zip,
                                        smsOptIn = smsOptIn,
                                        marketingOptIn = marketingOptIn,
                                        registrationComplete = true).subscribeBy(
                        {
                            mutableFormState.value?.loading = false
                            when (it) {
                                is BlinkError.ValidationError -> {
                                    // The lookups use the server's field keys. A key with no
                                    // messages yields null.
                                    val phoneErrorMessages = it.errors["mobile_number"]
                                    val zipErrorMessages = it.errors["zip_code"]

                                    // For example, phone messages "Invalid" and no zip entry give
                                    // "Invalid \n null", which becomes "Invalid \n " and then
                                    // "Invalid" after trim.
                                    val errors = "$phoneErrorMessages \n $zipErrorMessages"
                                            .replace("null", "")
                                            .trim()

                                    mutableState.postValue(AccountPhoneZipState.Error(message = errors))
                                    // Each field's error flag is set only when that field got
                                    // messages, so the layout can highlight it.
                                    mutableFormState.value?.phoneError = phoneErrorMessages != null
                                    mutableFormState.value?.zipError = zipErrorMessages != null
                                }
                                else -> {
                                    // Any other failure is shown through a resource id mapped from
                                    // the error.
                                    mutableState.postValue(AccountPhoneZipState.Error(ErrorMessageMapper.messageResId(it)))
                                }
                            }
                        },
                        {
                            mutableFormState.value?.loading = false
                            // The stored credentials are cleared only after the update succeeds.
                            authenticationDataStore.username = null
                            authenticationDataStore.password = null
                            mutableState.postValue(AccountPhoneZipState.Success)
                        }
                ))
    }
}
