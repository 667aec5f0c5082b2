/*
 * Creates MedicalFormViewModel instances for the injection graph. get asks the repository provider
 * and then the navigation-flow provider for a value and passes both to newInstance, which calls
 * the constructor in that order. create wraps two providers into a factory, and newInstance lets
 * callers that already hold both objects build the view model directly without any provider.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform;

import com.lanrono.blinkandroid.ralvalor.checkout.RalvalorCheckoutNavigationFlow;

import app.ralvalor.RalvalorRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MedicalFormViewModel_Factory implements Factory<MedicalFormViewModel> {
    private final Provider<RalvalorRepository> repositoryProvider;

    private final Provider<RalvalorCheckoutNavigationFlow> checkoutNavigationFlowProvider;

    public MedicalFormViewModel_Factory(Provider<RalvalorRepository> repositoryProvider,
            Provider<RalvalorCheckoutNavigationFlow> checkoutNavigationFlowProvider) {
        this.repositoryProvider = repositoryProvider;
        this.checkoutNavigationFlowProvider = checkoutNavigationFlowProvider;
    }

    @Override
    public MedicalFormViewModel get() {
        // Both providers are queried on every call, so their scoping decides whether instances are
        // shared.
        return newInstance(repositoryProvider.get(), checkoutNavigationFlowProvider.get());
    }

    public static MedicalFormViewModel_Factory create(
            Provider<RalvalorRepository> repositoryProvider,
            Provider<RalvalorCheckoutNavigationFlow> checkoutNavigationFlowProvider) {
        return new MedicalFormViewModel_Factory(repositoryProvider, checkoutNavigationFlowProvider);
    }

    public static MedicalFormViewModel newInstance(RalvalorRepository repository,
            RalvalorCheckoutNavigationFlow checkoutNavigationFlow) {
        return new MedicalFormViewModel(repository, checkoutNavigationFlow);
    }
}
