/*
 * Provider that builds a new OnboardingActivityTracker on every get(), taking TrackingUtils from
 * the supplied provider at that moment. create() wraps a provider, and newInstance() builds a
 * tracker straight from a TrackingUtils already in hand.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding;

import tracking.TrackingUtils;

import javax.inject.Provider;

public final class OnboardingActivityTracker_Factory implements Provider<OnboardingActivityTracker> {
  private final Provider<TrackingUtils> trackingUtilsProvider;

  public OnboardingActivityTracker_Factory(Provider<TrackingUtils> trackingUtilsProvider) {
    this.trackingUtilsProvider = trackingUtilsProvider;
  }

  @Override
  public OnboardingActivityTracker get() {
    return newInstance(trackingUtilsProvider.get());
  }

  public static OnboardingActivityTracker_Factory create(
      Provider<TrackingUtils> trackingUtilsProvider) {
    return new OnboardingActivityTracker_Factory(trackingUtilsProvider);
  }

  public static OnboardingActivityTracker newInstance(TrackingUtils trackingUtils) {
    return new OnboardingActivityTracker(trackingUtils);
  }
}
