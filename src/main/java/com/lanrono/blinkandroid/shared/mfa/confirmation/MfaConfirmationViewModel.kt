/*
 * Drives one MFA confirmation: init sends a code at once, sendCode can send it again, and verify
 * checks the typed code against the transaction id returned by the last successful send. Results
 * are observed on the main thread and become State values in a LiveData that the fragment
 * observes. CodeSent follows a send, Verified follows a good code, and Error carries the server's
 * message or a fallback string. All subscriptions share one CompositeDisposable, which is disposed
 * when the view model is cleared.
 */
package com.lanrono.blinkandroid.shared.mfa.confirmation

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.lanrono.blinkandroid.bpp.R
import com.lanrono.blinkandroid.core.data.error.BlinkError
import com.lanrono.blinkandroid.shared.authentication.LoginDataStore
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import messages.DisplayMessage

/**
 * Sends the MFA code by the chosen method for the signed-in account, or else for the challenge of
 * the last sign-in, then checks the code typed; a checked code signs the user in (or marks the
 * signed-in user as having passed MFA).
 */
@HiltViewModel
class MfaConfirmationViewModel @Inject constructor(
    savedState: SavedStateHandle,
    private val accountRepository: AccountRepository,
    private val loginDataStore: LoginDataStore
) : ViewModel() {

    sealed class State {
        object CodeSent : State()
        object Verified : State()
        data class Error(val message: DisplayMessage) : State()
    }

    /**
     * Reads the name that newInstance put in the arguments. If it is absent the method is EMAIL,
     * and a name that matches no constant makes valueOf throw.
     */
    val method: MfaMethod = MfaMethod.valueOf(savedState.get<String>(METHOD) ?: MfaMethod.EMAIL.name)

    private val mutableState = MutableLiveData<State>()
    val state: LiveData<State> = mutableState

    private val disposables = CompositeDisposable()
    private var transactionId: String? = null

    init {
        sendCode()
    }

    fun sendCode() {
        // A signed-in user who is not a guest is addressed by user id; with no user or a guest
        // user, the challenge of the last sign-in is used instead.
        val account = accountRepository.getCurrentUser()?.takeUnless { it.isGuest }?.userId
        disposables += accountRepository.sendVerification(method.key, account ?: loginDataStore.mfaChallenge, null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    transactionId = it
                    mutableState.value = State.CodeSent
                },
                onError = { mutableState.value = State.Error(messageOf(it, R.string.mfa_send_error)) }
            )
    }

    fun verify(code: String) {
        // transactionId is still null before any send has succeeded, and each successful resend
        // replaces it, so the id of the latest send is the one checked.
        disposables += accountRepository.verifyCode(code.trim(), transactionId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    loginDataStore.mfaChallenge = null
                    mutableState.value = State.Verified
                },
                onError = { mutableState.value = State.Error(messageOf(it, R.string.mfa_verify_error)) }
            )
    }

    /**
     * A BlinkError supplies the server's text; any other error leaves message null, so only the
     * fallback resource is carried.
     */
    private fun messageOf(error: Throwable, fallback: Int) =
        DisplayMessage(message = (error as? BlinkError)?.message, messageRes = fallback)

    override fun onCleared() {
        disposables.dispose()
    }

    companion object {
        const val METHOD = "method"
    }
}
