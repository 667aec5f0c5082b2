/*
 * Registers SurveyViewModel with Hilt's view-model support through two nested modules.
 * BindsModule, installed in the view-model component, puts the view model into a map keyed by its
 * fully qualified class name. KeyModule, installed in the activity-retained component, adds that
 * same name to a key set. The two strings must stay identical for the view model to be found.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey;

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
    topLevelClass = SurveyViewModel.class
)
public final class SurveyViewModel_HiltModules {
  private SurveyViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Uses Binds rather than Provides, so the map entry reuses SurveyViewModel's own injectable
     * constructor.
     */
    @Binds
    @IntoMap
    @StringKey("com.lanrono.blinkandroid.ralvalor.checkout.survey.SurveyViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SurveyViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the map key in BindsModule exactly.
      return "com.lanrono.blinkandroid.ralvalor.checkout.survey.SurveyViewModel";
    }
  }
}
