/*
 * Builds NavDirections for two global actions of the onboarding graph. The private constructor
 * leaves the class as a holder of static factories.
 */
package com.lanrono.blinkandroid;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrono.blinkandroid.bpp.R;

/**
 * The global actions of the onboarding graph (id global_navigation).
 */
public class GlobalNavigationDirections {
  private GlobalNavigationDirections() {
  }

  /**
   * Carries only the action id, so the destination receives no arguments.
   */
  public static NavDirections actionGlobalVerificationBypassFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_verificationBypassFragment);
  }

  public static NavDirections actionGlobalSignInFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_signInFragment);
  }
}
