package com.lanrono.blinkandroid

import android.content.Context
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.AccountRepository
import com.lanrono.blinkandroid.network.models.account.SettingsResponse
import com.lanrono.blinkandroid.shared.mfa.confirmation.MfaMethod
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import navigation.OnboardingLinkParser

/**
 * Decides where the start screen goes: an onboarding link opens onboarding, a link with MFA
 * parameters opens MFA, a signed-in (non-guest) user goes to the main screen and a guest stays.
 * It also runs the update gate from the server's settings.
 */
@HiltViewModel
class RalvalorStartViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val accountRepository: AccountRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val state = MutableLiveData<RalvalorStartState>()
    private val update = MutableLiveData<UpdateState>(UpdateState.Idle)
    private val login = MutableLiveData<StartLoginState?>()
    private var openOnboarding = false
    private var clearAccount = false

    val stateLiveData: LiveData<RalvalorStartState> = state
    val updateState: LiveData<UpdateState> = update

    init {
        disposables += accountRepository.getSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = ::checkVersion, onError = {})
    }

    fun loginState(): LiveData<StartLoginState?> = login

    fun onLoginDialogShown() {
        login.value = null
    }

    fun shouldOpenOnboarding(): Boolean = openOnboarding

    fun setShouldOpenOnboarding(shouldOpen: Boolean) {
        openOnboarding = shouldOpen
    }

    fun resetUpdateState() {
        update.value = UpdateState.Idle
    }

    /**
     * An email in the link is kept as the login hint. An onboarding link with a code opens
     * onboarding with it, one without a code opens it on resume; a link with MFA parameters opens
     * MFA; any other link is malformed. Without a link the user is routed, after signing the
     * account out (a guest remains) when shouldClearAccount is set.
     */
    fun handleLink(link: Uri?, malformedLinkCallbackRequestCode: Int, shouldClearAccount: Boolean) {
        clearAccount = shouldClearAccount
        link?.getQueryParameter(EMAIL)?.let { login.value = StartLoginState(it) }
        when {
            link == null -> signOutOrRoute()
            OnboardingLinkParser.codeOf(link) != null ->
                state.value = RalvalorStartState.Onboarding(OnboardingLinkParser.codeOf(link))
            link.host == OnboardingLinkParser.HOST -> openOnboarding = true
            MfaMethod.values().any { link.getQueryParameter(it.key) != null } ->
                state.value = RalvalorStartState.MfaRequired(
                    link.queryParameterNames.associateWith { link.getQueryParameter(it).orEmpty() })
            else -> state.value = RalvalorStartState.Error(null)
        }
    }

    /** A signed-in user goes to the main screen; a guest stays on the start screen. */
    fun routeUser() {
        if (accountRepository.getCurrentUser()?.isGuest == false) {
            state.value = RalvalorStartState.Success(clearAccount)
        }
    }

    private fun signOutOrRoute() {
        if (!clearAccount) return routeUser()
        disposables += accountRepository.logout()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = ::routeUser,
                onError = { state.value = RalvalorStartState.RetryableError(it.message) }
            )
    }

    private fun checkVersion(settings: SettingsResponse) {
        val version = settings.appVersion ?: return
        val current = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
        val message = version.message.orEmpty()
        val latest = version.latest ?: 0
        when {
            current < (version.minimum ?: 0) -> update.value = UpdateState.UpdateRequired(message)
            current < latest && accountRepository.getLastSeenVersion() < latest ->
                update.value = UpdateState.NoRemind(message) { accountRepository.setLastSeenVersion(latest) }
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }

    private companion object {
        const val EMAIL = "email"
    }
}
