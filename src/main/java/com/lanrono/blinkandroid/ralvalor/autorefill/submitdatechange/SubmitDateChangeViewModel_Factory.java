/*
 * Creates SubmitDateChangeViewModel instances from three providers: data store, repository and
 * navigation controller. The constructor and create only store the providers. get resolves all
 * three, in that order, on every call and hands the results to newInstance, which calls the view
 * model constructor. Each get therefore yields a new view model.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange;

import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillDataStore;
import com.lanrono.blinkandroid.ralvalor.autorefill.AutoRefillNavigationController;

import app.ralvalor.RalvalorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubmitDateChangeViewModel_Factory implements Factory<SubmitDateChangeViewModel> {
  private final Provider<AutoRefillDataStore> dataStoreProvider;

  private final Provider<RalvalorRepository> ralvalorRepositoryProvider;

  private final Provider<AutoRefillNavigationController> navigationControllerProvider;

  public SubmitDateChangeViewModel_Factory(Provider<AutoRefillDataStore> dataStoreProvider,
      Provider<RalvalorRepository> ralvalorRepositoryProvider,
      Provider<AutoRefillNavigationController> navigationControllerProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.ralvalorRepositoryProvider = ralvalorRepositoryProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static SubmitDateChangeViewModel_Factory create(
      Provider<AutoRefillDataStore> dataStoreProvider,
      Provider<RalvalorRepository> ralvalorRepositoryProvider,
      Provider<AutoRefillNavigationController> navigationControllerProvider) {
    return new SubmitDateChangeViewModel_Factory(dataStoreProvider, ralvalorRepositoryProvider, navigationControllerProvider);
  }

  /**
   * Takes already resolved dependencies. The order differs from ManageAutoRefillViewModel_Factory,
   * with the navigation controller last, matching this view model's constructor.
   */
  public static SubmitDateChangeViewModel newInstance(AutoRefillDataStore dataStore,
      RalvalorRepository ralvalorRepository,
      AutoRefillNavigationController navigationController) {
    return new SubmitDateChangeViewModel(dataStore, ralvalorRepository, navigationController);
  }

  @Override
  public SubmitDateChangeViewModel get() {
    return newInstance(dataStoreProvider.get(), ralvalorRepositoryProvider.get(), navigationControllerProvider.get());
  }
}
