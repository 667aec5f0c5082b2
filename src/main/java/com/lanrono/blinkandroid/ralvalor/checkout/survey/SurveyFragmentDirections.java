/*
 * Provides the navigation actions that lead away from the survey screen, each as a NavDirections
 * that holds an action id from the app's resources. The two order-summary actions carry no
 * arguments. The two global actions are delegated to MainNavigationDirections. The self action
 * re-opens the survey screen and carries its own nextSurveyId and isFromOrderSummary values in a
 * Bundle.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.survey;

import android.os.Bundle;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.MainNavigationDirections;

import java.util.HashMap;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class SurveyFragmentDirections {
  private SurveyFragmentDirections() {
  }

  /**
   * Returns a new object on each call, so arguments set on one action do not carry over to the
   * next.
   */
  public static ActionSurveyFragmentSelf actionSurveyFragmentSelf() {
    return new ActionSurveyFragmentSelf();
  }

  public static NavDirections actionGoBackToOrderSummaryFragment() {
    return new ActionOnlyNavDirections(R.id.action_go_back_to_orderSummaryFragment);
  }

  public static NavDirections actionSurveyFragmentToOrderSummaryFragment() {
    return new ActionOnlyNavDirections(R.id.action_surveyFragment_to_orderSummaryFragment);
  }

  /**
   * Delegates to the shared navigation graph, so the global action object is the same type
   * wherever it is requested.
   */
  public static MainNavigationDirections.GlobalMedicalFormAction actionGlobalMedicalFormFragment(
      ) {
    return MainNavigationDirections.actionGlobalMedicalFormFragment();
  }

  public static MainNavigationDirections.GlobalDeliveryAddressAction actionGlobalDeliveryAddressFragment(
      ) {
    return MainNavigationDirections.actionGlobalDeliveryAddressFragment();
  }

  public static class ActionSurveyFragmentSelf implements NavDirections {
    /**
     * Holds only the keys set through the setters; getArguments supplies defaults for the rest.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSurveyFragmentSelf() {
    }

    public ActionSurveyFragmentSelf setNextSurveyId(String nextSurveyId) {
      this.arguments.put("nextSurveyId", nextSurveyId);
      return this;
    }

    public ActionSurveyFragmentSelf setIsFromOrderSummary(boolean isFromOrderSummary) {
      this.arguments.put("isFromOrderSummary", isFromOrderSummary);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Unset keys are written as null and false, the same defaults SurveyFragmentArgs applies
      // when it reads this bundle back.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("nextSurveyId")) {
        String nextSurveyId = (String) arguments.get("nextSurveyId");
        __outBundle.putString("nextSurveyId", nextSurveyId);
      } else {
        __outBundle.putString("nextSurveyId", null);
      }
      if (arguments.containsKey("isFromOrderSummary")) {
        boolean isFromOrderSummary = (boolean) arguments.get("isFromOrderSummary");
        __outBundle.putBoolean("isFromOrderSummary", isFromOrderSummary);
      } else {
        __outBundle.putBoolean("isFromOrderSummary", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_surveyFragment_self;
    }

    @SuppressWarnings("unchecked")
    public String getNextSurveyId() {
      return (String) arguments.get("nextSurveyId");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsFromOrderSummary() {
      // Unboxing cast: setIsFromOrderSummary must have been called first, or the missing value
      // cannot be unboxed.
      return (boolean) arguments.get("isFromOrderSummary");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionSurveyFragmentSelf that = (ActionSurveyFragmentSelf) object;
      if (arguments.containsKey("nextSurveyId") != that.arguments.containsKey("nextSurveyId")) {
        return false;
      }
      if (getNextSurveyId() != null ? !getNextSurveyId().equals(that.getNextSurveyId()) : that.getNextSurveyId() != null) {
        return false;
      }
      if (arguments.containsKey("isFromOrderSummary") != that.arguments.containsKey("isFromOrderSummary")) {
        return false;
      }
      if (getIsFromOrderSummary() != that.getIsFromOrderSummary()) {
        return false;
      }
      // Action ids are compared too, although every instance of this class returns the same id.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getNextSurveyId() != null ? getNextSurveyId().hashCode() : 0);
      result = 31 * result + (getIsFromOrderSummary() ? 1 : 0);
      // The action id is folded into the hash in the same way the two argument values are.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSurveyFragmentSelf(actionId=" + getActionId() + "){"
          + "nextSurveyId=" + getNextSurveyId()
          + ", isFromOrderSummary=" + getIsFromOrderSummary()
          + "}";
    }
  }
}
