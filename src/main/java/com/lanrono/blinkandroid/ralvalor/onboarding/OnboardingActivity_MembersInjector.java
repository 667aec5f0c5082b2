/*
 * Fills the tracker and livePersonController fields of an OnboardingActivity from two providers.
 * injectMembers asks each provider for one value and assigns it through the matching static
 * setter. Those setters are public, so one field can be set without the other. The fields are
 * written directly, so they must stay visible to this package.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding;

import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<OnboardingActivityTracker> trackerProvider;

  private final Provider<LivePersonController> livePersonControllerProvider;

  public OnboardingActivity_MembersInjector(Provider<OnboardingActivityTracker> trackerProvider,
      Provider<LivePersonController> livePersonControllerProvider) {
    this.trackerProvider = trackerProvider;
    this.livePersonControllerProvider = livePersonControllerProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<OnboardingActivityTracker> trackerProvider,
      Provider<LivePersonController> livePersonControllerProvider) {
    return new OnboardingActivity_MembersInjector(trackerProvider, livePersonControllerProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // The tracker is set first, then the LivePerson controller. Whatever a provider returns is
    // stored as is.
    injectTracker(instance, trackerProvider.get());
    injectLivePersonController(instance, livePersonControllerProvider.get());
  }

  public static void injectTracker(OnboardingActivity instance, OnboardingActivityTracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectLivePersonController(OnboardingActivity instance,
      LivePersonController livePersonController) {
    instance.livePersonController = livePersonController;
  }
}
