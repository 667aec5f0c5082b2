/*
 * Builds OnboardingViewModel instances from an OnboardingNavigationFlow and an AccountRepository.
 * The constructor stores both providers, and get() queries them on every call, so each call yields
 * a new view model built from whatever the providers return then. create() is the static entry
 * that wraps the providers, and newInstance() takes ready values instead.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding;

import account.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<OnboardingNavigationFlow> onboardingNavigationFlowProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public OnboardingViewModel_Factory(
      Provider<OnboardingNavigationFlow> onboardingNavigationFlowProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.onboardingNavigationFlowProvider = onboardingNavigationFlowProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Values are fetched in constructor order: first the navigation flow, then the account
    // repository.
    return newInstance(onboardingNavigationFlowProvider.get(), accountRepositoryProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<OnboardingNavigationFlow> onboardingNavigationFlowProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new OnboardingViewModel_Factory(onboardingNavigationFlowProvider, accountRepositoryProvider);
  }

  public static OnboardingViewModel newInstance(OnboardingNavigationFlow onboardingNavigationFlow,
      AccountRepository accountRepository) {
    return new OnboardingViewModel(onboardingNavigationFlow, accountRepository);
  }
}
