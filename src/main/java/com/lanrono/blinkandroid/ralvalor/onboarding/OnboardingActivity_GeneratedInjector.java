package com.lanrono.blinkandroid.ralvalor.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

/**
 * The entry point Hilt_OnboardingActivity casts its activity component to. Hilt writes it for an
 * {@code @AndroidEntryPoint} activity; OnboardingActivity keeps its committed Hilt_ base, so it is
 * written here and Dagger fills it through OnboardingActivity_MembersInjector.
 */
@OriginatingElement(
    topLevelClass = OnboardingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectorEntryPointGenerator")
public interface OnboardingActivity_GeneratedInjector {
  void injectOnboardingActivity(OnboardingActivity onboardingActivity);
}
