/*
 * Factory that creates a new AuthenticationTracker from the current TrackingUtils on each get().
 * create() wraps a provider, and newInstance() builds a tracker directly from a given
 * TrackingUtils.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

import tracking.TrackingUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationTracker_Factory implements Factory<AuthenticationTracker> {
  private final Provider<TrackingUtils> trackingUtilsProvider;

  public AuthenticationTracker_Factory(Provider<TrackingUtils> trackingUtilsProvider) {
    this.trackingUtilsProvider = trackingUtilsProvider;
  }

  @Override
  public AuthenticationTracker get() {
    // TrackingUtils is looked up once for every tracker built, so any sharing depends on that
    // provider.
    return newInstance(trackingUtilsProvider.get());
  }

  public static AuthenticationTracker_Factory create(
      Provider<TrackingUtils> trackingUtilsProvider) {
    return new AuthenticationTracker_Factory(trackingUtilsProvider);
  }

  public static AuthenticationTracker newInstance(TrackingUtils trackingUtils) {
    return new AuthenticationTracker(trackingUtils);
  }
}
