/*
 * Offers email and SMS as MFA channels and, when one is chosen, asks the login navigation flow to
 * open confirmation for it. select refuses with an Error result when there is no one to send a
 * code to. It uses the same rule as MfaConfirmationViewModel.sendCode: there must be a signed-in
 * user who is not a guest, or a challenge from the last sign-in.
 */
package com.lanrono.blinkandroid.shared.mfa.method

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.shared.authentication.LoginDataStore
import com.lanrono.blinkandroid.shared.authentication.LoginNavigationFlow
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaMethod
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import messages.DisplayMessage
import mfa.MfaListItem

/**
 * The choice of how the MFA code is sent; a method is chosen for the signed-in account, or else for
 * the challenge of the last sign-in.
 */
@HiltViewModel
class MfaMethodViewModel @Inject constructor(
    private val loginDataStore: LoginDataStore,
    private val accountRepository: AccountRepository,
    private val navigationFlow: LoginNavigationFlow
) : ViewModel() {

    private val mutableResult = MutableLiveData<MethodResult>(MethodResult.Empty)
    val result: LiveData<MethodResult> = mutableResult

    val items: List<MfaListItem> = listOf(
        MfaListItem.HeaderItem(R.string.mfa_method_header),
        MfaListItem.MfaItem(MfaMethod.EMAIL, R.string.mfa_method_email, ::select),
        MfaListItem.DividerItem,
        MfaListItem.MfaItem(MfaMethod.SMS, R.string.mfa_method_sms, ::select)
    )

    fun select(method: MfaMethod) {
        // getCurrentUser()?.isGuest != false holds both when there is no user and when the user is
        // a guest. For example, a guest with no challenge gets the error, while a guest who has a
        // challenge goes on to confirmation.
        if (loginDataStore.mfaChallenge == null && accountRepository.getCurrentUser()?.isGuest != false) {
            mutableResult.value = MethodResult.Error(DisplayMessage(messageRes = R.string.mfa_send_error))
        } else {
            navigationFlow.confirmMfa(method)
        }
    }
}
