/*
 * Builds AuthenticationViewModel instances from three dependencies: an OnboardingNavigationFlow,
 * an AccountRepository and an AuthenticationTracker. The constructor stores the providers, and
 * get() queries each of them once per call, so every call produces a new view model built from
 * what the providers return at that time. newInstance() takes ready values, and it is the one
 * place here that calls the view model's constructor.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

import account.AccountRepository;
import com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingNavigationFlow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationViewModel_Factory implements Factory<AuthenticationViewModel> {
  private final Provider<OnboardingNavigationFlow> onboardingNavigationFlowProvider;

  private final Provider<AccountRepository> accountRepoProvider;

  private final Provider<AuthenticationTracker> trackerProvider;

  public AuthenticationViewModel_Factory(
      Provider<OnboardingNavigationFlow> onboardingNavigationFlowProvider,
      Provider<AccountRepository> accountRepoProvider,
      Provider<AuthenticationTracker> trackerProvider) {
    this.onboardingNavigationFlowProvider = onboardingNavigationFlowProvider;
    this.accountRepoProvider = accountRepoProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AuthenticationViewModel get() {
    // Values are passed in constructor order: navigation flow, account repository, then tracker.
    return newInstance(onboardingNavigationFlowProvider.get(), accountRepoProvider.get(), trackerProvider.get());
  }

  public static AuthenticationViewModel_Factory create(
      Provider<OnboardingNavigationFlow> onboardingNavigationFlowProvider,
      Provider<AccountRepository> accountRepoProvider,
      Provider<AuthenticationTracker> trackerProvider) {
    return new AuthenticationViewModel_Factory(onboardingNavigationFlowProvider, accountRepoProvider, trackerProvider);
  }

  public static AuthenticationViewModel newInstance(
      OnboardingNavigationFlow onboardingNavigationFlow, AccountRepository accountRepo,
      AuthenticationTracker tracker) {
    return new AuthenticationViewModel(onboardingNavigationFlow, accountRepo, tracker);
  }
}
