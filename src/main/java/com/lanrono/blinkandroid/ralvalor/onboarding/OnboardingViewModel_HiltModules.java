/*
 * Registers OnboardingViewModel with Hilt's view model lookup in two parts. KeyModule, installed
 * in the activity-retained component, adds the class name to the key set that marks which view
 * models Hilt manages. BindsModule, installed in the view model component, maps the same string to
 * the OnboardingViewModel binding. The two strings must match exactly, or a key would be
 * registered with no binding under it.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding;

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
    topLevelClass = OnboardingViewModel.class
)
public final class OnboardingViewModel_HiltModules {
  /**
   * Private and never called; the class only groups the two nested modules.
   */
  private OnboardingViewModel_HiltModules() {}

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Returns the key of {@link OnboardingViewModel}.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Binds {@link OnboardingViewModel} as a {@link ViewModel}.
     */
    @Binds
    @IntoMap
    @StringKey("com.lanrono.blinkandroid.ralvalor.onboarding.OnboardingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(OnboardingViewModel vm);
  }
}
