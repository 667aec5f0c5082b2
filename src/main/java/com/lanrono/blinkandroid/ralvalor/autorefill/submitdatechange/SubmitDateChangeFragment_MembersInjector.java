/*
 * Sets the tracker field of SubmitDateChangeFragment from a provider. injectMembers resolves the
 * provider on each call and passes the result to the static injectTracker, which writes the field
 * directly. Because the field is accessed directly, it cannot be private.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange;

import com.lanrono.blinkandroid.ralvalor.autorefill.RalvalorManageAutoRefillTracker;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SubmitDateChangeFragment_MembersInjector implements MembersInjector<SubmitDateChangeFragment> {
  private final Provider<RalvalorManageAutoRefillTracker> trackerProvider;

  public SubmitDateChangeFragment_MembersInjector(
      Provider<RalvalorManageAutoRefillTracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<SubmitDateChangeFragment> create(
      Provider<RalvalorManageAutoRefillTracker> trackerProvider) {
    return new SubmitDateChangeFragment_MembersInjector(trackerProvider);
  }

  @Override
  public void injectMembers(SubmitDateChangeFragment instance) {
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectTracker(SubmitDateChangeFragment instance,
      RalvalorManageAutoRefillTracker tracker) {
    // Overwrites any earlier value without checks; a null tracker is stored as given.
    instance.tracker = tracker;
  }
}
