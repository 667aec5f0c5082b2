/*
 * Supplies the only navigation action from the submit-date-change screen to the manage-auto-refill
 * screen; it carries no arguments, and the class cannot be instantiated.
 */
package com.lanrono.blinkandroid.ralvalor.autorefill.submitdatechange;

import com.lanrono.blinkandroid.bpp.R;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class SubmitDateChangeFragmentDirections {
  private SubmitDateChangeFragmentDirections() {
  }

  public static NavDirections actionSubmitDateChangeFragmentToManageAutoRefillFragment() {
    return new ActionOnlyNavDirections(R.id.action_submitDateChangeFragment_to_manageAutoRefillFragment);
  }
}
