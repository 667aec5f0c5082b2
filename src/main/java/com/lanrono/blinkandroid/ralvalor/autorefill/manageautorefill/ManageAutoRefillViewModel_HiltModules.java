package com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill;

import androidx.lifecycle.ViewModel;

public final class ManageAutoRefillViewModel_HiltModules {
  private ManageAutoRefillViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ManageAutoRefillViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key is the view model's fully qualified class name, so it must change if the class is
     * renamed or moved.
     */
    public static String provide() {
      return "com.lanrono.blinkandroid.ralvalor.autorefill.manageautorefill.ManageAutoRefillViewModel";
    }
  }
}
