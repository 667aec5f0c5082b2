/*
 * Creates SurveyTracker instances for the injection graph, taking a TrackingUtils from a provider
 * on each get() call.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey;

import tracking.TrackingUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SurveyTracker_Factory implements Factory<SurveyTracker> {
  private final Provider<TrackingUtils> trackingUtilsProvider;

  public SurveyTracker_Factory(Provider<TrackingUtils> trackingUtilsProvider) {
    this.trackingUtilsProvider = trackingUtilsProvider;
  }

  @Override
  public SurveyTracker get() {
    // Asks the provider again on each call, so the provider decides whether the TrackingUtils
    // instance is shared.
    return newInstance(trackingUtilsProvider.get());
  }

  public static SurveyTracker_Factory create(Provider<TrackingUtils> trackingUtilsProvider) {
    return new SurveyTracker_Factory(trackingUtilsProvider);
  }

  // Static path for callers that already hold a TrackingUtils and need no provider.
  public static SurveyTracker newInstance(TrackingUtils trackingUtils) {
    return new SurveyTracker(trackingUtils);
  }
}
