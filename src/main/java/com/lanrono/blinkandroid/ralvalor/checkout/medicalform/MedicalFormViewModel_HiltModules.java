/*
 * Registers MedicalFormViewModel with the view-model injection support: one module binds it into a
 * string-keyed map in the view-model component, and the other adds the same string to a key set in
 * the activity-retained component. A view model is found only when its name appears in both, so
 * the two strings must match the class's full name.
 */
package com.lanrono.blinkandroid.ralvalor.checkout.medicalform;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = MedicalFormViewModel.class
)
public final class MedicalFormViewModel_HiltModules {
    private MedicalFormViewModel_HiltModules() {
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @StringKey("com.lanrono.blinkandroid.ralvalor.checkout.medicalform.MedicalFormViewModel")
        @HiltViewModelMap
        public abstract ViewModel binds(MedicalFormViewModel vm);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String provide() {
            // Same string as the map key in BindsModule.
            return "com.lanrono.blinkandroid.ralvalor.checkout.medicalform.MedicalFormViewModel";
        }
    }
}
