package com.lanrono.blinkandroid.ralvalor.onboarding

import account.AccountRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The onboarding host's state: which page the graph starts on, where to navigate next, and whether
 * the support footer shows on the current page.
 */
class OnboardingViewModel @Inject constructor(
    private val onboardingNavigationFlow: OnboardingNavigationFlow,
    private val accountRepository: AccountRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _navigation = MutableLiveData<NavDirections>()
    val navigation: LiveData<NavDirections> = _navigation

    private val _initPage = MutableLiveData<InitialPage>()
    val initPage: LiveData<InitialPage> = _initPage

    private val _showFooter = MutableLiveData(false)
    val showFooter: LiveData<Boolean> = _showFooter

    init {
        // Requests may come from io-thread callbacks, so they are posted to the main thread.
        disposables.add(onboardingNavigationFlow.navigation.subscribe { _navigation.postValue(it) })
    }

    /**
     * A manual start (no onboarding code) begins with the Rx check; a start with a code goes
     * straight to the Rx lookup.
     */
    fun setIsManual(isManual: Boolean) {
        onboardingNavigationFlow.isManual = isManual
        _initPage.value = if (isManual) InitialPage.RX_CHECK else InitialPage.RX_LOOKUP
    }

    fun updatePage(pageId: Int) {
        _showFooter.value = FooterUseCase.shouldShowFooter(pageId)
    }

    fun openSignIn() {
        onboardingNavigationFlow.openSignIn()
    }

    fun useLivePerson(): Boolean = accountRepository.getUserFlag() == true

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
