/*
 * Assigns an AuthenticationTracker and a LivePersonController to an AuthenticationFragment's
 * fields. injectMembers pulls one value from each provider per call and passes it to the matching
 * static setter. The setters are public, so a caller can set one field without the other. Fields
 * are written directly, so both must stay visible within this package.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

import com.lanrono.blinkandroid.ralvalor.liveperson.LivePersonController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationFragment_MembersInjector implements MembersInjector<AuthenticationFragment> {
  private final Provider<AuthenticationTracker> trackerProvider;

  private final Provider<LivePersonController> livePersonControllerProvider;

  public AuthenticationFragment_MembersInjector(Provider<AuthenticationTracker> trackerProvider,
      Provider<LivePersonController> livePersonControllerProvider) {
    this.trackerProvider = trackerProvider;
    this.livePersonControllerProvider = livePersonControllerProvider;
  }

  public static MembersInjector<AuthenticationFragment> create(
      Provider<AuthenticationTracker> trackerProvider,
      Provider<LivePersonController> livePersonControllerProvider) {
    return new AuthenticationFragment_MembersInjector(trackerProvider, livePersonControllerProvider);
  }

  @Override
  public void injectMembers(AuthenticationFragment instance) {
    // The tracker goes first, then the LivePerson controller. Each provider's get() runs once per
    // injection.
    injectTracker(instance, trackerProvider.get());
    injectLivePersonController(instance, livePersonControllerProvider.get());
  }

  public static void injectTracker(AuthenticationFragment instance, AuthenticationTracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectLivePersonController(AuthenticationFragment instance,
      LivePersonController livePersonController) {
    instance.livePersonController = livePersonController;
  }
}
