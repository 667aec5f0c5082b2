/*
 * Creates SurveyViewModel objects from four providers: the repository, the checkout data store,
 * the checkout navigation flow and SurveyTracker. The constructor only stores the providers. get()
 * pulls one instance from each provider in that order and passes them to newInstance, which calls
 * the view-model constructor. create() is the static way to build the factory itself.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey;

import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutNavigationFlow;

import app.ralvalor.CheckoutDataStore;
import app.ralvalor.RalvalorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SurveyViewModel_Factory implements Factory<SurveyViewModel> {
  private final Provider<RalvalorRepository> ralvalorRepositoryProvider;

  private final Provider<CheckoutDataStore> ralvalorCheckoutDataStoreProvider;

  private final Provider<RalvalorCheckoutNavigationFlow> ralvalorCheckoutNavigationFlowProvider;

  private final Provider<SurveyTracker> trackerProvider;

  public SurveyViewModel_Factory(Provider<RalvalorRepository> ralvalorRepositoryProvider,
      Provider<CheckoutDataStore> ralvalorCheckoutDataStoreProvider,
      Provider<RalvalorCheckoutNavigationFlow> ralvalorCheckoutNavigationFlowProvider,
      Provider<SurveyTracker> trackerProvider) {
    this.ralvalorRepositoryProvider = ralvalorRepositoryProvider;
    this.ralvalorCheckoutDataStoreProvider = ralvalorCheckoutDataStoreProvider;
    this.ralvalorCheckoutNavigationFlowProvider = ralvalorCheckoutNavigationFlowProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public SurveyViewModel get() {
    // All four providers are resolved on each call, so every view model receives whatever
    // instances the providers return at that moment. If any provider throws, the view model is not
    // built.
    return newInstance(ralvalorRepositoryProvider.get(), ralvalorCheckoutDataStoreProvider.get(), ralvalorCheckoutNavigationFlowProvider.get(), trackerProvider.get());
  }

  public static SurveyViewModel_Factory create(
      Provider<RalvalorRepository> ralvalorRepositoryProvider,
      Provider<CheckoutDataStore> ralvalorCheckoutDataStoreProvider,
      Provider<RalvalorCheckoutNavigationFlow> ralvalorCheckoutNavigationFlowProvider,
      Provider<SurveyTracker> trackerProvider) {
    return new SurveyViewModel_Factory(ralvalorRepositoryProvider, ralvalorCheckoutDataStoreProvider, ralvalorCheckoutNavigationFlowProvider, trackerProvider);
  }

  // Static form for callers that already hold all four dependencies. The arguments are passed
  // through in the same order the SurveyViewModel constructor takes them.
  public static SurveyViewModel newInstance(RalvalorRepository ralvalorRepository,
      CheckoutDataStore ralvalorCheckoutDataStore,
      RalvalorCheckoutNavigationFlow ralvalorCheckoutNavigationFlow, SurveyTracker tracker) {
    return new SurveyViewModel(ralvalorRepository, ralvalorCheckoutDataStore, ralvalorCheckoutNavigationFlow, tracker);
  }
}
