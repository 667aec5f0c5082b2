package com.lanrono.blinkandroid.ralvalor.checkout.survey;

import androidx.lifecycle.ViewModel;

public final class SurveyViewModel_HiltModules {
  private SurveyViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes SurveyViewModel under the ViewModel type.
     */
    public abstract ViewModel binds(SurveyViewModel viewModel);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // The key is the view model's fully qualified class name. It must change if the class is
      // renamed or moved.
      return "com.lanrono.blinkandroid.ralvalor.checkout.survey.SurveyViewModel";
    }
  }
}
