package com.lanrono.blinkandroid.ralvalor.checkout.medicalform;

import androidx.lifecycle.ViewModel;

public final class MedicalFormViewModel_HiltModules {
    private MedicalFormViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Binds MedicalFormViewModel as a ViewModel so the Hilt factory can build it.
         */
        public abstract ViewModel binds(MedicalFormViewModel vm);
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static String provide() {
            // Must equal the class's fully qualified name. Moving or renaming the class needs this
            // string updated.
            return "com.lanrono.blinkandroid.ralvalor.checkout.medicalform.MedicalFormViewModel";
        }
    }
}
