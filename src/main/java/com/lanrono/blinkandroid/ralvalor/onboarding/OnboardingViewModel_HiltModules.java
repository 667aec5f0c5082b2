package com.lanrono.blinkandroid.ralvalor.onboarding;

import androidx.lifecycle.ViewModel;

public final class OnboardingViewModel_HiltModules {
  private OnboardingViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Returns the key of {@link OnboardingViewModel}.
     */
    public static String provide() {
      // Literal equals the fully qualified class name; it does not follow a rename or move of the
      // class.
      return "com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds {@link OnboardingViewModel} as a {@link ViewModel}.
     */
    public abstract ViewModel binds(OnboardingViewModel vm);
  }
}
