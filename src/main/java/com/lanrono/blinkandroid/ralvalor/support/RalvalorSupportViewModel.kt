package com.lanrono.blinkandroid.ralvalor.support

import account.AccountRepository
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class RalvalorSupportViewModel @Inject constructor(
    private val accountRepository: AccountRepository
) : ViewModel() {
    /**
     * Read through the repository on every access, not cached when the view model is created. The
     * server's flag on the user says whether they chat through LivePerson.
     */
    val userLivePerson get() = accountRepository.getUserFlag() == true
}
