/*
 * Builds NavDirections for two global checkout actions, each carrying one argument. The argument
 * has a default until its setter changes it. A caller takes a fresh action from a factory method,
 * may chain the setter, and hands the action to navigation, which reads getActionId and
 * getArguments. The actionGlobal methods return the same objects as the short-named ones.
 */
package com.lanrono.blinkandroid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanrono.blinkandroid.bpp.R;

/**
 * Global actions of the checkout graph (main_navigation), under both names the screens use.
 */
public class MainNavigationDirections {
  private MainNavigationDirections() {
  }

  @NonNull
  public static GlobalDeliveryAddressAction deliveryAddressAction() {
    return new GlobalDeliveryAddressAction();
  }

  @NonNull
  public static GlobalMedicalFormAction medicalFormAction() {
    return new GlobalMedicalFormAction();
  }

  @NonNull
  public static GlobalDeliveryAddressAction actionGlobalDeliveryAddressFragment() {
    return deliveryAddressAction();
  }

  @NonNull
  public static GlobalMedicalFormAction actionGlobalMedicalFormFragment() {
    return medicalFormAction();
  }

  public static class GlobalDeliveryAddressAction implements NavDirections {
    /**
     * Stays true unless setIsShipping(false) is chained before navigating.
     */
    private boolean isShipping = true;

    private GlobalDeliveryAddressAction() {
    }

    @NonNull
    public GlobalDeliveryAddressAction setIsShipping(boolean isShipping) {
      this.isShipping = isShipping;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_deliveryAddressFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      // Builds a new Bundle on each call, so a setter called after an earlier getArguments shows
      // up in the next bundle.
      bundle.putBoolean("isShipping", isShipping);
      return bundle;
    }
  }

  public static class GlobalMedicalFormAction implements NavDirections {
    /**
     * Sent as is when setNextDestination is never called.
     */
    private String nextDestination = "deliveryAddressFragment";

    private GlobalMedicalFormAction() {
    }

    /**
     * Returns this so the call can be chained onto medicalFormAction().
     */
    @NonNull
    public GlobalMedicalFormAction setNextDestination(@NonNull String nextDestination) {
      this.nextDestination = nextDestination;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_medicalFormFragment;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle bundle = new Bundle();
      bundle.putString("nextDestination", nextDestination);
      return bundle;
    }
  }
}
