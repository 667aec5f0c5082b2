/*
 * Holds the navigation arguments for the medical form screen, a single string named
 * nextDestination. It can be read from a Bundle or SavedStateHandle and written back to either; on
 * every path a missing key yields "deliveryAddressFragment", while a present key holding null
 * throws IllegalArgumentException. The Builder copies an existing instance's map or starts empty,
 * and build copies the map again, so later builder changes do not reach an object already built.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class MedicalFormFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; "nextDestination" is the only key ever stored.
     */
    private final HashMap arguments = new HashMap();

    private MedicalFormFragmentArgs() {
    }

    private MedicalFormFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static MedicalFormFragmentArgs fromBundle(Bundle bundle) {
        MedicalFormFragmentArgs medicalFormFragmentArgs = new MedicalFormFragmentArgs();
        // Set before any read, because the bundle unmarshals its values with this class loader.
        bundle.setClassLoader(MedicalFormFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("nextDestination")) {
            String nextDestination = bundle.getString("nextDestination");
            if (nextDestination == null) {
                throw new IllegalArgumentException("Argument \"nextDestination\" is marked as non-null but was passed a null value.");
            }
            medicalFormFragmentArgs.arguments.put("nextDestination", nextDestination);
        } else {
            // Example: a Bundle without the key gives an object whose getNextDestination returns
            // "deliveryAddressFragment".
            medicalFormFragmentArgs.arguments.put("nextDestination", "deliveryAddressFragment");
        }
        return medicalFormFragmentArgs;
    }

    public static MedicalFormFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        MedicalFormFragmentArgs medicalFormFragmentArgs = new MedicalFormFragmentArgs();
        if (savedStateHandle.contains("nextDestination")) {
            // The cast throws ClassCastException if the handle holds a non-string under this key.
            String nextDestination = (String) savedStateHandle.get("nextDestination");
            if (nextDestination == null) {
                throw new IllegalArgumentException("Argument \"nextDestination\" is marked as non-null but was passed a null value.");
            }
            medicalFormFragmentArgs.arguments.put("nextDestination", nextDestination);
        } else {
            medicalFormFragmentArgs.arguments.put("nextDestination", "deliveryAddressFragment");
        }
        return medicalFormFragmentArgs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MedicalFormFragmentArgs medicalFormFragmentArgs = (MedicalFormFragmentArgs) obj;
        // Key presence is compared first: an object from an empty Builder has no key, so it never
        // equals one read from a bundle, which always has it.
        if (this.arguments.containsKey("nextDestination") != medicalFormFragmentArgs.arguments.containsKey("nextDestination")) {
            return false;
        }
        return getNextDestination() == null ? medicalFormFragmentArgs.getNextDestination() == null : getNextDestination().equals(medicalFormFragmentArgs.getNextDestination());
    }

    public String getNextDestination() {
        return (String) this.arguments.get("nextDestination");
    }

    public int hashCode() {
        // Example: with no value the result is 31; otherwise it is 31 plus the string's hash,
        // wrapping on int overflow.
        return 31 + (getNextDestination() != null ? getNextDestination().hashCode() : 0);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A missing key still writes the default, so an empty-builder object sent through toBundle
        // and back through fromBundle comes back holding "deliveryAddressFragment".
        if (this.arguments.containsKey("nextDestination")) {
            bundle.putString("nextDestination", (String) this.arguments.get("nextDestination"));
        } else {
            bundle.putString("nextDestination", "deliveryAddressFragment");
        }
        return bundle;
    }

    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("nextDestination")) {
            savedStateHandle.set("nextDestination", (String) this.arguments.get("nextDestination"));
        } else {
            savedStateHandle.set("nextDestination", "deliveryAddressFragment");
        }
        return savedStateHandle;
    }

    public String toString() {
        return "MedicalFormFragmentArgs{nextDestination=" + getNextDestination() + "}";
    }

    /**
     * Assembles an args object without a bundle; unset values stay absent until toBundle or
     * toSavedStateHandle fills in the default.
     */
    public static final class Builder {
        private final HashMap arguments;

        public Builder(MedicalFormFragmentArgs medicalFormFragmentArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(medicalFormFragmentArgs.arguments);
        }

        public Builder() {
            this.arguments = new HashMap();
        }

        public MedicalFormFragmentArgs build() {
            return new MedicalFormFragmentArgs(this.arguments);
        }

        public String getNextDestination() {
            // Returns null when the builder started empty and no value was set.
            return (String) this.arguments.get("nextDestination");
        }

        public Builder setNextDestination(String nextDestination) {
            // Null is rejected here with the same message the readers use.
            if (nextDestination != null) {
                this.arguments.put("nextDestination", nextDestination);
                return this;
            }
            throw new IllegalArgumentException("Argument \"nextDestination\" is marked as non-null but was passed a null value.");
        }
    }
}
