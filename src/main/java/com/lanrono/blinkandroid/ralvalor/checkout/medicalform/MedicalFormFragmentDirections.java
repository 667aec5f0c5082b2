/*
 * Supplies the navigation actions that leave the medical form screen: to the delivery address
 * screen with an isShipping flag, to the order summary with no arguments, and two global actions
 * taken from MainNavigationDirections. The delivery-address action keeps its flag in a map, so
 * getArguments sends true when the flag was never set.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform;

import android.os.Bundle;

import com.lanrono.blinkandroid.bpp.R;
import com.lanrono.blinkandroid.MainNavigationDirections;

import java.util.HashMap;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MedicalFormFragmentDirections {

    public static class ActionMedicalFormFragmentToDeliveryAddressFragment implements NavDirections {
        private final HashMap arguments = new HashMap();

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionMedicalFormFragmentToDeliveryAddressFragment actionMedicalFormFragmentToDeliveryAddressFragment = (ActionMedicalFormFragmentToDeliveryAddressFragment) obj;
            if (this.arguments.containsKey("isShipping") != actionMedicalFormFragmentToDeliveryAddressFragment.arguments.containsKey("isShipping")) {
                return false;
            }
            // Equal only with the same key presence, the same flag and the same action id.
            return getIsShipping() == actionMedicalFormFragmentToDeliveryAddressFragment.getIsShipping() && getActionId() == actionMedicalFormFragmentToDeliveryAddressFragment.getActionId();
        }

        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // An unset flag is sent as true.
            if (this.arguments.containsKey("isShipping")) {
                bundle.putBoolean("isShipping", ((Boolean) this.arguments.get("isShipping")).booleanValue());
            } else {
                bundle.putBoolean("isShipping", true);
            }
            return bundle;
        }

        public int getActionId() {
            return R.id.action_medicalFormFragment_to_deliveryAddressFragment;
        }

        public boolean getIsShipping() {
            // Requires setIsShipping to have been called first; otherwise the lookup yields null
            // and unboxing it throws NullPointerException, which also affects equals, hashCode and
            // toString.
            return ((Boolean) this.arguments.get("isShipping")).booleanValue();
        }

        public int hashCode() {
            // Example: flag true with action id A gives (1 + 31) * 31 + A = 992 + A; false gives
            // 961 + A.
            return (((getIsShipping() ? 1 : 0) + 31) * 31) + getActionId();
        }

        public ActionMedicalFormFragmentToDeliveryAddressFragment setIsShipping(boolean isShipping) {
            this.arguments.put("isShipping", Boolean.valueOf(isShipping));
            return this;
        }

        public String toString() {
            return "ActionMedicalFormFragmentToDeliveryAddressFragment(actionId=" + getActionId() + "){isShipping=" + getIsShipping() + "}";
        }

        /**
         * Private, so instances come only from actionMedicalFormFragmentToDeliveryAddressFragment.
         */
        private ActionMedicalFormFragmentToDeliveryAddressFragment() {
        }
    }

    private MedicalFormFragmentDirections() {
    }

    /**
     * Global actions are forwarded so callers can reach every action from this class alone.
     */
    public static MainNavigationDirections.GlobalDeliveryAddressAction actionGlobalDeliveryAddressFragment() {
        return MainNavigationDirections.deliveryAddressAction();
    }

    public static MainNavigationDirections.GlobalMedicalFormAction actionGlobalMedicalFormFragment() {
        return MainNavigationDirections.medicalFormAction();
    }

    public static ActionMedicalFormFragmentToDeliveryAddressFragment actionMedicalFormFragmentToDeliveryAddressFragment() {
        return new ActionMedicalFormFragmentToDeliveryAddressFragment();
    }

    public static NavDirections actionMedicalFormFragmentToOrderSummaryFragment() {
        // Carries only the action id, with no arguments.
        return new ActionOnlyNavDirections(R.id.action_medicalFormFragment_to_orderSummaryFragment);
    }
}
