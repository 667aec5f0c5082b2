/*
 * Factory with no dependencies. get() builds a fresh OnboardingNavigationFlow each call, while
 * create() returns one shared factory instance.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding;

import dagger.internal.Factory;

public final class OnboardingNavigationFlow_Factory implements Factory<OnboardingNavigationFlow> {
  @Override
  public OnboardingNavigationFlow get() {
    return newInstance();
  }

  public static OnboardingNavigationFlow_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnboardingNavigationFlow newInstance() {
    return new OnboardingNavigationFlow();
  }

  /**
   * The holder is initialized only when create() first reads INSTANCE, so class loading gives
   * lazy, thread-safe creation of the single factory.
   */
  private static final class InstanceHolder {
    private static final OnboardingNavigationFlow_Factory INSTANCE = new OnboardingNavigationFlow_Factory();
  }
}
