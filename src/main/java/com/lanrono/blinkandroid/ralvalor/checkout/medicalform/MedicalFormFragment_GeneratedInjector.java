package com.lanrono.blinkandroid.ralvalor.checkout.medicalform;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import javax.annotation.processing.Generated;

/**
 * The entry point Hilt_MedicalFormFragment casts its fragment component to. MedicalFormFragment keeps its committed
 * Hilt_ base, so Hilt does not write this; Dagger fills it through MedicalFormFragment_MembersInjector.
 */
@OriginatingElement(
    topLevelClass = MedicalFormFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@Generated("dagger.hilt.android.processor.internal.androidentrypoint.InjectorEntryPointGenerator")
public interface MedicalFormFragment_GeneratedInjector {
  void injectMedicalFormFragment(MedicalFormFragment medicalFormFragment);
}
