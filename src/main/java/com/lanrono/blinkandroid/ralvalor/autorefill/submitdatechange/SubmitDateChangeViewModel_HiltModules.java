package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange;

import androidx.lifecycle.ViewModel;

public final class SubmitDateChangeViewModel_HiltModules {
  private SubmitDateChangeViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(SubmitDateChangeViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key is the view model's fully qualified class name and must be updated if the class is
     * renamed or moved.
     */
    public static String provide() {
      return "com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange.SubmitDateChangeViewModel";
    }
  }
}
