/*
 * Builds MedicalFormTracker objects: get pulls a TrackingUtils from its provider and hands it to
 * newInstance, which calls the constructor, while create and newInstance are the static entry
 * points the injection graph uses.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform;

import tracking.TrackingUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MedicalFormTracker_Factory implements Factory<MedicalFormTracker> {
    private final Provider<TrackingUtils> trackingUtilsProvider;

    public MedicalFormTracker_Factory(Provider<TrackingUtils> trackingUtilsProvider) {
        this.trackingUtilsProvider = trackingUtilsProvider;
    }

    @Override
    public MedicalFormTracker get() {
        return newInstance(trackingUtilsProvider.get());
    }

    public static MedicalFormTracker_Factory create(Provider<TrackingUtils> trackingUtilsProvider) {
        return new MedicalFormTracker_Factory(trackingUtilsProvider);
    }

    public static MedicalFormTracker newInstance(TrackingUtils trackingUtils) {
        return new MedicalFormTracker(trackingUtils);
    }
}
