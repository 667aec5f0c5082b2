/*
 * Backs a change-password screen: it holds the form as LiveData, and save sends the form's current
 * and new passwords to AccountRepository. result then moves from Loading to Success or Error. The
 * request's subscription is kept in a CompositeDisposable, which is disposed when the ViewModel is
 * cleared.
 */
package com.lanrono.blinkandroid.shared.changepassword

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import forms.ChangePasswordForm
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import tracking.TrackingUtils

@HiltViewModel
class ChangePasswordViewModel @Inject constructor(
    private val accountRepo: AccountRepository,
    private val trackingUtils: TrackingUtils,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val mutableResult: MutableLiveData<Resource<Unit>> = MutableLiveData()
    val result: LiveData<Resource<Unit>> = mutableResult

    private val mutableForm = MutableLiveData<ChangePasswordForm>()
    val form: LiveData<ChangePasswordForm> = mutableForm

    init {
        // The form starts out as a default ChangePasswordForm, so form.value is set as soon as the
        // ViewModel exists.
        mutableForm.value = ChangePasswordForm()
    }

    private fun trackSaveAttempt(allFieldsValid: Boolean) {
        // The flag is sent as the text "true" or "false" under the label "all_fields_valid".
        trackingUtils.trackEvent(
            "change_password_save",
            "all_fields_valid",
            allFieldsValid.toString()
        )
    }

    fun save() {
        trackSaveAttempt(true)
        // setValue runs on the calling thread, while the completion callbacks use postValue, so
        // they can run on any thread.
        mutableResult.value = Resource.Loading
        disposables += accountRepo.changePassword(
            form.value?.currentPassword,
            form.value?.newPassword
        )
            .subscribeBy(onError = {
                mutableResult.postValue(Resource.Error)
            }, onComplete = {
                mutableResult.postValue(Resource.Success(Unit))
            })
    }

    override fun onCleared() {
        // Disposing drops a request still in flight, so its callbacks no longer update result once
        // the ViewModel is cleared.
        if (!disposables.isDisposed) disposables.dispose()
        super.onCleared()
    }
}
