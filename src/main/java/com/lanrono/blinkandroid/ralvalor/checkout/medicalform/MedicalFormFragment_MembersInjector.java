/*
 * Sets the tracker field on a MedicalFormFragment, taking a value from the provider on each
 * injectMembers call; the static injectTracker lets other code assign the field directly. Whether
 * each call yields a new tracker depends on how the provider is scoped.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MedicalFormFragment_MembersInjector implements MembersInjector<MedicalFormFragment> {
    private final Provider<MedicalFormTracker> trackerProvider;

    public MedicalFormFragment_MembersInjector(Provider<MedicalFormTracker> trackerProvider) {
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<MedicalFormFragment> create(Provider<MedicalFormTracker> trackerProvider) {
        return new MedicalFormFragment_MembersInjector(trackerProvider);
    }

    @Override
    public void injectMembers(MedicalFormFragment instance) {
        injectTracker(instance, trackerProvider.get());
    }

    public static void injectTracker(MedicalFormFragment instance, MedicalFormTracker tracker) {
        instance.tracker = tracker;
    }
}
