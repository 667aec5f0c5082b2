/*
 * Exposes one account flag to the fragment as a plain Boolean, where the == true comparison turns
 * a null flag into false.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.rxerror

import account.AccountRepository
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RxErrorViewModel @Inject constructor(
    private val accountRepository: AccountRepository
) : ViewModel() {
    fun getUserLivePerson(): Boolean = accountRepository.getUserFlag() == true
}
