package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

import androidx.lifecycle.ViewModel;

public final class AuthenticationViewModel_HiltModules {
  private AuthenticationViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Returns the key of {@link AuthenticationViewModel}.
     */
    public static String provide() {
      // Literal equals the fully qualified class name; it does not follow a rename or move of the
      // class.
      return "com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationViewModel";
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds {@link AuthenticationViewModel} as a {@link ViewModel}.
     */
    public abstract ViewModel binds(AuthenticationViewModel vm);
  }
}
