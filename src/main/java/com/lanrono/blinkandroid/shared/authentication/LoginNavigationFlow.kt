package com.lanrono.blinkandroid.shared.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaMethod
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import l4.User

/**
 * The order of the sign-in and create-account screens. The screen to open next is posted as an
 * AuthenticationActivity target to the activity showing the flow, which opens it and clears it.
 */
@ActivityRetainedScoped
class LoginNavigationFlow @Inject constructor() {

    private val mutableDestination = MutableLiveData<String?>()
    val destination: LiveData<String?> = mutableDestination

    /** From the login screen's link: create an account. */
    fun navigateFromLogin() {
        mutableDestination.postValue(AuthenticationActivity.TARGET_CREATE_ACCOUNT)
    }

    fun navigateTo(completed: AuthenticationTarget) {
        mutableDestination.postValue(
            when (completed) {
                AuthenticationTarget.LOGIN -> AuthenticationActivity.TARGET_MFA_METHOD
                AuthenticationTarget.CREATE_ACCOUNT -> AuthenticationActivity.TARGET_NAME
                AuthenticationTarget.NAME -> AuthenticationActivity.TARGET_GENDER_DOB
                AuthenticationTarget.GENDER_DOB -> AuthenticationActivity.TARGET_PHONE_ZIP
            }
        )
    }

    fun navigate(completed: AuthenticationTarget) = navigateTo(completed)

    /** From the MFA method choice: confirm with a code sent by the chosen method. */
    fun confirmMfa(method: MfaMethod) {
        mutableDestination.postValue(
            if (method == MfaMethod.SMS) AuthenticationActivity.TARGET_MFA_PHONE else AuthenticationActivity.TARGET_MFA_EMAIL
        )
    }

    /** An account that already exists skips the email and password step. */
    fun onAccountLoaded(user: User) {
        if (!user.isGuest) navigateTo(AuthenticationTarget.CREATE_ACCOUNT)
    }

    fun clear() {
        mutableDestination.value = null
    }
}
