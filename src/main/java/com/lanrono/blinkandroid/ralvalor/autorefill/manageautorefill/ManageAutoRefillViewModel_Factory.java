/*
 * Creates ManageAutoRefillViewModel instances for Dagger from six providers, one for each
 * constructor argument. The constructor and create only store the providers and do not call them.
 * Each get call asks every provider for a value, in constructor-argument order, and passes the
 * results to newInstance, which calls the view model constructor. Nothing is cached here, so every
 * get builds a new view model. Whether the dependencies are shared between calls depends on the
 * scope behind each provider.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill;

import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillDataStore;
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillNavigationController;

import account.AccountRepository;
import account.PaymentRepository;

import app.ralvalor.RalvalorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import date.DateParser;

public final class ManageAutoRefillViewModel_Factory implements Factory<ManageAutoRefillViewModel> {
  private final Provider<AutoRefillNavigationController> navigationControllerProvider;

  private final Provider<AutoRefillDataStore> dataStoreProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<RalvalorRepository> ralvalorRepositoryProvider;

  private final Provider<DateParser> dateParserProvider;

  public ManageAutoRefillViewModel_Factory(
      Provider<AutoRefillNavigationController> navigationControllerProvider,
      Provider<AutoRefillDataStore> dataStoreProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<RalvalorRepository> ralvalorRepositoryProvider,
      Provider<DateParser> dateParserProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.ralvalorRepositoryProvider = ralvalorRepositoryProvider;
    this.dateParserProvider = dateParserProvider;
  }

  public static ManageAutoRefillViewModel_Factory create(
      Provider<AutoRefillNavigationController> navigationControllerProvider,
      Provider<AutoRefillDataStore> dataStoreProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<RalvalorRepository> ralvalorRepositoryProvider,
      Provider<DateParser> dateParserProvider) {
    // Same result as calling the constructor; gives callers a static entry point that mirrors
    // newInstance.
    return new ManageAutoRefillViewModel_Factory(navigationControllerProvider, dataStoreProvider, accountRepositoryProvider, paymentRepositoryProvider, ralvalorRepositoryProvider, dateParserProvider);
  }

  /**
   * Takes dependencies that are already resolved instead of providers, so a view model can be
   * built without Provider wrappers; get delegates here after resolving all six.
   */
  public static ManageAutoRefillViewModel newInstance(AutoRefillNavigationController navigationController,
      AutoRefillDataStore dataStore, AccountRepository accountRepository,
      PaymentRepository paymentRepository, RalvalorRepository ralvalorRepository,
      DateParser dateParser) {
    return new ManageAutoRefillViewModel(navigationController, dataStore, accountRepository, paymentRepository, ralvalorRepository, dateParser);
  }

  @Override
  public ManageAutoRefillViewModel get() {
    // Providers are resolved at call time, not at construction, so an unscoped binding hands each
    // new view model its own dependency instance.
    return newInstance(navigationControllerProvider.get(), dataStoreProvider.get(), accountRepositoryProvider.get(), paymentRepositoryProvider.get(), ralvalorRepositoryProvider.get(), dateParserProvider.get());
  }
}
