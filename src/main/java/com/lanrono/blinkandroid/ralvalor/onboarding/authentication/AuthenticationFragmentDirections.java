/*
 * Static navigation actions available from the authentication screen. One is a local action to the
 * sign-in screen, identified only by its resource id and carrying no arguments. The other two are
 * global actions handed on to GlobalNavigationDirections.
 */
package com.lanrono.blinkandroid.ralvalor.onboarding.authentication;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.GlobalNavigationDirections;

public class AuthenticationFragmentDirections {
  private AuthenticationFragmentDirections() {
  }

  public static NavDirections actionAuthenticationFragmentToSignInFragment() {
    return new ActionOnlyNavDirections(R.id.action_authenticationFragment_to_signInFragment);
  }

  public static NavDirections actionGlobalVerificationBypassFragment() {
    return GlobalNavigationDirections.actionGlobalVerificationBypassFragment();
  }

  public static NavDirections actionGlobalSignInFragment() {
    return GlobalNavigationDirections.actionGlobalSignInFragment();
  }
}
