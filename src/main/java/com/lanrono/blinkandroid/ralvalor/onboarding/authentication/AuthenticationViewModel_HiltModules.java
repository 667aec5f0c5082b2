/*
 * Registers AuthenticationViewModel with Hilt's view model lookup. KeyModule, in the
 * activity-retained component, adds the class name to the set of Hilt-managed view model keys.
 * BindsModule, in the view model component, binds the view model under the same string in the map
 * Hilt reads when building it. The two strings must match exactly, or the key would be listed with
 * no binding to build it from.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = AuthenticationViewModel.class
)
public final class AuthenticationViewModel_HiltModules {
  /**
   * Private and never called; the class only groups KeyModule and BindsModule.
   */
  private AuthenticationViewModel_HiltModules() {}

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Returns the key of {@link AuthenticationViewModel}.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds {@link AuthenticationViewModel} as a {@link ViewModel}.
     */
    @Binds
    @IntoMap
    @StringKey("com.lanrono.blinkandroid.ralvalor.onboarding.authentication.AuthenticationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(AuthenticationViewModel vm);
  }
}
