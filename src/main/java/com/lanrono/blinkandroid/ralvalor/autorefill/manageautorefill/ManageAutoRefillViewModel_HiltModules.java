/*
 * Registers ManageAutoRefillViewModel with Hilt's view model lookup in two parts. BindsModule adds
 * the view model to a string-keyed ViewModel map in the ViewModelComponent. KeyModule contributes
 * the same key to a key set in the ActivityRetainedComponent. Both string literals are the view
 * model's fully qualified class name and must stay identical to each other.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill;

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
    topLevelClass = ManageAutoRefillViewModel.class
)
public final class ManageAutoRefillViewModel_HiltModules {
  /**
   * Only a holder for the nested modules; never instantiated.
   */
  private ManageAutoRefillViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill.ManageAutoRefillViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ManageAutoRefillViewModel vm);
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
      return "com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill.ManageAutoRefillViewModel";
    }
  }
}
